/*
 * Keeps a customer's check-in state, a flag string and a time string, in a private preferences
 * file through one shared instance. customerCheckIn writes both values, getFlag and getTime read
 * them back with null when absent, and logOut clears both.
 */
package com.brarenia.TeaVaSee.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckInSharedPreferences {
    private static final String SHARED_PREF_NAME = "CheckInSharedPref";

    private static final String KEY_FLAG = "flag";
    private static final String KEY_DATE_TIME = "time";

    private static Context mCtx;
    private static CheckInSharedPreferences mInstance;

    private CheckInSharedPreferences(Context context) {
        mCtx = context;
    }

    /**
     * Only the first call's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized CheckInSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CheckInSharedPreferences(context);
        }
        return mInstance;
    }

    public boolean customerCheckIn(String flag, String time) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FLAG, flag);
        editor.putString(KEY_DATE_TIME, time);
        // apply writes to disk asynchronously, but the in-memory values are visible to getFlag and
        // getTime right away; the method returns true in every case.
        editor.apply();
        return  true;
    }

    public void logOut(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Putting null removes the key, so both getters then fall back to their null default.
        editor.putString(KEY_FLAG, null);
        editor.putString(KEY_DATE_TIME, null);
        editor.apply();
    }

    public String getFlag() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_FLAG, null);
    }

    public String getTime() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_DATE_TIME, null);
    }
}
