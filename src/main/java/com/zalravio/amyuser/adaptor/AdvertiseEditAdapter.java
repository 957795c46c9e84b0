/*
 * Binds each advertisement in a list to an editable row: an image pager and thumbnail strip,
 * title, price text, product id, optional link video, PDF link, audio icon, and update and delete
 * buttons. getView reuses row views through a ViewHolder and rebinds every widget and click
 * listener on each call, so every handler captures the current advertisement and position. Update
 * stores the advertisement's ids in SessionManagerSharedPref, opens UserAdvDataUpdate and finishes
 * the hosting activity. Delete asks for confirmation, sends a request, and removes the row when
 * the response is parsed. The delete flow shares state through userAdvPosition, and the audio flow
 * shares state through the static audioList.
 */
package com.zalravio.amyuser.adaptor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.RecyclerItemClickListener;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.Advertise;
import com.zalravio.amyuser.model.AudioData;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.zalravio.amyuser.view.AudioDetailsActivity;
import com.zalravio.amyuser.view.UserAdvDataUpdate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseEditAdapter extends BaseAdapter {

    Context context;
    /**
     * The adapter keeps this list rather than a copy, so the removal after a successful delete
     * also changes the caller's list.
     */
    List<Advertise> adv_list;
    SessionManagerSharedPref sharedPref;
    private int userAdvPosition = 0;

    /**
     * ceil(sqrt(1024 * 768)) = ceil(886.81...) = 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    /**
     * Static so that another screen can read the audio entries of the last tapped row without
     * passing them in the intent.
     */
    public static ArrayList<AudioData> audioList = new ArrayList<AudioData>();

    public AdvertiseEditAdapter(Context context, List<Advertise> adv_list) {
        this.context = context;
        this.adv_list = adv_list;
        sharedPref = SessionManagerSharedPref.getInstance();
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
        // indexOf compares with equals, so if two entries are equal, both rows report the index of
        // the first one.
        return adv_list.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Advertise adv = (Advertise) getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        // Only fresh rows pay for inflation and view lookups; recycled rows take their holder from
        // the tag, which is set once on creation.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.advertise_profile_list_row, null);
            holder = new ViewHolder();

            holder.adv_video = (WebView)convertView.findViewById(R.id.advAll_link_video);
            holder.adv_update = (ImageView)convertView.findViewById(R.id.updateAdvUserprofile);
            holder.adv_delete = (ImageView)convertView.findViewById(R.id.deleteAdvUserprofile);
            holder.advtitleTXT = (TextView)convertView.findViewById(R.id.advTitleProfile);
            holder.ivAudio=(ImageView) convertView.findViewById(R.id.iv_post_audio);
            holder.adv_img_id = (TextView)convertView.findViewById(R.id.advImgIdProfile);
            holder.advRSTXT = (TextView)convertView.findViewById(R.id.advRSProfile);
            holder.advProductId = (TextView) convertView.findViewById(R.id.advProductId);
            holder.pdftext= (TextView) convertView.findViewById(R.id.pdftext);
            holder.advLinkTXT = (TextView)convertView.findViewById(R.id.advLinkProfile);
            holder.adv_cat_name = (TextView)convertView.findViewById(R.id.categoryDisplay);


            holder.adv_linkLYT = (LinearLayout) convertView.findViewById(R.id.advLinkProfileLYT);
            holder.adv_video_lyt = (LinearLayout) convertView.findViewById(R.id.advAll_adv_videoLYT);
            holder.thumbnail_LYT = (RelativeLayout) convertView.findViewById(R.id.thumbnailProfile);
            holder.advPriceLYT = (LinearLayout) convertView.findViewById(R.id.advTitlePriceEditLYT);


            holder.viewPager = (ViewPager) convertView.findViewById(R.id.advProfileViewPager);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.advProfileRecyclerView);
            holder.recyclerView.setHasFixedSize(true);
            holder.mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(holder.mLayoutManager);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // New pager and strip adapters are built on every bind, because a recycled row may still
        // show a different advertisement's images.
        AdvertiseEditImageSliderAdapter imageSliderAdapter = new AdvertiseEditImageSliderAdapter(context, adv.getImagepathList());
        holder.viewPager.setAdapter(imageSliderAdapter);

        AdvertiseListHorizontalListViewAdapter horizontalListViewAdapter = new AdvertiseListHorizontalListViewAdapter(context, adv.getImagepathList());
        holder.recyclerView.setAdapter(horizontalListViewAdapter);
        if(adv.getImagepathList().size() < 2) {
            holder.recyclerView.setVisibility(View.GONE);
        }
        else{
            holder.recyclerView.setVisibility(View.GONE);
        }
        // A recycled row still holds the touch listener from its previous binding; removing it
        // first keeps one listener per row, so a tap moves the pager only once.
        holder.recyclerView.removeOnItemTouchListener(holder.itemTouch);
        holder.recyclerView.addOnItemTouchListener(holder.itemTouch = new RecyclerItemClickListener(context, holder.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position1) {
                // position1 is the tapped thumbnail's index, which matches the pager page because
                // both adapters read the same image path list.
                holder.viewPager.setCurrentItem(position1);
            }
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        holder.adv_img_id.setText(adv.getAdvimg_id());

        holder.pdftext.setText(sharedPref.getPdfText(context));

        // A PDF counts as present only when the value is non-empty and is not the text "null" in
        // any letter case.
        if (!adv.getAdvpdf().toString().isEmpty() && !adv.getAdvpdf().toString().equalsIgnoreCase("null") ){
            holder.pdftext.setVisibility(View.VISIBLE);
        }
        else{
            holder.pdftext.setVisibility(View.GONE);
        }

        if (adv.getImagepathList().size() == 0 ){
            holder.thumbnail_LYT.setVisibility(View.VISIBLE);
        }
        else{
            holder.thumbnail_LYT.setVisibility(View.VISIBLE);
        }

        if (!adv.getAdvTitle().toString().isEmpty() && !adv.getAdvTitle().toString().equalsIgnoreCase("null") ){
            holder.advtitleTXT.setVisibility(View.VISIBLE);
            holder.advtitleTXT.setText(Utils.firstLatterCapital(adv.getAdvTitle()));
        }
        else{
            holder.advtitleTXT.setVisibility(View.INVISIBLE);
        }

        // Because && binds tighter than ||, the price row is hidden when the price is "0" and the
        // title is empty. It is also hidden whenever the title is exactly the text "null",
        // whatever the price.
        if (adv.getRs().toString().equals("0") && adv.getAdvTitle().isEmpty() || adv.getAdvTitle().toString().equals("null") ){
            holder.advPriceLYT.setVisibility(View.GONE);
        }
        else{
            holder.advPriceLYT.setVisibility(View.VISIBLE);
        }

        // The price text is hidden when the price is "0" or when getUserRightPrice is "1".
        if (adv.getRs().toString().equals("0") || adv.getUserRightPrice().toString().equalsIgnoreCase("1") ){
            holder.advRSTXT.setVisibility(View.GONE);
        }
        else{
            // An rs_to of "0" means a single price, for example rs "500" gives "symbol 500
            // unitvalue". Otherwise it shows a range, for example rs "500" and rs_to "800" give
            // "symbol 500 to 800 unit value".
            if (adv.getRs_to().toString().equals("0") ){
                holder.advRSTXT.setVisibility(View.VISIBLE);
                holder.advRSTXT.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getRs() + "  " + adv.getUnit() + adv.getPrice_value());
            }
            else{
                holder.advRSTXT.setVisibility(View.VISIBLE);
                holder.advRSTXT.setText(context.getResources().getString(R.string.ruppes) +  " " + adv.getRs() + " to " + adv.getRs_to() + " " + adv.getUnit() + " " + adv.getPrice_value());
            }
        }
        if (!adv.getProduct_id().toString().isEmpty() && !adv.getProduct_id().toString().equalsIgnoreCase("null") ){
            holder.advProductId.setVisibility(View.VISIBLE);
            holder.advProductId.setText("Id : " + adv.getProduct_id());
        }
        else{
            holder.advProductId.setVisibility(View.GONE);
        }
        // Any exception raised while checking the link or configuring the WebView is caught and
        // ignored. The video layout then keeps whatever visibility it had before.
        try {
            if (!adv.getAdvLink().toString().isEmpty() && !adv.getAdvLink().toString().equalsIgnoreCase("null") ){

                // The video area is shown only for an advertisement that has a link and no image
                // path.
                if (!adv.getImagePath().toString().isEmpty() && !adv.getImagePath().toString().equalsIgnoreCase("null") ){
                    holder.adv_video_lyt.setVisibility(View.GONE);

                }
                else{
                    holder.adv_video_lyt.setVisibility(View.VISIBLE);

                    holder.advLinkTXT.setText(adv.getAdvLink());


                    holder.adv_video.setWebViewClient(new WebViewClient());
                    holder.adv_video.getSettings().setJavaScriptEnabled(true);
                    holder.adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                    holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    holder.adv_video.setWebChromeClient(new WebChromeClient());
                    // The URL comes from the text view that was just filled with the advertisement
                    // link.
                    holder.adv_video.loadUrl(holder.advLinkTXT.getText().toString());
                }

            }
            else{
                holder.adv_video_lyt.setVisibility(View.GONE);
            }
        }
        catch (Exception e){

        }



        holder.adv_cat_name.setText(Utils.firstLatterCapital(adv.getParent_cat_name()) + " > " + Utils.firstLatterCapital(adv.getCat_name()));

        // setOnClickListener replaces the previous listener, so each rebind swaps in handlers for
        // the current advertisement and position.
        holder.pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check tests only for an empty value, unlike the visibility check above. The
                // same file is both opened in a viewing app and queued with DownloadManager, which
                // posts a notification when the download completes.
                if (!adv.getAdvpdf().isEmpty()){
                    Intent startPdf = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/PdfUploadFolder/"+ adv.getAdvpdf()));
                    context.startActivity(startPdf);

                    Uri Download_Uri = Uri.parse("http://shop.example/PdfUploadFolder/"+adv.getAdvpdf());

                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                }
            }
        });

        holder.advLinkTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The link is read back from the text view. An ActivityNotFoundException,
                    // raised when no installed app handles the URI, is shown in an alert with the
                    // exception text.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.advLinkTXT.getText().toString()));
                    context.startActivity(browserIntent);
                }
                catch (ActivityNotFoundException e){
                    Utils.displayAlertDialog(context, "Error", ""+e, context.getString(R.string.ok),
                            false, "", null);
                }
            }
        });

        holder.adv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored title and description entries before the edit screen opens.
                sharedPref.removeMicrokeyDataForTitle(context);
                sharedPref.removeMicrokeyDataForDiscription( context);

                Intent intent = new Intent(context, UserAdvDataUpdate.class);
                // These values come from adv_list at the captured position, so they reflect the
                // list as it stood at bind time.
                sharedPref.setAdvEditDetailsForId(context,adv_list.get(position).getAdvId());
                sharedPref.setAdvEditDetailsForadvCatId(context,adv_list.get(position).getAdvCat_id());
                sharedPref.setAdvEditDetailsForadvRegiId(context,adv_list.get(position).getAdvRegiId());
                // The image id and the category path are copied from the row's text views, which
                // this bind filled from the same advertisement.
                sharedPref.setEditAdvImageId(context, holder.adv_img_id.getText().toString());
                sharedPref.setEditCatName(context, holder.adv_cat_name.getText().toString());

                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        holder.adv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value passed on is the displayed image id text, which
                // requestForAdvertiseDelete sends as "advId".
                saveDialogDelete(position, holder.adv_img_id.getText().toString());
            }
        });
        // A zero audio value hides the icon; any other value shows it.
        if (adv.getAudio() == 0){
            holder.ivAudio.setVisibility(View.GONE);
        }
        else{
            holder.ivAudio.setVisibility(View.VISIBLE);
        }
        holder.ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is overwritten on every tap. The intent itself carries only the
                // "from" marker naming this adapter.
                audioList = adv_list.get(position).getAudioList();
                Intent intent = new Intent(context, AudioDetailsActivity.class);
                intent.putExtra("from","AdvertiseEditAdapter");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the view lookups for one row. itemTouch keeps the current touch listener so that the
     * next bind can detach it.
     */
    private class ViewHolder {
        WebView adv_video;
        TextView adv_img_id,advRSTXT,adv_cat_name,advLinkTXT,advProductId, advtitleTXT,pdftext;
        LinearLayout adv_video_lyt,adv_linkLYT, advPriceLYT;
        ImageView adv_update, adv_delete,ivAudio;
        RelativeLayout thumbnail_LYT;

        ViewPager viewPager;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager mLayoutManager;
        RecyclerItemClickListener itemTouch;
    }


    /**
     * Only YES sends the delete request, and the dialog closes after the request is started. NO
     * just closes the dialog.
     */
    public void saveDialogDelete(final int pos, final String adv_id) {

        AlertDialog.Builder alertbox;
        alertbox = new AlertDialog.Builder(context);

        alertbox.setTitle("Confirmation Message");
        alertbox.setMessage("Are you sure you want to Delete?");
        alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        requestForAdvertiseDelete(pos, adv_id);
                        dialog.dismiss();
                    }
                });
        alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertbox.create().show();

    }

    /**
     * One listener instance serves every delete request from this adapter. Successful responses
     * are parsed by userDeleteResponse, and failures show the Retrofit error text.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            userDeleteResponse(result);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(context, "Error", ""+error, "OK",
                    false, "", null);
        }
    };

    /**
     * Expects a body shaped like {"data":{"code":...,"msg":...}}. Malformed JSON is caught by the
     * catch block, and so is a missing "data" object, since optJSONObject then returns null and
     * data.optInt throws. Both cases show a generic alert.
     */
    private void userDeleteResponse(String result) {

        try {
            JSONObject jsonresult = new JSONObject(result);
            JSONObject data = jsonresult.optJSONObject("data");
            int code = data.optInt("code");
            String msg = data.optString("msg");

            // Only code 200 changes the list. Every other code shows the server message in an
            // alert.
            switch (code) {
                case 200:
                    // Removes the row at the position recorded by the most recent delete request,
                    // then redraws the list.
                    adv_list.remove(userAdvPosition);
                    notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok),
                            false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok),
                            false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok),
                            false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request), context.getString(R.string.ok),
                    false, "", null);
        }
    }

    private void requestForAdvertiseDelete(int pos, String adv_id) {
        try {
            // The row position is recorded before the request starts, because the response only
            // carries a code and a message, not which row it concerns.
            userAdvPosition = pos;
            JSONObject requestData = new JSONObject();
            requestData.put("advId", adv_id);

            // The listener passed here is responseListener, whose onSuccess forwards the body to
            // userDeleteResponse.
            new BaseAPIService(context, "", "deleteadvertise.php", requestData.toString(),
                    responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ""+e,
                    context.getString(R.string.ok), false, "", null);
        }
    }
}
