/*
 * Asks the getMenu endpoint for the branch's dishes when created and keeps the returned MenuItem
 * list, which fills the ListView and answers taps by position. A tap hands that MenuItem to a
 * background task that reads its cart row and writes it back with the count raised. The Room cart
 * is the one CartActivity opens through AddToCartDataBase. The request is built from the stored
 * user id and two integer resources.
 */
package com.brarenia.TeaVaSee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.models.getMenuResponse.GetMenuResponse;
import com.brarenia.TeaVaSee.models.setMainAppData.SetMobileAppMainData;
import com.brarenia.TeaVaSee.retrofit.RestHandler;
import com.brarenia.TeaVaSee.retrofit.RetrofitListener;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDao;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDataBase;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The branch's menu. A tapped dish goes into the cart (one more when it is there already); the
 * Cart button opens the cart.
 */
public class MenuActivity extends AppCompatActivity implements RetrofitListener {
    private ListView listView;
    /**
     * Set only when the menu arrives. Row positions match indexes here because the rows are built
     * from this list in order.
     */
    private List<MenuItem> menuItems;
    private ProgressDialog pDialog;
    private AddToCartDao addToCartDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        getSupportActionBar().setTitle("Menu");
        addToCartDao = AddToCartDataBase.getDataBase(this).addToCartDao();
        listView = findViewById(R.id.menu_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Room refuses queries on the main thread, so the read and write run in
                // AddAsyncTask. The toast shows before the write has finished.
                new AddAsyncTask(addToCartDao).execute(menuItems.get(position));
                Toast.makeText(MenuActivity.this, "Added To Cart", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, CartActivity.class));
            }
        });
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        SetMobileAppMainData setMobileAppMainData = new SetMobileAppMainData();
        // A guest has no stored id and sends an empty fbId instead of null.
        String userId = MysharedPreferences.getInstance(this).getUserId();
        setMobileAppMainData.setFbId(userId == null ? "" : userId);
        setMobileAppMainData.setAppId(Integer.parseInt(getResources().getString(R.string.app_id)));
        setMobileAppMainData.setBranchId(Integer.parseInt(getResources().getString(R.string.branch_id)));
        RestHandler restHandler = new RestHandler(this, this);
        RestHandler.RestInterface restInterface = restHandler.retrofit.create(RestHandler.RestInterface.class);
        Call<GetMenuResponse> call = restInterface.getMenu(setMobileAppMainData);
        restHandler.makeHttpRequest(call, "getMenu");
    }

    @Override
    public void onSuccess(Call call, Response response, String tag) {
        if (response != null && response.code() == 200) {
            pDialog.dismiss();
            // Dishes arrive with quantity 0; the count is set only when a dish is added to the
            // cart.
            menuItems = ((GetMenuResponse) response.body()).getData();
            List<String> rows = new ArrayList<>();
            for (MenuItem menuItem : menuItems) {
                // The price string is shown as received, for example "Green Tea  CAD 4.99".
                rows.add(menuItem.getName() + "  CAD " + menuItem.getPrice());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        } else if (response != null) {
            pDialog.dismiss();
            Constants.showAlert(this, RestHandler.errorMessage(response));
        }
    }

    @Override
    public void onFailure(String message) {
        pDialog.dismiss();
        Constants.showAlert(this, message);
    }

    /**
     * Static, so the task holds no reference to the activity while it runs on a background thread.
     */
    private static class AddAsyncTask extends AsyncTask<MenuItem, Void, Void> {
        AddToCartDao addToCartDao;

        AddAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Example: tapping the dish with id "7" twice first finds no row and writes quantity
            // 1, then finds quantity 1 and writes 2.
            MenuItem inCart = addToCartDao.getItem(menuItems[0].getId());
            menuItems[0].setQuantity(inCart == null ? 1 : inCart.getQuantity() + 1);
            // insert replaces any row with the same id, which turns a repeat tap into an update
            // rather than a duplicate. The count is also set on the object in menuItems itself.
            addToCartDao.insert(menuItems[0]);
            return null;
        }
    }
}
