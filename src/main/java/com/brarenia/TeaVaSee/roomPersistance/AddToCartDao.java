/*
 * Room generates the cart table's queries from these methods; rows are matched by their String id.
 */
package com.brarenia.TeaVaSee.roomPersistance;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AddToCartDao {
    /**
     * The LiveData reruns the query and emits again whenever the cart table changes.
     */
    @Query("SELECT * FROM cart")
    LiveData<List<MenuItem>> getAllItems();

    @Query("SELECT * FROM cart WHERE id = :id")
    MenuItem getItem(String id);

    /**
     * REPLACE overwrites a row with the same id, which MenuActivity relies on to raise a count.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MenuItem menuItem);

    @Update
    void upDate(MenuItem menuItem);

    @Delete
    void delete(MenuItem menuItem);

    @Query("UPDATE cart SET quantity = :quantity WHERE id = :id")
    void upDateCount(int quantity, int id);
}
