/*
 * Checks in a logged-in customer. The form is prefilled from the stored customer name, the entered
 * names and phone number are validated, and an UpdateProfile request is sent through RestHandler.
 * RestHandler reports back through this activity's onSuccess and onFailure, and the tag
 * "updateProfile" ties the reply to the request. The time is captured once when the screen opens.
 * It is saved with the flag "1" only when the server reports success, after which the task is
 * cleared and HomeActivity starts.
 */
package com.brarenia.TeaVaSee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.models.UpdateProfile;
import com.brarenia.TeaVaSee.models.updateProfileResponse.UpdateProfileResponse;
import com.brarenia.TeaVaSee.retrofit.RestHandler;
import com.brarenia.TeaVaSee.retrofit.RetrofitListener;
import com.brarenia.TeaVaSee.utils.CheckInSharedPreferences;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CheckInActivity extends AppCompatActivity implements RetrofitListener {
    private EditText firstName, lastName, mobile;
    private Button updateProfile;
    private ProgressDialog pDialog;
    private RestHandler restHandler;
    /**
     * Set when the screen opens, not when the button is pressed, so the saved check-in time is the
     * moment the form appeared.
     */
    private String currentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        getSupportActionBar().setTitle("Check In");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Calendar calander = Calendar.getInstance();
        // 24-hour time with seconds, formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = simpleDateFormat.format(calander.getTime());
        Log.e("KorvaTime",currentTime);
        ini();
    }

    private void ini() {
        firstName = findViewById(R.id.first_name_edit_text);
        lastName = findViewById(R.id.last_name_edit_text);
        mobile = findViewById(R.id.phone_no);
        updateProfile = findViewById(R.id.btnCheckIn);
        // Not cancelable, so the user can't dismiss it while the request is pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // This activity is passed as the RetrofitListener that receives onSuccess and onFailure.
        restHandler = new RestHandler(this, this);
        // The first word is the first name and the rest the last name, so "A B C" fills "A" and
        // "B C". Runs of spaces count as one.
        String[] name = MysharedPreferences.getInstance(CheckInActivity.this).customerInfo().getData().getName().trim().split("\\s+", 2);
        String first_name = name[0];
        // a single-word name has no last part
        String last_name = name.length > 1 ? name[1] : "";
        firstName.setText(first_name);
        lastName.setText(last_name);
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidity();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Code 200 is handled first, then any other code. The tag must match the one passed to
     * makeHttpRequest.
     */
    @Override
    public void onSuccess(Call call, Response response, String tag) {
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            // On a 200, replies with any other tag are ignored.
            if (tag.equalsIgnoreCase("updateProfile")) {
                UpdateProfileResponse profileResponse = (UpdateProfileResponse) response.body();
                // A 200 can still carry success false; then the server's error message is shown
                // and nothing is saved.
                if (profileResponse.getSuccess()) {
                    Toast.makeText(this, "CheckIn Successfully.", Toast.LENGTH_SHORT).show();
                    CheckInSharedPreferences.getInstance(CheckInActivity.this).customerCheckIn("1",currentTime);
                    // finishAffinity closes this and the earlier activities in the task, so Back
                    // from Home won't return to the check-in flow.
                    finishAffinity();
                    startActivity(new Intent(this, HomeActivity.class));
                } else
                    Constants.showAlert(this, profileResponse.getErrorMessage());
            }

        } else if (response != null) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {
                // The error body is read as JSON with "status" and "message" keys. optString gives
                // an empty string for a missing key, so the alert can be blank.
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                String status = jObjError.optString("status");
                // A status of 403 and any other status end the same way, by showing the message.
                if (status.equals("403")) {
                    String message = jObjError.optString("message");
                    Constants.showAlert(this, message);

                } else {
                    String message = jObjError.optString("message");
                    Constants.showAlert(this, message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                Constants.showAlert(this, "Oops! API returned invalid response. Try again later.");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // The dialog may not be showing on this path, hence the check before dismissing it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Constants.showAlert(this, message);
    }

    void checkValidity()
    {
        // Every check runs even after one fails, so each bad field shows its error at the same
        // time.
        boolean checker=true;
        // Only exactly empty text fails, so a name made of spaces passes.
        if(firstName.getText().toString().equals(""))
        {
            checker=false;
            firstName.setError("Please Enter Firstname");
        }
        if(lastName.getText().toString().equals(""))
        {
            checker=false;
            lastName.setError("Please Enter Lastname");
        }
        // The whole text must match Android's phone pattern, which needs digits, so empty text
        // fails.
        if(mobile.getText() == null || !Patterns.PHONE.matcher(mobile.getText()).matches())
        {
            checker=false;
            mobile.setError("Please Enter Mobile Number");
        }
        if(checker)
        {
            UpdateProfile updateProfile=new UpdateProfile();
            // The id and Facebook id come from the stored customer info. app_id must be a numeric
            // string resource, or parseInt throws.
            updateProfile.setId(MysharedPreferences.getInstance(this).customerInfo().getData().getUserId());
            updateProfile.setAppId(Integer.parseInt(getResources().getString(R.string.app_id)));
            updateProfile.setFbId(MysharedPreferences.getInstance(this).customerInfo().getData().getFbId());
            updateProfile.setFirstName(firstName.getText().toString());
            updateProfile.setLastName(lastName.getText().toString());
            // Fields this screen doesn't collect are sent as empty strings.
            updateProfile.setEmail("");
            updateProfile.setCellNum(mobile.getText().toString());
            updateProfile.setDeteBirth("");
            updateProfile.setGender("");
            updateProfile.setAddress("");
            updateProfile(updateProfile);
        }
    }


    private void updateProfile(UpdateProfile updateProfile) {
        // Logs the request body as JSON before sending.
        Log.e("KorvaONNN",new Gson().toJson(updateProfile));
        pDialog.show();
        RestHandler.RestInterface restService = restHandler.retrofit.create(RestHandler.RestInterface.class);
        // The tag passed with this call is the one onSuccess compares against.
        Call<UpdateProfileResponse> call = restService.updateProfile(updateProfile);
        restHandler.makeHttpRequest(call, "updateProfile");
    }
}
