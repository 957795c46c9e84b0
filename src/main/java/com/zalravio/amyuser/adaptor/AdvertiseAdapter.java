/*
 * Shows a list of Advertise items, one card per row, each with an image slider, a thumbnail strip,
 * title, id, category, price text, an optional web video, a PDF link, an audio button and an
 * add-to-cart button. filter narrows the visible list by rebuilding adv_list from a full copy
 * taken at construction. Adding to the cart is a chain of server calls: a click runs
 * checkItemCount, its reply goes to addcartcount, which opens the quantity dialog unless the item
 * is already in the cart. Saving the dialog runs requestForAddCartDetail, then addcartresponce
 * runs getCartDetails, and AdvertiseListResponse writes the new cart count into the caller's
 * TextView. The chain passes ids through the adv_id, adv_index, advcategory_id and user_id fields,
 * and replies are routed through the static ACTION code.
 */
package com.zalravio.amyuser.adaptor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.RecyclerItemClickListener;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.Advertise;
import com.zalravio.amyuser.model.AudioData;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.zalravio.amyuser.view.AudioDetailsActivity;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseAdapter extends BaseAdapter {


    /**
     * Request code for the insert-cart-detail call; ACTION is set to this before sending so the
     * shared responseListener hands the reply to addcartresponce.
     */
    private final int ADV_CART_STATUS = 3;
    /**
     * Request code for the cart_count check; its reply goes to addcartcount.
     */
    private final int CART_INSERTED = 1;
    private final int PDF_TEXT = 7;
    private final int CART_TEXT = 5;
    /**
     * user_id ends up holding the session registration id set in getView, and the whole cart chain
     * sends it; selectedStatus is written by the status spinner in the cart dialog.
     */
    String user_id, value, selectedStatus;
    Context context;
    List<Advertise> adv_list;
    private LayoutInflater inflater, addinflater;
    /**
     * Full copy of the list taken in the constructor; filter refills adv_list from it, so it must
     * keep every item even while adv_list is filtered.
     */
    private ArrayList<Advertise> arraylist;
    int count;
    /**
     * Request code for the view-cart call; its reply goes to AdvertiseListResponse, which updates
     * the counter.
     */
    private final int ADV_CART_COUNTER = 2;
    /**
     * Counter view owned by the caller; only AdvertiseListResponse writes to it.
     */
    TextView tv_cart_counte;
    /**
     * Title handed to the slider adapter for the row being bound; it falls back to "Advertise"
     * when the title is empty or the text "null".
     */
    private String advname = "";
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    DownloadManager downloadManager;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Works out to ceil(sqrt(1024 * 768)) = ceil(sqrt(786432)) = ceil(886.8...) = 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Holds the "result" value of the last entry in the cart_count reply; 1 means the product is
     * already in the cart.
     */
    int countvalue;
    /**
     * Static, so all instances of this adapter share one code; each request method sets it just
     * before sending, and onSuccess reads it when the reply arrives.
     */
    private static int ACTION;
    /**
     * These dialog views are reassigned each time openDialogAddToCart runs, and
     * requestForAddCartDetail reads quantity, note and unit straight from them.
     */
    private EditText NotificationAdvertisequantity;
    private EditText NotificationAdvertisenote;
    private Button NotificationBtnSave;
    private Button NotificationBtnCancel;
    BetterSpinner NotificationAdvertiseunit;
    String pdfname, adv_id, adv_index, advcategory_id;
    Spinner status;
    AlertDialog dialog;
    /**
     * Public and static so AudioDetailsActivity can read the clicked row's audio list; the ivAudio
     * click handler sets it just before starting that activity.
     */
    public static ArrayList<AudioData> audioList = new ArrayList<>();

    /**
     * adv_list is kept by reference, so filter clears and refills the caller's own list, while
     * arraylist is a separate copy that filter never changes.
     */
    public AdvertiseAdapter(final Context context, List<Advertise> adv_list, TextView tv_cart_counte) {
        this.context = context;
        this.adv_list = adv_list;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(adv_list);
        this.tv_cart_counte = tv_cart_counte;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return adv_list.size();
    }

    @Override
    public Object getItem(int position) {
        return adv_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so if the list holds two items that are equal,
        // the later position gets the earlier index as its id; for example, equal items at 0 and 3
        // both give id 0.
        return adv_list.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Advertise adv = (Advertise) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // Inflates and looks up child views only when there is no view to recycle; the holder is
        // stored as the view tag and reused after that.
        if (view == null) {
            view = inflater.inflate(R.layout.advertise_list_row, null);
            holder = new ViewHolder();
            holder.ivAudio = (ImageView) view.findViewById(R.id.iv_post_audio);
            holder.adv_video = (WebView) view.findViewById(R.id.adv_listlink_video);
            holder.advtitleTXT = (TextView) view.findViewById(R.id.advTitle);
            holder.advContent = (TextView) view.findViewById(R.id.advContent);
            holder.advCatSubCat = (TextView) view.findViewById(R.id.advCatSubCat);
            holder.userAdvOwnImagePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImagePdfLink);
            holder.advUserRegId = (TextView) view.findViewById(R.id.advRegId);
            holder.adv_img_id = (TextView) view.findViewById(R.id.advImgId);
            holder.advRSTXT = (TextView) view.findViewById(R.id.advRS);
            holder.advLinkTXT = (TextView) view.findViewById(R.id.advLink);
            holder.adv_cart_to_add = (TextView) view.findViewById(R.id.adv_cart_to_add);
            holder.adv_linkLYT = (LinearLayout) view.findViewById(R.id.advLinkLytOne);
            holder.adv_videoLYT = (LinearLayout) view.findViewById(R.id.adv_list_videoLYT);
            holder.thumbnail_LYT = (RelativeLayout) view.findViewById(R.id.thumbnail);
            holder.recycleLYT = (LinearLayout) view.findViewById(R.id.recycleLYT);
            holder.advTitlePriceLYT1 = (LinearLayout) view.findViewById(R.id.advTitlePriceLYT1);
            holder.contanier1 = (CardView) view.findViewById(R.id.contanier1);
            holder.contanier2 = (CardView) view.findViewById(R.id.contanier2);
            holder.viewPager = (ViewPager) view.findViewById(R.id.advListViewPager);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.advListRecyclerView);
            // Sets up the thumbnail strip to scroll horizontally, once per created row.
            holder.recyclerView.setHasFixedSize(true);
            holder.mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(holder.mLayoutManager);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.adv_img_id.setText(adv.getAdvimg_id());
        holder.advUserRegId.setText(adv.getAdvRegId());
        user_id = holder.advUserRegId.getText().toString();

        View layoutView = addinflater.inflate(R.layout.cart_display, null);
        holder.cart_display = (RelativeLayout) layoutView.findViewById(R.id.cart_counter_disp);

        // Overwrites the row's registration id read just above with the logged-in user's id from
        // the session prefs, so the cart calls send the session user's id.
        user_id = sharedPref.getRegId(FacebookSdk.getApplicationContext());

        holder.adv_cart_to_add.setText(sharedPref.getCartText(context));

        holder.userAdvOwnImagePdfLink.setText(sharedPref.getPdfText(context));
        Log.e("getView: ", holder.userAdvOwnImagePdfLink.getText().toString());
        // The cart button is shown only when the stored status text equals "Visible", ignoring
        // case; any other value hides the button and its card.
        if (sharedPref.getCartVisibleStatus(context).toString().equalsIgnoreCase("Visible")) {
            holder.contanier1.setVisibility(View.VISIBLE);
            holder.adv_cart_to_add.setVisibility(View.VISIBLE);
            holder.adv_cart_to_add.setGravity(Gravity.CENTER);
        } else {
            holder.contanier1.setVisibility(View.GONE);
            holder.adv_cart_to_add.setVisibility(View.GONE);
        }

        holder.adv_cart_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item again at click time from the captured position and stores its ids
                // in fields, because addcartcount later reuses them to open the dialog.
                Advertise adv_a = (Advertise) getItem(position);

                adv_index = adv_a.getIndex();
                adv_id = adv_a.getAdvId();
                advcategory_id = adv_a.getAdvCat_id();
                checkItemCount(adv_id, adv_index, user_id, advcategory_id);
            }
        });

        // If any getter below throws, for example on a null value, the exception is caught and the
        // rest of this block is skipped for the row, while the rest of getView still runs.
        try {
            // A PDF counts as present only when the value is non-empty and not the literal text
            // "null", which is how a missing value can show up here; the same test is used for
            // title, product id, link and image path below.
            if (!adv.getAdvpdf().toString().isEmpty() && !adv.getAdvpdf().toString().equalsIgnoreCase("null")) {
                holder.contanier2.setVisibility(View.VISIBLE);
                holder.userAdvOwnImagePdfLink.setVisibility(View.VISIBLE);
                holder.userAdvOwnImagePdfLink.setGravity(Gravity.CENTER);
            } else {
                holder.contanier2.setVisibility(View.GONE);
                holder.userAdvOwnImagePdfLink.setVisibility(View.GONE);
                holder.adv_cart_to_add.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            if (adv.getImagepathList().size() == 0) {
                holder.thumbnail_LYT.setVisibility(View.VISIBLE);
                holder.recycleLYT.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail_LYT.setVisibility(View.VISIBLE);
                holder.recycleLYT.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE, so the title still takes up its space in the layout.
            if (adv.getAdvTitle().toString().isEmpty() || adv.getAdvTitle().toString().equalsIgnoreCase("null")) {
                holder.advtitleTXT.setVisibility(View.INVISIBLE);
            } else {
                holder.advtitleTXT.setVisibility(View.VISIBLE);
                holder.advtitleTXT.setText(Utils.firstLatterCapital(adv.getAdvTitle()));
            }
            if (adv.getProduct_id().toString().isEmpty() || adv.getProduct_id().toString().equalsIgnoreCase("null")) {
                holder.advContent.setVisibility(View.GONE);
            } else {
                holder.advContent.setVisibility(View.VISIBLE);
                holder.advContent.setText("Id : " + adv.getProduct_id());
            }

            holder.advCatSubCat.setText("Category : " + sharedPref.getSubCategoryName(context));

            // The && group is checked before the ||, so the title/price layout is hidden either
            // when the price is "0" and the title is empty, or whenever the title is "null". For
            // example, rs "0" with title "Shoes" keeps it visible.
            if ((adv.getRs().toString().equals("0") && adv.getAdvTitle().toString().isEmpty()) || (adv.getAdvTitle().toString().equalsIgnoreCase("null"))) {
                holder.advTitlePriceLYT1.setVisibility(View.GONE);
                holder.advRSTXT.setVisibility(View.GONE);
            } else {
                holder.advTitlePriceLYT1.setVisibility(View.VISIBLE);
            }

            // The price is hidden when getUserRightPrice is "1" or rs is "0". When rs_to is "0" a
            // single price is shown; otherwise a range is shown. For example, rs "100" and rs_to
            // "150" with unit "per" and price_value "kg" give the currency string followed by "100
            // to 150 per kg".
            if (adv.getUserRightPrice().toString().equals("1") || adv.getRs().toString().equals("0")) {
                holder.advRSTXT.setVisibility(View.GONE);
            } else if (adv.getRs_to().toString().equals("0")) {
                holder.advRSTXT.setVisibility(View.VISIBLE);
                // In this single-price branch the unit and price value are joined with no space
                // between them, and there are two spaces after the amount.
                holder.advRSTXT.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getRs()
                        + "  " + adv.getUnit()+adv.getPrice_value());
            } else {
                holder.advRSTXT.setVisibility(View.VISIBLE);
                holder.advRSTXT.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getRs()
                        + " to " + adv.getRs_to() + " " + adv.getUnit()+" "+adv.getPrice_value());
            }

            // The video area is shown only when there is a link and no image path; the WebView
            // then loads the link with JavaScript on and with playback allowed to start without a
            // tap.
            if (adv.getAdvLink().toString().isEmpty() || adv.getAdvLink().toString().equalsIgnoreCase("null")) {
                holder.adv_videoLYT.setVisibility(View.GONE);
            } else {

                if (adv.getImagePath().toString().isEmpty() || adv.getImagePath().toString().equalsIgnoreCase("null")) {
                    holder.adv_videoLYT.setVisibility(View.VISIBLE);
                    holder.advLinkTXT.setText(adv.getAdvLink());
                    holder.adv_video.setWebViewClient(new WebViewClient());
                    holder.adv_video.getSettings().setJavaScriptEnabled(true);
                    holder.adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                    holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    holder.adv_video.setWebChromeClient(new WebChromeClient());
                    holder.adv_video.loadUrl(holder.advLinkTXT.getText().toString());

                } else {
                    holder.adv_videoLYT.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

        }


        // Takes the title text just set on the row, which is the capitalised form, when the title
        // is present.
        if (!adv.getAdvTitle().isEmpty() && !adv.getAdvTitle().toString().equals(("null"))) {
            advname = holder.advtitleTXT.getText().toString();
        } else if ((adv.getAdvTitle().isEmpty()) || adv.getAdvTitle().toString().equals(("null"))) {
            advname = "Advertise";
        }

        // A new slider adapter is built on every bind, so a recycled row always shows the images
        // of its current item.
        AdvertiseListImageSliderAdapter mAdapter = new AdvertiseListImageSliderAdapter(context, holder.advUserRegId.getText().toString(), holder.adv_img_id.getText().toString(), advname, adv.getImagepathList(), adv.getAdvRegId(), adv.getProductIdOfUser(), adv.getAdvimg_id(),adv.getIndex());
        holder.viewPager.setAdapter(mAdapter);

        final AdvertiseListHorizontalListViewAdapter horizontalListViewAdapter = new AdvertiseListHorizontalListViewAdapter(context, adv.getImagepathList());
        holder.recyclerView.setAdapter(horizontalListViewAdapter);

        // The thumbnail strip is hidden when there are fewer than two images; the slider alone is
        // enough for one or zero.
        if (adv.getImagepathList().size() < 2) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        // Removes the listener added on a previous bind of this recycled row before adding a new
        // one, so taps are handled once and use this row's holder. On the first bind itemTouch is
        // still null.
        holder.recyclerView.removeOnItemTouchListener(holder.itemTouch);
        holder.recyclerView.addOnItemTouchListener(holder.itemTouch = new RecyclerItemClickListener(context, holder.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Here position is the thumbnail index, not the row position. Both adapters get
                // the same image list, so the slider moves to the matching image.
                holder.viewPager.setCurrentItem(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        holder.userAdvOwnImagePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the PDF URL in an external viewer and also queues a download through
                // DownloadManager, which shows a notification when it finishes.
                if (!adv.getAdvpdf().isEmpty()) {
                    Log.e("onClick: ", adv.getAdvpdf().toString());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/PdfUploadFolder/" + adv.getAdvpdf())));

                    Uri source = Uri.parse("http://shop.example/PdfUploadFolder/" + adv.getAdvpdf());
                    DownloadManager.Request request = new DownloadManager.Request(
                            source);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(request);
                }
            }
        });

        // The audio icon shows only when getAudio is non-zero.
        if (adv.getAudio() == 0) {
            holder.ivAudio.setVisibility(View.GONE);
        } else {
            holder.ivAudio.setVisibility(View.VISIBLE);
        }

        holder.ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is passed through the static audioList field, not the intent; the
                // "from" extra tells the activity which screen opened it.
                audioList = adv.getAudioList();
                Intent intent = new Intent(context, AudioDetailsActivity.class);
                intent.putExtra("from", "AdvertiseAdapter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Expects a reply of the form {data:{code, msg, user:[{result}]}}. Only code 200 is handled.
     * The loop leaves countvalue at the last entry's result, so an empty array keeps the value
     * from an earlier call. Any result other than 1 opens the cart dialog using the ids saved in
     * fields by the click handler.
     */
    public void addcartcount(String responce) {
        try {
            JSONObject jobj = new JSONObject(responce);
            Log.e("responce ", responce);
            JSONObject data = jobj.optJSONObject("data");
            int code = data.optInt("code");
            String msg = jobj.optJSONObject("data").optString("msg");
            if (code == 200) {
                notifyDataSetChanged();
                JSONArray array = jobj.optJSONObject("data").getJSONArray("user");
                for (int i = 0; i < array.length(); i++) {
                    countvalue = array.getJSONObject(i).getInt("result");
                }
                if (countvalue == 1) {
                    Toast.makeText(context, "This Product is already in your Cart", Toast.LENGTH_SHORT).show();
                } else {
                    openDialogAddToCart(adv_id, adv_index, user_id, advcategory_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the insert reply. On code 200 it shows a toast and asks for the cart list again;
     * getCartDetails resets ACTION, so that reply goes to the counter update. A JSON parse error
     * is shown to the user in a dialog.
     */
    public void addcartresponce(String responce) {
        try {
            JSONObject jobj = new JSONObject(responce);
            JSONObject data = jobj.optJSONObject("data");
            int code = data.optInt("code");
            String msg = jobj.optJSONObject("data").optString("msg");
            if (code == 200) {
                Toast.makeText(context, "Your product is added to the cart", Toast.LENGTH_SHORT).show();
                getCartDetails(user_id);
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Lower-cases the query with the default locale. An empty query restores every item. Otherwise
     * an item is kept if its title, rs, rs_to or product id contains the query; the else-if chain
     * adds each item at most once. For example, "12" matches an item whose rs is "1200".
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        adv_list.clear();
        if (charText.length() == 0) {
            adv_list.addAll(arraylist);
        } else {
            for (Advertise adv : arraylist) {
                if (adv.getAdvTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(adv);
                } else if (adv.getRs().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(adv);
                } else if (adv.getRs_to().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(adv);
                } else if (adv.getProduct_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(adv);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so that recycling avoids findViewById; itemTouch keeps the last
     * thumbnail listener so the next bind can remove it.
     */
    private class ViewHolder {
        TextView advtitleTXT, advContent, advUserRegId, adv_user_id, adv_price_type, advRSTXT, advLinkTXT, adv_cart_to_add, adv_img_id, advCatSubCat, userAdvOwnImagePdfLink;
        LinearLayout recycleLYT, priceLYT, adv_linkLYT, adv_videoLYT, advTitlePriceLYT1;
        ViewPager viewPager;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager mLayoutManager;
        RelativeLayout cart_display, thumbnail_LYT;
        WebView adv_video;
        CardView contanier1, contanier2;
        ImageView ivAudio;
        RecyclerItemClickListener itemTouch;
    }

    /**
     * Pauses the given WebView, but only when both arguments are non-null.
     */
    public void stopwebView(ViewHolder holder, WebView webView) {
        if (null != holder && webView != null) {
            webView.onPause();
        }
    }

    /**
     * Resumes the given WebView, but only when both arguments are non-null.
     */
    public void resumeWebView(ViewHolder holder, WebView webView) {
        if (null != holder && webView != null) {
            webView.onResume();
        }
    }


    /**
     * Last step of the add flow, called from the dialog's Save button. ACTION is set before the
     * request is built so the reply goes to addcartresponce. A null adv_id is sent as an empty
     * string.
     */
    private void requestForAddCartDetail(String status, String unit, String
            qty, String note, String adv_id, String adv_index, String advreg_id, String advcategory_id) {
        try {
            ACTION = ADV_CART_STATUS;
            JSONObject jsonObject = new JSONObject();

            if (adv_id != null && adv_id != "") {
                jsonObject.put("adv_id", adv_id);
            } else {
                jsonObject.put("adv_id", "");
            }
            jsonObject.put("adv_index", adv_index);
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("advcategory_id", advcategory_id);
            jsonObject.put("adv_qty", NotificationAdvertisequantity.getText().toString());
            jsonObject.put("adv_note", NotificationAdvertisenote.getText().toString());
            jsonObject.put("unit", NotificationAdvertiseunit.getText().toString());
            jsonObject.put("status", status);
            Log.e("all", jsonObject.toString());

            // responseListener is passed in so the server's reply reaches the ACTION switch below.
            new BaseAPIService(context, "", "insert_cart_adv_detail.php", jsonObject.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }


    /**
     * First step of the add flow: asks cart_count.php whether this item is already in the user's
     * cart. ACTION is set to CART_INSERTED so the reply goes to addcartcount. Any exception shows
     * a generic error dialog.
     */
    public void checkItemCount(String adv_id, String adv_index, String advreg_id, String advcategory_id) {
        try {
            ACTION = CART_INSERTED;
            JSONObject jsonObject = new JSONObject();
            if (adv_id != null && adv_id != "") {
                jsonObject.put("adv_id", adv_id);
            } else {
                jsonObject.put("adv_id", "");
            }
            jsonObject.put("adv_index", adv_index);
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("advcategory_id", advcategory_id);
            Log.e("all", jsonObject.toString());

            new BaseAPIService(context, "", "cart_count.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds a cart dialog the user cannot dismiss by tapping outside or pressing back. Its views
     * are stored in fields for requestForAddCartDetail to read. Save checks the inputs in order
     * (quantity entered, quantity not "0", unit chosen, status chosen), shows a toast for the
     * first one that fails, and sends the request only when all pass.
     */
    public void openDialogAddToCart(final String adv_id, final String adv_index, final String advreg_id, final String advcategory_id) {
        Log.e("id: ", adv_id);
        Log.e("id: ", adv_index);
        Log.e("id: ", advreg_id);
        Log.e("id: ", advcategory_id);

        View dialogLayout = inflater.inflate(R.layout.alert_dialog_add_to_cart, null);
        NotificationAdvertisequantity = (EditText) dialogLayout.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        NotificationAdvertisenote = (EditText) dialogLayout.findViewById(R.id.NotificationAdvertisenote);
        NotificationAdvertiseunit = (BetterSpinner) dialogLayout.findViewById(R.id.qtyunit);
        NotificationBtnSave = (Button) dialogLayout.findViewById(R.id.NotificationBtnSave);
        NotificationBtnCancel = (Button) dialogLayout.findViewById(R.id.NotificationBtnCancel);
        status = (Spinner) dialogLayout.findViewById(R.id.status);

        // This local dialog hides the field of the same name, and it is the one both buttons
        // dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        dialog.show();

        // The status choices are fixed here; the chosen text is sent as-is in the "status" field.
        String statussp[] = {"Final Order", "Quotation", "Discussion and order", "Please keep goods ready, i will collect"};

        String[] units = context.getResources().getStringArray(R.array.selectUnits);
        ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_custom, units);
        NotificationAdvertiseunit.setAdapter(unitsAdapter);

        ArrayAdapter<String> statussp_a = new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, statussp);
        status.setAdapter(statussp_a);

        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStatus = (String) status.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        NotificationBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else if (NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Quantity zero is not allowed", Toast.LENGTH_SHORT).show();
                    // Clears the quantity box after rejecting "0" so the user types a new value.
                    NotificationAdvertisequantity.setText("");
                } else if (NotificationAdvertiseunit.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select Any one unit", Toast.LENGTH_SHORT).show();
                } else if (selectedStatus.toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select Any one Status", Toast.LENGTH_SHORT).show();
                } else {
                    String AdvertiseQty = NotificationAdvertisequantity.getText().toString().trim();
                    String AdvertiseNote = NotificationAdvertisenote.getText().toString().trim();
                    String AdvertiseUnit = NotificationAdvertiseunit.getText().toString().trim();

                    requestForAddCartDetail(selectedStatus, AdvertiseUnit, AdvertiseQty, AdvertiseNote, adv_id, adv_index, advreg_id, advcategory_id);
                    // Dismisses the dialog right after the request is started, without waiting for
                    // the reply.
                    dialog.dismiss();

                }

            }
        });

        NotificationBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Asks for the user's cart items; ACTION is set to ADV_CART_COUNTER so the reply goes to
     * AdvertiseListResponse.
     */
    private void getCartDetails(String advreg_id) {
        try {
            ACTION = ADV_CART_COUNTER;
            String url = "";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", advreg_id);
            new BaseAPIService(context, url, "view_cart_adv_detail.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sets the counter to the number of entries in data.user on code 200; for example, three
     * entries show "3", and an empty array shows "0". Any other code leaves the counter as it was.
     */
    private void AdvertiseListResponse(String res) {
        Log.e("1252", res);
        try {
            JSONObject jobj = new JSONObject(res);
            JSONObject data = jobj.optJSONObject("data");
            int code = data.optInt("code");
            String msg = jobj.optJSONObject("data").optString("msg");

            if (code == 200) {
                JSONArray jsonArray = jobj.optJSONObject("data").getJSONArray("user");
                Log.e("1111909090 ", jsonArray.toString());
                count = jsonArray.length();
                if (count == 0) {
                    tv_cart_counte.setText("0");
                } else {
                    tv_cart_counte.setText(String.valueOf(count));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * A single listener is shared by all three requests. onSuccess chooses the handler from
     * whatever ACTION holds when the reply arrives, so each request method must set ACTION before
     * sending. onFailure shows the same generic error dialog whatever the request was.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            switch (ACTION) {
                case CART_INSERTED:
                    Log.e("ssss: ", response);
                    addcartcount(response);
                    break;

                case ADV_CART_COUNTER:
                    Log.e("ADV_CART_COUNT: ", response);
                    AdvertiseListResponse(response);
                    break;

                case ADV_CART_STATUS:
                    Log.e("ADV_CART_STATUS: ", response);
                    addcartresponce(response);
                    break;

            }


        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    };
}
