/*
 * Shows a read-only summary of an order: three amounts taken from double extras of the starting
 * intent, and a list of lines from CheckOutListViewModel's LiveData that is rebuilt on each
 * change.
 */
package com.brarenia.TeaVaSee.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;
import com.brarenia.TeaVaSee.viewModel.CheckOutListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's lines and the three amounts that CartActivity computed.
 */
public class CheckOutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        getSupportActionBar().setTitle("Check Out");
        ((TextView) findViewById(R.id.sub_total)).setText("Sub Total: CAD " + String.format("%.2f", getIntent().getDoubleExtra("total", 0)));
        ((TextView) findViewById(R.id.tax_amount)).setText("Tax: CAD " + String.format("%.2f", getIntent().getDoubleExtra("texAmount", 0)));
        ((TextView) findViewById(R.id.total_with_tax)).setText("Total: CAD " + String.format("%.2f", getIntent().getDoubleExtra("totalWithTex", 0)));
        final ListView listView = findViewById(R.id.check_out_list);
        CheckOutListViewModel checkOutListViewModel = ViewModelProviders.of(this).get(CheckOutListViewModel.class);
        // With this activity as owner, lists arrive only while it is started, and the observer is
        // dropped when the activity is destroyed.
        checkOutListViewModel.getMenuItems().observe(this, new Observer<List<MenuItem>>() {
            @Override
            public void onChanged(List<MenuItem> menuItems) {
                List<String> rows = new ArrayList<>();
                for (MenuItem menuItem : menuItems) {
                    // The price is the per-unit string as received, so two at "4.99" read "2 x Tea
                    // CAD 4.99", not the line total.
                    rows.add(menuItem.getQuantity() + " x " + menuItem.getName() + "  CAD " + menuItem.getPrice());
                }
                listView.setAdapter(new ArrayAdapter<>(CheckOutActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
