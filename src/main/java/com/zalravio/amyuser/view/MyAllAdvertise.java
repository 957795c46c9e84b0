/*
 * Lists the adverts posted by the signed-in user. onCreate sets up the action bar and views, then
 * requestForMyAdvertise sends the stored regId to getuseradvertise.php. The shared
 * responseListener hands the reply to myAdvertiseResponse, or shows a generic alert when the
 * request itself fails. AdvertiseEditAdapter draws the rows from the list that
 * AdvertiseDetails.parseAdvertiseList builds.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.AdvertiseEditAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * The adverts the user posted, each with edit and delete.
 */
public class MyAllAdvertise extends AppCompatActivity {

    private ListView myAdvListView;
    private TextView myAdvEmpty;
    /**
     * Session store singleton; only the registration id is read from it here.
     */
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    /**
     * This screen sends only one kind of request, so onSuccess needs no routing.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            myAdvertiseResponse(result);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(MyAllAdvertise.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all_advertise);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.all_adv));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        myAdvListView = (ListView) findViewById(R.id.myAdvListView);
        myAdvEmpty = (TextView) findViewById(R.id.myAdvEmpty);
        requestForMyAdvertise();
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

    private void requestForMyAdvertise() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(this));
            // The reply arrives later through responseListener; nothing after this line waits for
            // it.
            new BaseAPIService(this, "", "getuseradvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The reply is read as data.code, data.msg and data.advertise. If data is missing,
     * optJSONObject returns null and the next call throws, which lands in the catch and shows the
     * generic alert.
     */
    private void myAdvertiseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    myAdvListView.setAdapter(new AdvertiseEditAdapter(this,
                            AdvertiseDetails.parseAdvertiseList(jsonObject.optJSONObject("data").getJSONArray("advertise"))));
                    // shown again when the last advert is deleted
                    myAdvListView.setEmptyView(myAdvEmpty);
                    break;
                // For code 201 no adapter is set. A ListView with no adapter counts as empty, so
                // the empty-view text appears.
                case 201:
                    myAdvListView.setEmptyView(myAdvEmpty);
                    break;
                // Any other code shows the server's msg in an Error dialog; optString gives an
                // empty text when msg is absent.
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
}
