package com.brarenia.TeaVaSee.retrofit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives every answer of a request made through RestHandler: any HTTP code goes to onSuccess
 * with the tag the request was made with, and a call that got no answer goes to onFailure.
 */
public interface RetrofitListener {
    void onSuccess(Call call, Response response, String tag);

    void onFailure(String message);
}
