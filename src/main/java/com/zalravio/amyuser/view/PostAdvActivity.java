/*
 * Drives a form for posting an advertisement. It fills the category and subcategory dropdowns from
 * the server, lets the user add microkey text to the title and description, pick a photo, attach a
 * PDF and collect audio entries, then sends everything as one multipart upload. Category,
 * subcategory and microkey requests go through BaseAPIService and come back to one shared
 * responseListener, which picks a parser by the static ACTION value set just before each request.
 * The final upload uses its own Retrofit client with RxJava instead, and on success shows a dialog
 * that closes the screen after five seconds. Image paths and the microkey-edited title and
 * description are also kept in SessionManagerSharedPref, which onCreate, the pickers and the back
 * handlers read, write and clear.
 */
package com.zalravio.amyuser.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.GridImageAdapter;
import com.zalravio.amyuser.adaptor.MicroKeyDisplayAdapter;
import com.zalravio.amyuser.adaptor.MicroKeyDisplayForDiscriptionAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.CheckedListener;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AudioData;
import com.zalravio.amyuser.model.MicroKeyDisplayData;
import com.zalravio.amyuser.retrofitMultipleImage.UserClient;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.ImagePicker;
import com.zalravio.amyuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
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
import rx.schedulers.Schedulers;

/**
 * As a CheckedListener it receives onCheckBoxClick, which keeps the select-all box of the open
 * microkey dialog in step with how many rows are checked.
 */
public class PostAdvActivity extends AppCompatActivity implements CheckedListener {

    List<String> allNames;
    private RecyclerView recyclerView;
    CheckBox allCheck;
    /**
     * Adapter for the description microkey dialog, rebuilt each time customDialogForDiscription
     * opens and refreshed by that dialog's select-all handler.
     */
    private MicroKeyDisplayForDiscriptionAdapter discriptionAdpter;
    private RecyclerView rv_audio_list;
    private AudioAdapter audioAdapter;
    /**
     * Filled in getMicroKeyResponse with the very same MicroKeyDisplayData objects as
     * microKeyDisplayDataList. A check mark set in one dialog therefore shows in the other until
     * the next microkey fetch replaces both lists with fresh unchecked items.
     */
    private List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;
    LinearLayout category_spinner;
    LinearLayout adv_LYT;
    /**
     * URI of the last image returned by the picker; getPath turns it into the file path used for
     * the grid and the stored path list.
     */
    private Uri outPutfileUri;
    /**
     * Local copy of the picked image paths, written through to SessionManagerSharedPref after each
     * pick. selectImage clears it, and the stored copy, before any new camera or library pick, so
     * each pick replaces the earlier one rather than adding to it.
     */
    private ArrayList<String> image_list;
    /**
     * Maps category name to id from the server list; the dropdown text is looked up here to find
     * the id. A duplicate name keeps the id of the later entry because put overwrites.
     */
    private HashMap<String, String> spinnerMap_Category;
    /**
     * Same name-to-id mapping for subcategories. It is cleared together with subcetegory_type
     * whenever a new category is chosen, so an id from the previous category can't be looked up.
     */
    private HashMap<String, String> spinnerMap_SubCategory;
    private EditText priceED;
    private EditText advpriceED_to;
    private EditText linkED;
    private EditText discriptionED;
    private EditText adv_product_id;
    private EditText adv_titleED;
    private TextInputLayout input_adv_title, input_discription;
    private Button adv_next, mkOne, mkTwo, addaudioBtn;
    private ImageView cemeraImagedisplay;
    private ImageButton cemera_image;
    private ImageButton bulk_image;
    private Button advpdf;
    private TextView advpdfshow;
    private TextView userAdvOwnImageRemovePdfLink;
    /**
     * File path of the picked PDF, set only in the PDF branch of onActivityResult. Removing the
     * link clears advpdfshow but not this field, and the upload decides whether to attach a PDF
     * from advpdfshow's text, not from this path.
     */
    private String PdfPathHolder;
    /**
     * Request codes handled by onActivityResult: PDF 235, library image 234, camera 2, plus the
     * audio screen's literal 101. Its switch needs each of them to differ.
     */
    private static final int PDF_REQ_CODE = 235;
    private static final int PICK_IMAGE_ID = 234;
    /**
     * Session store fetched once in init. It carries the regId sent with requests, the picked
     * image paths and the saved title and description texts.
     */
    SessionManagerSharedPref sharedPref;
    //List of Categories Start
    private List<String> cetegory_type;
    private List<String> subcetegory_type;
    private BetterSpinner cetegory_type_select;
    private BetterSpinner subcetegorySelect;
    private static final int REQUEST_CAMERA = 2;
    private static final int SELECT_FILE = 1;
    /**
     * Remembers the last pick choice from selectImage, "Take Photo" or "Choose from Library", so
     * onRequestPermissionsResult can resume it after a permission grant.
     */
    private String userChoosenTask = "";
    private final int GET_ALL_CATEGORY_REQUEST = 1;
    private final int ADV_DATA_REQUEST = 2;
    private final int DISPLAY_MICROKEY_REQUEST = 3;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 4;
    /**
     * Static and shared by all request methods. It records which parser handles the next reply,
     * and it holds one of the four request constants above, which must stay distinct from each
     * other.
     */
    private static int ACTION;
    /**
     * Picks which dialog the next microkey reply opens: the mkOne button sets 1 for the title
     * dialog and mkTwo sets 2 for the description dialog. Any other value makes
     * getMicroKeyResponse fill the lists without opening a dialog. It is read only when the reply
     * arrives, so it must be set before requestForDisplayMicroKey.
     */
    public static int ADD_KEY;
    /**
     * Upload file name of the PDF, with its spaces replaced by underscores.
     */
    private String pdfFileName;
    /**
     * file holds the picked image path in the PICK_IMAGE_ID branch; file1 is the PDF file built
     * from PdfPathHolder at upload time.
     */
    private File file;
    File file1;
    /**
     * Container for the audio list; onActivityResult shows it while audioArray has at least one
     * entry and hides it otherwise.
     */
    private LinearLayout llRlMainAudio;
    /**
     * Price value and unit dropdowns, filled from the price_list and price_unit string arrays in
     * init. Before the upload, their placeholder texts "Select Price Value" and "Select Price
     * Unit" are replaced by empty strings so they are not sent as values.
     */
    private BetterSpinner spPriceList;
    private BetterSpinner sp_price_unit;
    /**
     * Sent in the upload as the strings "true" or "false", according to whether each box is
     * checked.
     */
    private CheckBox chksite,chkprice;

    /**
     * Sets up the action bar, asks Utils to check camera and media permissions, runs init and then
     * wires the button and field listeners. init must come first because every listener below is
     * attached to a view it looks up. The category request starts at once, so its reply fills the
     * category dropdown while the user works on the rest of the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_adv);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.advertisement));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        Utils.checkCameraPermission(PostAdvActivity.this);
        Utils.checkMediaPermission(PostAdvActivity.this);
        //Code for Varible Initialisation
        init();
        // Each edit in the title or description re-runs that field's check and saves its trimmed
        // text to shared preferences. The microkey dialogs later read that saved text and append
        // keys after it.
        adv_titleED.addTextChangedListener(new MyTextWatcher(adv_titleED));
        discriptionED.addTextChangedListener(new MyTextWatcher(discriptionED));
        // Sets ACTION to the category constant and starts the first request;
        // getAllCategoryResponse parses its reply.
        requestForGetAllCategory();

        //code for remove pdf Link "cross"
        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text is what detaches the PDF. UploadPdfFileWithNameAndDesc
                // attaches a file only when advpdfshow has text, so after this the path left in
                // PdfPathHolder is ignored.
                advpdfshow.setVisibility(View.GONE);
                advpdfshow.setText("");
                userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
            }
        });
        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the PDF chooser only when Utils.checkPermission returns true; otherwise
                // the tap does nothing here.
                boolean result = Utils.checkPermission(PostAdvActivity.this);
                if (result) {
                    // ACTION_GET_CONTENT limited to application/pdf; the chosen document returns
                    // to onActivityResult under PDF_REQ_CODE.
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);
                }
            }
        });
        cemera_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        bulk_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over to AddBulkImages and finishes this screen, so anything typed here is
                // left behind.
                Intent intent = new Intent(PostAdvActivity.this, AddBulkImages.class);
                startActivity(intent);
                finish();
            }
        });
        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADD_KEY is set before the request so that getMicroKeyResponse, when the reply
                // arrives, opens the title dialog; mkTwo below does the same for the description.
                ADD_KEY = 1;
                requestForDisplayMicroKey(sharedPref.getRegId(PostAdvActivity.this));
            }
        });
        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADD_KEY = 2;
                requestForDisplayMicroKey(sharedPref.getRegId(PostAdvActivity.this));
            }
        });
        //Code for sho selected Grid Image
        try {
            // Shows any stored image paths in the grid. A null list or an index error is swallowed
            // and leaves the grid without an adapter.
            ArrayList<String> arrayList = sharedPref.getImagePaths(this);
            if (arrayList.size() != 0) {
                gridImageAdapter = new GridImageAdapter(this, arrayList);
                image_gridview.setAdapter(gridImageAdapter);
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
        }

        // Pressing Done on the keyboard in either price field acts as a tap on adv_next and runs
        // the same encode, validate and upload path. Other editor actions return false and keep
        // the default handling.
        advpriceED_to.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    adv_next.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        priceED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    adv_next.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        adv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Images are encoded to Base64 before validation, so a failed validation still
                // does the encoding and leaves the encoded fields set for the next try. The
                // validation checks only the category and subcategory; the title and description
                // are checked only by their text watchers.
                setImageListBase64();
                if (!validateAdvData()) {
                    return;
                }
                // On valid input the upload starts. Its reply comes through the RxJava observer in
                // UploadPdfFileWithNameAndDesc, not through responseListener.
                requestForAdvertiseData();
            }
        });

        addaudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AddAudioActivity for a new entry with request code 101; onActivityResult
                // adds the returned extras to audioList and audioArray. No "id" extra is sent, so
                // the result is appended unless the returned intent carries an id that matches an
                // entry.
                Intent intent = new Intent(PostAdvActivity.this, AddAudioActivity.class);
                startActivityForResult(intent, 101);
            }
        });


    }

    /**
     * Id of the chosen subcategory, sent as postId. It is reset to "" whenever a category is
     * picked and set from spinnerMap_SubCategory when a subcategory is picked; validateAdvData
     * refuses to upload while it is "".
     */
    private String finalPostID = "";

    /**
     * Parses a reply shaped like
     * {"data":{"code":200,"msg":"...","Subcategory":[{"name":"...","id":"..."}]}}. On 200 each
     * entry goes into the name-to-id map and the name list, then the subcategory dropdown gets a
     * new adapter and becomes visible. Code 202 is ignored silently, and 201, 500 and any other
     * code show msg. A reply without "data" makes optJSONObject return null, the next call throws,
     * and the outer catch reports it in an alert.
     */
    private void parseSubCatResponse(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            // code and msg both come from the inner "data" object; a missing code reads as 0 and
            // falls to the default branch.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        spinnerMap_SubCategory.put(jsonObject1.getString("name"), jsonObject1.getString("id"));
                        // The list is appended to, not reset; it starts empty because the category
                        // click handler clears it before each subcategory request.
                        subcetegory_type.add(jsonObject1.getString("name"));
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, subcetegory_type);
                    subcetegorySelect.setAdapter(arrayAdapter);
                    // The dropdown stays hidden from init until this first successful list, and
                    // setFocusable(true) undoes the setFocusable(false) made in the category click
                    // handler.
                    subcetegorySelect.setVisibility(View.VISIBLE);
                    subcetegorySelect.setFocusable(true);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Same reply shape as the subcategory parser, with the array under "category"; unlike that
     * parser, code 202 here shows an alert. It handles the single request made in onCreate, so
     * cetegory_type is filled once. An error code leaves the dropdown without an adapter.
     */
    private void getAllCategoryResponse(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        spinnerMap_Category.put(jsonObject1.getString("name"), jsonObject1.getString("id"));
                        cetegory_type.add(jsonObject1.getString("name"));
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cetegory_type_select.setAdapter(arrayAdapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void advertiseDataResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            View view = this.getCurrentFocus();
            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    postAdvMessageDisplay();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds new title and description key lists from the "microkey" array, each item named from
     * its "microkey" field and unchecked, with the same object placed in both lists. With three
     * keys returned, both lists hold the same three objects. ADD_KEY then selects which dialog
     * opens. Error codes show msg and leave both lists as they were.
     */
    private void getMicroKeyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        MicroKeyDisplayData microKeyDisplayData = new MicroKeyDisplayData();
                        microKeyDisplayData.setMkName(jsonObject1.getString("microkey"));
                        microKeyDisplayData.setCheck(false);
                        microKeyDisplayDataList.add(microKeyDisplayData);
                        microKeyDisplayDataListDiscription.add(microKeyDisplayData);
                    }
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The upload always runs through UploadPdfFileWithNameAndDesc, with or without a PDF attached,
     * and it does not set ACTION.
     */
    private void requestForAdvertiseData() {
        UploadPdfFileWithNameAndDesc();
    }

    /**
     * Sends an empty JSON object to the category endpoint, with responseListener as the reply
     * handler.
     */
    private void requestForGetAllCategory() {
        try {
            // ACTION is written before the request because the listener reads it only when the
            // reply arrives. Only one such request may be pending at a time: a second request made
            // before this reply returns overwrites ACTION, and this reply is then handed to the
            // later request's parser.
            ACTION = GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(this, "", "getallParentCategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Asks for the subcategories of one category with the body {"category_id": parent_id}. If the
     * dropdown text had no id in spinnerMap_Category, parent_id is null and org.json's put drops
     * the key, so the body is just {}.
     */
    private void requestForGetAllSubCategory(String parent_id) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", parent_id);
            new BaseAPIService(this, "", "getallSubcategoryForDropdown.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Asks for the user's microkeys with the body {"regId": regId}; the caller sets ADD_KEY first
     * so that the reply opens the right dialog.
     */
    private void requestForDisplayMicroKey(String regId) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            new BaseAPIService(this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Single reply handler shared by the three BaseAPIService requests in this class. onSuccess
     * routes the body by the current ACTION value, and a value that matches no case drops the
     * reply. onFailure shows the error's text in an alert, whichever request failed.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryResponse(response);
                    break;
                case ADV_DATA_REQUEST:
                    Log.e("1833: ",response);
                    advertiseDataResponse(response);
                    break;
                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;
                    case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(PostAdvActivity.this, "Error", "" + error, "OK", false, "", null);
        }
    };


    /**
     * Marks the title field with an error and focuses it when the field is empty. The text is not
     * trimmed, so spaces alone pass, while the description check below trims. Only MyTextWatcher
     * calls these two checks.
     */
    private boolean validateAdvTitle() {
        String title = adv_titleED.getText().toString();
        if (title.isEmpty()) {
            input_adv_title.setError(getString(R.string.err_msg_adv_title));
            requestFocus(adv_titleED);
            return false;
        } else {
            input_adv_title.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateAdvDiscription() {
        String discription = discriptionED.getText().toString().trim();
        if (discription.isEmpty()) {
            input_discription.setError(getString(R.string.err_msg_discrip));
            requestFocus(discriptionED);
            return false;
        } else {
            input_discription.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Blocks the upload with an alert when no category text is shown or no subcategory id has been
     * chosen. The category check reads only the dropdown text; it does not look the text up in
     * spinnerMap_Category.
     */
    private boolean validateAdvData() {
        String cetegory = cetegory_type_select.getText().toString();
        if (cetegory.isEmpty()) {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), "CategoryName Should Not Be Empty.", getString(R.string.ok), false, "", null);
            return false;
        } else if (finalPostID.equalsIgnoreCase("")) {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), "Please select sub category", getString(R.string.ok), false, "", null);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Raises the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Alert for time delay
    private Timer timer2;

    /**
     * Shows a non-cancelable "posted" dialog. After 5000 ms a Timer, kept in timer2, closes the
     * dialog, stops itself and finishes the activity.
     */
    private void postAdvMessageDisplay() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setMessage(getResources().getString(R.string.adv_posted));
        builder.setCancelable(false);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                finish();
            }
        }, 5000);
    }

    void test() {
        if (timer2 == null) {
            onBackPressed();
        }
    }

    private void getCategoryLockMessage() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setMessage(getResources().getString(R.string.lock_category_msg));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent intent = new Intent(PostAdvActivity.this, Home.class);
                startActivity(intent);
                finish();
            }
        }, 5000);
    }

    /**
     * Calls super first and then clears the saved microkey title and description, so a later visit
     * starts with empty saved text. Finishing is not immediate, so the two removal calls still run
     * after super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
        sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);
    }

    /**
     * The Up arrow follows the back path, and both saved texts end up cleared.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
            sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One watcher class serves both text fields; the view passed in tells afterTextChanged which
     * field changed.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs after every edit, including the setText calls made by the microkey dialogs. It
         * checks the field and saves its trimmed text; views other than the title and description
         * are ignored.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.advTitleED:
                    validateAdvTitle();
                    sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this, adv_titleED.getText().toString().trim());
                    break;
                case R.id.discriptionED:
                    validateAdvDiscription();
                    sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this, discriptionED.getText().toString().trim());
                    break;
            }
        }
    }

    //Mathod for date And time
    private String getCurrentMonth() {
        String month_date = "MM";
        SimpleDateFormat month_date1 = new SimpleDateFormat(month_date);
        String month_name = month_date1.format(new Date());
        return month_name;
    }

    private String getCurrentDate() {
        String date_date = "DD";
        SimpleDateFormat date_ = new SimpleDateFormat(date_date);
        String date_name = date_.format(new Date());
        return date_name;
    }

    private int randomNo() {
        Random rand = new Random();
        int n = rand.nextInt(999);
        return n;
    }

    private GridImageAdapter gridImageAdapter;
    private GridView image_gridview;
    /**
     * base64String_img_one is the image sent in the upload's image part. It is set either by
     * setImageListBase64 from the first stored path or by onCaptureImageResult from a camera
     * photo. It starts as "", which is what gets sent when nothing was picked.
     */
    private String base64String_img_one = "";
    private String base64String_img_two = "";
    private String base64String_img_three = "";
    private String base64String_img_four = "";
    private String base64String_img_five = "";

    /**
     * Reads the file at path, decodes it to a bitmap and re-encodes it as JPEG at quality 100,
     * returning Base64 in the DEFAULT form, which wraps lines. A path that can't be opened or
     * decoded leaves bm null, so compress throws a NullPointerException that setImageListBase64
     * catches. A failure to open the file is silent, and the stream is closed once decoding ends.
     */
    private String encodeImage(String path) {
        File imagefile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
        } catch (FileNotFoundException e) {
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encimage = Base64.encodeToString(b, Base64.DEFAULT);
        return encimage;
    }

    /**
     * Encodes as many stored paths as there are, up to five, into the matching fields. With three
     * stored paths the first three fields are set and the last two keep their earlier values. A
     * count of 0 or more than 5 sets nothing, so a camera photo already in base64String_img_one is
     * kept. A NullPointerException from a missing list or an unreadable image stops the encoding
     * where it happened, and fields already set keep their new values.
     */
    private void setImageListBase64() {
        try {
            switch (sharedPref.getImagePaths(this).size()) {
                case 1:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    break;
                case 2:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    break;
                case 3:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    break;
                case 4:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(3));
                    break;
                case 5:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(3));
                    base64String_img_five = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(4));
                    break;
            }
        } catch (NullPointerException e) {
        }
    }

    //Code for Image selection option
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    userChoosenTask = "Take Photo";
                    boolean result = Utils.checkCameraPermission(PostAdvActivity.this);
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    userChoosenTask = "Choose from Library";
                    boolean result = Utils.checkPermission(PostAdvActivity.this);
                    if (result) {
                        onPickImage();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only request code 123 is handled. When its first permission is granted, the choice saved in
     * userChoosenTask is carried out; an empty grant array or a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                break;
        }
    }

    /**
     * Starts the camera without an output file, so the photo comes back as a small bitmap in the
     * result's "data" extra, which onCaptureImageResult reads. A SecurityException is printed and
     * no camera opens.
     */
    private void cameraIntent() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (SecurityException s) {
            s.printStackTrace();
        }
    }

    /**
     * Starts the picker intent that ImagePicker builds; the result returns under PICK_IMAGE_ID.
     */
    public void onPickImage() {
        startActivityForResult(ImagePicker.getPickImageIntent(PostAdvActivity.this), PICK_IMAGE_ID);
    }


    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    private void onSelectFromGalleryResult(Intent data)
    {
        if (data != null)
        {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                outPutfileUri = data.getData();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                byte[] b = bytes.toByteArray();
                cemeraImagedisplay.setImageBitmap(bm);
                file = new File(getPath(this, outPutfileUri));
                sharedPref.removeImagePaths(PostAdvActivity.this);
                image_list.add(file.toString());
                sharedPref.setImagePaths(PostAdvActivity.this, image_list);
                //CODE FOR assign Image to Grid
                GridImageAdapter imageAdapter = new GridImageAdapter(this, sharedPref.getImagePaths(this));
                image_gridview.setAdapter(imageAdapter);
            } catch (IOException | NullPointerException e) {
            }
        }
    }


    //This function help to get Actual Path
    public static String getPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.i("URI", "" + uri);
        if (isKitKat && (""+uri).contains("media.documents")) {
            String[] ary=(uri + "").split("/");
            int len=ary.length;
            String imgary=ary[len-1];
            final String[] dat=imgary.split("%3A");
            final String docId;
            final Uri contentUri;
            final String selection = "_id=?";
            final String[] selectionArgs;

            docId = dat[1];
            final String type = dat[0];

            // only image documents are resolved to a content URI
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            else
            {
                contentUri = null;
            }
            selectionArgs = new String[] {
                    dat[1],
            };
            return getDataColumn(context, contentUri, selection, selectionArgs);
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Reached only when the URI is not a media-documents URI, since that test runs first.
            return getDataColumn(context, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Callers wrap the result in new File, so this null makes that constructor throw a
        // NullPointerException, which the PICK_IMAGE_ID branch catches.
        return null;
    }

    /**
     * Returns the _data column of the first row matching the query, or null when the query gives
     * no cursor or no rows. The cursor is closed in finally on every path, including when
     * getColumnIndexOrThrow throws because the provider has no such column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Takes the thumbnail from the camera's "data" extra and compresses it to JPEG at quality 90.
     * It writes those bytes to a file named by the current time in milliseconds at the root of
     * external storage, and stores the same bytes as Base64 in base64String_img_one. A failed
     * write is ignored: the Base64 string and the preview are set anyway. The photo does not join
     * the stored path list, so setImageListBase64 leaves it in place while that list is empty, as
     * selectImage leaves it.
     */
    private void onCaptureImageResult(Intent data)
    {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] b = bytes.toByteArray();
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try
        {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e)
        {
            // A failed write still releases the file.
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException ignored) {
            }
        }
        base64String_img_one = Base64.encodeToString(b, Base64.DEFAULT);
        cemeraImagedisplay.setImageBitmap(bitmap);
    }

    Bitmap bitmap = null;
    Uri uri;
    String pdfGoogleDriveLink;

    /**
     * Routes each returned result by its request code. The camera and PDF branches check
     * resultCode. The image and audio branches don't, and fall to their catch blocks when a
     * cancelled pick leaves data null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK && data != null) {
                    onCaptureImageResult(data);
                }
                break;

            case PICK_IMAGE_ID:
                try
                {
                    // The preview is set before the path is resolved, so a URI that getPath can't
                    // resolve still shows the image while the catch skips storing it. selectImage
                    // cleared image_list beforehand, so after a pick it holds one path. The stored
                    // list is removed, rewritten from image_list, and the grid is rebuilt from it.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    byte[] b = bytes.toByteArray();
                    cemeraImagedisplay.setImageBitmap(bitmap);
                    file = new File(getPath(this, outPutfileUri));
                    sharedPref.removeImagePaths(this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(this, image_list);
                    GridImageAdapter imageAdapter = new GridImageAdapter(this, sharedPref.getImagePaths(this));
                    image_gridview.setAdapter(imageAdapter);
                } catch (NullPointerException e) {
                }
                break;
            case PDF_REQ_CODE:
                try {
                    if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK) {
                        if (data != null && data.getData() != null) {
                            if (data.getData() != null) {
                                // The picked URI as text; here it is only checked for being
                                // non-empty.
                                pdfGoogleDriveLink = "" + data.getData();
                            }
                            if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                                String fileName;
                                int lastIndexOfSlash = pdfGoogleDriveLink.lastIndexOf("/");
                                if (lastIndexOfSlash != -1) {
                                    fileName = pdfGoogleDriveLink.substring(0, lastIndexOfSlash);
                                }
                                // uri is kept for the upload, which asks the content resolver for
                                // the PDF's media type.
                                uri = data.getData();
                                // FilePath.getPath gives the path used later for the upload. The
                                // name is shown and the remove cross made visible only when that
                                // path is non-null. Example: "/storage/emulated/0/Download/menu
                                // card.pdf" shows "menu card.pdf" and is later uploaded as
                                // "menu_card.pdf".
                                PdfPathHolder = FilePath.getPath(this, uri);
                                if (PdfPathHolder != null) {
                                    String name = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                                    advpdfshow.setText(name);
                                    advpdfshow.setVisibility(View.VISIBLE);
                                    userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                }
                break;
            case 101:
                // Builds one audio entry from the returned extras, once as JSON for the upload,
                // with the "code" extra stored under "embadCode", and once as AudioData for the
                // list. A null data intent throws, and the exception is only printed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", data.getStringExtra("title"));
                    jsonObject.put("embadCode", data.getStringExtra("code"));
                    jsonObject.put("place", data.getStringExtra("place"));
                    jsonObject.put("language", data.getStringExtra("language"));
                    jsonObject.put("duration", data.getStringExtra("duration"));

                    AudioData audioData = new AudioData();
                    audioData.setTitle(data.getStringExtra("title"));
                    audioData.setEmbadCode(data.getStringExtra("code"));
                    audioData.setPlace(data.getStringExtra("place"));
                    audioData.setLanguage(data.getStringExtra("language"));
                    audioData.setDuration(data.getStringExtra("duration"));
                    // An "id" extra marks an edit: every audioList entry with that id, compared
                    // ignoring case, is replaced together with the JSON at the same index, which
                    // keeps the two collections index-aligned. Example: with two entries and an id
                    // matching the second, both index 1 slots are replaced and the length stays 2.
                    // Without a match, the entry is appended to both.
                    if (data.getStringExtra("id") != null) {
                        audioData.setId(data.getStringExtra("id"));
                        for (int i = 0; i < audioList.size(); i++) {
                            if (audioList.get(i).getId().equalsIgnoreCase(data.getStringExtra("id"))) {
                                audioList.set(i, audioData);
                                audioArray.put(i, jsonObject);
                                editFlag = true;
                            }
                        }
                    }
                    if (!editFlag) {
                        audioList.add(audioData);
                        audioArray.put(jsonObject);
                    }
                    // Reset so the next result starts as an add.
                    editFlag = false;
                    audioAdapter.notifyDataSetChanged();
                    // Shows the audio container once audioArray has an entry and hides it while it
                    // has none.
                    if (audioArray.length() > 0) {
                        llRlMainAudio.setVisibility(View.VISIBLE);
                    } else {
                        llRlMainAudio.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //Code for Custom Dialog Box
    public void customDialog() {
        View view = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
        allCheck = (CheckBox) view.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView) view.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MicroKeyDisplayAdapter(PostAdvActivity.this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        headerkeyList = new ArrayList<>();
        // Select-all sets every row's check to the box's state. Turning it on appends each key
        // name to headerkeyList, and turning it off empties the list. With three keys, on gives
        // three names and a later off clears them.
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CheckBox checkBox = (CheckBox) view;
                // The count comes from the adapter built over the same list read in the loop, so
                // the indices stay in range.
                int count = recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < count; i++) {
                    MicroKeyDisplayData mb = microKeyDisplayDataList.get(i);
                    mb.setCheck(checkBox.isChecked());
                    adapter.notifyDataSetChanged();
                    if (checkBox.isChecked()) {
                        headerkeyList.add(mb.getMkName());
                    } else {
                        headerkeyList.clear();
                    }
                }
            }
        });
        final Button button1 = (Button) view.findViewById(R.id.mkDataOkBTN);
        Button button2 = (Button) view.findViewById(R.id.mkDataCancelBTN);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the title; any check marks stay on the
                // shared objects.
                dialog.cancel();
            }
        });
        // Joins the collected keys, each followed by "\n", and appends them after the saved title.
        // Example: saved title "Red shoes" and keys "sale" and "new" give "Red
        // shoes\nsale\nnew\n"; with no saved title the field gets "sale\nnew\n". setText fires the
        // text watcher, which saves the trimmed text, and the line after it then saves the text
        // untrimmed, trailing newline included.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder selected_microkeys = new StringBuilder();
                for (String string : headerkeyList) {
                    selected_microkeys.append(string + "\n");
                }
                if(sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this).equalsIgnoreCase("") || sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this).equalsIgnoreCase(null)){
                    adv_titleED.setText(selected_microkeys.toString());
                }else {
                    adv_titleED.setText(sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this)+"\n"+selected_microkeys.toString());
                }
                sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this,adv_titleED.getText().toString());
                dialog.cancel();
            }
        });
    }

    /**
     * Key names collected by the title dialog's select-all, reset to a new list each time
     * customDialog opens. Being public static, it is reachable from outside this class.
     */
    public static List<String> headerkeyList;
    private MicroKeyDisplayAdapter adapter;
    private List<MicroKeyDisplayData> microKeyDisplayDataList;
    /**
     * Same list for the description dialog, reset in customDialogForDiscription.
     */
    public static List<String> discriptionKeyList;


    //add audio
    private ArrayList<AudioData> audioList;
    private JSONArray audioArray;

    /**
     * Description twin of customDialog, with the same layout and behaviour. It works over
     * microKeyDisplayDataListDiscription, collects into discriptionKeyList and writes to
     * discriptionED and the saved description. It also reassigns recyclerView and allCheck, so
     * onCheckBoxClick follows whichever dialog opened last.
     */
    public void customDialogForDiscription() {
        View view = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
        recyclerView = (RecyclerView) view.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager1);
        discriptionAdpter = new MicroKeyDisplayForDiscriptionAdapter(PostAdvActivity.this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);
        allCheck = (CheckBox) view.findViewById(R.id.allChecked);
        discriptionKeyList=new ArrayList<>();
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CheckBox checkBox = (CheckBox) view;
                int count = recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < count; i++) {
                    MicroKeyDisplayData mb = microKeyDisplayDataListDiscription.get(i);
                    mb.setCheck(checkBox.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (checkBox.isChecked()) {
                        discriptionKeyList.add(mb.getMkName());
                    } else {
                        discriptionKeyList.clear();
                    }
                }
            }
        });
        final Button button1 = (Button) view.findViewById(R.id.mkDataOkBTN);
        Button button2 = (Button) view.findViewById(R.id.mkDataCancelBTN);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Same joining as in the title dialog: each key plus "\n", appended after any saved
        // description. The text is then saved untrimmed, after the text watcher's trimmed save.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder selected_microkeys = new StringBuilder();
                for (String string : discriptionKeyList) {
                    selected_microkeys.append(string + "\n");
                }
                if(sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this).equalsIgnoreCase("") || sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this).equalsIgnoreCase(null)){

                    discriptionED.setText(selected_microkeys.toString());
                }else {
                    discriptionED.setText(sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this)+"\n"+selected_microkeys.toString());
                }
                sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this,discriptionED.getText().toString());
                dialog.cancel();
            }
        });
    }

    //Updates the select-all checkbox from the number of checked items
    @Override
    public void onCheckBoxClick(int total) {
        if (total != 0) {
            // Reads the row count from whichever recyclerView was set last, so one of the dialogs
            // must have opened first.
            int count = recyclerView.getAdapter().getItemCount();
            if (count == total) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }
    //Code for  Pdf
    private void UploadPdfFileWithNameAndDesc()
    {
        RequestBody regid = null, postId = null, productId = null, title = null, description = null, link = null, price = null, ehighprice = null, image = null, pdf = null,audio=null,paidsite=null,paidprice=null,selectprice=null,priceunit=null;
        MultipartBody.Part pdfPart = null;
        String category_name = cetegory_type_select.getText().toString();
        String category_id = spinnerMap_Category.get(category_name);
        String discription = discriptionED.getText().toString().trim();
        if (discriptionED.getText().toString().isEmpty() && discription.isEmpty()) {
            discription = "";
        } else {
            // The description is trimmed and its single quotes become spaces, so "it's new" is
            // sent as "it s new".
            discription = discription.replace('\'', ' ');
        }
        if (linkED.getText().toString().isEmpty()) {
            linkED.setText("");
        }
        if (priceED.getText().toString().isEmpty()) {
            priceED.setText("");
        }
        if (advpriceED_to.getText().toString().isEmpty()) {
            advpriceED_to.setText("");
        }
        if (base64String_img_one.isEmpty()) {
            base64String_img_one = "";
        }
        // Placeholder spinner texts become "" so that the upload sends an empty value, not the
        // placeholder.
        if (sp_price_unit.getText().toString().equalsIgnoreCase("Select Price Unit")) {
            sp_price_unit.setText("");
        }
        if (spPriceList.getText().toString().equalsIgnoreCase("Select Price Value")) {
            spPriceList.setText("");
        }
        // With no PDF name shown, every text part is built and pdfPart stays null; the else branch
        // builds the same parts plus the file.
        if (advpdfshow.getText().toString().equalsIgnoreCase("") || advpdfshow.getText().toString().equalsIgnoreCase(null)) {
            // regid comes from the session store, and postId is the chosen subcategory id.
            regid = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getRegId(getApplicationContext()));
            postId = RequestBody.create(MediaType.parse("multipart/form-data"), finalPostID);
            productId = RequestBody.create(MediaType.parse("multipart/form-data"), adv_product_id.getText().toString());
            title = RequestBody.create(MediaType.parse("multipart/form-data"), adv_titleED.getText().toString());
            description = RequestBody.create(MediaType.parse("multipart/form-data"), discription);
            link = RequestBody.create(MediaType.parse("multipart/form-data"), linkED.getText().toString());
            if (priceED.getText().toString().isEmpty()) {
                price = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
            } else {
                price = RequestBody.create(MediaType.parse("multipart/form-data"), priceED.getText().toString());
            }
            if (advpriceED_to.getText().toString().isEmpty()) {
                ehighprice = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
            } else {
                ehighprice = RequestBody.create(MediaType.parse("multipart/form-data"), advpriceED_to.getText().toString());
            }
            // An empty image string is still sent, as an empty text part.
            image = RequestBody.create(MediaType.parse("multipart/form-data"), base64String_img_one);
            audio=RequestBody.create(MediaType.parse("multipart/form-data"),audioArray.toString());
            selectprice = RequestBody.create(MediaType.parse("multipart/form-data"), spPriceList.getText().toString());
            priceunit = RequestBody.create(MediaType.parse("multipart/form-data"), sp_price_unit.getText().toString());
            if(chksite.isChecked()){
                paidsite=RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            }else{
                paidsite=RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            }
            if(chkprice.isChecked()){
                paidprice=RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            }else{
                paidprice=RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            }
            pdfPart = null;
        } else {
            // file1 points at PdfPathHolder, the path from the last PDF pick.
            file1 = new File(PdfPathHolder);
            // Spaces in the file name become underscores for the part's file name: "menu card.pdf"
            // is sent as "menu_card.pdf".
            pdfFileName = file1.getName().replace(" ", "_");
            regid = RequestBody.create(MediaType.parse("multipart/form-data"), sharedPref.getRegId(getApplicationContext()));
            postId = RequestBody.create(MediaType.parse("multipart/form-data"), finalPostID);
            productId = RequestBody.create(MediaType.parse("multipart/form-data"), adv_product_id.getText().toString());
            title = RequestBody.create(MediaType.parse("multipart/form-data"), adv_titleED.getText().toString());
            description = RequestBody.create(MediaType.parse("multipart/form-data"), discription);
            link = RequestBody.create(MediaType.parse("multipart/form-data"), linkED.getText().toString());
            if (priceED.getText().toString().isEmpty()) {
                price = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
            } else {
                price = RequestBody.create(MediaType.parse("multipart/form-data"), priceED.getText().toString());
            }
            if (advpriceED_to.getText().toString().isEmpty()) {
                ehighprice = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
            } else {
                ehighprice = RequestBody.create(MediaType.parse("multipart/form-data"), advpriceED_to.getText().toString());
            }
            image = RequestBody.create(MediaType.parse("multipart/form-data"), base64String_img_one);
            // The media type comes from the content resolver for the picked URI, not from the file
            // name. A file URI has no type there (null would crash MediaType.parse): it is sent as
            // application/pdf, the type the picker asked for.
            pdf = RequestBody.create(MediaType.parse(getContentResolver().getType(uri) != null ? getContentResolver().getType(uri) : "application/pdf"), file1);
            audio=RequestBody.create(MediaType.parse("multipart/form-data"),audioArray.toString());
            selectprice = RequestBody.create(MediaType.parse("multipart/form-data"), spPriceList.getText().toString());
            priceunit = RequestBody.create(MediaType.parse("multipart/form-data"), sp_price_unit.getText().toString());
            if(chksite.isChecked()){
                paidsite=RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            }else{
                paidsite=RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            }
            if(chkprice.isChecked()){
                paidprice=RequestBody.create(MediaType.parse("multipart/form-data"), "true");
            }else{
                paidprice=RequestBody.create(MediaType.parse("multipart/form-data"), "false");
            }
            // The file part goes under the form field "pdf" with the cleaned name, and its body is
            // the content of file1.
            pdfPart = MultipartBody.Part.createFormData("pdf", pdfFileName, pdf);
        }
        //Building Retrofit
        UserClient api = new Retrofit.Builder()
                .baseUrl(BaseAPIService.getBaseUrl()) //Setting the Root URL
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(UserClient.class); //Creating object for our interface

        // The user can't dismiss the wait dialog; onError and both branches of onNext close it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the dialogs are shown.
        Observable<Response<ResponseBody>> call = api.uploadadvpdf(regid,postId,productId,title,description,link,price,ehighprice,priceunit,paidsite,paidprice,selectprice,image,audio,pdfPart).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        Log.e("UploadPdfFile",ehighprice+","+priceunit+","+paidsite);
        // The focused view is captured now, before the request, so that the keyboard can be hidden
        // from it when the reply comes.
        final View view = this.getCurrentFocus();
        call.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            // A network or conversion failure shows a generic error alert and leaves the form as
            // it is for another try.
            @Override
            public void onError(Throwable e) {
                pd.dismiss();
                Log.e("onError: ", "" + e);
                Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                // Any 2xx status counts as posted: the keyboard is hidden and the success dialog
                // closes the screen after five seconds. A non-2xx reply only closes the wait
                // dialog, with no message and no parsing of the body.
                if (responseBodyResponse.isSuccessful()) {
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    postAdvMessageDisplay();
                    pd.dismiss();
                } else {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Set only in the audio branch of onActivityResult when a returned id matches an entry, and
     * reset there, so it is false between results.
     */
    private boolean editFlag = false;

    /**
     * Looks up every view, creates the maps, lists and audio collections, and wires the dropdowns.
     * sharedPref must be fetched before removeImagePaths clears any paths left from an earlier
     * visit. audioArray and audioList must exist before the adapter that reads them is attached.
     */
    private void init() {
        spinnerMap_Category = new HashMap<>();
        spinnerMap_SubCategory = new HashMap<>();
        cemera_image = findViewById(R.id.cemeraImage);
        image_gridview = findViewById(R.id.imagesGridView);
        image_list = new ArrayList<>();
        cetegory_type = new ArrayList<String>();
        subcetegory_type = new ArrayList<String>();
        cetegory_type_select = findViewById(R.id.cetegorySpin1);
        subcetegorySelect = findViewById(R.id.subcetegorySpin1);
        subcetegorySelect.setVisibility(View.GONE);
        adv_next = findViewById(R.id.adv_next);
        addaudioBtn = findViewById(R.id.addaudioBtn);
        adv_LYT = findViewById(R.id.advertiseLYT);
        adv_titleED = findViewById(R.id.advTitleED);
        adv_product_id = findViewById(R.id.adv_product_id);
        discriptionED = findViewById(R.id.discriptionED);
        linkED = findViewById(R.id.advLinkED);
        priceED = findViewById(R.id.advpriceED);
        advpriceED_to = findViewById(R.id.advpriceED_to);
        chksite=findViewById(R.id.chksite);
        chkprice=findViewById(R.id.chkprice);
        input_adv_title = findViewById(R.id.input_layout_adv_title);
        input_discription = findViewById(R.id.input_layout_discription);
        sharedPref = SessionManagerSharedPref.getInstance();
        mkOne = findViewById(R.id.addMicroKeyOne);
        mkTwo = findViewById(R.id.addMicroKeytwo);
        cemeraImagedisplay = findViewById(R.id.cemeraImagesDisplay);
        bulk_image = findViewById(R.id.bulkImage);

        category_spinner = findViewById(R.id.category_spinner);
        sharedPref.removeImagePaths(this);
        advpdf = findViewById(R.id.advpdf);
        advpdfshow = findViewById(R.id.advpdfshow);
        userAdvOwnImageRemovePdfLink = findViewById(R.id.userAdvOwnImageRemovePdfLink);

        audioArray = new JSONArray();
        audioList = new ArrayList<>();
        audioAdapter = new AudioAdapter();
        rv_audio_list = findViewById(R.id.rv_audio_list);
        rv_audio_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_audio_list.setAdapter(audioAdapter);

        // Choosing a category resets all subcategory state (list, map, text and finalPostID)
        // before requesting the new category's subcategories, so an id from the previous category
        // can't be sent. The dropdown stays unfocusable until parseSubCatResponse fills it.
        cetegory_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String category = cetegory_type_select.getText().toString();
                String parent_id = spinnerMap_Category.get(category);
                subcetegory_type.clear();
                spinnerMap_SubCategory.clear();
                subcetegorySelect.setFocusable(false);
                subcetegorySelect.setHint("Select SubCetegory");
                subcetegorySelect.setText("");
                finalPostID ="";
                requestForGetAllSubCategory(parent_id);
            }
        });

        // Choosing a subcategory sets finalPostID to its id through the name map; this is the only
        // place where finalPostID gets a non-empty value.
        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //code select_id from Select sub category
                String subcategory = subcetegorySelect.getText().toString();
                String post_id = spinnerMap_SubCategory.get(subcategory);
                finalPostID =post_id;
            }
        });

        llRlMainAudio = findViewById(R.id.ll_main_audio);

        spPriceList = findViewById(R.id.sp_price);
        sp_price_unit = findViewById(R.id.sp_price_unit);
        // The price dropdowns list the price_list and price_unit string arrays, using the
        // spinner_item_custom layout.
        String[] arrayPrice = getResources().getStringArray(R.array.price_list);
        ArrayAdapter<String> spPriceListAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, arrayPrice);
        spPriceList.setAdapter(spPriceListAdapter);

        String[] arrayPriceUnit = getResources().getStringArray(R.array.price_unit);
        ArrayAdapter<String> sp_price_unitAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, arrayPriceUnit);
        sp_price_unit.setAdapter(sp_price_unitAdapter);

    }

    /**
     * Shows audioList rows, each with a 1-based number, the title and the duration. The edit icon
     * sends the row's values, with its id or "" when it has none, to AddAudioActivity under
     * request code 101. If the result comes back with that id, it replaces the row.
     */
    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_audio_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // position + 1 gives a 1-based row number: the first row shows "1".
            holder.tv_sr_no.setText((position + 1) + "");
            holder.tv_audio_name.setText(audioList.get(position).getTitle());
            holder.tv_duration.setText(audioList.get(position).getDuration());
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PostAdvActivity.this, AddAudioActivity.class);
                    intent.putExtra("id", audioList.get(position).getId() != null ?
                            audioList.get(position).getId() : "");
                    intent.putExtra("title", audioList.get(position).getTitle());
                    intent.putExtra("embadCode", audioList.get(position).getEmbadCode());
                    intent.putExtra("place", audioList.get(position).getPlace());
                    intent.putExtra("language", audioList.get(position).getLanguage());
                    intent.putExtra("duration", audioList.get(position).getDuration());
                    startActivityForResult(intent, 101);
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        /**
         * Holds the row's three text views and its edit and delete icons.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_sr_no, tv_audio_name, tv_duration;
            private ImageView iv_edit, iv_delete;

            public MyViewHolder(View view) {
                super(view);
                tv_sr_no = view.findViewById(R.id.tv_sr_no);
                tv_audio_name = view.findViewById(R.id.tv_audio_name);
                tv_duration = view.findViewById(R.id.tv_duration);
                iv_edit = view.findViewById(R.id.iv_edit);
                iv_delete = view.findViewById(R.id.iv_delete);
            }
        }
    }

}
