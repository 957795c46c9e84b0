/*
 * Signs up a user by phone number: the form takes a name and mobile number, asks the server to
 * send an OTP, checks the four digits the user types, then registers the user and opens Home. The
 * Next button validates both fields, swaps the form for the OTP layout and requests the OTP. The
 * verify button sends the four digits, and a 200 reply to that triggers the registration call. A
 * 200 or 203 reply to registration stores the registration id, name and number in the session
 * preferences. All three calls share one responseListener, and the static ACTION, set just before
 * each call, decides which handler parses the reply.
 */
package com.zalravio.amyuser.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import org.json.JSONObject;

import java.util.UUID;

import retrofit.RetrofitError;

public class PostAdvThrougReg extends AppCompatActivity {
    private Button reg_next;
    private Button otp_next;
    private LinearLayout reg_LYT;
    private LinearLayout otp_LYT;
    private EditText nameED;
    private EditText contactED;
    private EditText otpED;
    private TextView resendOTP;
    private TextView otptimer;
    private TextInputLayout input_name;
    private TextInputLayout input_contact;
    private TextInputLayout input_otp;
    /**
     * Handle to the "ah_firebase" preferences, opened and read only in requestForRegistrationData.
     */
    SharedPreferences pref;
    /**
     * Request kinds stored in ACTION so onSuccess can tell which reply has arrived.
     */
    private final int REG_DATA_REQUEST=1;
    private final int OTP_REQUEST=2;
    private final int OTP_VERIFICATION=3;
    /**
     * Static, so it is shared by every instance of this activity and holds the kind of the most
     * recent request sent; each reply is routed by this value as it stands when the reply arrives.
     */
    private static int  ACTION;
    SessionManagerSharedPref sharedPref;
    /**
     * Read from preferences just before registration; it is null when no token was stored under
     * that key.
     */
    String firebaseToken;
    /**
     * Four single-digit boxes; their texts are joined in order to form the code that is verified.
     */
    EditText otp_1,otp_2,otp_3,otp_4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_advertise);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.user_details));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        // The returned flag is ignored here; the same check is made again before every OTP
        // request.
        Utils.checkReadPhoneStatePermission(PostAdvThrougReg.this);
        init();
        // Each edit revalidates its field, so the error under it appears or clears as the user
        // types.
        nameED.addTextChangedListener(new MyTextWatcher(nameED));
        contactED.addTextChangedListener(new MyTextWatcher(contactED));
        otpED.addTextChangedListener(new MyTextWatcher(otpED));
        // The keyboard's Done action on the number field runs the same click path as Next,
        // validation included.
        contactED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    reg_next.performClick();
                    return true;
                }
                return false;
            }
        });
        // Done on the single OTP field behaves like the verify button.
        otpED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    otp_next.performClick();
                    return true;
                }
                return false;
            }
        });
        reg_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked first; the first failure stops the click and moves focus to that
                // field.
                if (!validateName()) {
                    return;
                }
                if (!validateMobileNumber()) {
                    return;
                }
                // The layouts are swapped before the request, because onRequestPermissionsResult
                // treats a visible OTP layout as an OTP still owed.
                reg_LYT.setVisibility(View.GONE);
                otp_LYT.setVisibility(View.VISIBLE);
                otpED.requestFocus();
                /************* Send OTP *****/
                if(Utils.checkReadPhoneStatePermission(PostAdvThrougReg.this)){
                    requestForOTP();
                }

            }
        });
        // Verification reads the four digit boxes, not otpED.
        otp_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /***** Request For OTP Verification *****/

                requestForOTPVerification();

            }
        });

        // Each tap sends a fresh OTP request through the same permission check.
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.checkReadPhoneStatePermission(PostAdvThrougReg.this)){
                    requestForOTP();
                }
            }
        });
        otp_1.addTextChangedListener(new GenericTextWatcher(otp_1));
        otp_2.addTextChangedListener(new GenericTextWatcher(otp_2));
        otp_3.addTextChangedListener(new GenericTextWatcher(otp_3));
        otp_4.addTextChangedListener(new GenericTextWatcher(otp_4));
        // Focus starts on the first digit box, so typing fills the boxes left to right.
        otp_1.requestFocus();
    }

    /*********************** registration request and response *******************/
    private void registrationDataResponse(String response){
        try{
            JSONObject jsonObject= new JSONObject(response);
            // optInt yields 0 when "code" is missing or not numeric, which falls to the default
            // branch.
            int code= jsonObject.optJSONObject("data").optInt("code");
            String message= jsonObject.optJSONObject("data").optString("msg");
            String registrationID= jsonObject.optJSONObject("data").optString("regId");
            switch (code){

                // Name and number are read from the fields when the reply arrives, not when the
                // request was sent.
                case 200:
                    sharedPref.setRegId(getApplicationContext(),registrationID);
                    sharedPref.setRegName(getApplicationContext(),nameED.getText().toString());
                    sharedPref.setContectNumber(getApplicationContext(),contactED.getText().toString());
                    startActivity(new Intent(PostAdvThrougReg.this,Home.class));
                    // finish removes this screen, so Back from Home does not return to sign-up.
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;

                case 202:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;

                // Code 203 is handled exactly like 200: the same values are stored and Home is
                // opened.
                case 203:
                    sharedPref.setRegId(getApplicationContext(),registrationID);
                    sharedPref.setRegName(getApplicationContext(),nameED.getText().toString());
                    sharedPref.setContectNumber(getApplicationContext(),contactED.getText().toString());
                    startActivity(new Intent(PostAdvThrougReg.this,Home.class));
                    finish();
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
            }

        }catch (Exception e){
            // Covers a body that is not JSON, for example, with the parser's message as the dialog
            // text.
            Utils.displayAlertDialog(this, getString(R.string.app_name),e.getMessage(), getString(R.string.ok),false,"",null);
        }
    }

    /*********************** OTP response *****************/
    private void otpResponse(String response){
        try{
            // Re-enabled before parsing, so the resend link works again even when the reply cannot
            // be parsed.
            resendOTP.setEnabled(true);
            JSONObject jsonObject= new JSONObject(response);
            int code= jsonObject.optJSONObject("data").optInt("code");
            String message= jsonObject.optJSONObject("data").optString("msg");
            jsonObject.optJSONObject("data").optInt("otpNumber");
            switch (code){

                case 200:
                    // Success only shows a toast; the user then types the code into the boxes.
                    Toast.makeText(this,"OTP send to your contact number: "+contactED.getText().toString(),Toast.LENGTH_LONG).show();
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;

                case 202:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;

                case 500:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
            }

        }catch (Exception e){
            Utils.displayAlertDialog(this, getString(R.string.app_name),e.getMessage(), getString(R.string.ok),false,"",null);

        }
    }

    /*******************
     *  OTP verification
     ****************************/
    private void otpVerificationResponse(String response){
        // Only code 200 moves the flow on; it sends the registration request, which sets ACTION
        // again, so the next reply goes to registrationDataResponse.
        try{
            JSONObject jsonObject= new JSONObject(response);
            int code= jsonObject.optJSONObject("data").optInt("code");
            String message= jsonObject.optJSONObject("data").optString("msg");

            switch (code){

                case 200:
                    requestForRegistrationData();
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;

                case 202:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;


                case 500:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error",message, getString(R.string.ok),false,"",null);
                    break;
            }

        }catch (Exception e){
            Utils.displayAlertDialog(this, getString(R.string.app_name),e.getMessage(), getString(R.string.ok),false,"",null);

        }
    }

    /****************** Request for the registration ********************************/
    private void requestForRegistrationData(){
        try{
            // The token is read at send time, so a token saved after this screen opened is still
            // picked up.
            pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            firebaseToken = pref.getString("firebasetokenforserver", null);
            Log.e("device id: ",""+firebaseToken);
            // Set before the call is made, because the reply is dispatched on ACTION.
            ACTION = REG_DATA_REQUEST;
            JSONObject jsonObject= new JSONObject();
            jsonObject.put("name",nameED.getText().toString());
            // The mobile number is the "username" in all three requests, so the OTP and
            // registration calls refer to the same account.
            jsonObject.put("username",contactED.getText().toString());
            // A random secret: the mobile number is public, and the app signs in by OTP alone.
            jsonObject.put("password",UUID.randomUUID().toString());
            jsonObject.put("deviceId",Utils.getDevicesId(getApplicationContext()));
            // With Android's JSONObject, putting a null value drops the key, so "tokenId" is
            // omitted when no token is stored.
            jsonObject.put("tokenId",firebaseToken);
            // The reply is delivered to responseListener, which dispatches on ACTION.
            new BaseAPIService(PostAdvThrougReg.this,"","adduser.php",jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            Utils.displayAlertDialog(this, getString(R.string.app_name),""+e, getString(R.string.ok),false,"",null);
        }
    }

    /****************
     * Request for OTP
     **********************************************/
    private void requestForOTP(){
        try{
            // ACTION is set before the call so the reply reaches otpResponse.
            ACTION = OTP_REQUEST;
            JSONObject jsonObject= new JSONObject();
            jsonObject.put("username",contactED.getText().toString());
            new BaseAPIService(PostAdvThrougReg.this,"","otprequest.php",jsonObject.toString(),responseListener,true);
        }catch (Exception e){
            // Any failure building the body is reported with the generic unable-to-process text.
            Utils.displayAlertDialog(this, getString(R.string.app_name),getString(R.string.unable_to_process_request), getString(R.string.ok),false,"",null);
        }
    }

    /*************
     * OTP Verification
     *******************************************************/

    private void requestForOTPVerification(){
        try{
            // Each box is checked after trimming; if any is blank a toast asks for the OTP and
            // nothing is sent.
            if(otp_1.getText().toString().trim().isEmpty()||otp_2.getText().toString().trim().isEmpty()||
                    otp_3.getText().toString().trim().isEmpty()||otp_4.getText().toString().trim().isEmpty()){
                Toast.makeText(this,"Please enter OTP",Toast.LENGTH_SHORT).show();
            }
            else {
                ACTION = OTP_VERIFICATION;
                JSONObject jsonObject= new JSONObject();
                // Boxes holding "1", "2", "3" and "4" give "1234".
                String otp= otp_1.getText().toString()+otp_2.getText().toString()+otp_3.getText().toString()+otp_4.getText().toString();
                jsonObject.put("otp",otp.toString());
                jsonObject.put("username",contactED.getText().toString());
                new BaseAPIService(PostAdvThrougReg.this,"","otpverification.php",jsonObject.toString(),responseListener,true);
            }
        }catch (Exception e){
            Utils.displayAlertDialog(this, getString(R.string.app_name),""+e, getString(R.string.ok),false,"",null);
        }
    }


    /** The OTP held back on Next until the phone-state permission was granted is sent now. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not examined; only the first grant result is checked. If it is granted
        // while the OTP layout is showing, the name and number have already passed validation.
        if (otp_LYT.getVisibility() == View.VISIBLE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestForOTP();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action bar's up arrow goes through onBackPressed, so it also needs two presses
            // to leave.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Moves focus between the digit boxes. When a box reaches exactly one character, focus moves
     * to the next box. Any other length, including empty after a delete, moves focus back one box.
     * Example: typing "5" into otp_2 moves focus to otp_3; deleting it moves focus to otp_1.
     */
    public class GenericTextWatcher implements TextWatcher
    {

        private View view;

        private GenericTextWatcher(View view)
        {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch(view.getId()){

                // The first box has no previous box, so emptying it leaves focus where it is.
                case R.id.otp_1:
                    if(text.length()==1)
                        otp_2.requestFocus();
                    break;
                case R.id.otp_2:
                    if(text.length()==1)
                        otp_3.requestFocus();
                    else
                        otp_1.requestFocus();
                    break;
                case R.id.otp_3:
                    if(text.length()==1)
                        otp_4.requestFocus();
                    else
                        otp_2.requestFocus();
                    break;
                case R.id.otp_4:
                    // last digit entered: focus stays here
                    if (text.length()==1)
                        ;
                    else otp_3.requestFocus();
                    break;
            }
        }
    }

    private boolean validateName() {
        // Whole-string match: one or more letters or spaces, optionally ending in a single period.
        // "ab cd." passes; "ab.cd" and an empty field fail.
        if (!nameED.getText().toString().matches("[a-zA-Z ]+\\.?")) {
            input_name.setError(getString(R.string.err_msg_name));
            requestFocus(nameED);
            return false;
        } else {
            // Disabling the error and setting an empty message together clear what an earlier
            // failure showed.
            input_name.setErrorEnabled(false);
            input_name.setError("");
        }

        return true;
    }

    private boolean validateMobileNumber() {
        // Exactly 10 or 11 digits; a leading plus sign, spaces or dashes make it fail.
        if (!contactED.getText().toString().matches("[0-9]{10,11}")) {
            input_contact.setError(getString(R.string.err_msg_contact_no));
            requestFocus(contactED);
            return false;
        } else {
            input_contact.setErrorEnabled(false);
            input_contact.setError("");
        }
        return true;
    }

    private boolean validateOTP() {
        // Exactly four digits in otpED. This runs only from MyTextWatcher;
        // requestForOTPVerification does not call it.
        if (!otpED.getText().toString().matches("[0-9]{4}")) {
            input_otp.setError(getString(R.string.err_msg_otp));
            requestFocus(otpED);
            return false;
        } else {
            input_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Routes each edit to the validator for its field by view id; edits in any other view are
     * ignored.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.nameED:
                    validateName();
                    break;
                case R.id.contactED:
                    validateMobileNumber();
                    break;
                case R.id.otpED:
                    validateOTP();
                    break;
            }
        }
    }

    private void init(){
        reg_next = (Button)findViewById(R.id.reg_next);
        otp_next = (Button)findViewById(R.id.otp_next);
        reg_LYT = (LinearLayout)findViewById(R.id.regLYT);
        otp_LYT = (LinearLayout)findViewById(R.id.otpLYT);
        nameED = (EditText)findViewById(R.id.nameED);
        contactED = (EditText)findViewById(R.id.contactED);
        otpED = (EditText)findViewById(R.id.otpED);
        resendOTP = (TextView) findViewById(R.id.otpResend);
        otptimer = (TextView)findViewById(R.id.otpTimer);
        input_name =(TextInputLayout)findViewById(R.id.input_layout_name);
        input_contact =(TextInputLayout)findViewById(R.id.input_layout_contact);
        input_otp =(TextInputLayout)findViewById(R.id.input_layout_otp);
        sharedPref = SessionManagerSharedPref.getInstance();
        otp_1 = (EditText) findViewById(R.id.otp_1);
        otp_2 = (EditText) findViewById(R.id.otp_2);
        otp_3 = (EditText) findViewById(R.id.otp_3);
        otp_4 = (EditText) findViewById(R.id.otp_4);
    }

    /**
     * One listener serves all three requests; onSuccess picks the handler from ACTION, and a value
     * matching none of the three cases drops the reply.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
          switch (ACTION){
              case REG_DATA_REQUEST:
                  // The raw registration reply is logged at error level before it is parsed.
                  Log.e("REG_DATA_REQUEST ",response.toString());
                  registrationDataResponse(response);
                  break;
              case OTP_REQUEST:
                  otpResponse(response);
                  break;
              case OTP_VERIFICATION:
                  Log.e("OTP_VERIFICATION ",response.toString());
                  otpVerificationResponse(response);
                  break;
          }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Failures are reported the same way whichever request was in flight, with the error's
            // string form as the message.
            Utils.displayAlertDialog(PostAdvThrougReg.this, "Error",""+error, "OK",false,"",null);
        }
    };
    /**
     * True only during the two seconds after a first Back press.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // A second press inside that window performs the normal back action and closes the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler belongs to the thread calling onBackPressed, the UI thread, so the reset
        // runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
