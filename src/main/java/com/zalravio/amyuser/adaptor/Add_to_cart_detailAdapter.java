/*
 * Binds a list of cart entries to rows that show price, product id, name, quantity, image,
 * category path, unit, note and status, and lets the user change a quantity or remove an entry
 * through server calls. Row click handlers copy the row's ids into adapter fields, then updateQty
 * or removeCartDetails builds a JSON body and passes it to BaseAPIService with responseListener as
 * callback. One listener serves both requests, so the static ACTION value set just before each
 * call decides whether the reply goes to UpdateQtyResponce or Removecartresponce. A confirmed
 * quantity is written back into the list at the row index saved in pos, while a confirmed removal
 * reopens the cart screen.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.event.OnDataChangeListener;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AddtocartList;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.zalravio.amyuser.view.Activity_add_to_cart_detail;
import com.zalravio.amyuser.view.AdvertiseDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Add_to_cart_detailAdapter extends BaseAdapter {
    /**
     * Action codes stored in ACTION so the shared responseListener can route a reply; only
     * UPDATEQTY and REMOVE_CART_DETAIL have a case there.
     */
    private final int ADV_CART_DETAIKL = 1;
    private final int UPDATEQTY = 3;
    private final int REMOVE_CART_DETAIL = 2;
    Context context;
    LayoutInflater inflater;
    List<AddtocartList> adv_list;
    String category_id, id, advName, imageId;
    String index;
    /**
     * Static, so its value is shared by every instance of this adapter, and the request started
     * last decides how the next reply is handled.
     */
    private static int ACTION;
    OnDataChangeListener mOnDataChangeListener;
    TextView advtotalRS;
    String advreg_id;
    String updateqtyvalue;
    String advcart_id;
    float x, y, z;
    int gtotal = 0;
    /**
     * Row index of the last quantity dialog or +/- click; UpdateQtyResponce writes the confirmed
     * quantity to this row, so it must be set before updateQty is called.
     */
    int pos = 0;
    Button ok;
    Button cancel;
    EditText input;
    /**
     * Copy of adv_list taken at construction; later changes to adv_list do not reach it, and
     * getItemId uses it for positions.
     */
    private ArrayList<AddtocartList> list;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    /**
     * The list is kept by reference for display and updates, and also copied into list; advtotalRS
     * is only stored here.
     */
    public Add_to_cart_detailAdapter(Context context, List<AddtocartList> adv_list, TextView advtotalRS) {
        this.context = context;
        this.adv_list = adv_list;
        list = new ArrayList<>();
        list.addAll(adv_list);
        this.advtotalRS = advtotalRS;
    }

    @Override
    public int getCount() {
        return adv_list.size();
    }

    @Override
    public Object getItem(int position) {
        return adv_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position of the item in the constructor-time copy, found by indexOf, which gives -1 when
        // the item is not in that copy.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AddtocartList addtocartList = (AddtocartList) getItem(position);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and the listeners below capture this row's item and
        // position as finals.
        convertView = inflater.inflate(R.layout.activity_add_to_cart_row_list, null);
        final TextView product_id = (TextView) convertView.findViewById(R.id.tv_product_id);
        final TextView price = (TextView) convertView.findViewById(R.id.tv_price);
        final TextView product = (TextView) convertView.findViewById(R.id.advedtdetail);
        final TextView qty = (TextView) convertView.findViewById(R.id.advedtquantity);
        final TextView note = (TextView) convertView.findViewById(R.id.note);
        TextView sr = (TextView) convertView.findViewById(R.id.sr);
        final ImageView productimg = (ImageView) convertView.findViewById(R.id.advproductimg);
        ImageView addimg = (ImageView) convertView.findViewById(R.id.addimg);
        ImageView removeimg = (ImageView) convertView.findViewById(R.id.removeimg);
        TextView removecart = (TextView) convertView.findViewById(R.id.removecart);
        final TextView category = (TextView) convertView.findViewById(R.id.category);
        final TextView unit = (TextView) convertView.findViewById(R.id.unit);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        Button update = (Button) convertView.findViewById(R.id.update);

        sr.setText(addtocartList.getSr());

        // Price strings decide the format: price "100" with price_to "0" shows the currency
        // string, 100, unit and value; price "100" with price_to "200" shows "100to  200" between
        // them; both "0" leaves the price blank.
        if (!(addtocartList.getPrice().toString().equals("0") && addtocartList.getPrice_to().toString().equals("0"))) {
            if (addtocartList.getPrice_to().toString().equals("0")) {
                price.setText(context.getResources().getString(R.string.ruppes) + " " + addtocartList.getPrice() + " " + addtocartList.getPriceunit() + " " + addtocartList.getPricevalue());
            } else {
                price.setText(context.getResources().getString(R.string.ruppes) + " " + addtocartList.getPrice() + "to  " + addtocartList.getPrice_to() + "  " + addtocartList.getPriceunit() + " " + addtocartList.getPricevalue());
            }
        } else {
            price.setText("");
        }

        // The Id line is hidden when the product id is empty and shown with an "Id : " prefix
        // otherwise.
        if (addtocartList.getProduct_id().equalsIgnoreCase("") || addtocartList.getProduct_id().isEmpty()) {
            product_id.setVisibility(View.GONE);
        } else {
            product_id.setVisibility(View.VISIBLE);
            product_id.setText("Id : " + addtocartList.getProduct_id());
        }

        product.setText(addtocartList.getProduct());
        // The literal text "null" is cleared so it is not shown as a product name.
        if (product.getText().toString().equalsIgnoreCase("") || product.getText().toString().equalsIgnoreCase("null")) {
            product.setText("");
        }
        qty.setText(addtocartList.getQty());

        String imagepath = "http://shop.example/uploads/" + addtocartList.getProductimg();
        // Any image name containing "null" loads the bundled no_immage drawable instead of the
        // remote path built above.
        if (addtocartList.getProductimg().contains("null")) {
            Glide.with(context)
                    .load(R.drawable.no_immage)
                    .placeholder(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(productimg);
        } else {
            Glide.with(context)
                    .load(imagepath)
                    .placeholder(R.drawable.no_image_available)
                    .dontAnimate()
                    .into(productimg);
        }

        // Shows the parent category and the category joined by " > ", for example "Parent >
        // Child".
        String cat = addtocartList.getParent_cat_name() + " > " + addtocartList.getCategory();
        category.setText(cat);

        unit.setText(addtocartList.getUnit());

        note.setText(addtocartList.getNote());

        String current_status = addtocartList.getStatus();
        status.setText(current_status);

        // Opens AdvertiseDetails for this entry, passing id, category_id, reg_id and index as
        // extras and also saving the ids, name and image id in shared preferences before starting
        // the activity.
        productimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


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

        // Opens a non-cancelable dialog with the current quantity filled in; input, ok and cancel
        // are adapter fields that are replaced each time a dialog opens.
        qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                View promptView = inflater.inflate(R.layout.qty_input, null);
                input = (EditText) promptView.findViewById(R.id.input);
                ok = (Button) promptView.findViewById(R.id.ok);
                cancel = (Button) promptView.findViewById(R.id.cancel);
                final AlertDialog alertD = new AlertDialog.Builder(context).create();
                input.setText(qty.getText().toString());
                alertD.setView(promptView);
                alertD.setCancelable(false);
                alertD.show();

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty text or exactly "0" is refused with a toast and the dialog stays
                        // open; any other text is sent as typed.
                        if (input.getEditableText().toString().equalsIgnoreCase("")||input.getEditableText().toString().equalsIgnoreCase("0")) {
                            Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                        } else {
                            // As with the +/- buttons, the row shows the new quantity once the
                            // server confirms it.
                            updateqtyvalue = input.getEditableText().toString();
                            advcart_id = addtocartList.getAdvCart_id();
                            advreg_id = addtocartList.getAdvRegiId();
                            updateQty(updateqtyvalue, advreg_id, advcart_id);
                            // The dialog closes as soon as the request is started, before the
                            // server reply arrives.
                            alertD.cancel();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertD.cancel();
                    }
                });
            }
        });

        // Removal needs only the cart and registration ids; pos is not set, because a confirmed
        // removal reopens the screen instead of editing a row.
        removecart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();
                removeCartDetails(advcart_id, advreg_id);
            }
        });

        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();
                // The displayed quantity is checked first, so an empty or "0" row shows a toast
                // and sends no request.
                if (qty.getText().toString().equalsIgnoreCase("")||qty.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                } else {
                    // The new value is the displayed quantity plus one, for example "3" becomes
                    // "4"; the row text changes only after the server confirms.
                    int qty1 = Integer.parseInt(qty.getText().toString().trim());
                    qty1++;
                    updateqtyvalue = String.valueOf(qty1);
                    updateQty(updateqtyvalue, advreg_id, advcart_id);
                }
            }
        });

        removeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                advcart_id = addtocartList.getAdvCart_id();
                advreg_id = addtocartList.getAdvRegiId();
                if (qty.getText().toString().equalsIgnoreCase("")||qty.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                } else {
                    int qty1 = Integer.parseInt(qty.getText().toString().trim());

                    // The quantity never drops below 1: at "1" a toast is shown and 1 is sent
                    // unchanged, while "5" sends 4.
                    if (qty1 == 1) {
                        Toast.makeText(context, "You must enter quntity", Toast.LENGTH_SHORT).show();
                    } else {
                        qty1--;
                    }
                    updateqtyvalue = String.valueOf(qty1);
                    updateQty(updateqtyvalue, advreg_id, advcart_id);
                }
            }
        });

        return convertView;
    }

    /**
     * ACTION is set before the request so the reply reaches UpdateQtyResponce; the body carries
     * advreg_id, adv_qty and cart_id, and any exception while building it shows the generic error
     * dialog.
     */
    public void updateQty(String updateqtyvalue, String advreg_id, String advcart_id) {
        try {
            ACTION = UPDATEQTY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("adv_qty", updateqtyvalue);
            jsonObject.put("cart_id", advcart_id);
            new BaseAPIService(context, "", "update_qty_totalprice.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Shared callback for both cart requests; success dispatches on ACTION, and any other ACTION
     * value leaves the response unused apart from the log.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            switch (ACTION) {
                case REMOVE_CART_DETAIL:
                    Log.e("UPDATE_QTY: ", response);
                    Removecartresponce(response);
                    break;
                case UPDATEQTY:
                    Log.e("CART: ", response);
                    UpdateQtyResponce(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Any network failure shows the same generic error dialog whichever request failed,
            // and no row changes.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    };

    /**
     * ACTION is set to REMOVE_CART_DETAIL before sending advreg_id and cart_id, so the reply goes
     * to Removecartresponce.
     */
    private void removeCartDetails(String cartid, String regid) {
        try {
            ACTION = REMOVE_CART_DETAIL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", regid);
            jsonObject.put("cart_id", cartid);
            new BaseAPIService(context, "", "delete_cart_adv_detail.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    private class ViewHolder {
        TextView product, qty, category, unit, unitprice, note, sr, removecart;
        EditText input;
        ImageView productimg, addimg, removeimg;
        RelativeLayout cart_counter_disp;
        Button update;
        int ref;
    }


    // ----------------------------- on data change listener ------------------------------
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        // Only stores the listener; this adapter does not call it.
        mOnDataChangeListener = onDataChangeListener;
    }

    // ----------------------------------- Delete to cart Responce ----------------------------------------

    public void Removecartresponce(String responceData) {
        try {
            JSONObject jsonObject = new JSONObject(responceData);
            // Both fields come from the nested "data" object; only code 200 acts, and msg is read
            // but not shown.
            final int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            if (code == 200) {
                Toast.makeText(context, "Your product is remove from the cart.", Toast.LENGTH_SHORT).show();
                // Restarts Activity_add_to_cart_detail to reload the cart, then finishes the
                // current screen, which requires the adapter's context to be that activity.
                context.startActivity(new Intent(context, Activity_add_to_cart_detail.class));
                ((Activity_add_to_cart_detail) context).finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON shows the parser's message in an alert.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }

    // ----------------------------------- Quantity Responce ----------------------------------------

    public void UpdateQtyResponce(String responceData) {
        try {
            JSONObject jsonObject = new JSONObject(responceData);
            final int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            if (code == 200) {
                // Uses pos and updateqtyvalue, both set by the click that started this request, so
                // the value the server accepted is written to that row before the list is redrawn.
                adv_list.get(pos).setQty(updateqtyvalue);
                notifyDataSetChanged();

            }

        } catch (JSONException e) {
            // A reply that is not valid JSON shows the parser's message, and the row keeps its old
            // quantity.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), e.getMessage(), context.getString(R.string.ok), false, "", null);
        }
    }
}
