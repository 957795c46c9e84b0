/*
 * Shows a list of cart rows in a RecyclerView and turns row gestures into cart requests to the
 * server. Each bound row wires its image to open a detail screen. Its quantity field, plus and
 * minus images, update button and remove control lead to updateQty or removeCartDetails, which
 * send a JSON body through BaseAPIService with the shared responseListener as callback. The static
 * ACTION field is set just before each request and tells that listener whether the reply goes to
 * UpdateQtyResponce or Removecartresponce. On a reply with code 200 either handler starts
 * Activity_add_to_cart_detail again and finishes the current one, so the adapter's context must be
 * that activity.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.event.OnDataChangeListener;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AddtocartList;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.zalravio.amyuser.view.Activity_add_to_cart_detail;
import com.zalravio.amyuser.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Keeps the list reference given to the constructor and reads rows from it by position on every
 * bind.
 */
public class CartAdapter1 extends RecyclerView.Adapter<CartAdapter1.MyViewHolder> {
    private Context context;
    /**
     * Scratch fields that click handlers fill just before a request; they are shared by all rows,
     * so they hold whichever row acted last.
     */
    private String updateqtyvalue, advcart_id, advreg_id;
    private List<AddtocartList> adv_list;
    private LayoutInflater inflater;
    private float x, y, z;
    private int mkPosition = 0, maxValue = 0;
    /**
     * oldQty and oldCartId are filled when the quantity field is touched, and newQty and newCartId
     * each time its text changes.
     */
    private String oldQty = "", oldCartId = "", newQty = "", newCartId = "", index;
    private String category_id, advName, id, imageId;
    private TextView advtotalRS;
    private float gtotal = 0;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    // Selects which handler processes the next server response
    private static int ACTION;
    private final int ADV_CART_DETAIKL = 1;
    /**
     * UPDATEQTY and REMOVE_CART_DETAIL are the two values the listener's switch handles; with any
     * other ACTION value a reply is only logged.
     */
    private final int UPDATEQTY = 3;
    private final int REMOVE_CART_DETAIL = 2;
    OnDataChangeListener mOnDataChangeListener;

    public CartAdapter1(Context context, List<AddtocartList> adv_list) {
        this.context = context;
        this.adv_list = adv_list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_add_to_cart_row_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AddtocartList addtocartList = adv_list.get(position);
        holder.sr.setText(addtocartList.getSr());

        holder.product.setText(addtocartList.getProduct());
        // A product text that is empty or equals "null" in any letter case is shown blank.
        if (holder.product.getText().toString().equalsIgnoreCase("")||holder.product.getText().toString().equalsIgnoreCase("null")) {
            holder.product.setText("");
        }

        // The watcher from the row's previous bind is detached before setText, so filling a
        // recycled row does not fire afterTextChanged and send an update; a fresh watcher is
        // attached below.
        holder.qty.removeTextChangedListener(holder.qtyWatcher);
        holder.qty.setText(addtocartList.getQty());
        // The image URL is the row's file name appended to a fixed base path; Picasso loads it
        // into the view.
        String imagePath = "http://shop.example/uploads/" +addtocartList.getProductimg();
        holder.category.setText(addtocartList.getCategory());
        holder.unit.setText(addtocartList.getUnit());
        Picasso.with(context).load(imagePath).into(holder.productimg);
        holder.note.setText(addtocartList.getNote());

        holder.productimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The row's ids are passed to AdvertiseDetails as extras and are also stored in
                // shared preferences before the screen starts.
                index = addtocartList.getIndex();
                category_id = addtocartList.getCategory_id();
                id = addtocartList.getId();
                advName = addtocartList.getProduct();
                imageId = addtocartList.getImg_id();
                advreg_id = addtocartList.getAdvRegiId();

                Intent intent = new Intent(context, AdvertiseDetails.class);
                intent.putExtra("id", id);
                intent.putExtra("category_id", category_id);
                intent.putExtra("reg_id", advreg_id);
                intent.putExtra("index", index);

                sharedPref.setAdvRegistrationIdSpecific(context, advreg_id);
                sharedPref.setAdvIdSpecific(context, id);
                sharedPref.setAdvCateIdSpecific(context, category_id);
                sharedPref.setAdvName(context, advName);
                sharedPref.setAdvImageId(context, imageId);
                context.startActivity(intent);


            }
        });

        holder.qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Records the quantity text and cart id before the user edits; returning false lets the
        // touch reach the view, so focus and cursor still work.
        holder.qty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                oldQty = holder.qty.getText().toString();
                oldCartId = addtocartList.getAdvCart_id();
                return false;
            }
        });

        // The watcher is kept on the holder so the next bind of this holder can remove it.
        holder.qty.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                try {

                    // Every text change sends its own request, e.g. clearing the field and typing
                    // "12" shows the toast for the empty text, then sends "1" and then "12".
                    newQty = holder.qty.getText().toString().trim();
                    newCartId = addtocartList.getAdvCart_id();

                    // Only the exact texts "" and "0" are refused here; other text such as "00" is
                    // sent unchanged.
                    if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {

                        updateQty(newQty, addtocartList.getAdvRegiId(), newCartId);
                    } else {
                        Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                }
            }
        });


        // Removal sends only this row's cart id and registration id; no quantity check is made.
        holder.removecart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();

                removeCartDetails(advcart_id, advreg_id);
            }
        });

        holder.addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();
                // Worked example: "4" becomes "5" and is sent with this row's ids; the field keeps
                // "4" until the screen is rebuilt after a successful reply.
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {

                    int qtvalue = Integer.parseInt(holder.qty.getText().toString().trim());
                    int uvalue = qtvalue + 1;
                    updateqtyvalue = String.valueOf(uvalue);
                    updateQty(updateqtyvalue, advreg_id, advcart_id);

                        } else {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.removeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();
                // Besides empty and "0", the trimmed text "1" is refused, so this control cannot
                // lower the quantity below one; taking an item out goes through removecart.
                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0") && !holder.qty.getText().toString().trim().equals("1")) {

                    int qtvalue = Integer.parseInt(holder.qty.getText().toString().trim());
                    // Worked example: "3" becomes "2". At "1" the toast shows and nothing is sent.
                    int uvalue = qtvalue - 1;
                    updateqtyvalue = String.valueOf(uvalue);
                    updateQty(updateqtyvalue, advreg_id, advcart_id);


                        } else {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update button resends the current trimmed text with this row's ids.
                updateqtyvalue = holder.qty.getText().toString().trim();

                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();

                if (!holder.qty.getText().toString().equalsIgnoreCase("") && !holder.qty.getText().toString().equalsIgnoreCase("0")) {

                    updateQty(updateqtyvalue, advreg_id, advcart_id);

                        }else {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return adv_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView removecart, sr, product, qty, note, unitprice, category, unit;
        ImageView productimg, edit, addimg, removeimg;
        RelativeLayout cart_counter_disp;
        int ref;
        Button update1, update;
        /**
         * The watcher last attached to qty, kept so onBindViewHolder can detach it before
         * rebinding.
         */
        TextWatcher qtyWatcher;


        /**
         * Looks up the row's views once per holder so binds reuse them.
         */
        public MyViewHolder(View view) {
            super(view);
            product = (TextView) view.findViewById(R.id.advedtdetail);
            qty = (TextView) view.findViewById(R.id.advedtquantity);
            note = (TextView) view.findViewById(R.id.note);
            sr = (TextView) view.findViewById(R.id.sr);
            productimg = (ImageView) view.findViewById(R.id.advproductimg);
            addimg = (ImageView) view.findViewById(R.id.addimg);
            removeimg = (ImageView) view.findViewById(R.id.removeimg);
            removecart = (TextView) view.findViewById(R.id.removecart);
            category = (TextView) view.findViewById(R.id.category);
            unit = (TextView) view.findViewById(R.id.unit);
            update = (Button) view.findViewById(R.id.update);


        }

    }

    /**
     * ACTION is set first because responseListener reads it only when the reply arrives; a later
     * request sent before then changes which handler that reply reaches.
     */
    public void updateQty(String advqty, String advReg_Id, String advCartId) {
        try {
            ACTION = UPDATEQTY;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("advreg_id", advReg_Id);
            jsonBody.put("adv_qty", advqty);
            jsonBody.put("cart_id", advCartId);

            new BaseAPIService(context, "", "update_qty_totalprice.php", jsonBody.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);

            // The reply is routed by the ACTION value current at arrival time, not by which
            // request produced it.
            switch (ACTION) {
                case UPDATEQTY:
                    Log.e("CART: ", response);
                    UpdateQtyResponce(response);
                    break;


                case REMOVE_CART_DETAIL:
                    Log.e("UPDATE_QTY: ", response);
                    Removecartresponce(response);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every failed call, whether update or remove, shows the same generic alert.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    };

    /**
     * Same flow as updateQty with a body of only the two ids, sent to the delete endpoint.
     */
    private void removeCartDetails(String advCartId, String advregId) {
        try {
            ACTION = REMOVE_CART_DETAIL;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("advreg_id", advregId);
            jsonBody.put("cart_id", advCartId);

            new BaseAPIService(context, "", "delete_cart_adv_detail.php", jsonBody.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }


    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Expects a reply shaped like {"data":{"code":...,"msg":...}}; optInt yields 0 for a missing
     * code, which, like any code other than 200, leaves the screen as it is and shows nothing.
     */
    public void Removecartresponce(String response) {
        try {

            // Text that is not valid JSON throws JSONException, whose message is shown in the
            // alert below.
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String msg = jObject.optJSONObject("data").optString("msg");


            if (code == 200) {
                Toast.makeText(context, "Your product is remove from the cart.", Toast.LENGTH_SHORT).show();
                // Starting a new cart activity and then finishing this one rebuilds the list from
                // the server's updated cart; the cast fails unless the adapter's context is that
                // activity.
                context.startActivity(new Intent(context, Activity_add_to_cart_detail.class));
                ((Activity_add_to_cart_detail) context).finish();

            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the quantity reply the same way as removal, but on code 200 it shows no toast before
     * rebuilding the screen.
     */
    public void UpdateQtyResponce(String response) {
        try {

            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String msg = jObject.optJSONObject("data").optString("msg");

            if (code == 200) {

                context.startActivity(new Intent(context, Activity_add_to_cart_detail.class));
                ((Activity_add_to_cart_detail) context).finish();
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

}
