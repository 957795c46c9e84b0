package com.zalravio.amyuser.interfaceclass;

import retrofit.RetrofitError;

/**
 * Receives the reply of a BaseAPIService request on the main thread.
 */
public interface ResponseListener {
    void onSuccess(String response);

    void onFailure(RetrofitError error);
}
