/*
 * Shows the stored user's cart. onCreate sets up the action bar and views, then posts the
 * registration id to view_cart_adv_detail.php. BaseAPIService hands the reply to responseListener,
 * which parses it in showCartResponse. A 200 reply fills cart_list and binds it with the total
 * label, 201 shows the server's message as the empty view, and anything else, including a failed
 * request or a parse error, shows an alert.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.Add_to_cart_detailAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AddtocartList;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * The user's cart: fetched once in onCreate and listed with Add_to_cart_detailAdapter, which
 * restarts this screen after a removal.
 */
public class Activity_add_to_cart_detail extends AppCompatActivity {
    private ListView cartListView;
    private TextView cart_empty;
    private TextView cart_total;
    /**
     * Created empty in init and only appended to by showCartResponse.
     */
    private List<AddtocartList> cart_list;
    /**
     * Shared singleton that supplies the registration id sent with the request.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * BaseAPIService calls this on the main thread. A failure shows only a generic alert, and the
     * list stays without an adapter.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            showCartResponse(result);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(Activity_add_to_cart_detail.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart_detail);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.cart));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // init must run before the request, because the reply handler writes to cart_list and to
        // the views that init looks up.
        init();
        requestForCartDetail();
    }

    private void requestForCartDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The cart is looked up by this registration id. JSONObject.put can throw
            // JSONException, which the catch below turns into an alert.
            jsonObject.put("advreg_id", sharedPref.getRegId(this));
            new BaseAPIService(this, "", "view_cart_adv_detail.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void showCartResponse(String cartResponse) {
        try {
            JSONObject jsonObject = new JSONObject(cartResponse);
            // optJSONObject returns null when "data" is missing, so the chained call throws
            // NullPointerException and the catch shows an alert. A missing code reads as 0 and
            // falls to the default branch.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // getJSONArray and getString throw JSONException on a missing key. In that
                    // case one incomplete row stops parsing: rows already read stay in cart_list,
                    // but no adapter is set and the exception message is shown.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("user");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AddtocartList addtocartList = new AddtocartList();
                        addtocartList.setAdvCart_id(jsonObject1.getString("cart_id"));
                        addtocartList.setId(jsonObject1.getString("id"));
                        addtocartList.setIndex(jsonObject1.getString("index"));
                        addtocartList.setCategory_id(jsonObject1.getString("category_id"));
                        addtocartList.setAdvRegiId(jsonObject1.getString("reg_id"));
                        addtocartList.setImg_id(jsonObject1.getString("img_id"));
                        addtocartList.setProduct_id(jsonObject1.getString("product_id"));
                        addtocartList.setProduct(jsonObject1.getString("product"));
                        addtocartList.setProductimg(jsonObject1.getString("productimg"));
                        addtocartList.setParent_cat_name(jsonObject1.getString("parent_cat_name"));
                        addtocartList.setCategory(jsonObject1.getString("category"));
                        addtocartList.setQty(jsonObject1.getString("qty"));
                        addtocartList.setUnit(jsonObject1.getString("unit"));
                        addtocartList.setNote(jsonObject1.getString("note"));
                        addtocartList.setStatus(jsonObject1.getString("status"));
                        addtocartList.setPrice(jsonObject1.getString("price"));
                        addtocartList.setPrice_to(jsonObject1.getString("price_to"));
                        addtocartList.setPriceunit(jsonObject1.getString("priceunit"));
                        addtocartList.setPricevalue(jsonObject1.getString("pricevalue"));
                        addtocartList.setSr(jsonObject1.getString("sr"));
                        cart_list.add(addtocartList);
                    }
                    // The adapter restarts this screen after a removal, so it must get this
                    // activity as its context.
                    Add_to_cart_detailAdapter cartAdapter = new Add_to_cart_detailAdapter(this, cart_list, cart_total);
                    cartListView.setAdapter(cartAdapter);
                    // With a 200 reply whose array is empty, the adapter has no rows, so the list
                    // shows cart_empty with its layout text rather than a server message.
                    cartListView.setEmptyView(cart_empty);
                    break;
                // An empty cart: the server's message in place of the list.
                case 201:
                    cart_empty.setText(message);
                    // No adapter is set here, and a ListView without one counts as empty, so this
                    // view is shown.
                    cartListView.setEmptyView(cart_empty);
                    break;
                default:
                    // Any other code shows the server's msg; optString yields an empty string when
                    // msg is absent.
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like Back and returns to the previous screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void init() {
        cart_list = new ArrayList<>();
        cartListView = (ListView) findViewById(R.id.cartListView);
        cart_empty = (TextView) findViewById(R.id.cartEmpty);
        cart_total = (TextView) findViewById(R.id.cartTotal);
    }
}
