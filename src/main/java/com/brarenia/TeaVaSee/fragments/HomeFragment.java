/*
 * Builds the home screen of the restaurant app and fills it from one main-data request. On the
 * first onCreateView it inflates and caches the view, opens a blocking progress dialog and hides
 * or shows the check-in controls by the age of the stored check-in. It then sends the request
 * through RestHandler, which reports back through the RetrofitListener methods onSuccess and
 * onFailure. onSuccess fills the text views and the top-dish list and copies tax and location
 * values into Constants. Later onCreateView calls reuse the cached view, so the setup and the
 * request run once per fragment instance.
 */
package com.brarenia.TeaVaSee.fragments;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.activities.CheckInActivity;
import com.brarenia.TeaVaSee.activities.LoginActivity;
import com.brarenia.TeaVaSee.activities.MenuActivity;
import com.brarenia.TeaVaSee.activities.TableReservationActivity;
import com.brarenia.TeaVaSee.adapters.TopDishesAdapter;
import com.brarenia.TeaVaSee.models.getBranchesResponse.GetBranchesByRestNameResponse;
import com.brarenia.TeaVaSee.models.mobileAppMainData.MobileAppMainData;
import com.brarenia.TeaVaSee.models.setBranch.SetBranchByRestName;
import com.brarenia.TeaVaSee.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.TeaVaSee.retrofit.RestHandler;
import com.brarenia.TeaVaSee.retrofit.RetrofitListener;
import com.brarenia.TeaVaSee.utils.CheckInSharedPreferences;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.gson.Gson;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends Fragment implements RetrofitListener {

    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    TopDishesAdapter topDishesAdapter;
    private ProgressDialog pDialog;
    private JSONObject sendObject;
    private RestHandler restHandler;
    private View view;
    private LinearLayout menuBtn, callNow, reserveTable, checkInBtn;
    private TextView restaurentNameTextView, openTimingTextView, deliveryTypeTextView, minimumOrderTextView, ratingTextView;

    private MobileAppMainData mobileAppMainData;
    private GetBranchesByRestNameResponse resObject;

    SetBranchByRestName setBranchByRestName;
    SetMobileAppMainData setMobileAppMainData;

    ImageView imageView;
    private TextView tvMsgCheckIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned; attaching it again would throw IllegalStateException.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_home, container, false);

            // The dialog cannot be cancelled by the user and closes only in onSuccess or
            // onFailure.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
            restHandler = new RestHandler(getActivity(), this);

            tvMsgCheckIn = view.findViewById(R.id.tvCheckInMsg);

            menuBtn = view.findViewById(R.id.menu_button);
            callNow = view.findViewById(R.id.call_button);
            reserveTable = view.findViewById(R.id.reserve_table_button);
            checkInBtn = view.findViewById(R.id.checkIn_button);


            // CHECK IN
            if (CheckInSharedPreferences.getInstance(getActivity()).getFlag() != null) {

                // Hours are truncated, so a check-in 3h59m old counts as 3 and still shows the
                // message, while one 4h old clears the stored check-in and shows the button again.
                // With no stored flag, neither view's visibility is changed here.
                if (getTimeDifference() > 3) {
                    CheckInSharedPreferences.getInstance(getActivity()).logOut();
                    tvMsgCheckIn.setVisibility(View.GONE);
                    checkInBtn.setVisibility(View.VISIBLE);
                } else {
                    tvMsgCheckIn.setVisibility(View.VISIBLE);
                    checkInBtn.setVisibility(View.GONE);
                }
            }



            setMobileAppMainData = new SetMobileAppMainData();
            // An empty string is sent when no user id is stored.
            setMobileAppMainData.setFbId(MysharedPreferences.getInstance(getActivity()).getUserId() == null ? "" : MysharedPreferences.getInstance(getActivity()).getUserId());
            // Both ids come from string resources, and Integer.parseInt throws
            // NumberFormatException if either is not a plain integer.
            setMobileAppMainData.setAppId(Integer.parseInt(getResources().getString(R.string.app_id)));
            setMobileAppMainData.setBranchId(Integer.parseInt(getResources().getString(R.string.branch_id)));
            Log.e("HomeLog", new Gson().toJson(setBranchByRestName));

            restaurentNameTextView = view.findViewById(R.id.restaurent_name);
            openTimingTextView = view.findViewById(R.id.timing);
            deliveryTypeTextView = view.findViewById(R.id.delivery_type);
            minimumOrderTextView = view.findViewById(R.id.minimum_order);
            imageView = view.findViewById(R.id.main_screen_logo);

            recyclerView = view.findViewById(R.id.top_dish_recycler);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(false);

            // The views above must be looked up before this call, because the success callback
            // writes into them.
            getBranchesData(setMobileAppMainData);

            menuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent menuIntent = new Intent(getActivity(), MenuActivity.class);
                    startActivity(menuIntent);
                }
            });

            callNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only onGranted is overridden, so a denied permission does nothing.
                    Permissions.check(getActivity(), Manifest.permission.CALL_PHONE, null, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.restaurant_contact_number)));
                            startActivity(callIntent);
                        }

                    });
                }
            });

            reserveTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored user id counts as being logged in; without one the user is sent to
                    // login instead.
                    if (MysharedPreferences.getInstance(getActivity()).getUserId() != null) {
                        Intent intent = new Intent(getActivity(), TableReservationActivity.class);
                        startActivity(intent);
                    } else
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });

            //checkin init
            checkInBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MysharedPreferences.getInstance(getActivity()).getUserId() != null) {
                        Intent intent = new Intent(getActivity(), CheckInActivity.class);
                        startActivity(intent);
                    } else {

                        // The "from" extra marks this login as started from the check-in button.
                        Intent intent = new Intent(getActivity(), LoginActivity.class)
                                .putExtra("from", "checkIn");
                        startActivity(intent);

                    }

                }
            });
        }
        return view;
    }

    /**
     * The tag passed to makeHttpRequest selects the handler; only "getMobileAppMainData" is
     * handled.
     */
    @Override
    public void onSuccess(Call call, Response response, String tag) {
        // The loading dialog is dismissed here for 200, and below for any other code.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();

            if (tag.equalsIgnoreCase("getMobileAppMainData")) {

                mobileAppMainData = (MobileAppMainData) response.body();
                Log.e("HomeLog", new Gson().toJson(mobileAppMainData));
                restaurentNameTextView.setText(mobileAppMainData.getData().getName());
                // These Constants fields are static, so the values written here outlive this
                // fragment.
                Constants.townId = 191;
                Constants.texPercent = mobileAppMainData.getData().getTaxPercent();
                // Both times pass through manageTimedifference; for example, "9:00 AM" from the
                // server shows as "4:00 AM" on a device in UTC-5.
                openTimingTextView.setText(manageTimedifference(mobileAppMainData.getData().getOpenTime()) + " to " + manageTimedifference(mobileAppMainData.getData().getCloseTime()));
                // Only a flag equal to 1 counts as free delivery; any other value shows "No Free
                // Delivery".
                deliveryTypeTextView.setText(mobileAppMainData.getData().getIsFreedelivery().intValue() == 1 ? "Free Delivery" : "No Free Delivery");
                minimumOrderTextView.setText("Min.Order: CAD " + mobileAppMainData.getData().getMinimumOrderValue().toString());
                Picasso.get().load("https://admin.mealportal.example/Temp/cornercafe/mobile/slider1.jpg").placeholder(R.drawable.image1).into(imageView);

                // new recycler view adapter init
                topDishesAdapter = new TopDishesAdapter(getActivity(), mobileAppMainData.getData().getTopDishList());
                recyclerView.setAdapter(topDishesAdapter);

                // Double.parseDouble throws NullPointerException on null and NumberFormatException
                // on non-numeric text.
                Constants.latitude = Double.parseDouble(mobileAppMainData.getData().getLatitude());
                Constants.longitude = Double.parseDouble(mobileAppMainData.getData().getLongitude());

            }
        } else {
            // For a non-200 response, the error body is read as JSON and its "message" is shown;
            // the 403 branch and the other branch show the same alert.
            if (response != null) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    if (jObjError.optString("status").equals("403")) {
                        Constants.showAlert(getActivity(), jObjError.optString("message"));
                    } else {
                        Constants.showAlert(getActivity(), jObjError.optString("message"));

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Only a body that is not valid JSON gets this generic alert; an IOException
                    // is just logged and shows nothing.
                    Constants.showAlert(getActivity(), "Oops! API returned invalid response. Try again later.");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // A transport failure closes the dialog if it is still open and shows the message it was
        // given.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(getActivity(), message);
    }

    private void getBranchesData(SetMobileAppMainData setMobileAppMainData) {
        // The dialog opened in onCreateView is shown again here. The tag passed below must equal
        // the one onSuccess checks.
        pDialog.show();
        RestHandler.RestInterface restInterface = restHandler.retrofit.create(RestHandler.RestInterface.class);
        Call<MobileAppMainData> call = restInterface.getMobileAppMainData(setMobileAppMainData);
        restHandler.makeHttpRequest(call, "getMobileAppMainData");
    }

    /**
     * Converts a server time such as "9:00 AM", read as UTC, into the device's zone in the same
     * "h:mm a" form. If parsing fails, the input string is returned unchanged.
     */
    String manageTimedifference(String oldTimeGMT) {
        SimpleDateFormat sdfGmt = new SimpleDateFormat("yyyy-MM-dd h:mm a");
        sdfGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat sdfLocal = new SimpleDateFormat("h:mm a");
        sdfLocal.setTimeZone(TimeZone.getDefault());

        String localTime = oldTimeGMT;

        try {
            // The time is read on today's UTC date, so the zone offset follows today's rules.
            String today = sdfGmt.format(new Date()).split(" ")[0];
            // The joined string, today's UTC date plus the time, matches the sdfGmt pattern, so
            // the parse yields an instant on the current day.
            Date date = sdfGmt.parse(today + " " + oldTimeGMT);

            localTime = sdfLocal.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTime;

    }

    /**
     * Returns the whole hours between now and the stored check-in time. The stored value must be
     * in the local-time "yyyy-MM-dd HH:mm:ss" pattern. Formatting the current time and parsing it
     * back drops the milliseconds, so both instants are compared at second precision.
     */
    public long getTimeDifference() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String currentTime = sdf.format(cal.getTime());

        String checkInTime = CheckInSharedPreferences.getInstance(getActivity()).getTime();


        Date currentTimeD = null;
        Date checkInTimeD = null;

        // If either parse fails, that Date stays null and the subtraction below throws
        // NullPointerException.
        try {
            currentTimeD = sdf.parse(currentTime);
            checkInTimeD = sdf.parse(checkInTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long dateDiff = currentTimeD.getTime() - checkInTimeD.getTime();
        // Integer division truncates; for example, 3h59m is 14,340,000 ms, and divided by
        // 3,600,000 that gives 3.
        long hours = dateDiff / (60 * 60 * 1000);
        // The minute count is only written to the log and plays no part in the result.
        long oldMinutes = (dateDiff / 1000) / 60;
        Log.e("HomeLogLLLL", String.valueOf(hours) + String.valueOf(oldMinutes));

        return hours;
    }
}
