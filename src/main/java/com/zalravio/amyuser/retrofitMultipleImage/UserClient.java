/*
 * Declares one Retrofit 2 multipart POST to uploadadvpdf.php. It returns an RxJava Observable of
 * the raw Response, so callers can chain uploads and read the HTTP status themselves. Each text
 * field goes as its own named form part, and the last parameter is an optional file part.
 */
package com.zalravio.amyuser.retrofitMultipleImage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The multipart advert upload (Retrofit 2).
 */
public interface UserClient {
    @Multipart
    @POST("uploadadvpdf.php")
    Observable<Response<ResponseBody>> uploadadvpdf(@Part("regId") RequestBody regid,
                                                    @Part("postId") RequestBody postId,
                                                    @Part("productId") RequestBody productId,
                                                    @Part("title") RequestBody title,
                                                    @Part("description") RequestBody description,
                                                    @Part("link") RequestBody link,
                                                    @Part("price") RequestBody price,
                                                    @Part("ehighprice") RequestBody ehighprice,
                                                    @Part("priceunit") RequestBody priceunit,
                                                    @Part("paidsite") RequestBody paidsite,
                                                    @Part("paidprice") RequestBody paidprice,
                                                    @Part("selectprice") RequestBody selectprice,
                                                    @Part("image") RequestBody image,
                                                    @Part("audio") RequestBody audio,
                                                    @Part MultipartBody.Part pdf);
}
