/*
 * Checks the employee filing screen, opened with an empty intent, for two stub users. signIn(0)
 * reaches a worker already on file: the details and store are loaded and saved back. signIn(1)
 * reaches one who is not on file: that user gets the first store and is stopped before registering
 * without a face photo. Sign-in is left to each test because the user decides which path the
 * screen takes.
 */
package com.dallalix.teldatro.membership;

import android.content.Intent;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipEmployeeActivity;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filing oneself as an employee (the Mine tab's row of type 9, which no list adds: opened by its intent). */
@RunWith(RobolectricTestRunner.class)
public class MemberEmployeeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(MemberShipEmployeeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFiledEmployeeKeepsTheirStoreAndSavesIt() throws Exception {
        AppHost.signIn(0);
        MemberShipEmployeeActivity employee = Member.open(MemberShipEmployeeActivity.class, new Intent());
        // The details are fetched with the signed-in token, and the name and store shown come from
        // that answer.
        assertEquals("token-ann", server.last("getWorkerDetail").params.get("token"));
        assertEquals("Ann Miller", text(employee, R.id.membership_employee_name));
        assertEquals("North Street Store", text(employee, R.id.membership_employee_selected_department));
        // The store field opens the store chooser; its result is never fed back, so the loaded
        // store stays.
        AppHost.tap(employee.findViewById(R.id.membership_employee_selected_department));
        assertEquals(StoreChooseActivity.class.getName(), shadowOf(employee).getNextStartedActivity().getComponent().getClassName());

        AppHost.tap(employee.findViewById(R.id.membership_employee_submit));
        // The update request and the screen finishing both follow the server's answer, so the test
        // waits for both.
        AppHost.until(() -> server.last("updateWorkerDetail") != null && employee.isFinishing(), 20000);
        // The id sent is that of the loaded store, 101, together with a success toast.
        assertEquals("101", server.last("updateWorkerDetail").params.get("id"));
        assertEquals(employee.getString(R.string.membership_create_employee_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(employee.isFinishing());
    }

    @Test
    public void aNewEmployeeGetsTheFirstStoreAndNeedsAFacePhoto() throws Exception {
        AppHost.signIn(1);
        MemberShipEmployeeActivity employee = Member.open(MemberShipEmployeeActivity.class, new Intent());
        // With no store on file, the screen asks for a single shop, num 1, and shows it.
        assertEquals("1", server.last("getUserShopList").params.get("num"));
        assertEquals("North Street Store", text(employee, R.id.membership_employee_selected_department));

        // With no face photo taken, submit shows the face needed toast, sends no registerVip
        // request and leaves the screen open.
        employee.findViewById(R.id.membership_employee_submit).performClick();
        AppHost.run(500);
        assertEquals(employee.getString(R.string.membership_face_need), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("registerVip"));
        assertFalse(employee.isFinishing());
    }
}
