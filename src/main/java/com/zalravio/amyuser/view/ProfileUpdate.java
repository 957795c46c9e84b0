/*
 * Lets the signed-in user change the display name. onCreate fills the field from the Intent; each
 * save tap runs validateName and, only if it passes, requestForUpdateProfile posts regId and the
 * name to updateprofile.php. The reply goes through responseListener to updateProfileResponse. On
 * code 200 that method writes the new name to the session store and closes the screen; on any
 * other code it shows the server message in a dialog.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Changes the user's name (extra "name"), checked the way registration checks it.
 */
public class ProfileUpdate extends AppCompatActivity {
    private EditText nameED;
    private TextInputLayout input_name;
    private Button saveBTN;
    /**
     * Supplies the regId sent with the request, and receives the new name once the server accepts
     * it.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            updateProfileResponse(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.profile_update));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        init();
        // The stored name, which may be null.
        nameED.setText(getIntent().getStringExtra("name"));
        saveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateName()) {
                    return;
                }
                requestForUpdateProfile();
            }
        });
    }

    /**
     * Whole-string match: one or more letters or spaces, optionally ending in a single dot. For
     * example "Ab Cd." passes, while "Ab2", "Ab.." and an empty field fail.
     */
    private boolean validateName() {
        if (!nameED.getText().toString().matches("[a-zA-Z ]+\\.?")) {
            // On failure the error is shown under the field and focus moves to it, so the user
            // sees what to correct.
            input_name.setError(getString(R.string.err_msg_name));
            nameED.requestFocus();
            return false;
        } else {
            // Disabling the error also removes the error text area below the field.
            input_name.setErrorEnabled(false);
            input_name.setError("");
        }
        return true;
    }

    private void requestForUpdateProfile() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(this));
            jsonObject.put("name", nameED.getText().toString());
            // The name is sent untrimmed, exactly the text that passed validation.
            new BaseAPIService(this, "", "updateprofile.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // Unlike the network-failure path, this dialog shows the exception's own message.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void updateProfileResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // The stored name changes only after the server confirms, so a rejected change
                    // leaves it as it was.
                    sharedPref.setRegName(getApplicationContext(), nameED.getText().toString());
                    // A toast outlives finish, so the confirmation is still seen on the screen
                    // underneath.
                    Toast.makeText(this, "Profile updated", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // Covers every code other than 200, including 0, which optInt returns when data
                // has no code field.
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            // A reply with no data object throws above, and that exception's message is shown
            // here.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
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

    private void init() {
        nameED = (EditText) findViewById(R.id.profileNameED);
        input_name = (TextInputLayout) findViewById(R.id.input_layout_profile_name);
        saveBTN = (Button) findViewById(R.id.profileSaveBTN);
    }
}
