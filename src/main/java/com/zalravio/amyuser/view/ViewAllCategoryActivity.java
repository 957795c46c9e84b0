/*
 * Shows all categories in a two-column grid and marks each one as open or locked for the signed-in
 * user. The steps must run in order. requestForAllCategory fetches the category list, and
 * allCategoryResponse builds allCategoryData and hands it to the adapter. Only then does it call
 * requestForUserCategory, because userCategoryResponse rewrites statuses inside that same list and
 * refreshes the adapter. ACTION, set just before each request, tells the shared responseListener
 * which parser receives the reply.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.AllAdvertiseListAdapter_1;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AllCategoryData;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Every category in a two-column grid, with the user's locks applied as on the home screen: all
 * categories first, then the user's lock list.
 */
public class ViewAllCategoryActivity extends AppCompatActivity {
    // Selects which handler processes the next server response
    private static int ACTION;
    /**
     * Route keys for ACTION; the two constants must differ.
     */
    private final int ALL_CATEGORY_REQUEST = 1;
    private final int USER_CATEGORY_REQUEST = 2;
    private RecyclerView allCategoryGridView;
    private AllAdvertiseListAdapter_1 allAdvertiseListAdapter;
    /**
     * Filled by allCategoryResponse; userCategoryResponse edits its items in place and then
     * refreshes the adapter.
     */
    private ArrayList<AllCategoryData> allCategoryData;
    /**
     * Assigned in init, which onCreate runs before any request.
     */
    private SessionManagerSharedPref sharedPref;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            switch (ACTION) {
                case ALL_CATEGORY_REQUEST:
                    allCategoryResponse(result);
                    break;
                case USER_CATEGORY_REQUEST:
                    userCategoryResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(ViewAllCategoryActivity.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_category);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.all_categories));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        init();
        requestForAllCategory();
    }

    private void init() {
        sharedPref = SessionManagerSharedPref.getInstance();
        allCategoryGridView = (RecyclerView) findViewById(R.id.allCategoryGridView);
        // A span count of 2 gives the two-column grid.
        allCategoryGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter is attached now and receives its data through filldata once the category
        // reply is parsed.
        allAdvertiseListAdapter = new AllAdvertiseListAdapter_1(allCategoryGridView, this);
        allCategoryGridView.setAdapter(allAdvertiseListAdapter);
    }

    private void requestForAllCategory() {
        try {
            ACTION = ALL_CATEGORY_REQUEST;
            JSONObject job = new JSONObject();
            new BaseAPIService(this, "", "getalllevelcategory.php", job.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForUserCategory() {
        try {
            ACTION = USER_CATEGORY_REQUEST;
            JSONObject job = new JSONObject();
            // This endpoint takes the key reg_id, with an underscore, unlike the regId key the
            // other screens send.
            job.put("reg_id", sharedPref.getRegId(getApplicationContext()));
            new BaseAPIService(this, "", "user_lock.php", job.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void allCategoryResponse(String s) {
        try {
            JSONObject r = new JSONObject(s);
            int code = r.optJSONObject("data").optInt("code");
            String msg = r.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = r.optJSONObject("data").getJSONArray("category");
                    allCategoryData = new ArrayList<>();
                    // Each field is read with getString, so a category missing any of these keys
                    // throws, and the whole list gives way to the error dialog.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        AllCategoryData data = new AllCategoryData();
                        data.setId(jsonobject.getString("id"));
                        data.setName(jsonobject.getString("name"));
                        data.setImage(jsonobject.getString("image"));
                        data.setSequence(jsonobject.getString("sequence"));
                        data.setCategory_status(jsonobject.getString("category_status"));
                        data.setAdvertise_count(jsonobject.getString("advertise_count"));
                        allCategoryData.add(data);
                    }
                    allAdvertiseListAdapter.filldata(allCategoryData);
                    allAdvertiseListAdapter.notifyDataSetChanged();
                    // Chained here so the lock list is applied only after allCategoryData exists;
                    // calling it earlier would find allCategoryData unset.
                    requestForUserCategory();
                    break;
                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            // Parse failures show the exception's own message rather than the generic request
            // text.
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The same rule as Home: "all" locks every category; a list of cat_id opens those and locks
     * the others; an empty list keeps the statuses as they came.
     */
    private void userCategoryResponse(String s) {
        try {
            JSONObject job = new JSONObject(s);
            int code = job.optJSONObject("data").optInt("code");
            String msg = job.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray catArray = job.optJSONObject("data").getJSONArray("category");
                    List<String> cate_list = new ArrayList<>();
                    for (int i = 0; i < catArray.length(); i++) {
                        // Each entry is read as a string first. An "all" entry locks every
                        // category; any other entry must be an object with cat_id, or
                        // getJSONObject throws.
                        if (catArray.getString(i).equalsIgnoreCase("all")) {
                            for (int j = 0; j < allCategoryData.size(); j++) {
                                allCategoryData.get(j).setCategory_status("lock");
                            }
                        } else {
                            cate_list.add(catArray.getJSONObject(i).getString("cat_id"));
                        }
                    }
                    // Each category is locked on the first pass of the inner loop, then reopened
                    // if its id matches a listed cat_id, ignoring case. The lock is set inside the
                    // inner loop, so a category is touched only when the list is non-empty.
                    // Example: categories 1, 2 and 3 with the list [2] end as lock, open, lock.
                    for (int i = 0; i < allCategoryData.size(); i++) {
                        for (int j = 0; j < cate_list.size(); j++) {
                            allCategoryData.get(i).setCategory_status("lock");
                            if (allCategoryData.get(i).getId().equalsIgnoreCase(cate_list.get(j))) {
                                allCategoryData.get(i).setCategory_status("open");
                                break;
                            }
                        }
                    }
                    // The same item objects were changed in place, so a refresh is enough to
                    // redraw the grid.
                    allAdvertiseListAdapter.notifyDataSetChanged();
                    break;
                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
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
}
