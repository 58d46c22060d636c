/*
 * Checks two fields, posts them to the login endpoint through RestHandler and handles the answer
 * in the RetrofitListener callbacks. A progress dialog that cannot be cancelled covers the screen
 * from sending until a callback closes it. A successful answer is saved in MysharedPreferences
 * before the screen closes.
 */
package com.brarenia.TeaVaSee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.models.LoginResponse.LoginReponseObject;
import com.brarenia.TeaVaSee.models.setLogin.SetLogin;
import com.brarenia.TeaVaSee.retrofit.RestHandler;
import com.brarenia.TeaVaSee.retrofit.RetrofitListener;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sign-in with email and password. The answer is stored, then the extra "from" says where to
 * go: "checkIn" opens the check-in form, anything else returns to the screen that opened this.
 */
public class LoginActivity extends AppCompatActivity implements RetrofitListener {
    private EditText email, password;
    /**
     * Because it cannot be cancelled, no second request can be sent while one is pending.
     * onFailure closes it, and so does onSuccess whenever the response is non-null.
     */
    private ProgressDialog pDialog;
    private RestHandler restHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // This activity is both the context and the listener, so answers come back to onSuccess
        // and onFailure below.
        restHandler = new RestHandler(this, this);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidity();
            }
        });
    }

    /**
     * Both checks always run, so both fields can show an error at once. Only an empty string
     * counts as missing, so a single space passes.
     */
    void checkValidity() {
        boolean checker = true;
        if (email.getText().toString().equals("")) {
            checker = false;
            email.setError("Please Enter Email");
        }
        if (password.getText().toString().equals("")) {
            checker = false;
            password.setError("Please Enter Password");
        }
        if (checker) {
            SetLogin setLogin = new SetLogin();
            // app_id must be an integer string resource; otherwise parseInt throws
            // NumberFormatException before any request is made.
            setLogin.setAppId(Integer.parseInt(getResources().getString(R.string.app_id)));
            setLogin.setEmail(email.getText().toString());
            setLogin.setPassword(password.getText().toString());
            pDialog.show();
            RestHandler.RestInterface restService = restHandler.retrofit.create(RestHandler.RestInterface.class);
            Call<LoginReponseObject> call = restService.login(setLogin);
            // The tag "login" comes back to onSuccess, which ignores it because this screen sends
            // only one kind of request.
            restHandler.makeHttpRequest(call, "login");
        }
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        // RestHandler sends every HTTP code here, so 200 is checked first and any other code is
        // read as an error body below.
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            LoginReponseObject loginReponseObject = (LoginReponseObject) response.body();
            // A 200 can still carry success false with an errorMessage. That message is shown and
            // the user stays here to try again.
            if (loginReponseObject.getSuccess()) {
                LoginReponseObject.Data data = loginReponseObject.getData();
                MysharedPreferences.getInstance(this).customerLogin(data.getFbId(), loginReponseObject, data.getName(), data.getEmail());
                // Comparing from the constant's side means a missing "from" extra, which is null,
                // does not throw; the screen just closes.
                if ("checkIn".equals(getIntent().getStringExtra("from"))) {
                    startActivity(new Intent(this, CheckInActivity.class));
                }
                // Finishing after starting check-in takes this screen off the back stack, so Back
                // from check-in skips the login form.
                finish();
            } else
                Constants.showAlert(this, loginReponseObject.getErrorMessage());
        } else if (response != null) {
            pDialog.dismiss();
            Constants.showAlert(this, RestHandler.errorMessage(response));
        }
    }

    @Override
    public void onFailure(String message) {
        pDialog.dismiss();
        // The message comes from the Throwable of a call that got no HTTP answer at all, such as a
        // network error.
        Constants.showAlert(this, message);
    }
}
