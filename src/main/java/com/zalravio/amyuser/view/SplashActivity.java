/*
 * Shows a full-screen splash, then after a delay routes the user by network state and by a
 * registration id kept in shared preferences. onCreate first calls removeImagePaths and
 * removeEditAdvIdCatName, then posts the routing task on handler. With no network it opens
 * CheckInternetConnection, with no stored id it opens PostAdvThrougReg, and otherwise it asks
 * getuserstatus.php for the user's status. responseListener hands that reply to
 * userStatusResponse, which opens Home, or clears the id and opens registration, or shows an
 * alert. Each route that opens another screen also finishes this one.
 */
package com.zalravio.amyuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay before routing, in milliseconds: 2500 ms is 2.5 seconds.
     */
    private static int SPLASH_TIME_OUT = 2500;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Tags which request is outstanding. It is static, so its value outlives this instance; it
     * starts at 0, and only requestForUserStatus sets it, to 2.
     */
    private static int ACTION;
    private final int USER_STATUS_REQUEST = 2;
    /** Holds the delayed routing, dropped when this screen is destroyed before it runs. */
    private final Handler handler = new Handler();

    /**
     * Replies are acted on only when ACTION is 2. A failure shows an alert and leaves the splash
     * open with no retry.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            if (ACTION == USER_STATUS_REQUEST) {
                userStatusResponse(response);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(SplashActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPref.removeImagePaths(this);
        sharedPref.removeEditAdvIdCatName(this);
        // Concatenating with "" turns a null id into the text "null", so the log call always gets
        // a string.
        Log.e("id", "" + sharedPref.getRegId(getApplicationContext()));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(SplashActivity.this)) {
                    // A null id means no registration is stored, so the user is sent to
                    // registration without asking the server.
                    if (sharedPref.getRegId(getApplicationContext()) == null) {
                        Intent intent = new Intent(SplashActivity.this, PostAdvThrougReg.class);
                        startActivity(intent);
                        finish();
                    } else {
                        requestForUserStatus(sharedPref.getRegId(SplashActivity.this));
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, CheckInternetConnection.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    private void requestForUserStatus(String regId) {
        try {
            ACTION = USER_STATUS_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The body is {"regId": <id>}. put can throw JSONException, which the catch turns into
            // the generic alert.
            jsonObject.put("regId", regId);
            new BaseAPIService(this, "", "getuserstatus.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void userStatusResponse(String userStatusResponse) {
        Log.e("userStatusResponse: ", userStatusResponse.toString());
        try {
            JSONObject jsonObject = new JSONObject(userStatusResponse);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("userstatus");
                    // status keeps the last entry's user_status, and an empty array leaves it at
                    // 0. Example: [{user_status:1},{user_status:0}] gives 0 and opens Home. A
                    // value such as 2 opens nothing and shows no alert, so the splash stays on
                    // screen.
                    int status = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        status = jsonObject1.getInt("user_status");
                    }
                    if (status == 1) {
                        Intent intent = new Intent(SplashActivity.this, Home.class);
                        startActivity(intent);
                        finish();
                    } else if (status == 0) {
                        Intent intent = new Intent(SplashActivity.this, Home.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 202:
                    // The stored id is dropped, so later launches go to registration.
                    sharedPref.removeRegId(this);
                    Intent intent = new Intent(this, PostAdvThrougReg.class);
                    startActivity(intent);
                    finish();
                    break;
                case 500:
                    Utils.displayAlertDialog(this, getString(R.string.error), message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending task on this handler, so the routing runnable cannot
        // start another screen after this one is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
