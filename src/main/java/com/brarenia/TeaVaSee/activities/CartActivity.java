/*
 * Shows the saved cart items in a one-column list, keeps the subtotal, tax and total in fields,
 * and starts checkout from those fields. The activity observes the list from a CartViewModel. Each
 * new list rebuilds the adapter and reruns calculateTotal, so the totals and the checkout button's
 * checks follow the latest list. Quantity changes and removals go through update and delete. These
 * hand the item to an AsyncTask that writes to the AddToCartDao off the main thread.
 */
package com.brarenia.TeaVaSee.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.adapters.CartAdapter;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDao;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDataBase;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.brarenia.TeaVaSee.viewModel.CartViewModel;

import java.util.List;

public class CartActivity extends AppCompatActivity {
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    TextView totalAmount,totalAmountTex;
    Button checkOut;
    private AddToCartDataBase addToCartDataBase;
    private AddToCartDao addToCartDao;
    CartViewModel cartViewModel;
    CartAdapter adapter;
    /**
     * Subtotal of the last list seen by calculateTotal. The checkout click reads it to refuse an
     * empty cart.
     */
    double total=0;
    /**
     * Both are set in calculateTotal from total and passed to CheckOutActivity as extras.
     */
    double totalWithTex=0,texAmount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().setTitle("Cart Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        totalAmount=findViewById(R.id.total_amount);
        totalAmountTex=findViewById(R.id.total_amount_with_tex);
        checkOut=findViewById(R.id.check_out);
        // The DAO is kept for the update and delete tasks, while the displayed list arrives
        // through the view model.
        addToCartDataBase=AddToCartDataBase.getDataBase(CartActivity.this);
        addToCartDao=addToCartDataBase.addToCartDao();
        recyclerView=findViewById(R.id.recycler_view);

         /*specify the layout in which the recycler_view is going to show the items
        * Method to use is SetLayoutManager
        * Layout Manager we are going to use is the GridLayoutManager
        * 1 means that the grid layout has a single "column"
        * We see only 1 item in one row */
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // Entries may change the size of the recycler_view, so it is not fixed.
        recyclerView.setHasFixedSize(false);
        cartViewModel=ViewModelProviders.of(this).get(CartViewModel.class);
        // Observed with this activity as lifecycle owner, so lists arrive only while it is started
        // and the observer is removed when it is destroyed. Every change builds a new adapter over
        // the fresh list rather than updating the old one.
        cartViewModel.getMenuItems().observe(this, new Observer<List<MenuItem>>() {
            @Override
            public void onChanged(List<MenuItem> menuItems) {
                Log.e("size",String.valueOf(menuItems.size()));
                adapter=new CartAdapter(CartActivity.this,menuItems);
                recyclerView.setAdapter(adapter);
                calculateTotal(menuItems);
            }
        });

        /*Check Out Button Clicked*/
        checkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Check If User Has Not Login YET*/
                if(MysharedPreferences.getInstance(CartActivity.this).getUserId()==null)
                {
                    Toast.makeText(CartActivity.this,"Kindly First Login To CheckOut", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CartActivity.this, LoginActivity.class).putExtra("from","cart"));
                }else if(total==0)
                {
                    Toast.makeText(CartActivity.this,"There Is No Item In the Cart for CheckOut", Toast.LENGTH_SHORT).show();

                }else{
                // The three amounts go as doubles, under the keys the checkout screen must read
                // them by.
                Intent intent = new Intent(CartActivity.this, CheckOutActivity.class);
                    intent.putExtra("totalWithTex", totalWithTex);
                    intent.putExtra("texAmount", texAmount);
                    intent.putExtra("total", total);
                    startActivity(intent);
                }
            }
        });

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sums the price times quantity for each item, cents kept, then derives the tax from that
     * subtotal.
     */
    void calculateTotal(List<MenuItem> list)
    {
        // This local shadows the field until the loop ends, so the field only ever holds a
        // finished sum.
        double total=0;
        for(int i=0;i<list.size();i++){
            Log.e("KorvaP",list.get(i).getPrice().toString());
            // Prices are stored as text. trim lets padded values such as " 4.50 " parse, while
            // non-numeric text throws NumberFormatException. Example: price "4.50" with quantity 2
            // adds 9.0.
            double cost=Double.parseDouble(list.get(i).getPrice().trim());
            total+=list.get(i).getQuantity()*cost;

        }
        this.total=total;
        // Dividing by 100.0 keeps the rate fractional even if texPercent is an integer. With a
        // rate of 13 and total 9.0, the tax is 1.17 and totalWithTex is 10.17.
        double perCent=Constants.texPercent/100.0;
        texAmount=perCent*total;
        totalWithTex=total+texAmount;
        // Only the display is rounded to two decimals; the fields passed on at checkout keep full
        // precision.
        totalAmount.setText("Sub Total: CAD "+String.format("%.2f", this.total));
        totalAmountTex.setText("Total(" + Constants.texPercent + "% tax): CAD " + String.format("%.2f", totalWithTex));

    }
    /**
     * Writes only the item's quantity, matched by its id, on a background task.
     */
    public void update(MenuItem menuItem) {
        new UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    /**
     * Removes the item on a background task.
     */
    public void delete(MenuItem menuItem) {
        new DeleteAsyncTask(addToCartDao).execute(menuItem);
    }

    /**
     * Room refuses queries on the main thread by default, so the write runs in doInBackground.
     */
    private class UpDateAsyncTask extends AsyncTask<MenuItem, Void, Void> {


        AddToCartDao addToCartDao;
        public void setNoteDao(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        public UpDateAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Only the first item passed is written. The id is held as text and parsed here, so a
            // non-numeric id throws.
            addToCartDao.upDateCount(menuItems[0].getQuantity(),Integer.parseInt(menuItems[0].getId()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private class DeleteAsyncTask extends AsyncTask<MenuItem, Void, Void> {

        AddToCartDao addToCartDao;
        public void setNoteDao(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        public DeleteAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Only the first item passed is deleted.
            addToCartDao.delete(menuItems[0]);
            return null;
        }
    }

}
