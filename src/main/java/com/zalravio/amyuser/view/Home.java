/*
 * Runs the app's home screen. On start it checks the network, compares the installed version code
 * with a version read from the store page, and wires up the drawer, buttons and category grid. It
 * then starts a chain of server requests in which each reply is parsed, updates views or shared
 * preferences, and sends the next request. The requests in the chain share one listener that
 * dispatches on the static ACTION field. The drawer-link and cart-detail requests carry their own
 * listeners and leave ACTION untouched. In the early steps a non-success code ends the chain,
 * while the advert-count and PDF steps go on to the next request whatever code comes back.
 */
package com.zalravio.amyuser.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.adaptor.AdvertiseListAdapter;
import com.zalravio.amyuser.adaptor.AllAdvertiseListAdapter_1;
import com.zalravio.amyuser.adaptor.SliderAdapter;
import com.zalravio.amyuser.apiservice.BaseAPIService;
import com.zalravio.amyuser.interfaceclass.ResponseListener;
import com.zalravio.amyuser.model.AdvCetegory;
import com.zalravio.amyuser.model.AllCategoryData;
import com.zalravio.amyuser.model.ImageData;
import com.zalravio.amyuser.model.LinkData;
import com.zalravio.amyuser.model.SliderList;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit.RetrofitError;

/**
 * Home screen: navigation drawer, auto-advancing image slider, two-column category grid, and cart
 * counter. The server calls share one listener and run as a chain, each reply starting the next
 * request: all categories, then user categories, user rights, user status, post-advert status,
 * advert count, PDF text, and finally cart details. The drawer links and the cart details, also
 * sent beside the chain, have listeners of their own.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the kind of the request last sent, and the shared responseListener routes every reply
     * by it. It is static and overwritten by each chain request method, so a reply is parsed
     * correctly only if no other request was started after its own. That is why each chain request
     * is issued from the previous reply's handler, and the requests sent beside the chain leave it
     * alone.
     */
    private static int ACTION;
    /**
     * Request kinds stored in ACTION. The values only need to differ from one another, because
     * responseListener compares ACTION against each of them in its switch.
     */
    private final int USER_RIGHTS_REQUEST = 1;
    private final int CART_TEXT = 5;
    private final int USER_STATUS_REQUEST = 2;
    private final int CATEGORY_REQUEST = 3;
    private final int ALL_CATEGORY_REQUEST = 20;
    private final int COUNT_REQUEST = 4;
    private final int ADV_CART_COUNTER = 8;
    private final int USER_CATEGORY_REQUEST = 9;
    private final int PDF_TEXT = 11;
    private final int POST_ADV_STATUS = 19;
    private final int DYNAMIC_LINK = 7;
    private final int DISPLAY_SLIDER=21;
    //-------------------------slider variable ------------------------
    private static WrapContentHeightViewPager mPager;
    /**
     * Static, so the slider position survives across instances of this screen. The auto-advance
     * Runnable posts this index and then increments it, wrapping back to 0 when it reaches the
     * slider size.
     */
    private static int currentPage;
    /** Moves the slider on; cancelled when this screen is destroyed. */
    private Timer swipeTimer;
    /**
     * Replaced each time a slider array is parsed. The auto-advance Runnable reads its size on
     * every tick, so the most recent list sets the wrap point.
     */
    ArrayList<SliderList> sliderList;
    //-------------------------slider variable ------------------------
    int currentVersion = 0;
    /**
     * Set to the chosen link just before the link details screen is started. The Intent used there
     * carries no extras, so this static field is the only state recorded for the choice.
     */
    public static LinkData linkData;
    FrameLayout fabtext;
    private Button post_add;
    private ImageView ivViewAll;
    HashMap<String, String> spinnerMap_price = new HashMap<>();
    FloatingActionButton fab;
    TextView tv_cart_counte;
    ImageView cart_display;
    DrawerLayout drawer;
    Menu menu;
    Menu menuNav;
    /**
     * Drawer items whose titles receive the red counts. AdvertiseCountResponse builds each new
     * title from the item's current title, so every parse of that reply appends to whatever text
     * is already there.
     */
    MenuItem adv_count, user_count;
    AdvertiseListAdapter ad_adapter;
    SharedPreferences pref;
    List<AdvCetegory> advcetegory_list;
    RecyclerView advcetegory_gridview;
    List<AdvCetegory> list;
    SessionManagerSharedPref sharedPref;
    /**
     * Registration id that getCartDetails sends as advreg_id. It is read once in onCreate, so a
     * later change in shared preferences is not seen until the activity is recreated.
     */
    String user_id;
    NavigationView navigationView;
    String firebaseToken,pdfname;
    /**
     * Null until the first successful all-category reply, which replaces it with a new list.
     * userCategoryResponce then changes the status of its elements in place.
     */
    ArrayList<AllCategoryData> allCategoryData,sublist=new ArrayList<>();
    AllAdvertiseListAdapter_1 allAdvertiseListAdapter;
    /**
     * Number of entries in the last cart reply's user array, shown in the cart counter.
     */
    int count;
    /**
     * Null until setDynamicLinks parses a 200 reply. onNavigationItemSelected walks it for any
     * selected id that matches none of the fixed items.
     */
    ArrayList<LinkData> linkList;
    /**
     * Rights from the last user-rights reply, where 0 means the item is shown. setDynamicLinks
     * reuses myaddvertise and addUpdateProfile after rebuilding the menu, and adminRegId is also
     * stored in shared preferences.
     */
    int myaddvertise=0,addUpdateProfile=0,adminRegId=0;
    /**
     * True after a post-advert reply whose status is not visible. Rebuilding the drawer brings the
     * posting items back, so setDynamicLinks reads this flag to hide them again.
     */
    private boolean hideShow=false;
    GridLayoutManager gridLayoutManager;
    /**
     * Sets the layout first so that every findViewById below works. With no network it opens
     * CheckInternetConnection and finishes, so init, the listeners and the request chain are all
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        FacebookSdk.sdkInitialize(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (!Utils.isNetworkAvailable(this)) {

            startActivity(new Intent(this, CheckInternetConnection.class));
            finish();

        } else {

            // A failure here only shows a toast. currentVersion then stays 0, so any numeric store
            // version above 0 later counts as newer.
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                currentVersion = pInfo.versionCode;
            } catch (Exception e) {
                Toast.makeText(Home.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Fetches the store page on a background thread. Its result arrives in onPostExecute,
            // independent of the request chain.
            new GetVersionCode().execute();

            // Must run before the lines below, which use navigationView, drawer, fab and
            // sharedPref, all of which init assigns.
            init();

            navigationView.setNavigationItemSelectedListener(this);

            // Links the toolbar's drawer icon to the drawer. syncState makes the icon match the
            // drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            //------------- Drawer header text --------------
            View headerView = navigationView.getHeaderView(0);
            TextView navUsername = (TextView) headerView.findViewById(R.id.navHeaderTextView);
            TextView contect = (TextView) headerView.findViewById(R.id.contect);
            // Shows the stored registration name after "Welcome ", with its first letter
            // capitalised by Utils, and the stored contact number beneath it.
            navUsername.setText("Welcome "+Utils.firstLatterCapital(sharedPref.getRegName(getApplicationContext())));
            contect.setText(sharedPref.getContectNumber(getApplicationContext()));
            //-----------------------------------------------

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removes the image paths kept in shared preferences before the posting screen
                    // is opened.
                    sharedPref.removeImagePaths(Home.this);

                    Intent intent = new Intent(Home.this, PostAdvActivity.class);
                    startActivity(intent);

                }
            });
            ivViewAll = (ImageView) findViewById(R.id.iv_view_all);
            cart_display = (ImageView) findViewById(R.id.img_cart_display);
            View cartlayoutShow = findViewById(R.id.cart1);
            // The counter is looked up inside the included cart layout rather than on the whole
            // screen. Cart replies later set its text and visibility.
            tv_cart_counte = (TextView) cartlayoutShow.findViewById(R.id.tv_cart_counte);
            user_id=sharedPref.getRegId(this);

            cart_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Home.this, Activity_add_to_cart_detail.class);
                    startActivity(intent);
                }
            });

            ivViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Home.this, ViewAllCategoryActivity.class);
                    startActivity(intent);
                }
            });

        // canScrollVertically(1) is false once the grid cannot move further down.
        // onScrolledToBottom therefore runs on every scroll event at the end of the list, not just
        // once.
        advcetegory_gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }

        });

        // Starts the request chain. Each following request is sent from the previous reply's
        // handler, beginning with AllAdvertiseCategoryResponse.
        requestForAllAdvertiseCategory();
        }
    }



    private void onScrolledToBottom() {
        final int visibleThreshold = 10;

        if (allCategoryData.size() < allCategoryData.size()) {
            int currentSize = allCategoryData.size();
            int nextLimit = currentSize + visibleThreshold;
            if (allCategoryData.size() - allCategoryData.size() >= visibleThreshold) {
                currentSize = allCategoryData.size();
                nextLimit = currentSize + visibleThreshold;
            } else {
                currentSize = allCategoryData.size();
                nextLimit = currentSize + allCategoryData.size() - allCategoryData.size();
            }

            for (int i = currentSize; i < nextLimit; i++) {
                allCategoryData.add(allCategoryData.get(i));
            }
            allAdvertiseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets ACTION before sending, so that responseListener routes the reply to
     * parseSliderFirstResponse. An empty JSON object is sent as the body.
     */
    private void getSlider()
    {
        try {
            ACTION=DISPLAY_SLIDER;
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "slider_json.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Uses its own listener, so ACTION keeps whatever the chain last set and the reply goes
     * straight to setDynamicLinks. A failure reuses the shared listener's onFailure, which only
     * shows the error dialog and does not read ACTION.
     */
    private void getDynamicLinks() {
        try {
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "getactivedynamiclink.php", job.toString(), new ResponseListener() {
                        @Override
                        public void onSuccess(String result) {
                            setDynamicLinks(result);
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            responseListener.onFailure(error);
                        }
                    }, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }


    }

    /**
     * Chain step after the user status. Its reply goes to setPostAdvertiseResponce, which decides
     * whether the posting button stays.
     */
    private void requestForPostAdvStatus() {
        try {
            ACTION=POST_ADV_STATUS;
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "select_post_adv.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Sets ACTION to CART_TEXT so that the reply is routed to setcarttext.
     */
    public void getcarttext() {

        try {
            ACTION=CART_TEXT;
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "admin_cart_select.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Sends the registration id with a listener of its own. It can therefore run beside the chain,
     * from pdftextvalue and from onRestart, without changing ACTION. Its reply updates the cart
     * counter through AddtocartResponse.
     */
    private void getCartDetails() {
        try {
            JSONObject job = new JSONObject();
            job.put("advreg_id",user_id);
            new BaseAPIService(Home.this,
                    "", "view_cart_adv_detail.php", job.toString(), new ResponseListener() {
                        @Override
                        public void onSuccess(String result) {
                            AddtocartResponse(result);
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            responseListener.onFailure(error);
                        }
                    }, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    //----------------Back Navigation------------------
    @Override
    public void onBackPressed() {

        // The first back press only closes an open drawer. Otherwise a press arms
        // doubleBackToExitPressedOnce, and a second press within 1500 ms calls finishAffinity,
        // which finishes this activity and those below it in the same task.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }
        // The flag is set before the reset is posted. Example: presses at 0 ms and 800 ms exit,
        // while presses at 0 ms and 2000 ms only show the toast again, because the Runnable
        // cleared the flag at 1500 ms.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Amy", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1500);
    }

    // here double back press boolean.
    boolean doubleBackToExitPressedOnce = false;


    public void token() {

        // firebaseToken stays null when no token has been stored under this key.
        pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        firebaseToken = pref.getString("firebasetokenforserver", null); // getting String

    }

    /**
     * Hides the three posting items on the drawer menu as it is now, and is called when the
     * post-advert status is not visible. setDynamicLinks rebuilds the menu later, which is why
     * hideShow is also kept.
     */
    private void hidePostAdvItem() {
        navigationView=(NavigationView)findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_adv).setVisible(false);
        nav_Menu.findItem(R.id.nav_add_micro_key).setVisible(false);
        nav_Menu.findItem(R.id.nav_add_bulk_images).setVisible(false);
    }




    /**
     * Acts only on code 200 with a non-empty cart array, and reads only the first entry. Its text
     * and status go to shared preferences. A status of "Invisible" in any letter case hides the
     * cart icon and counter, and any other status shows them.
     */
    private void setcarttext(String s) {
        Log.e("178787",s);

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:

                    JSONArray jarray = jsonObject.optJSONObject("data").getJSONArray("cart");

                    if(jarray.length()>0) {

                        JSONObject object = jarray.getJSONObject(0);
                        String carttext = object.getString("cart_text");
                        sharedPref.setCartText(getApplicationContext(),carttext);

                        String status = object.getString("status");
                        sharedPref.setCartVisibleStatus(getApplicationContext(),status);

                        if(status.toString().equalsIgnoreCase("Invisible")) {

                            cart_display.setVisibility(View.GONE);
                            tv_cart_counte.setVisibility(View.GONE);
                        }
                        else {

                            cart_display.setVisibility(View.VISIBLE);
                            tv_cart_counte.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes the cart count whenever this activity comes back after being stopped. The request
     * uses its own listener and does not go through the chain.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getCartDetails();
    }

    /**
     * Cancels the slider timer so that it no longer posts page changes to the pager after this
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Keeps the options menu in a field and inflates the home menu into it. Returning true makes
     * the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The toolbar's home item behaves like the back button, including the drawer and double-press
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fixed item ids open their screens or run share and rate-us. Any other id is looked up among
     * the dynamic links. The drawer is closed after every selection.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_adv) {

            startActivity(new Intent(this,MyAllAdvertise.class));

        }else if(id==R.id.nav_user_list){
            startActivity(new Intent(this,ShowUserList.class));
        }
        else if (id == R.id.profileUpdate) {

            Intent profile= new Intent(this,ProfileUpdate.class);
            // Passes the stored registration name to the profile screen as the "name" extra.
            profile.putExtra("name",sharedPref.getRegName(getApplicationContext()));
            startActivity(profile);

        }else if(id==R.id.nav_add_micro_key)
        {
            startActivity(new Intent(this,AddMicroKey.class));
        }else if(id==R.id.nav_add_bulk_images)
        {
            startActivity(new Intent(this, AddBulkImages.class));
        }


        else if (id == R.id.nav_share) {

            share();

        } else if (id == R.id.nav_rateus) {

            rateUs();

        }else
        {

            // setDynamicLinks used each link's linkId, parsed as an int, as its menu item id, so
            // the same parse matches the selected item back to its LinkData here.
            for (int i=0;i<linkList.size();i++)
            {

                if(id==Integer.parseInt(linkList.get(i).getLinkId()))
                {

                    Intent intent=new Intent(Home.this, DynamicLinkDetailsActivity.class);
                    linkData=linkList.get(i);
                    startActivity(intent);

                }
            }

        }

        // Looked up again rather than taken from the drawer field, and closed whichever item was
        // chosen, even one that matched nothing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shares this package's store page link as plain text through the system chooser, with a fixed
     * subject line.
     */
    private void share(){
        String link = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this site!");
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Opens the store app page for this package. The flags keep that page out of this app's back
     * stack and in a separate task.
     */
    private void rateUs() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
            Toast.makeText(this, "Thanks For Ratting Us.", Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First step of the chain, with an empty body. Its reply fills both the slider and the
     * category grid in AllAdvertiseCategoryResponse.
     */
    private void requestForAllAdvertiseCategory() {
        try {
            ACTION=ALL_CATEGORY_REQUEST;
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "getalllevelcategory.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends the registration id as regId. The reply supplies the counts shown beside the two
     * drawer items.
     */
    private void requestForAdvertiseCount() {
        try {
            ACTION=COUNT_REQUEST;
            JSONObject job = new JSONObject();
            job.put("regId", sharedPref.getRegId(getApplicationContext()));
            new BaseAPIService(Home.this,
                    "", "getactiveuseradvcount.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends the registration id as reg_id. The reply lists which categories this user may open,
     * and userCategoryResponce applies it.
     */
    private void requestForUserAdvertiseCategory() {
        try {
            ACTION = USER_CATEGORY_REQUEST;
            JSONObject job = new JSONObject();
            job.put("reg_id", sharedPref.getRegId(getApplicationContext()));
            new BaseAPIService(Home.this,
                    "", "user_lock.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The regId is passed in by the caller, and the value comes from shared preferences. The reply
     * goes to userStatusResponse.
     */
    private void requestForUserStatus(String regId) {
        try {
            ACTION=USER_STATUS_REQUEST;
            JSONObject job = new JSONObject();
            job.put("regId", regId);
            new BaseAPIService(Home.this,
                    "", "getuserstatus.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Single listener for the chain requests. The reply is routed by the current value of ACTION,
     * not by anything in the reply itself.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String result) {
            // Example: once requestForUserRights has set ACTION to 1, a reply that arrives goes to
            // userRightsResponse. If getcarttext had run in between, ACTION would be 5 and that
            // same reply would be parsed by setcarttext.
            switch (ACTION) {
                case USER_RIGHTS_REQUEST:
                    userRightsResponse(result);
                    break;
                case USER_STATUS_REQUEST:
                    userStatusResponse(result);
                    break;
                case COUNT_REQUEST:
                    AdvertiseCountResponse(result);
                    break;
                case CART_TEXT:
                    Log.e("TEXT",result);
                    setcarttext(result);
                    break;
                case DYNAMIC_LINK:
                    setDynamicLinks(result);
                    break;
                case ADV_CART_COUNTER:
                    Log.e("TEXT12",result);
                    AddtocartResponse(result);
                    break;

                case USER_CATEGORY_REQUEST:

                    userCategoryResponce(result);
                    Log.e("hkhkshd",result);

                    break;

                case PDF_TEXT:
                    Log.e("onSuccesspdf: ",result);

                    pdftextvalue(result);
                    break;

                case POST_ADV_STATUS:

                    setPostAdvertiseResponce(result);
                    break;
                case ALL_CATEGORY_REQUEST:
                    Log.e("onSuccess: ",result);

                    AllAdvertiseCategoryResponse(result);
                    break;
                case DISPLAY_SLIDER:
                    Log.e("onSuccess: ",result);

                    parseSliderFirstResponse(result);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every request kind, including the ones with their own listeners, shows the same
            // generic dialog on a transport failure, and the chain stops there.
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
    /**
     * Fills the slider from the slider array and attaches the adapter, where this is the activity
     * itself. It then schedules the auto-advance: the first page change after 2500 ms, then one
     * every 5000 ms. Whatever the code or parse result, it finally starts the all-category
     * request.
     */
    private void parseSliderFirstResponse(String s) {
        Log.e("onSuccess: ",s.toString());
        try{

            JSONObject jsonObject = new JSONObject(s);

            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("slider");
                    sliderList= new ArrayList<SliderList>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        SliderList slider= new SliderList();
                        slider.setId(object.getString("slider_id"));
                        slider.setImagepath(object.getString("image"));


                        sliderList.add(slider);
                    }
                    mPager.setAdapter(new SliderAdapter(this,sliderList));
                    //Auto start of viewpager
                    final Handler handler = new Handler();
                    // The TimerTask runs on the timer's own thread. It only posts Update to this
                    // Handler, which was created on the main thread, so the pager is changed on
                    // the main thread.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Example with 3 images: ticks show pages 0, 1 and 2. Then currentPage
                            // equals 3, is reset to 0, and the pager scrolls back to the first
                            // page.
                            if (currentPage == sliderList.size()) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 2500, 5000);

                    break;
                // Codes 201 and 500, and any unlisted code, show the server's message. Code 202 is
                // ignored without a dialog.
                case 201:
                    Utils.displayAlertDialog(this,"Error", msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this,"Error", msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this,"Error", msg, getString(R.string.ok), false, "", null);
                    break;

            }
        }catch (Exception e)
        {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
        // Called after the try block, so the chain's first request is sent even when the slider
        // reply failed or could not be parsed.
        requestForAllAdvertiseCategory();
    }

    /**
     * On code 200, rebuilds the whole drawer menu: the links first, in reply order, then the fixed
     * items after them. Any other code leaves the menu as it was.
     */
    private void setDynamicLinks(String result) {
        try {

            JSONObject r = new JSONObject(result);
            int code = r.optJSONObject("data").optInt("code");
            String msg = r.optJSONObject("data").optString("msg");

            switch (code)
            {
                case 200:
                    JSONArray jsonArray = r.optJSONObject("data").getJSONArray("link_data");
                    linkList =new ArrayList<>();
                    for (int i =0 ; i<jsonArray.length();i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LinkData linkData=new LinkData();
                        linkData.setLinkId(object.getString("linkId"));
                        linkData.setLinkName(object.getString("linkName"));
                        linkData.setLinkDesc(object.getString("linkDesc"));
                        linkData.setLinkStatus(object.getString("linkStatus"));
                        // Each link needs an Images array, even an empty one. A missing key throws
                        // before the menu is cleared, so the previous menu stays in place.
                        JSONArray imgData=object.getJSONArray("Images");
                        ArrayList<ImageData> list=new ArrayList<>();
                        for (int j=0;j<imgData.length();j++)
                        {
                            JSONObject object1=imgData.getJSONObject(j);
                            ImageData imageData=new ImageData();
                            imageData.setImageId(object1.getString("imageId"));
                            imageData.setImage_name(object1.getString("image_name"));
                            list.add(imageData);
                        }
                        linkData.setImageData(list);
                        linkList.add(linkData);
                    }



                    Menu nav_Menu = navigationView.getMenu();
                    // Clearing removes every item, including those from the inflated menu, so
                    // every fixed item must be added again below.
                    nav_Menu.clear();
                    for (int i =0;i<linkList.size();i++)
                    {
                        // Links go in group 111111 with order i, so they come before the fixed
                        // items, whose orders start at the link count plus 1. The item id is the
                        // link id as an int.
                        nav_Menu.add(111111, Integer.parseInt(linkList.get(i).getLinkId()), i, linkList.get(i).getLinkName()).setIcon(R.drawable.external_link_icon);

                    }
                    // Fixed items are ordered after the links. With 2 links: my adverts at 3,
                    // user list at 4, profile at 5, micro key at 6, bulk images at 7, "Communicate"
                    // at 8, share at 9 and rate us at 10. The two counted items keep their titles,
                    // and counts that come later go to the new items.
                    adv_count = nav_Menu.add(R.id.group_1, R.id.nav_adv,linkList.size() + 1, adv_count.getTitle()).setIcon(R.drawable.ic_myadv);
                    user_count = nav_Menu.add(R.id.group_1, R.id.nav_user_list, linkList.size() + 2, user_count.getTitle()).setIcon(R.drawable.ic_user_list);
                    nav_Menu.add(R.id.group_1, R.id.profileUpdate, linkList.size() + 3, getResources().getString(R.string.profile_update)).setIcon(R.drawable.ic_profile_update);
                    nav_Menu.add(R.id.group_1,R.id.nav_add_micro_key,linkList.size()+4,getResources().getString(R.string.micro_key)).setIcon(R.drawable.key);
                    nav_Menu.add(R.id.group_1,R.id.nav_add_bulk_images,linkList.size()+5,getResources().getString(R.string.add_bulk_images)).setIcon(R.drawable.ic_bulk_image);

                    //-------------------------------------------------------------------
                    SubMenu menuSub = nav_Menu.addSubMenu(R.id.group_1, 1, linkList.size() + 6, "Communicate");
                    // Share and rate-us are added inside the "Communicate" sub-menu, whose own id
                    // is 1. onNavigationItemSelected still matches them by their own ids.
                    menuSub.add(R.id.group_1, R.id.nav_share,linkList.size() + 7, getResources().getString(R.string.share)).setIcon(R.drawable.ic_share);
                    menuSub.add(R.id.group_1,R.id.nav_rateus,linkList.size()+8,getResources().getString(R.string.rate_us)).setIcon(R.drawable.ic_rateus);
                    //-------------------------------------------------------------------
                    if(myaddvertise==0) {
                        nav_Menu.findItem(R.id.nav_adv).setVisible(true);
                    }else{
                        nav_Menu.findItem(R.id.nav_adv).setVisible(false);
                    }
                    if(addUpdateProfile==0) {
                        nav_Menu.findItem(R.id.profileUpdate).setVisible(true);
                    }else{
                        nav_Menu.findItem(R.id.profileUpdate).setVisible(false);

                    }





                    // Applied last, so when hideShow is true the my-adverts item is hidden
                    // whatever the right above allowed.
                    if(hideShow) {
                        nav_Menu.findItem(R.id.nav_adv).setVisible(false);
                        nav_Menu.findItem(R.id.nav_add_micro_key).setVisible(false);
                        nav_Menu.findItem(R.id.nav_add_bulk_images).setVisible(false);
                    }

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each status entry decides the posting button. A status of "visible" in any case shows the
     * button and its label, clears hideShow, and continues the chain with the advert-count
     * request. Any other status hides them and the drawer's posting items and ends the chain. With
     * several entries, every visible one sends its own count request.
     */
    private void setPostAdvertiseResponce(String s) {

        Log.e("178787",s);

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:

                    JSONArray jarray = jsonObject.optJSONObject("data").getJSONArray("status");
                    for (int i =0;i<jarray.length();i++)
                    {
                        JSONObject object = jarray.getJSONObject(i);
                        String status = object.getString("status");
                        if(status.toString().equalsIgnoreCase("visible")) {

                            fab.setVisibility(View.VISIBLE);
                            fabtext.setVisibility(View.VISIBLE);
                            hideShow=false;
                            requestForAdvertiseCount();

                        }else {

                            fab.setVisibility(View.GONE);
                            fabtext.setVisibility(View.GONE);
                            hidePostAdvItem();
                            hideShow=true;

                        }
                    }

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




    }

    /**
     * Sets the cart counter to the number of entries in the user array: 3 entries show "3" and
     * none show "0". Codes 200 and 201 then apply each cart entry's text and status in turn, so
     * the last entry decides whether the icon and counter are shown.
     */
    private void AddtocartResponse(String s) {
        Log.e("1257872",s);

       try  {

           JSONObject jsonObject = new JSONObject(s);

           int code = jsonObject.optJSONObject("data").optInt("code");
           String msg = jsonObject.optJSONObject("data").optString("msg");
           switch (code){

               case 200:

                   JSONArray user = jsonObject.optJSONObject("data").getJSONArray("user");
                   Log.e("1111909090 ",user.toString());
                   count=user.length();
                   if(count==0) {
                     tv_cart_counte.setText("0");

                   }
                   else {
                       tv_cart_counte.setText(String.valueOf(count));

                   }
                   JSONArray carttext = jsonObject.optJSONObject("data").getJSONArray("cart");
                   for (int i=0;i<carttext.length();i++) {
                       JSONObject cartEntry = carttext.getJSONObject(i);
                       String text = cartEntry.getString("cart_text");
                       sharedPref.setCartText(getApplicationContext(),text);

                       String status = cartEntry.getString("status");
                       sharedPref.setCartVisibleStatus(getApplicationContext(),status);
                       if(status.toString().equalsIgnoreCase("Invisible")) {
                           cart_display.setVisibility(View.GONE);
                           tv_cart_counte.setVisibility(View.GONE);
                       }
                       else {
                           cart_display.setVisibility(View.VISIBLE);
                           tv_cart_counte.setVisibility(View.VISIBLE);
                       }

                   }
                   break;

               case 201:
                   // On 201 the counter is first blanked. The cart entries below can still make it
                   // visible or hidden.
                   tv_cart_counte.setText("");
                   JSONArray jarray = jsonObject.optJSONObject("data").getJSONArray("user");
                 if(jarray.length()<0)
                 {
                     tv_cart_counte.setVisibility(View.GONE);
                 }

                   JSONArray textarray = jsonObject.optJSONObject("data").getJSONArray("cart");
                   for (int i=0;i<textarray.length();i++) {
                       JSONObject cartEntry = textarray.getJSONObject(i);
                       String text = cartEntry.getString("cart_text");
                       sharedPref.setCartText(getApplicationContext(),text);

                       String status = cartEntry.getString("status");
                       sharedPref.setCartVisibleStatus(getApplicationContext(),status);
                       if(status.toString().equalsIgnoreCase("Invisible")) {
                           cart_display.setVisibility(View.GONE);
                           tv_cart_counte.setVisibility(View.GONE);
                       }
                       else {
                           cart_display.setVisibility(View.VISIBLE);
                           tv_cart_counte.setVisibility(View.VISIBLE);
                       }

                   }
                   break;

           }

       } catch (JSONException e) {
           e.printStackTrace();
       }
   }

    /**
     * On code 200 one reply fills both the slider, from the slider array, and the grid, from the
     * category array, and then sends the user-category request. Every field is read with
     * getString, so a missing key throws, the catch shows the exception message, and the chain
     * stops.
     */
    private void AllAdvertiseCategoryResponse(String s) {
        try {
            JSONObject r = new JSONObject(s);
            int code = r.optJSONObject("data").optInt("code");
            String msg = r.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:

                    JSONArray jsonArray1 = r.optJSONObject("data").getJSONArray("slider");
                    sliderList= new ArrayList<SliderList>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject object = jsonArray1.getJSONObject(i);

                        SliderList slider= new SliderList();
                        slider.setId(object.getString("slider_id"));
                        slider.setImagepath(object.getString("image"));


                        sliderList.add(slider);
                    }
                    mPager.setAdapter(new SliderAdapter(this,sliderList));
                    //Auto start of viewpager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == sliderList.size()) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // Same auto-advance as parseSliderFirstResponse: first change at 2500 ms, then
                    // every 5000 ms, posted to the main-thread Handler.
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 2500, 5000);



                    JSONArray jsonArray = r.optJSONObject("data").getJSONArray("category");
                    // A new list is built on every successful reply. The adapter receives it
                    // through filldata and is then told to redraw.
                    allCategoryData=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(i);
                        AllCategoryData data=new AllCategoryData();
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
                    // Sent only on code 200. Every other code shows the server message and the
                    // chain ends here.
                    requestForUserAdvertiseCategory();
                    break;
                case 201:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;

                case 202:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
                case 500:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);



                    break;
                default:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);



                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(Home.this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
            e.printStackTrace();

        }

    }

    /**
     * Marks categories as "lock" or "open" from the user-lock reply. An entry equal to "all" locks
     * every category. Any other entry is read as an object and its cat_id is kept for the second
     * pass. A call to this before the grid list exists would find allCategoryData still null.
     */
    private void userCategoryResponce(String s) {

       try{
           JSONObject job = new JSONObject(s);
           int code = job.optJSONObject("data").optInt("code");
           String msg = job.optJSONObject("data").optString("msg");

           switch (code) {
               case 200:
                   JSONArray catArray = job.optJSONObject("data").getJSONArray("category");
                   List<String> cate_list = new ArrayList<>();
                   if (catArray.length() > 0) {
                       for (int i = 0; i < catArray.length(); i++) {
                           // getString on an object entry returns its JSON text, which does not
                           // equal "all". Such entries fall through to the cat_id branch.
                           if (catArray.getString(i).equalsIgnoreCase("all")) {
                               for (int j = 0; j < allCategoryData.size(); j++) {

                                   allCategoryData.get(j).setCategory_status("lock");
                               }
                               allAdvertiseListAdapter.notifyDataSetChanged();
                           } else {

                               cate_list.add(catArray.getJSONObject(i).getString("cat_id"));

                           }

                       }
                       allAdvertiseListAdapter.notifyDataSetChanged();
                   }

                   if (catArray.length() > 0) {

                       // Each category is set to lock for every id it is compared with, and to
                       // open on the first matching cat_id, which ends the inner loop. Example
                       // with cat_ids 5 and 9: category 9 is locked against 5, then opened on 9,
                       // and category 7 ends locked. If no cat_id was kept, the inner loop never
                       // runs and the statuses stay as before.
                       for (int i = 0; i < allCategoryData.size(); i++) {
                           for (int j = 0; j < cate_list.size(); j++) {
                               allCategoryData.get(i).setCategory_status("lock");

                               if (allCategoryData.get(i).getId().toString().equalsIgnoreCase(cate_list.get(j).toString())) {
                                   allCategoryData.get(i).setCategory_status("open");
                                   break;
                               }
                               allAdvertiseListAdapter.notifyDataSetChanged();

                           }

                       }
                       allAdvertiseListAdapter.notifyDataSetChanged();


                   }

                   //=================requesting user rights=================================================
                   requestForUserRights(sharedPref.getRegId(Home.this));
                   //=================Ends here======================================================

                   break;
               case 201:
                   Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                   break;
               case 202:
                   Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                   break;
               case 500:
                   Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);


                   break;

               default:
                   Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);


                   break;
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }


    }

    /**
     * Sets ACTION to PDF_TEXT and sends an empty body. The reply goes to pdftextvalue.
     */
    public void getPdfText() {

        try {
            ACTION=PDF_TEXT;
            JSONObject job = new JSONObject();
            new BaseAPIService(Home.this,
                    "", "pdf_name_select.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Stores the pdf_name of every entry in turn, so with several entries the last one ends up in
     * pdfname and in shared preferences. The cart request follows for any code, but a JSON error
     * skips it.
     */
    public void pdftextvalue(String s) {
        Log.e("178787",s);

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:

                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("pdf");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        pdfname=object.getString("pdf_name");
                        sharedPref.setPdfText(getApplicationContext(),pdfname);

                    }

                    break;



            }
            getCartDetails();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the last entry's advCount and userCount. Each is appended to the current item title
     * after three spaces, followed by one trailing space, and coloured red.
     */
    private void AdvertiseCountResponse(String s) {

        try {
            JSONObject jobResult = new JSONObject(s);
            int code = jobResult.optJSONObject("data").optInt("code");
            String msg = jobResult.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jobResult.optJSONObject("data").getJSONArray("data");
                    String count = "";
                    String usercount = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        count = object.getString("advCount");

                        usercount = object.getString("userCount");
                    }

                    String text = adv_count.getTitle().toString() + "   " + count + " ";
                    SpannableString advCountTitle = new SpannableString(text);

                    // A transparent background span: it adds nothing visible.
                    BackgroundColorSpan spans= new BackgroundColorSpan(Color.TRANSPARENT);
                    // The span covers the last five characters. Example: the title "My Ads" with
                    // count "12" gives "My Ads   12 ", which is 12 characters long. Characters 7
                    // to 11 are covered: two spaces, the count and the trailing space, so counts
                    // of up to four digits are fully coloured.
                    advCountTitle.setSpan(spans, text.length()-5, text.length(), 0);

                    ForegroundColorSpan fg = new ForegroundColorSpan(Color.RED);
                    advCountTitle.setSpan(fg, text.length()-5, text.length(), 0);
                    adv_count.setTitle(advCountTitle);

                    String text1 = user_count.getTitle().toString() + "   " + usercount + " ";
                    SpannableString userCountTitle = new SpannableString(text1);

                    BackgroundColorSpan spans1= new BackgroundColorSpan(Color.TRANSPARENT);
                    userCountTitle.setSpan(spans1, text1.length()-5, text1.length(), 0);

                    ForegroundColorSpan fg1 = new ForegroundColorSpan(Color.RED);
                    userCountTitle.setSpan(fg1, text1.length()-5, text1.length(), 0);
                    user_count.setTitle(userCountTitle);
                    break;

                case 201:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
            }
            // Runs after the switch, so the PDF request is sent even when the count reply carried
            // an error code. Only an exception stops the chain here.
            getPdfText();

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Uses the last user_status value, which stays 0 when the array is empty. Status 1 hides the
     * posting button and its label, and 0 shows the button; both go on to the post-advert request,
     * and any other value ends the chain. Code 202 removes the stored registration id, opens
     * PostAdvThrougReg and finishes this screen.
     */
    private void userStatusResponse(String s) {

        Log.e("userStatusResponse: ", s.toString());
        try {
            JSONObject jobResult = new JSONObject(s);
            int code = jobResult.optJSONObject("data").optInt("code");
            String msg = jobResult.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray userStatusArray = jobResult.optJSONObject("data").getJSONArray("userstatus");
                    int status=0;
                    for (int i = 0; i < userStatusArray.length(); i++) {
                        JSONObject jobData = userStatusArray.getJSONObject(i);
                        status = jobData.getInt("user_status");

                    }

                    if (status == 1) {
                        fab.setVisibility(View.GONE);
                        fabtext.setVisibility(View.GONE);
                        requestForPostAdvStatus();

                    } else if (status == 0) {

                        fab.setVisibility(View.VISIBLE);
                        requestForPostAdvStatus();


                    }
                    break;

                case 201:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;

                case 202:

                    sharedPref.removeRegId(this);
                    startActivity(new Intent(this, PostAdvThrougReg.class));
                    this.finish();


                    break;
                case 500:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(Home.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);

        }
    }

    /**
     * Cannot be dismissed by back or by tapping outside it, and has only the OK button, which
     * opens the store page through updateApp.
     */
    private void showdialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("There is newer version of this application available, click OK to upgrade now?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateApp();
                    }
                }).setCancelable(false);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The chain step after user categories. The reply sets the drawer rights and then asks for the
     * user status.
     */
    private void requestForUserRights(String regId) {
        try {

            ACTION=USER_RIGHTS_REQUEST;

            JSONObject job = new JSONObject();
            job.put("regId", regId);
            new BaseAPIService(Home.this,
                    "", "getuserrights.php", job.toString(), responseListener, true);


        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Keeps the last entry's rights and reg_id, stores the advert right and the admin id in shared
     * preferences, applies the rights to the drawer, and then asks for the user status. Whatever
     * happens here, including a parse error, getDynamicLinks runs 1500 ms later.
     */
    private void userRightsResponse(String result) {


        try {
            JSONObject jsonObject = new JSONObject(result);

            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray userRightsArray = jsonObject.optJSONObject("data").getJSONArray("UserRights");
                    for (int i = 0; i < userRightsArray.length(); i++) {
                        JSONObject userRights = userRightsArray.getJSONObject(i);
                        myaddvertise= userRights.getInt("display_my_advertise");
                        addUpdateProfile=userRights.getInt("display_add_update_profile");
                        adminRegId=userRights.getInt("reg_id");

                    }
                    sharedPref.setAvdRight(this,myaddvertise);
                    //set admin reg ID in SP
                    sharedPref.setAdminRegId(this,adminRegId);
                    hideItem(myaddvertise,addUpdateProfile);

                    //=========================Check for current status of the USER========================================
                    requestForUserStatus(sharedPref.getRegId(Home.this));
                    //-----------------------------------------------------------------------------------------------------
                    break;

                case 201:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;

                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);

        }

        // getDynamicLinks has its own listener, so this delayed call does not disturb the
        // user-status request sent just above or any later chain request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getDynamicLinks();

            }
        }, 1500);
    }

    //app update code
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        /**
         * Loads the store page off the main thread and returns the own text of the first element
         * whose itemprop is softwareVersion. Any failure, including first() finding no such
         * element, is caught and gives null.
         */
        @Override
        protected String doInBackground(Void... voids) {


            String newVersion = null;
            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName()
                        + "&hl=it")

                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return newVersion;
        }


        /**
         * Runs on the main thread. Null or empty text skips the check. Example: versionCode 3
         * against store text "4" gives 3.0 < 4.0, so the update dialog opens.
         */
        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);


            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                    showdialog();
                }
            }


        }
    }

    /**
     * Opens this package's store page over https with a plain VIEW intent.
     */
    private void updateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    /**
     * For each right, a value of 0 shows the item, and any other value hides it.
     */
    private void hideItem(int advRight, int profileRight) {
        // Show or hide the navigation items according to the user rights

        navigationView=(NavigationView)findViewById(R.id.nav_view);
        // Works on whatever menu the NavigationView holds at the moment. Called before
        // setDynamicLinks rebuilds it, it changes items that the rebuild then replaces.
        Menu nav_Menu = navigationView.getMenu();
        if(advRight==0) {
            nav_Menu.findItem(R.id.nav_adv).setVisible(true);

        }else{
            nav_Menu.findItem(R.id.nav_adv).setVisible(false);

        }
        if(profileRight==0) {

            nav_Menu.findItem(R.id.profileUpdate).setVisible(true);

        }else{
            nav_Menu.findItem(R.id.profileUpdate).setVisible(false);
        }


    }


    /**
     * Only looks up views and sets up the grid, and sends no request. The grid uses two columns, a
     * fixed size, 20 cached item views and no nested scrolling.
     */
    private void init() {
        sharedPref=SessionManagerSharedPref.getInstance();
        // initialise all ids here.
        advcetegory_list = new ArrayList<>();
        advcetegory_gridview = (RecyclerView) findViewById(R.id.myGridView);
        advcetegory_gridview.setHasFixedSize(true);
        advcetegory_gridview.setItemViewCacheSize(20);
        advcetegory_gridview.setDrawingCacheEnabled(true);
        advcetegory_gridview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);



        navigationView=(NavigationView)findViewById(R.id.nav_view);
        drawer=(DrawerLayout)findViewById(R.id.drawer_layout);
        // Holds the menu inflated from the layout. setDynamicLinks later clears this same menu,
        // because it is the one navigationView returns.
        menuNav=navigationView.getMenu();
        // These items come from the inflated menu; setDynamicLinks clears it, re-adds both with
        // these items' titles and keeps the new items here.
        adv_count= menuNav.findItem(R.id.nav_adv);
        user_count=menuNav.findItem(R.id.nav_user_list);
        fab=(FloatingActionButton)findViewById(R.id.fab);
        fabtext=(FrameLayout)findViewById(R.id.fabtext);
        mPager = (WrapContentHeightViewPager)findViewById(R.id.pager);

        gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        advcetegory_gridview.setLayoutManager(gridLayoutManager);
        advcetegory_gridview.setNestedScrollingEnabled(false);
        // The adapter gets the grid itself and the activity. It has no data until
        // AllAdvertiseCategoryResponse passes the list through filldata.
        allAdvertiseListAdapter = new AllAdvertiseListAdapter_1(advcetegory_gridview, this);
        advcetegory_gridview.setAdapter(allAdvertiseListAdapter);

    }


}
