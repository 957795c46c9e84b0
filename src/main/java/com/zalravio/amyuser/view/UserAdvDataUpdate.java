/*
 * Loads and saves edits to one advert over two server round trips that share responseListener.
 * onCreate wires the views, shows the stored category name and calls requestForUserAdvertise,
 * which fetches all of the user's adverts from getuseradvertise.php. userAdvertiseResponse then
 * copies into the form the fields of the advert whose id matches the stored edit id. Save checks
 * the title; requestForUpdateAdvertise posts the form to updateadvertise.php, and
 * updateAdvertiseResponse opens a fresh MyAllAdvertise list on success. Each request method sets
 * ACTION before sending, so onSuccess can tell which reply it holds.
 */
package com.zalravio.amyuser.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.Advertise;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Edits the texts of one of the user's adverts: the one whose id the edit button of the
 * my-advert list stored. Its current values come from the user's advert list.
 */
public class UserAdvDataUpdate extends AppCompatActivity {

    /**
     * Values for ACTION; routing depends only on the two being different.
     */
    private static final int USER_ADVERTISE_REQUEST = 1;
    private static final int UPDATE_ADVERTISE_REQUEST = 2;
    /**
     * Static, so there is one value for the whole class rather than one per instance; it holds
     * whichever request was sent last.
     */
    private static int ACTION;

    private TextView editCatName;
    private TextInputLayout input_layout_edit_title;
    private EditText editAdvTitle, editAdvDiscription, editAdvProductId, editAdvLink, editAdvPrice, editAdvPriceTo;
    private Button editAdvSave;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    /**
     * Routes each reply by the request most recently sent.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            switch (ACTION) {
                case USER_ADVERTISE_REQUEST:
                    userAdvertiseResponse(result);
                    break;
                case UPDATE_ADVERTISE_REQUEST:
                    updateAdvertiseResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_adv_data_update);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Update Advertise");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        editCatName = (TextView) findViewById(R.id.editCatName);
        input_layout_edit_title = (TextInputLayout) findViewById(R.id.input_layout_edit_title);
        editAdvTitle = (EditText) findViewById(R.id.editAdvTitle);
        editAdvDiscription = (EditText) findViewById(R.id.editAdvDiscription);
        editAdvProductId = (EditText) findViewById(R.id.editAdvProductId);
        editAdvLink = (EditText) findViewById(R.id.editAdvLink);
        editAdvPrice = (EditText) findViewById(R.id.editAdvPrice);
        editAdvPriceTo = (EditText) findViewById(R.id.editAdvPriceTo);
        editAdvSave = (Button) findViewById(R.id.editAdvSave);

        // The category name comes from the session store and is only displayed; it is not part of
        // the update request.
        editCatName.setText(sharedPref.getEditCatName(this));

        editAdvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so a title of only spaces counts as empty; no other field
                // is checked.
                if (editAdvTitle.getText().toString().trim().isEmpty()) {
                    // The error stays until a later tap with a non-empty title clears it.
                    input_layout_edit_title.setError(getString(R.string.err_msg_adv_title));
                } else {
                    input_layout_edit_title.setErrorEnabled(false);
                    requestForUpdateAdvertise();
                }
            }
        });

        // Runs after the save listener is set; the form stays empty until the reply arrives.
        requestForUserAdvertise();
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

    private void requestForUserAdvertise() {
        try {
            ACTION = USER_ADVERTISE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(this));
            new BaseAPIService(this, "", "getuseradvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForUpdateAdvertise() {
        try {
            ACTION = UPDATE_ADVERTISE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The advert id comes from the session store, the same value userAdvertiseResponse
            // matched on, so the saved edit targets the advert that was loaded.
            jsonObject.put("advId", sharedPref.getAdvEditDetailsForId(this));
            jsonObject.put("regId", sharedPref.getRegId(this));
            // Text fields are trimmed before sending; for example "  Bike  " is sent as "Bike".
            jsonObject.put("title", editAdvTitle.getText().toString().trim());
            jsonObject.put("description", editAdvDiscription.getText().toString().trim());
            jsonObject.put("product_id", editAdvProductId.getText().toString().trim());
            jsonObject.put("link", editAdvLink.getText().toString().trim());
            // An empty price is sent as "0", as PostAdvActivity's upload does.
            String price = editAdvPrice.getText().toString().trim();
            String priceTo = editAdvPriceTo.getText().toString().trim();
            // Example: an empty price with a price_to of 500 sends price 0 and price_to 500.
            jsonObject.put("price", price.isEmpty() ? "0" : price);
            jsonObject.put("price_to", priceTo.isEmpty() ? "0" : priceTo);
            new BaseAPIService(this, "", "updateadvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Scans the whole list because this endpoint returns every advert of the user. With no match
     * the form stays empty; with more than one match, the values of the last match remain in the
     * fields.
     */
    private void userAdvertiseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    String advId = sharedPref.getAdvEditDetailsForId(this);
                    for (Advertise advertise : AdvertiseDetails.parseAdvertiseList(jsonObject.optJSONObject("data").getJSONArray("advertise"))) {
                        // Ids are compared as exact strings in list order; a null advert id would
                        // throw and reach the catch.
                        if (advertise.getAdvId().equals(advId)) {
                            editAdvTitle.setText(advertise.getAdvTitle());
                            editAdvDiscription.setText(advertise.getDescription());
                            editAdvProductId.setText(advertise.getProduct_id());
                            editAdvLink.setText(advertise.getAdvLink());
                            editAdvPrice.setText(advertise.getRs());
                            editAdvPriceTo.setText(advertise.getRs_to());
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
    }

    private void updateAdvertiseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // A new list screen is started so that it fetches the updated adverts, and
                    // this screen finishes so back does not return to the edited form.
                    startActivity(new Intent(this, MyAllAdvertise.class));
                    finish();
                    break;
                default:
                    // Non-200 codes keep the form open with its values, so the user can retry
                    // after reading the server message.
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
}
