/*
 * Wraps Retrofit for the screens. Each instance builds its own Retrofit with a Gson converter. A
 * caller creates a service from the retrofit field, makes a Call, then passes it to
 * makeHttpRequest. Answers go back to the single listener given at construction, under the tag
 * given with the call. RestInterface lists the POST endpoints, each taking and returning a JSON
 * model.
 */
package com.brarenia.TeaVaSee.retrofit;

import android.content.Context;

import com.brarenia.TeaVaSee.models.LoginResponse.LoginReponseObject;
import com.brarenia.TeaVaSee.models.UpdateProfile;
import com.brarenia.TeaVaSee.models.getMenuResponse.GetMenuResponse;
import com.brarenia.TeaVaSee.models.mobileAppMainData.MobileAppMainData;
import com.brarenia.TeaVaSee.models.setLogin.SetLogin;
import com.brarenia.TeaVaSee.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.TeaVaSee.models.updateProfileResponse.UpdateProfileResponse;
import com.brarenia.TeaVaSee.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Builds Retrofit on Constants.base_url and hands each answer to the screen that asked.
 */
public class RestHandler {

    public Retrofit retrofit;
    private RetrofitListener retrofitListener;

    public RestHandler(Context context, RetrofitListener retrofitListener) {
        this.retrofitListener = retrofitListener;
        // Constants.base_url is read when the handler is built, so it must be set first, and
        // Retrofit requires it to end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.base_url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Every response, whatever its code, goes to onSuccess: the screens sort the codes.
     */
    public void makeHttpRequest(Call call, final String tag) {
        // enqueue runs the call off the main thread. On Android, Retrofit delivers these callbacks
        // on the main thread, so listeners may touch views.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                retrofitListener.onSuccess(call, response, tag);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Only calls that got no response land here, such as a refused connection;
                // getMessage can be null.
                retrofitListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * The "message" of an error body, or a generic text when the body is not JSON.
     */
    public static String errorMessage(Response response) {
        try {
            // string() reads and closes the body, so it can be read only once. optString gives ""
            // when there is no "message" key.
            return new JSONObject(response.errorBody().string()).optString("message");
        } catch (IOException | JSONException e) {
            return "Oops! API returned invalid response. Try again later.";
        }
    }

    public interface RestInterface {
        @POST("getMobileAppMainData")
        Call<MobileAppMainData> getMobileAppMainData(@Body SetMobileAppMainData setMobileAppMainData);

        @POST("getMenu")
        Call<GetMenuResponse> getMenu(@Body SetMobileAppMainData setMobileAppMainData);

        @POST("login")
        Call<LoginReponseObject> login(@Body SetLogin setLogin);

        @POST("updateProfile")
        Call<UpdateProfileResponse> updateProfile(@Body UpdateProfile updateProfile);
    }
}
