package com.brarenia.TeaVaSee.roomPersistance;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cart line: a dish of the menu and how many of it. The menu's answer is read into this
 * class too, with a quantity of 0.
 */
@Entity(tableName = "cart")
public class MenuItem {
    // the dish's id, a String that parses as an int
    @PrimaryKey
    @NonNull
    private String id = "";
    private String name;
    // such as "4.99"
    private String price;
    private int quantity;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
