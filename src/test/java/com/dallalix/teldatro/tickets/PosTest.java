/*
 * Tests the POS ticket-entry and category screens against a stub server. posEntry can store an
 * entry mode in preferences before opening the POS screen. newTicket uses mode 1, checks the shop
 * summary and opens the add-ticket screen for shop 101, and categories opens the category manager
 * the same way. Tests check what reaches saveIposTicket and saveIposCategory, or that nothing is
 * sent and a toast names the missing field. They also check how the add and back buttons behave
 * when no mode is stored.
 */
package com.dallalix.teldatro.tickets;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.storechoose.holder.FavorShopHolder;
import com.dallalix.teldatro.ui.activity.AddPosEntryActivity;
import com.dallalix.teldatro.ui.activity.PosEntryActivity;
import com.dallalix.teldatro.ui.activity.PosTypeManageActivity;
import com.dallalix.teldatro.workcircle.Staff;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.widgets.XEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** POS ticket entry; POS goods categories. */
@RunWith(RobolectricTestRunner.class)
public class PosTest {

    /**
     * last(name) gives the newest request with that name, or null when none was sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Staff.login();
    }

    @After
    public void tearDown() throws Exception {
        Staff.done(server);
    }

    /**
     * With null nothing is written, so the screen opens with no stored mode; the two
     * withNoEntryModeKept tests use this path.
     */
    private PosEntryActivity posEntry(Integer savedMode) {
        if (savedMode != null) {
            // Written before the screen is opened, so it is already stored when the screen starts.
            PreferenceHelper.getInstance("PREF_POS_SAVE_MODE").put(RuntimeEnvironment.getApplication(), "POS_SAVE_MODE", savedMode);
        }
        PosEntryActivity pos = (PosEntryActivity) Staff.nav(6);
        AppHost.run(1500);
        return pos;
    }

    /**
     * The order of steps matters: tapping the first ticket row starts an AddPosEntryActivity
     * intent, which is read and dropped at the next assert. Without that read, the
     * getNextStartedActivity call after the add button would return the row's intent instead.
     */
    private AddPosEntryActivity newTicket() {
        PosEntryActivity pos = posEntry(1);
        assertEquals("101", server.last("getIposShopVo").params.get("depId"));
        // Checks the income summary built from the getIposShopVo answer for shop 101.
        assertTrue(Staff.texts(pos.getWindow().getDecorView()).contains("Today's income: 64.2 from 2 tickets"));
        // The pull-to-refresh wrapper holds the real RecyclerView, which getRefreshableView
        // returns.
        RecyclerView tickets = ((PullToRefreshRecycleView) pos.findViewById(R.id.ptr_recycleview)).getRefreshableView();
        AppHost.tap(tickets.getChildAt(0).findViewById(R.id.tv_ticket_time));
        assertEquals(AddPosEntryActivity.class.getName(), shadowOf(pos).getNextStartedActivity().getComponent().getClassName());
        AppHost.tap(pos.findViewById(R.id.pos_ib_add));
        Intent add = shadowOf(pos).getNextStartedActivity();
        // The shop id is passed as a string extra and matches the depId sent in getIposShopVo.
        assertEquals("101", add.getStringExtra("SHOP_ID"));
        AddPosEntryActivity entry = Staff.open(add);
        AppHost.run(1000);
        return entry;
    }

    @Test
    public void ticketEnteredForTheShopIsSaved() {
        AddPosEntryActivity entry = newTicket();
        ((EditText) entry.findViewById(R.id.good_and_price_unit_price)).setText("4.5");
        ((EditText) entry.findViewById(R.id.good_and_price_quantity)).setText("2");
        shadowOf(entry).clickMenuItem(R.id.action_commit);
        // Waits for both the request and the activity finishing, since the save answer arrives
        // asynchronously.
        AppHost.until(() -> server.last("saveIposTicket") != null && entry.isFinishing(), 20000);
        String ticket = server.last("saveIposTicket").params.get("jsonStr");
        // The jsonStr payload is checked by substring, so key order and other fields don't matter;
        // the assert message prints the JSON when the check fails.
        assertTrue(ticket, ticket.contains("\"depId\":\"101\"") && ticket.contains("\"iposCategoryId\":41"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anotherShopShowsItsOwnTicketsAndIncome() {
        PosEntryActivity pos = posEntry(1);
        FavorShop shop = new FavorShop();
        shop.setId(102);
        shop.setName("Harbor Mall Store");
        // as the shop picker (INTENT_TYPE 6) hands the shop back
        EventBus.getDefault().post(new FavorShopHolder(shop));
        // Both the summary request and the ticket-page request must switch to shop 102 before the
        // screen is read.
        AppHost.until(() -> "102".equals(server.last("getIposShopVo").params.get("depId")) && "102".equals(server.last("getTicketByPage").params.get("depId")), 20000);
        AppHost.run(500);
        String shown = Staff.texts(pos.getWindow().getDecorView());
        // 10:05:12 must be absent, which shows that shop 101's tickets were replaced, not merged
        // with shop 102's.
        assertTrue(shown, shown.contains("Today's income: 12.8 from 1 tickets") && shown.contains("2024-05-20 11:42:40") && !shown.contains("10:05:12"));
    }

    @Test
    public void goodsWithoutPriceAreNotSent() {
        AddPosEntryActivity entry = newTicket();
        // Committed with the form untouched, so no price is set.
        shadowOf(entry).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertNull(server.last("saveIposTicket"));
        assertEquals(entry.getString(R.string.pos_add_input_goodprice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPriceOfOnlyAPointAsksForThePrice() {
        AddPosEntryActivity entry = newTicket();
        // the price field takes digits and one point: a point alone is typed
        ((EditText) entry.findViewById(R.id.good_and_price_unit_price)).getText().append(".");
        ((EditText) entry.findViewById(R.id.good_and_price_quantity)).setText("2");
        // After the price holds only ".", the commit must be refused the same way as an empty
        // price.
        shadowOf(entry).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertNull(server.last("saveIposTicket"));
        assertEquals(entry.getString(R.string.pos_add_input_goodprice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodsRowsCloseAsksToRemoveTheRow() {
        AddPosEntryActivity entry = newTicket();
        // The delete button of the goods row only asks for confirmation; the dialog's text is
        // checked here.
        AppHost.tap(entry.findViewById(R.id.good_and_price_delete));
        String asked = Staff.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("Remove this row?"));
    }

    @Test
    public void withNoEntryModeKeptTheAddButtonAsksForOne() {
        PosEntryActivity pos = posEntry(null);
        pos.findViewById(R.id.pos_ib_add).performClick();
        // With no stored mode, no activity is started and a dialog is shown instead.
        assertNull(shadowOf(pos).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoEntryModeKeptBackClosesAndCategoriesOpens() {
        PosEntryActivity pos = posEntry(null);
        // The category manager can still be opened when no mode is stored.
        AppHost.tap(Staff.withText(pos.getWindow().getDecorView(), pos.getString(R.string.pos_managertype)));
        assertEquals(PosTypeManageActivity.class.getName(), shadowOf(pos).getNextStartedActivity().getComponent().getClassName());
        // Back starts nothing and finishes the screen.
        AppHost.tap(pos.findViewById(R.id.title_back));
        assertNull(shadowOf(pos).getNextStartedActivity());
        assertTrue(pos.isFinishing());
    }

    private PosTypeManageActivity categories() {
        PosEntryActivity pos = posEntry(1);
        AppHost.tap(Staff.withText(pos.getWindow().getDecorView(), pos.getString(R.string.pos_managertype)));
        PosTypeManageActivity types = Staff.open(shadowOf(pos).getNextStartedActivity());
        AppHost.run(1000);
        return types;
    }

    @Test
    public void categoriesAreListedSearchedAndAdded() {
        PosTypeManageActivity types = categories();
        String shown = Staff.texts(types.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Categories: 5") && shown.contains("Coffee"));
        View row = ((PullToRefreshRecycleView) types.findViewById(R.id.pos_manage_recy)).getRefreshableView().getChildAt(0);
        // Rows start in view mode: the name label is shown and the inline edit field is hidden.
        assertTrue(row.findViewById(R.id.tvTypename).isShown() && !row.findViewById(R.id.et_typename).isShown());
        ((XEditText) types.findViewById(R.id.popwindow_live_search_edit)).setXEditTextContent("Fr");
        assertTrue(Staff.texts(types.getWindow().getDecorView()).contains("Categories: 1"));

        AppHost.tap(types.findViewById(R.id.tvaddname));
        // The add dialog uses the same search-field id as the screen, so the field is looked up on
        // the dialog, not the activity.
        Dialog add = ShadowDialog.getLatestDialog();
        ((XEditText) add.findViewById(R.id.popwindow_live_search_edit)).setXEditTextContent("Bakery");
        add.findViewById(R.id.btnsure).performClick();
        AppHost.until(() -> server.last("saveIposCategory") != null, 20000);
        assertEquals("Bakery", server.last("saveIposCategory").params.get("categoryName"));
    }

    @Test
    public void categoryWithoutNameIsNotAdded() {
        PosTypeManageActivity types = categories();
        AppHost.tap(types.findViewById(R.id.tvaddname));
        // The confirm button is pressed with the name left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnsure).performClick();
        AppHost.run(500);
        assertNull(server.last("saveIposCategory"));
        assertEquals(types.getString(R.string.pos_dialog_category_not_null), ShadowToast.getTextOfLatestToast());
    }
}
