/*
 * Lets the user pick a category and sub category, choose gallery images, and upload each image as
 * its own advert. Category lists come through BaseAPIService: each request first sets the static
 * ACTION, and responseListener reads it to choose the parser, so a reply is routed by the most
 * recent request. Picked image paths are kept in sharedPref, cleared in init, and read back both
 * for the grid and at upload. The upload builds a Retrofit 2 client, sends the images in sequence,
 * and closes the screen only if every response was successful.
 */
package com.zalravio.amyuser.view;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.GridImageAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.retrofitMultipleImage.UserClient;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Posts several images at once, each as its own advert in the picked sub category. The category
 * pickers are filled the way PostAdvActivity fills them; replies are routed by the static ACTION.
 */
public class AddBulkImages extends AppCompatActivity {
    /**
     * Tags stored in ACTION to route category replies; responseListener ignores any other value.
     */
    private final int GET_ALL_CATEGORY_REQUEST = 1;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 2;
    /**
     * Static, so it is shared by every instance of this screen and outlives each one; it holds the
     * tag of the last category request started.
     */
    private static int ACTION;
    /**
     * Request code for the gallery chooser, checked only in onActivityResult. It equals
     * GET_ALL_CATEGORY_REQUEST, but the two are compared in different places, so they do not
     * clash.
     */
    private static final int PICK_IMAGES = 1;
    private BetterSpinner cetegory_type_select;
    private BetterSpinner subcetegorySelect;
    private List<String> cetegory_type;
    private List<String> subcetegory_type;
    /**
     * Maps a shown name to its id. A repeated name keeps only its last id, while the name list
     * shows it twice.
     */
    private HashMap<String, String> spinnerMap_Category;
    private HashMap<String, String> spinnerMap_SubCategory;
    private GridView image_gridview;
    private Button pickImagesBTN;
    private Button uploadBTN;
    /**
     * The picked sub category id; emptied whenever a category is picked.
     */
    private String finalPostID = "";
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * ACTION is read when the reply arrives, so the parser matches whichever request was started
     * last.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryResponse(response);
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bulk_images);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.add_bulk_images));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // Asks for read access to external storage up front. The return value is ignored, so the
        // screen opens either way.
        Utils.checkMediaPermission(AddBulkImages.this);
        init();
        pickImagesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images, which then arrive as
                // clip data.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Images"), PICK_IMAGES);
            }
        });
        uploadBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImages();
            }
        });
        // Only parent categories load at start; sub categories load after a category is picked.
        requestForGetAllCategory();
    }

    private void requestForGetAllCategory() {
        try {
            // Set before the request is built, so the reply is routed to getAllCategoryResponse.
            ACTION = GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // This request carries no parameters, only an empty JSON object.
            new BaseAPIService(this, "", "getallParentCategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    private void requestForGetAllSubCategory(String parent_id) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The id comes from the name map and is null when the shown name is not a key.
            // JSONObject.put with a null value removes the key instead of sending it.
            jsonObject.put("category_id", parent_id);
            new BaseAPIService(this, "", "getallSubcategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    private void getAllCategoryResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // Each row adds its name to the list and its name-to-id pair to the map. A
                    // missing name or id throws JSONException before the adapter is set, so the
                    // picker gets no new entries.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        spinnerMap_Category.put(jsonObject1.getString("name"), jsonObject1.getString("id"));
                        cetegory_type.add(jsonObject1.getString("name"));
                    }
                    // Picking an entry here fires the listener set in init, which loads that
                    // category's sub categories.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cetegory_type_select.setAdapter(arrayAdapter);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void parseSubCatResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // The key is "Subcategory" with a capital S, unlike "category" in the parent
                    // reply.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        spinnerMap_SubCategory.put(jsonObject1.getString("name"), jsonObject1.getString("id"));
                        subcetegory_type.add(jsonObject1.getString("name"));
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subcetegory_type);
                    subcetegorySelect.setAdapter(arrayAdapter);
                    // The sub category picker becomes visible only after a 200 reply; a 202 reply
                    // leaves its visibility as it was.
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    break;
                // No sub category: nothing to pick.
                case 202:
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result is handled; a cancelled pick leaves the earlier
        // selection and grid in place.
        if (requestCode == PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            // Several images come back as clip data, a single one as the data Uri.
            ArrayList<String> image_list = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    // Uris for which FilePath.getPath returns null are skipped, so the grid can
                    // show fewer images than were picked.
                    String path = FilePath.getPath(this, clipData.getItemAt(i).getUri());
                    if (path != null) {
                        image_list.add(path);
                    }
                }
            } else if (data.getData() != null) {
                String path = FilePath.getPath(this, data.getData());
                if (path != null) {
                    image_list.add(path);
                }
            }
            // The paths are saved through sharedPref and the grid is built from what is read back,
            // the same source that uploadImages uses.
            sharedPref.setImagePaths(this, image_list);
            GridImageAdapter imageAdapter = new GridImageAdapter(this, sharedPref.getImagePaths(this));
            image_gridview.setAdapter(imageAdapter);
        }
    }

    private void uploadImages() {
        // Read through sharedPref, the same source the grid was built from.
        final ArrayList<String> image_list = sharedPref.getImagePaths(this);
        // Both checks run before any client is built or request sent; a null or empty finalPostID
        // stops here with an alert.
        if (finalPostID == null || finalPostID.isEmpty()) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "Please select sub category", getString(R.string.ok), false, "", null);
            return;
        }
        if (image_list.size() == 0) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "Please select images", getString(R.string.ok), false, "", null);
            return;
        }
        final String regId = sharedPref.getRegId(this);
        // Copied into finals because the anonymous Func1 runs later on another thread and captures
        // them.
        final String postId = finalPostID;
        // A separate Retrofit 2 client on BaseAPIService's base URL, with Gson and an RxJava call
        // adapter so that uploadadvpdf returns an Observable.
        final UserClient api = new Retrofit.Builder()
                .baseUrl(BaseAPIService.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserClient.class);

        // Not cancelable, so the user stays on this screen until the chain completes or fails.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();
        // One advert per image, posted one after the other on a new thread (the encoding too);
        // the replies come back on the main thread.
        Observable.from(image_list).concatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String path) {
                // Each image is sent as base64 text in the image part, with regId and postId set.
                // Title, description and link are empty, both prices are "0", paidsite and
                // paidprice are "false", audio is "[]", and there is no file part.
                return api.uploadadvpdf(text(regId), text(postId), text(""), text(""), text(""), text(""), text("0"), text("0"),
                        text(""), text("false"), text("false"), text(""), text(encodeImage(path)), text("[]"), null);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            // Set by any non-2xx reply. The chain keeps going, so the remaining images are still
            // sent before onCompleted reports the failure.
            boolean failed = false;

            @Override
            public void onCompleted() {
                pd.dismiss();
                if (failed) {
                    Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                } else {
                    Toast.makeText(AddBulkImages.this, "Images uploaded", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error, such as a network failure or an exception while encoding, ends
                // the chain at once, so later images are not sent and the screen stays open.
                pd.dismiss();
                Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                // isSuccessful is true for HTTP 200 to 299; the body's content is not checked.
                if (!responseBodyResponse.isSuccessful()) {
                    failed = true;
                }
            }
        });
    }

    /**
     * Wraps a string as a text part; every field uses the same multipart/form-data media type.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /**
     * Decodes the whole file at full size and re-encodes it as JPEG at quality 100. Base64 then
     * makes the text about a third larger than those bytes, and Base64.DEFAULT also inserts line
     * breaks.
     */
    private static String encodeImage(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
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

    /**
     * Must run after setContentView; it also creates the lists and maps that the response parsers
     * fill.
     */
    private void init() {
        spinnerMap_Category = new HashMap<>();
        spinnerMap_SubCategory = new HashMap<>();
        cetegory_type = new ArrayList<>();
        subcetegory_type = new ArrayList<>();
        cetegory_type_select = (BetterSpinner) findViewById(R.id.bulkCategorySpin);
        subcetegorySelect = (BetterSpinner) findViewById(R.id.bulkSubCategorySpin);
        image_gridview = (GridView) findViewById(R.id.bulkImagesGridView);
        pickImagesBTN = (Button) findViewById(R.id.bulkPickImagesBTN);
        uploadBTN = (Button) findViewById(R.id.bulkUploadBTN);
        // A new visit starts without picked images.
        sharedPref.removeImagePaths(this);

        cetegory_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The shown text is the key into spinnerMap_Category, so for two categories with
                // the same name this resolves to the later id.
                String parent_id = spinnerMap_Category.get(cetegory_type_select.getText().toString());
                // The old sub categories and the old pick are dropped before the new request.
                subcetegory_type.clear();
                spinnerMap_SubCategory.clear();
                subcetegorySelect.setText("");
                finalPostID = "";
                // The reply to this request fills the sub category picker through
                // parseSubCatResponse.
                requestForGetAllSubCategory(parent_id);
            }
        });
        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Null when the text is not a key in the map, and uploadImages treats null like
                // empty.
                finalPostID = spinnerMap_SubCategory.get(subcetegorySelect.getText().toString());
            }
        });
    }
}
