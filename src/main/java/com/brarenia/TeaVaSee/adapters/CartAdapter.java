/*
 * Binds each cart MenuItem to a row showing name, unit price and quantity, with three buttons. The
 * buttons change the bound MenuItem in place and pass it to CartActivity's update or delete, so
 * the adapter must be created with a CartActivity as its context. No row text changes on a click,
 * so a row shows a new count only once it is bound again.
 */
package com.brarenia.TeaVaSee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.activities.CartActivity;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;

import java.util.List;

/**
 * The cart's lines. +, - and Remove write through CartActivity; the quantity stays at least 1.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private Context context;
    private List<MenuItem> list;

    public CartAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuItem menuItem = list.get(position);
        // Any other kind of Context throws ClassCastException here on the first bind.
        final CartActivity cartActivity = (CartActivity) context;
        holder.name.setText(menuItem.getName());
        holder.price.setText("CAD " + menuItem.getPrice());
        holder.quantity.setText(String.valueOf(menuItem.getQuantity()));
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list's own object is changed before update receives it, so the list and the
                // write hold the same count. The TextView keeps the old number until the row is
                // bound again.
                menuItem.setQuantity(menuItem.getQuantity() + 1);
                cartActivity.update(menuItem);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1, minus does nothing; only Remove takes a dish out.
                if (menuItem.getQuantity() > 1) {
                    menuItem.setQuantity(menuItem.getQuantity() - 1);
                    cartActivity.update(menuItem);
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete receives the same object the list holds. This adapter does not drop the
                // row from its list itself.
                cartActivity.delete(menuItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, price, quantity;
        Button plus, minus, remove;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            price = itemView.findViewById(R.id.item_price);
            quantity = itemView.findViewById(R.id.quantity);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
            remove = itemView.findViewById(R.id.remove);
        }
    }
}
