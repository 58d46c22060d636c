/*
 * Opens the Room database that holds the cart table and hands out its DAO.
 */
package com.brarenia.TeaVaSee.roomPersistance;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The cart, kept on the device; one instance for the whole app.
 */
@Database(entities = {MenuItem.class}, version = 1, exportSchema = false)
public abstract class AddToCartDataBase extends RoomDatabase {
    private static AddToCartDataBase INSTANCE;

    public abstract AddToCartDao addToCartDao();

    // synchronized keeps two threads from building two databases, and the application context
    // keeps the instance from holding an activity.
    public static synchronized AddToCartDataBase getDataBase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AddToCartDataBase.class, "add_to_cart_db").build();
        }
        return INSTANCE;
    }
}
