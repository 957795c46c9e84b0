/*
 * Asks the server for the active users when the screen opens and fills a ListView with them.
 * onCreate configures the action bar with a back arrow, init binds the views and creates the list,
 * and then requestForShowUserList sends its request through BaseAPIService with responseListener.
 * A successful reply goes to showUserListResponse. It turns a code-200 reply into User objects
 * shown through a UserListAdapter, and shows an alert for every other code except 202.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.UserListAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.User;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ShowUserList extends AppCompatActivity {
    private ListView userListview ;
    private TextView user_empty;
    private List<User> user_list;
    /**
     * Network failures show a fixed message; the RetrofitError itself is neither shown nor logged.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            showUserListResponse(result);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(ShowUserList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_list);
        // A tap on the back arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.show_user_list));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // init must run first, because the reply handler adds to user_list and uses the list views
        // that init binds.
        init();
        requestForShowUserList();
    }

    private void requestForShowUserList() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body is an empty JSON object, "{}". The reply is handled by responseListener,
            // not returned here.
            new BaseAPIService(this,"", "getactiveuser.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }



    private void showUserListResponse(String userListResponse) {
        try {
            JSONObject jsonObject = new JSONObject(userListResponse);
            // If the reply has no "data" object, optJSONObject returns null and this call throws,
            // landing in the catch below. A missing "code" gives 0, which reaches the default
            // alert.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 200:
                    // getJSONArray, getString and getInt throw on a missing key, so one bad entry
                    // ends parsing with the catch's alert. Entries added before it stay in
                    // user_list, but no adapter is set.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("user");
                    for(int i=0;i<jsonArray.length();i++)
                    {

                        JSONObject jsonObject1= jsonArray.getJSONObject(i);
                        User user= new User();
                        user.setName(jsonObject1.getString("name"));
                        user.setStatus(jsonObject1.getInt("status"));
                        user_list.add(user);
                    }

                    UserListAdapter userListAdapter= new UserListAdapter(this,user_list);
                    userListview.setAdapter(userListAdapter);
                    // With zero users, the list shows user_empty instead of rows.
                    userListview.setEmptyView(user_empty);

                    break;
                // Code 202 shows no alert and sets neither an adapter nor the empty view, so the
                // list stays blank.
                case 202:
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back arrow behaves like the back key and ends this screen.
                onBackPressed();
                return true;

                };
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        user_list= new ArrayList<>();
        userListview= (ListView) findViewById(R.id.userListView);
        user_empty= (TextView)findViewById(R.id.userListEmpty);
    }
}
