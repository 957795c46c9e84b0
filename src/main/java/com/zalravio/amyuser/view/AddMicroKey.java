/*
 * Shows the micro keys registered for the stored registration id and lets the user add a new one.
 * onCreate wires up the add button and fetches the list straight away. Both requests send a JSON
 * body carrying regId through BaseAPIService, and both hand the reply to the one responseListener.
 * Because that listener is shared, each request method first stores its kind in the static ACTION,
 * and onSuccess dispatches on that value. A successful add clears the input and fetches the list
 * again, so the ListView is filled only from getmicrokey.php replies.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Lists the user's micro keys and adds new ones. Replies are routed by the static ACTION set
 * before each request.
 */
public class AddMicroKey extends AppCompatActivity {
    /**
     * These are the request kinds stored in ACTION; onSuccess compares ACTION with them to pick
     * the reply parser.
     */
    private final int GET_MICRO_KEY_REQUEST = 1;
    private final int ADD_MICRO_KEY_REQUEST = 2;
    /**
     * ACTION is static, so every instance of this activity shares one value; it holds the kind of
     * the latest request sent, not of the reply being delivered.
     */
    private static int ACTION;
    private EditText microKeyED;
    private Button addMicroKeyBTN;
    private ListView microKeyListView;
    private TextView microKeyEmpty;
    /**
     * This list backs the ListView adapter; init creates it, and showMicroKeyResponse clears and
     * refills it on each list reply.
     */
    private List<String> microKeyList;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // A reply is parsed as whichever request last set ACTION; any other value is ignored.
            switch (ACTION) {
                case GET_MICRO_KEY_REQUEST:
                    showMicroKeyResponse(response);
                    break;
                case ADD_MICRO_KEY_REQUEST:
                    addMicroKeyResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A transport failure on either request shows the same generic alert, and the
            // RetrofitError detail is not shown.
            Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_micro_key);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.micro_key));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // init must run before the click listener is set, because it assigns addMicroKeyBTN and
        // the other views.
        init();
        addMicroKeyBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed, so "  k1 " is sent as "k1", and input made only
                // of spaces counts as empty and gets an inline error.
                String microKey = microKeyED.getText().toString().trim();
                if (microKey.isEmpty()) {
                    microKeyED.setError("Enter the micro key");
                    microKeyED.requestFocus();
                    return;
                }
                requestForAddMicroKey(microKey);
            }
        });
        // The first list fetch happens on creation; later fetches happen only after a successful
        // add.
        requestForMicroKey();
    }

    private void requestForMicroKey() {
        try {
            // ACTION is set before the request is built, so the reply is routed to
            // showMicroKeyResponse.
            ACTION = GET_MICRO_KEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(this));
            // The JSON body goes to getmicrokey.php, and the reply comes back through
            // responseListener.
            new BaseAPIService(this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // An error while building the JSON or the service shows the exception's own message,
            // not the generic text.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAddMicroKey(String microKey) {
        try {
            // This routes the reply to addMicroKeyResponse; the body looks like
            // {"regId":…,"microkey":"k1"}.
            ACTION = ADD_MICRO_KEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(this));
            jsonObject.put("microkey", microKey);
            new BaseAPIService(this, "", "addmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void showMicroKeyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optJSONObject returns null when "data" is missing, so the chained call throws and
            // the catch shows the exception message; a missing "code" reads as 0 and falls to
            // default.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            // The list is rebuilt on every reply.
            microKeyList.clear();
            switch (code) {
                case 200:
                    // For example, data
                    // {"code":200,"microkey":[{"microkey":"A1"},{"microkey":"B2"}]} fills the list
                    // with "A1" and then "B2".
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        microKeyList.add(jsonArray.getJSONObject(i).getString("microkey"));
                    }
                    break;
                // No key yet: the server's message in place of the list.
                case 201:
                    microKeyEmpty.setText(message);
                    break;
                case 202:
                    // Codes 202, 500 and any other code show the server's message; the list stays
                    // empty, so the empty view appears.
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
            // A new adapter is attached on every reply, including non-200 ones, so the keys shown
            // before are removed from the screen.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, microKeyList);
            microKeyListView.setAdapter(arrayAdapter);
            // The empty TextView is shown whenever the list has no rows; it carries the 201
            // message or whatever text it held before.
            microKeyListView.setEmptyView(microKeyEmpty);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void addMicroKeyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // On success the field is emptied and the list is fetched again, which also
                    // switches ACTION back to the list request.
                    microKeyED.setText("");
                    requestForMicroKey();
                    break;
                default:
                    // Any code other than 200, including a missing code read as 0, shows the
                    // server's message and leaves the typed key in place.
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        microKeyList = new ArrayList<>();
        microKeyED = (EditText) findViewById(R.id.microKeyED);
        addMicroKeyBTN = (Button) findViewById(R.id.addMicroKeyBTN);
        microKeyListView = (ListView) findViewById(R.id.microKeyListView);
        microKeyEmpty = (TextView) findViewById(R.id.microKeyEmpty);
    }
}
