/*
 * Drives the menu, cart and checkout activities under Robolectric and checks the totals they show
 * against the rows in the cart's Room table. Tests fill that table through cart(dao -> ...) or
 * cartWith, then open CartActivity and wait for its rows before clicking them. Writes from clicks
 * and view models land asynchronously, so each check waits for the expected text or row instead of
 * asserting at once. Constants.texPercent is a static, so each test that checks a taxed total sets
 * it first.
 */
package com.brarenia.TeaVaSee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.AppTest;
import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.roomPersistance.MenuItem;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.viewModel.CartViewModel;
import com.brarenia.TeaVaSee.viewModel.CheckOutListViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CartTest extends AppTest {

    /**
     * Builds an unsaved MenuItem with the price as text, the form setPrice takes; the ids "1" and
     * "2" are used later to read rows back.
     */
    private static MenuItem item(String id, String name, String price, int quantity) {
        MenuItem menuItem = new MenuItem();
        menuItem.setId(id);
        menuItem.setName(name);
        menuItem.setPrice(price);
        menuItem.setQuantity(quantity);
        return menuItem;
    }

    /**
     * Inserts each item, then starts CartActivity and waits until its adapter lists exactly
     * items.length rows, so callers can click rows at once; with no items it waits for an empty
     * adapter.
     */
    private CartActivity cartWith(MenuItem... items) throws Exception {
        for (MenuItem menuItem : items) {
            // The lambda returns null because cart(...) is also used to read values and needs a
            // result even for a write.
            cart(dao -> {
                dao.insert(menuItem);
                return null;
            });
        }
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        waitFor(() -> cart.adapter != null && cart.adapter.getItemCount() == items.length);
        return cart;
    }

    @Test
    public void dishesAddedFromTheMenuFillTheCart() throws Exception {
        Constants.texPercent = 10;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_button).performClick();
        MenuActivity menu = next(home, MenuActivity.class);
        ListView list = menu.findViewById(R.id.menu_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Masala Chai  CAD 4.99", list.getAdapter().getItem(0));
        // Two clicks on row 0 and one on row 1 give 2 × 4.99 + 3.50 = 13.48 (row 1's price follows
        // from that subtotal), and 13.48 × 1.10 = 14.828, shown as 14.83.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // Id "2" is the last dish added, so once it is stored the clicks' writes are in before the
        // cart reads them.
        waitFor(() -> cart(dao -> dao.getItem("2")) != null);
        menu.findViewById(R.id.cart_button).performClick();
        CartActivity cart = next(menu, CartActivity.class);
        waitFor(() -> text(cart, R.id.total_amount).equals("Sub Total: CAD 13.48"));
        assertEquals("Total(10.0% tax): CAD 14.83", text(cart, R.id.total_amount_with_tex));
    }

    @Test
    public void plusMinusAndRemoveChangeTheLines() throws Exception {
        CartActivity cart = cartWith(item("1", "Masala Chai", "4.99", 2), item("2", "Samosa", "3.50", 1));
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // Row 1 is the samosa: going to 2 gives 2 × 4.99 + 2 × 3.50 = 16.98.
        rows.getChildAt(1).findViewById(R.id.plus).performClick();
        waitFor(() -> text(cart, R.id.total_amount).equals("Sub Total: CAD 16.98"));
        // The writes run in order: the second minus leaves 1, then the plus shows.
        rows.getChildAt(0).findViewById(R.id.minus).performClick();
        rows.getChildAt(0).findViewById(R.id.minus).performClick();
        rows.getChildAt(1).findViewById(R.id.plus).performClick();
        // 15.49 = 1 × 4.99 + 3 × 3.50, the figure that shows the chai held at one.
        waitFor(() -> text(cart, R.id.total_amount).equals("Sub Total: CAD 15.49"));
        // Removing the chai leaves 3 × 3.50 = 10.50, and its row is deleted from the table, not
        // set to zero.
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        waitFor(() -> text(cart, R.id.total_amount).equals("Sub Total: CAD 10.50"));
        assertNull(cart(dao -> dao.getItem("1")));
        assertEquals(3, (int) cart(dao -> dao.getItem("2").getQuantity()));
    }

    @Test
    public void checkOutNeedsASignInAndACart() throws Exception {
        // Signed out, check out opens LoginActivity with "from" = "cart"; after signIn(1) an empty
        // cart starts nothing.
        CartActivity cart = cartWith();
        cart.findViewById(R.id.check_out).performClick();
        assertEquals("cart", next(cart, LoginActivity.class).getIntent().getStringExtra("from"));
        signIn(1);
        cart.findViewById(R.id.check_out).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());

        Constants.texPercent = 10;
        // A new CartActivity, but the sign-in above still holds, so check out now reaches
        // CheckOutActivity.
        cart = cartWith(item("1", "Masala Chai", "4.99", 2));
        cart.findViewById(R.id.check_out).performClick();
        CheckOutActivity checkOut = next(cart, CheckOutActivity.class);
        ListView lines = checkOut.findViewById(R.id.check_out_list);
        waitFor(() -> lines.getAdapter() != null);
        // Each line shows quantity and unit price; tax is 10% of 9.98 = 0.998, shown as 1.00, and
        // 9.98 + 0.998 = 10.978 gives 10.98.
        assertEquals("2 x Masala Chai  CAD 4.99", lines.getAdapter().getItem(0));
        assertEquals("Sub Total: CAD 9.98 Tax: CAD 1.00 Total: CAD 10.98", text(checkOut, R.id.sub_total) + " "
                + text(checkOut, R.id.tax_amount) + " " + text(checkOut, R.id.total_with_tax));
    }

    @Test
    public void viewModelsWriteToTheCart() throws Exception {
        MenuItem chai = item("1", "Masala Chai", "4.99", 1);
        cart(dao -> {
            dao.insert(chai);
            return null;
        });
        // Only the in-memory object changes here; the table shows 3 only after the view model's
        // update lands.
        chai.setQuantity(3);
        new CartViewModel(RuntimeEnvironment.getApplication()).update(chai);
        waitFor(() -> cart(dao -> dao.getItem("1").getQuantity()) == 3);
        chai.setQuantity(4);
        new CheckOutListViewModel(RuntimeEnvironment.getApplication()).update(chai);
        waitFor(() -> cart(dao -> dao.getItem("1").getQuantity()) == 4);
        new CartViewModel(RuntimeEnvironment.getApplication()).delte(chai);
        waitFor(() -> cart(dao -> dao.getItem("1")) == null);
        // Puts the row back so the second view model's delte has something to remove.
        cart(dao -> {
            dao.insert(chai);
            return null;
        });
        new CheckOutListViewModel(RuntimeEnvironment.getApplication()).delte(chai);
        waitFor(() -> cart(dao -> dao.getItem("1")) == null);
    }
}
