/*
 * Keeps small pieces of app state in one private Android SharedPreferences file so that screens
 * can hand values to each other and keep them across restarts. There is one shared instance,
 * obtained through getInstance; every public method takes a Context, opens the file, and reads or
 * writes a single key, or a few keys. Setters write with a synchronous commit, so a value is on
 * disk before the setter returns, and any later getter sees it, whichever Context it uses. Getters
 * return a fallback when a key is absent. The fallback differs by key: empty string, null, the
 * key's own name, or 0. Some keys are written by more than one setter.
 */
package com.zalravio.amyuser.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Callers never construct this class; they call getInstance() and then pass whatever Context they
 * hold to each call. The instance itself holds no stored values, only the two scratch fields
 * below, so all data lives in the preferences file.
 */
public class SessionManagerSharedPref {

    /**
     * Scratch field reassigned at the start of every method from the Context passed in. No method
     * reads a value left here by an earlier call, so its content between calls does not matter.
     */
    SharedPreferences sharedPreferences;
    /**
     * Replaced with a fresh editor by every setter and remover before use; getters leave it alone.
     * Edits from one call are never carried into the next, because each call commits its own
     * editor.
     */
    SharedPreferences.Editor editor;
    /**
     * Name of the single preferences file that backs every key in this class. Since all keys share
     * this one namespace, two methods that use the same key string read and write the same value
     * (see "regId" and "category_id" below).
     */
    private static final String PREF_NAME = "Amy";
    /**
     * MODE_PRIVATE makes the file readable and writable only by this app's own user id, not by
     * other apps.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static SessionManagerSharedPref instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private SessionManagerSharedPref() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test, made while holding the class lock, stops two threads that both passed the
     * outer test from each creating an object.
     */
    public static SessionManagerSharedPref getInstance() {

        if (instance == null) {
            synchronized (SessionManagerSharedPref.class) {
                if (instance == null) {
                    instance = new SessionManagerSharedPref();
                } else {
                    // Reached when another thread created the instance between the outer check and
                    // taking the lock. It returns the same object that the final return would
                    // give.
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Writes one string under "pdftext" and blocks until commit finishes; the boolean that commit
     * returns is ignored. Passing null to putString acts as a remove, so setPdfText(ctx, null)
     * makes getPdfText fall back to "".
     */
    public void setPdfText(Context context,String pdftext  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("pdftext",pdftext);
        editor.commit();
    }
    /**
     * Returns "" rather than null when nothing is stored, so callers can call string methods on
     * the result without a null check.
     */
    public String getPdfText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("pdftext", "");
    }

    /**
     * Same write pattern as setPdfText, but under the separate key "carttext", so the two values
     * never overwrite each other.
     */
    public void setCartText(Context context,String carttext  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("carttext",carttext);
        editor.commit();
    }
    public String getCartText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("carttext", "");
    }

    /**
     * The status is kept as a free-form string, not a boolean. Readers compare the text, and an
     * unset status reads as "".
     */
    public void setCartVisibleStatus(Context context,String cartstatus  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("cartstatus",cartstatus);
        editor.commit();
    }
    public String getCartVisibleStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("cartstatus", "");
    }

    /**
     * Stored under "imageurlforedittextadvdet", which differs from the "imageurlforedittext" key
     * of setImageForUrlEditText, so the two image values are kept apart.
     */
    public void setAdvSingleImageForAdvDet(Context context,String text  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittextadvdet",text);
        editor.commit();
    }
    public String getAdvSingleImageForAdvDet(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittextadvdet", "");
    }

    public void setImageForUrlEditText(Context context,String imageurlforedittext  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittext",imageurlforedittext);
        editor.commit();
    }
    public String getImageForUrlEditText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittext", "");
    }

    /**
     * Key "emailresponsemessage12" pairs only with getEmailResponseMessage. The mobile message
     * below uses its own key, so the two messages stay independent.
     */
    public void setEmailResponseMessage(Context context,String alertMessage  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("emailresponsemessage12",alertMessage);
        editor.commit();
    }
    public String getEmailResponseMessage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("emailresponsemessage12", "");
    }

    public void setMobileResponseMessage(Context context,String mobilereponse  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mobileresponsemessage12",mobilereponse);
        editor.commit();
    }
    public String getMobileResponseMessage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mobileresponsemessage12", "");
    }

    /**
     * Stores the image string under "notifireimage"; getNotiImage returns "" until this has been
     * called.
     */
    public void setNotiImage(Context context,String imageUrl  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("notifireimage",imageUrl);
        editor.commit();
    }
    public String getNotiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("notifireimage", "");
    }

    /**
     * Writes key "saveadvsingle1435", not "saveadvsingle". This profile image and the value of
     * setSaveAdvSingleImage are two separate entries even though their keys share a prefix.
     */
    public void setSingleImageForUserProfile(Context context,String imageUrl  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle1435",imageUrl);
        editor.commit();
    }
    public String getSingleImageForUserProfile(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle1435", "");
    }

    public void setSaveAdvSingleImage(Context context,String urlImage  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle",urlImage);
        editor.commit();
    }
    public String getSaveAdvSingleImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle", "");
    }

    public void setFileType(Context context,String fileType  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("filetypeadvertise",fileType);
        editor.commit();
    }
    /**
     * Unlike the getters above, this falls back to null, so a caller that calls a method on the
     * result must first check for an unset file type.
     */
    public String getFileType(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("filetypeadvertise", null);
    }

    /**
     * From here through the inquiry getters, every getter falls back to null when unset. Storing
     * null through a setter removes the key and so also produces null on read.
     */
    public void setInqPart1Title(Context context,String advTitleInq  ) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("setInqtitleofpart1",advTitleInq);
        editor.commit();
    }
    public String getInqPart1Title(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqtitleofpart1", null);
    }

    public void setInqPart1Desc(Context context, String advDecInq) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("setInqdescofpart1",advDecInq);
        editor.commit();
    }
    public String getInqPart1Desc(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqdescofpart1", null);
    }

    /**
     * The quantity is stored as whatever text the caller supplies, with no parsing or checks. A
     * caller that needs a number must parse it, and handle null when the value was never set.
     */
    public void setInqPart1DetailsQty(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("InqPart1Qty",s);
        editor.commit();
    }
    public String getInqPart1DetailsQty(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("InqPart1Qty", null);
    }

    /**
     * Stored under "InqPart1SeleQty"; only getInqPart1DetailsSelectUnits reads this key.
     */
    public void setInqPart1DetailsSelectUnits(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("InqPart1SeleQty",s);
        editor.commit();
    }
    public String getInqPart1DetailsSelectUnits(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("InqPart1SeleQty", null);
    }

    public void setInqPart1DetailsFullDetails(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("fullDetailInq1",s);
        editor.commit();
    }
    public String getInqPart1DetailsFullDetails(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("fullDetailInq1", null);
    }

    /**
     * The part-2 inquiry values use keys that do not overlap with the part-1 keys above, so
     * setting one part leaves the other intact.
     */
    public void setInqPart2DetailsApplicationUsage(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("applicationusage",s);
        editor.commit();
    }
    public String getInqPart2DetailsApplicationUsage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("applicationusage", null);
    }

    public void setInqPart2DetailsApproxOrderValue(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2approxordervalue",s);
        editor.commit();
    }
    public String getInqPart2DetailsApproxOrderValue(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2approxordervalue", null);
    }

    public void setInqPart2DetailsUse(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2use",s);
        editor.commit();
    }
    public String getInqPart2DetailsUse(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2use", null);
    }

    public void setInqPart2Frequency(Context context, String s) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("inq2Fre",s);
        editor.commit();
    }
    public String getInqPart2Frequency(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("inq2Fre", null);
    }

    /**
     * Indexes are kept as strings. For example, storing "3" returns "3", and a caller wanting
     * arithmetic must parse it. An unset index reads as null, not "0".
     */
    public void setImageOwnIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimageownindex",index);
        editor.commit();
    }
    public String getImageOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advimageownindex", null);
    }

    /**
     * The previous index lives under its own key, separate from the own index, so each can be
     * updated without touching the other.
     */
    public void setImagePrevIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimagepreviousindex",index);
        editor.commit();
    }
    public String getImagePrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advimagepreviousindex", null);
    }

    /**
     * The three inquiry ids "idInq", "regidInq" and "catidInq" are independent keys, and each
     * reads back as null until set.
     */
    public void setIdForInq(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("idInq",id);
        editor.commit();
    }
    public String getIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idInq", null);
    }

    /**
     * "regidInq" is a different key from "regId", so this does not change the value that getRegId
     * returns.
     */
    public void setRegIdForInq(Context context, String regid) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regidInq",regid);
        editor.commit();
    }
    public String getRegIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regidInq", null);
    }

    public void setCatIdForInq(Context context, String catId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidInq",catId);
        editor.commit();
    }
    public String getCatIdForInq(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("catidInq", null);
    }

    /**
     * Writes the same "regId" key as setRegId, so login(ctx, "42") followed by getRegId(ctx)
     * returns "42". No other keys are touched.
     */
    public void login(Context context, String regId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regId",regId);
        editor.commit();
    }

    /**
     * The next/previous category ids and the "first time" ids below all fall back to "" when
     * unset, not null.
     */
    public void setAdvCategoryIdSpecificNext(Context context, String advCategoryId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForNext",advCategoryId);
        editor.commit();
    }
    public String getAdvCategoryIdSpecificNext(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForNext", "");
    }

    public void setAdvCategoryIdSpecificPrev(Context context, String advCategoryId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForPrev",advCategoryId);
        editor.commit();
    }
    public String getAdvCategoryIdSpecificPrev(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForPrev", "");
    }

    /**
     * Key "catidforfirsttime" is separate from "category_id" and "advCatId", so each of these
     * category values is stored independently.
     */
    public void setAdvCateIdSpecific(Context context, String advCategoryIdOnly) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidforfirsttime",advCategoryIdOnly);
        editor.commit();
    }
    public String getAdvCateIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("catidforfirsttime", "");
    }

    public void setAdvRegistrationIdSpecific(Context context, String advuserRegiId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regiidforfirsttime",advuserRegiId);
        editor.commit();
    }
    public String getAdvRegistrationIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regiidforfirsttime", "");
    }

    public void setAdvIdSpecific(Context context, String advId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("idforfirsttime",advId);
        editor.commit();
    }
    public String getAdvIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idforfirsttime", "");
    }

    /**
     * The next/previous record ids in this block fall back to null. Each of the four keys is set
     * and read on its own.
     */
    public void setAdvEditDetailsNextRecordAdvertise_id(Context context, String advertise_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdNext123",advertise_id);
        editor.commit();
    }
    public String getAdvEditDetailsNextRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdNext123", null);
    }

    public void setAdvEditDetailsNextRecordReg_id(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdNext123",reg_id);
        editor.commit();
    }
    public String getAdvEditDetailsNextRecordReg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdNext123", null);
    }

    public void setAdvEditDetailsPreviousRecordAdvertise_id(Context context, String advertise_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdPrevious123",advertise_id);
        editor.commit();
    }
    public String getAdvEditDetailsPreviousRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdPrevious123", null);
    }

    /**
     * Writes "regIdPrev123"; it is read back by getAdvEditDetailsPreviousRecordRegi_id, whose name
     * is spelled differently but which uses the same key.
     */
    public void setAdvEditDetailsPreviousRecordReg_Id(Context context, String reg_Id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdPrev123",reg_Id);
        editor.commit();
    }
    public String getAdvEditDetailsPreviousRecordRegi_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdPrev123", null);
    }

    /**
     * Key "advId" differs from "adv_id" used by setImageDetailsForadv_id, so the two advertisement
     * ids are stored separately.
     */
    public void setAdvEditDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advId",id);
        editor.commit();
    }
    public String getAdvEditDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advId", null);
    }

    public void setAdvEditDetailsForadvCatId(Context context, String advCatId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advCatId",advCatId);
        editor.commit();
    }
    public String getAdvEditDetailsForadvCatId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advCatId", null);
    }

    public void setAdvEditDetailsForadvRegiId(Context context, String advRegiId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advRegiId",advRegiId);
        editor.commit();
    }
    public String getAdvEditDetailsForadvRegiId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advRegiId", null);
    }

    /**
     * Uses the bare key "id"; any other code that writes "id" to this same file would change what
     * getImageDetailsForId returns.
     */
    public void setImageDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("id",id);
        editor.commit();
    }
    public String getImageDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("id", null);
    }

    public void setImageDetailsForadv_id(Context context, String addid) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_id",addid);
        editor.commit();
    }
    public String getImageDetailsForadv_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_id",null );
    }

    public void setImageDetailsForreg_id(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("reg_id",reg_id);
        editor.commit();
    }
    public String getImageDetailsForreg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("reg_id", null);
    }

    /**
     * Writes the same "category_id" key as setCategoryId, so either setter changes what both
     * getters see. Only the fallback differs: getImageDetailsForcategory_id gives null when unset,
     * while getCategoryId gives the text "category_id".
     */
    public void setImageDetailsForcategory_id(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id",category_id);
        editor.commit();
    }
    public String getImageDetailsForcategory_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_id", null);
    }


    /**
     * Removes only "regId", with the same effect as removeRegId. The name, contact number and
     * every other key stay in the file after logout.
     */
    public void logout(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }

    public void setRegId(Context context, String regId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regId",regId);
        editor.commit();
    }
    /**
     * Returns null when no id is stored, for example after logout or removeRegId. A null result
     * therefore means "not logged in" for any caller that tests it.
     */
    public String getRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regId", null);
    }
    /**
     * Same single-key removal as logout; both methods leave the rest of the file untouched.
     */
    public void removeRegId(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }



    public void setCategoryId(Context context, String categoryId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id", categoryId);
        editor.commit();
    }

    /**
     * The fallback is the key's own name, so an unset id reads as the string "category_id", not
     * null or "". A caller testing for absence must compare against that literal.
     */
    public String getCategoryId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_id", "category_id");
    }

    public void setCategoryName(Context context, String categoryName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_name", categoryName);
        editor.commit();
    }

    /**
     * Same rule as getCategoryId: unset reads as "sub_category_name".
     */
    public String getSubCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("sub_category_name", "sub_category_name");
    }

    public void setSubCategoryName(Context context, String subCategoryName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("sub_category_name", subCategoryName);
        editor.commit();
    }

    /**
     * An unset image reads as the text "category_image", which is not a usable image reference.
     */
    public String getCategoryImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_image", "category_image");
    }

    public void setCategoryImage(Context context, String categoryImage) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_image", categoryImage);
        editor.commit();
    }

    /**
     * The value is a string under "advertise_count". When unset it reads as "advertise_count", so
     * Integer.parseInt on the result would throw NumberFormatException unless a count was stored
     * first.
     */
    public String getCategoryCount(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advertise_count", "advertise_count");
    }
    public void setCategoryCount(Context context, String categoryCount) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advertise_count", categoryCount);
        editor.commit();
    }
    /**
     * Reads the key written by setCategoryName; unset reads as "category_name".
     */
    public String getCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_name", "category_name");
    }

    public void setRegName(Context context, String regName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regName", regName);
        editor.commit();
    }
    /**
     * Falls back to null. removeRegName clears this key, but logout does not.
     */
    public String getRegName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regName", null);
    }


    /**
     * The contact number is stored as plain text, so leading zeros or a "+" survive unchanged. It
     * falls back to null when unset.
     */
    public void setContectNumber(Context context, String contectnumber) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("contectnumber", contectnumber);
        editor.commit();
    }
    public String getContectNumber(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("contectnumber", null);
    }
    public void removeRegName(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regName");
        editor.commit();
    }

    /**
     * The name and image id below fall back to "" when unset.
     */
    public void setAdvName(Context context, String advName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_name", advName);
        editor.commit();
    }
    public String getAdvName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_name", "");
    }

    public void setAdvImageId(Context context, String advImage) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_img_id", advImage);
        editor.commit();
    }
    public String getAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_img_id", "");
    }

    /**
     * Writes "cat_id_only_adv_list", which getAdvImageIdCategory_id reads back; the two method
     * names differ but they share this key.
     */
    public void setAdvCategory_id(Context context, String advCategoryId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("cat_id_only_adv_list", advCategoryId);
        editor.commit();
    }

    public String getAdvImageIdCategory_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("cat_id_only_adv_list", "");
    }

    public void setEditCatName(Context context, String categoryName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_cat_name", categoryName);
        editor.commit();
    }
    /**
     * Falls back to the literal "edit_cat_name", the same key-name pattern as the category
     * getters.
     */
    public String getEditCatName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("edit_cat_name", "edit_cat_name");
    }

    public void setEditAdvImageId(Context context, String advImage) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_adv_img_id", advImage);
        editor.commit();
    }
    public String getEditAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("edit_adv_img_id", "");
    }

    public void setAdvUserId(Context context, String advUserId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advUserId", advUserId);
        editor.commit();
    }
    public String getAdvUserId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advUserId", "");
    }

    /**
     * Both removals go through one editor and one commit, so the image id and category name are
     * cleared together and no reader sees only one of them gone.
     */
    public void removeEditAdvIdCatName(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("edit_adv_img_id");
        editor.remove("edit_cat_name");
        editor.commit();
    }


    /**
     * Stores a list as a string set under "image_paths". A null list makes addAll throw
     * NullPointerException before anything is written.
     */
    public void setImagePaths(Context context, ArrayList<String> imagePaths) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Copying into a HashSet drops duplicates and order. For example ["b","a","b"] is stored
        // as two entries, and getImagePaths may return them as ["a","b"] or ["b","a"]. An empty
        // list stores an empty set, which reads back as an empty list.
        Set<String> set = new HashSet<>();
        set.addAll(imagePaths);
        editor.putStringSet("image_paths", set);
        editor.commit();
    }

    /**
     * Always returns a new mutable list, never null, so callers can add to it freely.
     */
    public ArrayList<String> getImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The set returned by getStringSet must not be modified, so the code copies it into a new
        // ArrayList below and hands that copy out instead.
        Set<String> set = sharedPreferences.getStringSet("image_paths", null);
        // nothing stored yet, or removed by removeImagePaths
        if (set == null) {
            return new ArrayList<>();
        }
        ArrayList<String> imagePaths = new ArrayList<>(set);
        return imagePaths;
    }

/**
 * After this, getImagePaths finds no set and returns an empty list.
 */
public void removeImagePaths(Context context){
    sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    editor = sharedPreferences.edit();
    editor.remove("image_paths");
    editor.commit();
}
    /**
     * Stored as an int, unlike most keys here. Reading "adv_right" with getString would throw
     * ClassCastException, so only getAdvRight should read it.
     */
    public void setAvdRight(Context context, int advRight) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putInt("adv_right", advRight);
        editor.commit();
    }
    /**
     * Falls back to 0 when unset, so an unset value cannot be told apart from a stored 0.
     */
    public int getAdvRight(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("adv_right", 0);
    }

    /**
     * The title and the two description values below each use their own key and fall back to ""
     * when unset.
     */
    public void   setMicrokeyDataForTitle(Context context,String title){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatatitle", title);
        editor.commit();
    }
    public String getMicroKeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatatitle", "");
    }
    /**
     * Clears only the title key; the description keys are kept.
     */
    public void removeMicrokeyDataForTitle(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatatitle");
        editor.commit();
    }


    public void   setMicrokeyDataForDiscription(Context context,String discription){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadis", discription);
        editor.commit();
    }
    /**
     * Uses "mkdatadisMultiimage", a separate key from "mkdatadis", so single-image and multi-image
     * descriptions are stored side by side.
     */
    public void   setMicrokeyDataForDiscriptionForMultiImage(Context context,String discriptionDataMultiimage){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadisMultiimage", discriptionDataMultiimage);
        editor.commit();
    }
    public String getMicroKeyDataForDiscriptionForMultiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatadisMultiimage", "");
    }
    public String getMicroKeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatadis", "");
    }
    /**
     * Removes only "mkdatadis"; no method clears "mkdatadisMultiimage", so it stays until it is
     * overwritten.
     */
    public void removeMicrokeyDataForDiscription(Context context){
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatadis");
        editor.commit();
    }

    /**
     * An int key, independent of the string "regId". Storing an admin id does not change getRegId,
     * and logout does not clear this value.
     */
    public void setAdminRegId(Context context, int id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putInt("adminregid", id);
        editor.commit();
    }
    /**
     * Returns 0 when no admin id has been stored.
     */
    public int getAdminRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("adminregid", 0);
    }
}
