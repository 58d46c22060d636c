/*
 * Gives the checkout list access to the stored cart items. It obtains the database and DAO in the
 * constructor and keeps the DAO's LiveData of all items for observers. Each update or delete goes
 * to a background AsyncTask so the DAO write does not block the main thread. It mirrors
 * CartViewModel, with its own DAO reference and tasks.
 */
package com.brarenia.TeaVaSee.viewModel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.brarenia.TeaVaSee.roomPersistance.AddToCartDao;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDataBase;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;

import java.util.List;

public class CheckOutListViewModel extends AndroidViewModel {
    String TAG = getClass().getSimpleName();
    private AddToCartDao addToCartDao;
    private AddToCartDataBase addToCartDataBase;
    public LiveData<List<MenuItem>> menuItems;

    public CheckOutListViewModel(Application application) {
        super(application);
        addToCartDataBase = AddToCartDataBase.getDataBase(application);
        addToCartDao = addToCartDataBase.addToCartDao();
        // Fetched once here; getMenuItems returns this same LiveData each time instead of querying
        // again.
        menuItems = addToCartDao.getAllItems();
    }

    public LiveData<List<MenuItem>> getMenuItems(){
        return menuItems;
    }

    public void update(MenuItem menuItem){
        // Each call builds a fresh task because a task instance cannot be executed twice.
        new UpDateAsyncTask(addToCartDao).execute(menuItem);
    }

    public void delte(MenuItem menuItem){
        new DeleteAsyncTask(addToCartDao).execute(menuItem);
    }

    private class UpDateAsyncTask extends AsyncTask<MenuItem,Void,Void> {
        AddToCartDao addToCartDao;
        public void setNoteDao(AddToCartDao addToCartDao){
            this.addToCartDao = addToCartDao;
        }
        public UpDateAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }
        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            addToCartDao.upDate(menuItems[0]);
            return null;
        }
    }

    /**
     * The DAO arrives through the constructor; setNoteDao would overwrite it if called before
     * execution.
     */
    private class DeleteAsyncTask extends AsyncTask<MenuItem,Void,Void>{
        AddToCartDao addToCartDao;
        public void setNoteDao(AddToCartDao addToCartDao){
            this.addToCartDao = addToCartDao;
        }

        public DeleteAsyncTask(AddToCartDao addToCartDao) {
            this.addToCartDao = addToCartDao;
        }

        @Override
        protected Void doInBackground(MenuItem... menuItems) {
            // Reads index 0 only, matching the single item that delte passes to execute.
            addToCartDao.delete(menuItems[0]);
            return null;
        }
    }
}
