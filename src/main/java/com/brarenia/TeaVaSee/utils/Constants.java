/*
 * Holds app-wide mutable state in static fields (server roots, current and delivery coordinates,
 * addresses, the logged-in user and order details) that screens read and write directly, plus a
 * helper that shows a simple alert dialog.
 */
package com.brarenia.TeaVaSee.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brarenia.TeaVaSee.models.LoginResponse.LoginReponseObject;

public class Constants {

    public static String base_url = "https://api.mealapp.example/api/";
    public static String image_url = "https://admin.mealapp.example/Temp/";

    public static double latitude;
    public static double longitude;

    public static double deliveryLatitude;
    public static double deliveryLongitude;

    public static String dropAddress = "";
    public static String address = "";


    /**
     * Filled by MysharedPreferences.getUserId from the stored JSON; it stays null until that runs.
     */
    public static LoginReponseObject loginReponseObject;
    public static double texPercent;
    public static Integer townId = 0;
    public static String name = "";
    public static String email = "";
    public static String orderId = "";

    /**
     * Does nothing when context is null. The dialog is not cancelable, so back presses and outside
     * taps do not dismiss it; only the "Ok" button closes it.
     */
    public static void showAlert(Context context,String msg){
        AlertDialog.Builder builder ;
        if (context==null){
            return;
        }
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(msg).setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private final Activity activity;
    private final Context con;
    public Constants(Context context, Activity activity){
        this.con= context;
        this.activity= activity;
    }


}
