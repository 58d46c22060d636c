/*
 * Binds the top-dish list from MobileAppMainData to a RecyclerView, one row per entry, reading
 * name and price when each row is bound.
 */
package com.brarenia.TeaVaSee.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.models.mobileAppMainData.MobileAppMainData.TopDishList;

import java.util.List;

/**
 * The home screen's top dishes: a row each with its name and price.
 */
public class TopDishesAdapter extends RecyclerView.Adapter<TopDishesAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept as given, so changes to the caller's list show once the caller notifies the adapter.
     */
    private List<TopDishList> list;

    public TopDishesAdapter(Context context, List<TopDishList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_dish, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        // The price string is printed after "CAD " unchanged, so "4.99" shows as "CAD 4.99" and a
        // null shows as "CAD null".
        holder.price.setText("CAD " + list.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dish_name);
            price = itemView.findViewById(R.id.dish_price);
        }
    }
}
