/*
 * Shows the adverts of one category, scrolls to a chosen advert, filters the adverts as the user
 * types and keeps a cart counter badge current. onCreate builds the views and asks
 * getcategoryadvertise.php for the adverts. Once that reply is handled, whether it succeeded or
 * not, advertiseResponse asks view_cart_adv_detail.php for the cart, and onRestart repeats the
 * cart request when the user comes back. Both requests share responseListener, which dispatches on
 * the static ACTION set just before each request, so the two calls run one after the other.
 * parseAdvertiseList turns a server advert array into Advertise objects and needs no instance.
 */
package com.zalravio.amyuser.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.AdvertiseAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.Advertise;
import com.zalravio.amyuser.model.AudioData;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * The adverts of one sub-category, with a search field and the cart counter. The adverts
 * request comes first; its reply starts the cart counter request.
 */
public class AdvertiseDetails extends AppCompatActivity {

    /**
     * These are the request kinds stored in ACTION; onSuccess matches them to pick the parser.
     */
    private static final int ADVERTISE_REQUEST = 1;
    private static final int ADV_CART_COUNTER = 2;
    /**
     * ACTION is static and shared by all instances; it names the latest request sent, which is why
     * the cart request goes out only after the advert reply is handled.
     */
    private static int ACTION;

    private ListView advertiseListView;
    private EditText advSearch;
    private ImageView cart_display;
    private TextView tv_cart_counte;
    /**
     * The adapter stays null until the first successful advert reply, which is why the search
     * watcher checks it.
     */
    private AdvertiseAdapter advertiseAdapter;
    /**
     * A successful advert reply replaces this with a new list, and the adapter is built on that
     * new list.
     */
    private ArrayList<Advertise> advertiseList;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            switch (ACTION) {
                case ADVERTISE_REQUEST:
                    advertiseResponse(result);
                    break;
                case ADV_CART_COUNTER:
                    cartResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A failure on either request shows the same generic alert.
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised once, only if it is not already, before the layout is
        // inflated.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        setContentView(R.layout.activity_advertise_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The first title comes from the stored sub-category name; advertiseResponse replaces it
        // with the first advert's category name once adverts arrive.
        getSupportActionBar().setTitle(Utils.firstLatterCapital(sharedPref.getSubCategoryName(this)));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        advertiseListView = (ListView) findViewById(R.id.advertiseListView);
        advSearch = (EditText) findViewById(R.id.advSearch);
        cart_display = (ImageView) findViewById(R.id.img_cart_display);
        View cartlayoutShow = findViewById(R.id.cart1);
        // The counter TextView is looked up inside the included cart layout and is also handed to
        // AdvertiseAdapter, so the adapter changes the same badge.
        tv_cart_counte = (TextView) cartlayoutShow.findViewById(R.id.tv_cart_counte);
        advertiseList = new ArrayList<>();

        cart_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AdvertiseDetails.this, Activity_add_to_cart_detail.class));
            }
        });

        advSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (advertiseAdapter != null) {
                    // Every keystroke filters again with the full current text; typing before the
                    // adverts load does nothing.
                    advertiseAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        requestForCategoryAdvertise();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs when the activity comes back to the foreground, for example from the cart
        // screen, so the badge reflects cart changes made there.
        getCartDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requestForCategoryAdvertise() {
        try {
            ACTION = ADVERTISE_REQUEST;
            // The intent's category_id takes priority; the stored category id is used only when
            // that extra is absent.
            String categoryId = getIntent().getStringExtra("category_id");
            if (categoryId == null) {
                categoryId = sharedPref.getCategoryId(this);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", categoryId);
            jsonObject.put("regId", sharedPref.getRegId(this));
            new BaseAPIService(this, "", "getcategoryadvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void getCartDetails() {
        try {
            // This switches ACTION to the cart counter, so it must not run while the advert reply
            // is still pending.
            ACTION = ADV_CART_COUNTER;
            JSONObject jsonObject = new JSONObject();
            // The cart endpoint names the registration id advreg_id instead of regId.
            jsonObject.put("advreg_id", sharedPref.getRegId(this));
            new BaseAPIService(this, "", "view_cart_adv_detail.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void advertiseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // getJSONArray throws if "advertise" is missing, which lands in the catch; an
                    // empty array gives an empty list and keeps the stored title.
                    advertiseList = parseAdvertiseList(jsonObject.optJSONObject("data").getJSONArray("advertise"));
                    if (!advertiseList.isEmpty()) {
                        String subCategoryName = advertiseList.get(0).getCat_name();
                        // The name is stored so that the next visit starts with this title.
                        sharedPref.setSubCategoryName(this, subCategoryName);
                        getSupportActionBar().setTitle(Utils.firstLatterCapital(subCategoryName));
                    }
                    advertiseAdapter = new AdvertiseAdapter(this, advertiseList, tv_cart_counte);
                    advertiseListView.setAdapter(advertiseAdapter);

                    // With no "id" extra the comparison never matches, so no row is selected;
                    // otherwise the view jumps to the first advert with that id, e.g. id "12" at
                    // index 4 selects row 4.
                    String id = getIntent().getStringExtra("id");
                    for (int i = 0; i < advertiseList.size(); i++) {
                        if (advertiseList.get(i).getAdvId().equals(id)) {
                            advertiseListView.setSelection(i);
                            break;
                        }
                    }
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
        // This call sits outside the try, so the cart counter is refreshed whether the advert
        // reply succeeded, failed or threw.
        getCartDetails();
    }

    /**
     * Sets the counter from the number of cart entries (200) or empties it (201, an empty cart),
     * and applies the cart text and visibility, as Home does.
     */
    private void cartResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optJSONObject("data").optInt("code");
            switch (code) {
                case 200:
                    // The badge shows the number of entries in the "user" array, e.g. three
                    // entries show "3".
                    tv_cart_counte.setText(String.valueOf(jsonObject.optJSONObject("data").getJSONArray("user").length()));
                    setCartStatus(jsonObject.optJSONObject("data").getJSONArray("cart"));
                    // Code 201 blanks the counter but still applies the cart settings; other codes
                    // change nothing.
                    break;
                case 201:
                    tv_cart_counte.setText("");
                    setCartStatus(jsonObject.optJSONObject("data").getJSONArray("cart"));
                    break;
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here, and they are logged rather than shown to the user.
            e.printStackTrace();
        }
    }

    private void setCartStatus(JSONArray cart) throws JSONException {
        // Each entry overwrites the stored text and status, so the last entry decides; e.g.
        // statuses "Visible" then "Invisible" hide the cart.
        for (int i = 0; i < cart.length(); i++) {
            JSONObject object = cart.getJSONObject(i);
            sharedPref.setCartText(getApplicationContext(), object.getString("cart_text"));
            String status = object.getString("status");
            sharedPref.setCartVisibleStatus(getApplicationContext(), status);
            // The match ignores case, and any status other than "Invisible" shows both the icon
            // and the counter.
            if (status.equalsIgnoreCase("Invisible")) {
                cart_display.setVisibility(View.GONE);
                tv_cart_counte.setVisibility(View.GONE);
            } else {
                cart_display.setVisibility(View.VISIBLE);
                tv_cart_counte.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The adverts of an "advertise" array of the server's replies (getcategoryadvertise.php,
     * getuseradvertise.php).
     */
    public static ArrayList<Advertise> parseAdvertiseList(JSONArray array) throws JSONException {
        // Every field is read with getString, so one missing key throws JSONException and the
        // whole parse fails.
        ArrayList<Advertise> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Advertise advertise = new Advertise();
            advertise.setAdvId(object.getString("id"));
            advertise.setIndex(object.getString("index"));
            advertise.setAdvRegId(object.getString("reg_id"));
            advertise.setAdvCat_id(object.getString("category_id"));
            advertise.setParent_cat_name(object.getString("parent_cat_name"));
            advertise.setCat_name(object.getString("cat_name"));
            advertise.setProduct_id(object.getString("product_id"));
            advertise.setAdvTitle(object.getString("title"));
            advertise.setDescription(object.getString("description"));
            advertise.setAdvLink(object.getString("link"));
            advertise.setRs(object.getString("price"));
            advertise.setRs_to(object.getString("price_to"));
            advertise.setUnit(object.getString("price_unit"));
            advertise.setPrice_value(object.getString("price_value"));
            advertise.setUserRightPrice(object.getString("user_right_price"));
            advertise.setAdvpdf(object.getString("pdf"));
            // The advert id is stored again as the image id, and product_id is stored again as the
            // user's product id.
            advertise.setAdvimg_id(object.getString("id"));
            advertise.setProductIdOfUser(object.getString("product_id"));

            JSONArray images = object.getJSONArray("images");
            ArrayList<String> imagepathList = new ArrayList<>();
            for (int j = 0; j < images.length(); j++) {
                imagepathList.add(images.getString(j));
            }
            advertise.setImagepathList(imagepathList);
            // A first image path of "noImage" is stored as the text "null"; the first entry is
            // read directly, so the images array must have at least one element.
            advertise.setImagePath(imagepathList.get(0).equals("noImage") ? "null" : imagepathList.get(0));

            JSONArray audio = object.getJSONArray("audio");
            ArrayList<AudioData> audioList = new ArrayList<>();
            for (int j = 0; j < audio.length(); j++) {
                JSONObject audioObject = audio.getJSONObject(j);
                AudioData audioData = new AudioData();
                audioData.setTitle(audioObject.getString("title"));
                audioData.setEmbadCode(audioObject.getString("embadCode"));
                audioData.setPlace(audioObject.getString("place"));
                audioData.setLanguage(audioObject.getString("language"));
                audioData.setDuration(audioObject.getString("duration"));
                audioList.add(audioData);
            }
            advertise.setAudioList(audioList);
            // The audio count equals the number of parsed audio entries, e.g. two entries give 2.
            advertise.setAudio(audioList.size());
            list.add(advertise);
        }
        return list;
    }
}
