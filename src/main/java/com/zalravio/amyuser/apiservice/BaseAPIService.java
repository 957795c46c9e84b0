/*
 * Sends one POST per instance. The constructor can show a progress dialog the user cannot cancel,
 * wraps the JSON text as an application/json body, and builds a Retrofit adapter for the given
 * root, or for the base URL when the root is empty. It then posts to root plus name. Both
 * callbacks close the dialog first; success passes the raw body as UTF-8 text, and failure passes
 * the RetrofitError on.
 */
package com.zalravio.amyuser.apiservice;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalravio.amyuser.interfaceclass.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

/**
 * Posts a JSON text to one endpoint of the server and hands the reply text (or the error) to the
 * listener on the main thread. The request starts in the constructor.
 */
public class BaseAPIService {

    /**
     * The server root, unless the system property "amy.base.url" names another one.
     */
    private static final String BASE_URL = "https://shop.example/appfiles/";

    private interface API {
        @POST("/{name}")
        void post(@Path(value = "name", encode = false) String name, @Body TypedInput body, Callback<Response> callback);
    }

    public static String getBaseUrl() {
        // The property is read on every call, so setting it before a request changes where that
        // request goes.
        return System.getProperty("amy.base.url", BASE_URL);
    }

    public BaseAPIService(Context context, String url, String name, String json, final ResponseListener responseListener, boolean showProgress) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // The dialog is created either way; dismiss only closes it when it is showing, so a hidden
        // one is just dropped.
        if (showProgress) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        TypedString body = new TypedString(json) {
            @Override
            public String mimeType() {
                // Replaces TypedString's text/plain type, so the server receives the body as JSON.
                return "application/json";
            }
        };
        API api = new RestAdapter.Builder().setEndpoint(url.isEmpty() ? getBaseUrl() : url).build().create(API.class);
        api.post(name, body, new Callback<Response>() {
            @Override
            public void success(Response response, Response ignored) {
                dismiss(progressDialog);
                responseListener.onSuccess(bodyText(response));
            }

            @Override
            public void failure(RetrofitError error) {
                dismiss(progressDialog);
                responseListener.onFailure(error);
            }
        });
    }

    private static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static String bodyText(Response response) {
        try {
            InputStream in = response.getBody().in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
