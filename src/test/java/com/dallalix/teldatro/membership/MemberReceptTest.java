/*
 * Checks the member reception screen, opened both through module navigation of type 20 and
 * directly with a shop in its intent, against a stub server restarted and signed into before each
 * test. The shop comes from the value stored by Member.rememberShop or from the SPECIFIC_DEPT
 * extra; its id is expected as depId in getReceptionCustomerByPage and its name in the header.
 * Without a shop the screen shows its empty view and sends no request. Rows either offer a receive
 * button, which posts receptionCustomer, or show the reception time, and tapping a name starts the
 * customer screen.
 */
package com.dallalix.teldatro.membership;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipCustomerActivity;
import com.dallalix.teldatro.membership.activity.MemberShipReceptActivity;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.result.ShopListObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Member reception: the module of type 20, the store home's member button. */
@RunWith(RobolectricTestRunner.class)
public class MemberReceptTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only its own requests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void navOpensTodaysCustomersOfTheRememberedShopAndReceivesOne() {
        // Stored as one string, id then name after a comma; the screen must split it into depId
        // 101 and the shown name.
        Member.rememberShop("101,North Street Store");
        // The intent module 20 would start; it must target the reception screen before being
        // opened by hand.
        Intent intent = AppHost.nav(20);
        assertEquals(MemberShipReceptActivity.class.getName(), intent.getComponent().getClassName());
        MemberShipReceptActivity recept = Member.open(MemberShipReceptActivity.class, intent);

        assertEquals("101", server.last("getReceptionCustomerByPage").params.get("depId"));
        assertEquals("North Street Store", ((TextView) recept.findViewById(R.id.membership_recept_shop)).getText().toString());
        RecyclerView list = recept.findViewById(R.id.membership_recept_recyclerview);
        // Three customers come back for today, and row 0 must be the first fixture customer by
        // name.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Grace Lee", Member.rowText(list, 0, R.id.membership_list_name));

        // The receive button of row 0 sends its request asynchronously, so the next line waits for
        // the stub to record it.
        AppHost.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.membership_list_reception));
        AppHost.until(() -> server.last("receptionCustomer") != null, 20000);
        // The request identifies the customer by faceCustomerId 9501, the value expected for the
        // row 0 customer.
        assertEquals("9501", server.last("receptionCustomer").params.get("faceCustomerId"));
    }

    @Test
    public void storeHomeShopIsShownAndARowOpensTheCustomer() {
        ShopListObj shop = new ShopListObj();
        shop.setId(102);
        shop.setName("Harbor Mall Store");
        // A shop passed directly overrides any remembered one; its id 102 must be the depId sent.
        Intent intent = new Intent().putExtra("SPECIFIC_DEPT", shop);
        MemberShipReceptActivity recept = Member.open(MemberShipReceptActivity.class, intent);
        assertEquals("102", server.last("getReceptionCustomerByPage").params.get("depId"));

        RecyclerView list = recept.findViewById(R.id.membership_recept_recyclerview);
        Member.rowText(list, 1, R.id.membership_list_name);
        // A customer already received shows who received them instead of the button.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 holds a customer already received, so the receive button must be gone and the time
        // shown in its place.
        assertEquals(View.GONE, row.findViewById(R.id.membership_list_reception).getVisibility());
        assertEquals("09:52:00", ((TextView) row.findViewById(R.id.membership_list_reception_time)).getText().toString());

        AppHost.tap(row.findViewById(R.id.membership_list_name));
        // Robolectric records the start instead of launching it; the extra must carry the row 1
        // customer as a VipBo.
        Intent next = shadowOf(recept).getNextStartedActivity();
        assertEquals(MemberShipCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tom Walker", ((VipBo) next.getSerializableExtra("SELECTED_MEMBER")).getName());
    }

    @Test
    public void noShopChosenYetAsksNothing() {
        // Nothing is remembered in this test, so the navigation intent opens the screen without a
        // shop.
        MemberShipReceptActivity recept = Member.open(MemberShipReceptActivity.class, AppHost.nav(20));
        assertEquals(recept.getString(R.string.membership_no_shop_found),
                ((TextView) recept.findViewById(R.id.membership_recept_shop)).getText().toString());
        assertEquals(View.VISIBLE, recept.findViewById(R.id.membership_recept_empty).getVisibility());
        // server.last gives null for an endpoint never called, proving no query went out.
        assertNull(server.last("getReceptionCustomerByPage"));
    }
}
