/*
 * Persists the logged-in customer in a private preferences file: the id, the login response
 * serialized to JSON with Gson, the name, the email and a push token. Reads go through one shared
 * instance. As a side effect, customerInfo and getUserId also copy stored values into the static
 * fields of Constants, so screens that read those fields depend on one of them having been called
 * first. logOut clears the user keys but leaves the token.
 */
package com.brarenia.TeaVaSee.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarenia.TeaVaSee.models.LoginResponse.LoginReponseObject;
import com.google.gson.Gson;

public class MysharedPreferences {

    private static final String SHARED_PREF_NAME = "loginSharedPref1";

    private static final String User_Id = "user_id";
    private static final String User_Info = "user_info";
    private static final String Fcm_Id = "fcm_id";
    private static final String User_Name = "user_name";
    private static final String User_Email = "user_email";

    private static Context mCtx;
    private static MysharedPreferences mInstance;

    private MysharedPreferences(Context context) {
        mCtx = context;
    }

    /**
     * Only the first caller's context is kept; the argument of any later call is ignored.
     */
    public static synchronized MysharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MysharedPreferences(context);
        }
        return mInstance;
    }

    /**
     * All four values go through one editor and one apply, so they are committed together; the
     * method returns true in every case.
     */
    public boolean customerLogin(String id, LoginReponseObject loginReponseObject, String name, String email) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(loginReponseObject);
        editor.putString(User_Id, id);
        editor.putString(User_Info, json);
        editor.putString(User_Name,name);
        editor.putString(User_Email,email);
        editor.apply();
        return true;
    }

    public  LoginReponseObject customerInfo(){
        SharedPreferences sharedPreferences =
                mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // With nothing stored the JSON is an empty string, for which Gson returns null, so callers
        // get null before login.
        String json = sharedPreferences.getString(User_Info, "");
        // A missing name or email is replaced with fixed placeholder values, not null.
        Constants.name = sharedPreferences.getString(User_Name, "Name");
        Constants.email = sharedPreferences.getString(User_Email, "email@email.com");
        return gson.fromJson(json, LoginReponseObject.class);
    }

    public String getUserId() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(User_Info, "");
        // Refreshes the global user object on every call, even when only the id is wanted.
        Constants.loginReponseObject = gson.fromJson(json, LoginReponseObject.class);
        return sharedPreferences.getString(User_Id, null);
    }

    public void logOut(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Null values remove these keys; Fcm_Id is not touched, so the token survives logout.
        editor.putString(User_Id, null);
        editor.putString(User_Info, null);
        editor.putString(User_Name, null);
        editor.putString(User_Email, null);
        editor.apply();
    }

    /**
     * Stored under Fcm_Id and read back by getFcmToken, which returns null if it was never saved.
     */
    public void saveDviceId(String id) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Fcm_Id, id);
        editor.apply();
    }

    public String getFcmToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Fcm_Id, null);
    }


}
