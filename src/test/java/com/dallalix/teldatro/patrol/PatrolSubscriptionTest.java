/*
 * Tests of subscribing check areas to a patrol checklist, asserting on the requests the server
 * recorded. One test goes from the checklist's add row to the subscription screen, switches to the
 * template page and picks a template; this must fetch the template's areas and update the live
 * task as a template task. The other two launch the subscription screen directly with extras. With
 * type 0 and a list of areas, the ids are saved as one comma-joined string. With type 1, a
 * template id and nothing ticked, saving only shows a toast. Each test starts a fresh server and
 * signs in, and the server is stopped afterwards.
 */
package com.dallalix.teldatro.patrol;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopSubscribeChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check areas of a patrol, subscribed one by one or taken from a template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PatrolSubscriptionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void templateReplacesTheChecklistAreas() {
        // PatrolChecklistTest.checklist() supplies the checklist screen's intent, shared with that
        // test class.
        CruiseShopChangeActivity checklist = AppHost.launch(CruiseShopChangeActivity.class, PatrolChecklistTest.checklist());
        AppHost.run(1500);
        // the row's text, "Subscriptions"
        AppHost.tap(((ViewGroup) checklist.findViewById(R.id.cruise_shop_parent_add)).getChildAt(1));
        Intent open = Ann.next(checklist, 20000);
        assertEquals(0, open.getIntExtra("type", -1));
        // Robolectric records started activities without creating them, so the intent is launched
        // by hand.
        CruiseShopSubscribeChangeActivity screen = AppHost.launch(CruiseShopSubscribeChangeActivity.class, open);
        AppHost.until(() -> server.last("getParentViewShopList") != null, 20000);
        // The assertion repeats the wait's condition so the test fails here if the area request
        // never arrived within 20000 ms.
        assertTrue(server.last("getParentViewShopList") != null);

        ((ViewPager) screen.findViewById(R.id.cruise_subscribe_viewpager)).setCurrentItem(1, false);
        // Page 1 of the pager holds the template list; the 1000 ms run lets it load its two
        // templates.
        AppHost.run(1000);
        RecyclerView templates = screen.findViewById(R.id.fragment_cruise_template_recyclerview);
        assertEquals(2, templates.getAdapter().getItemCount());
        assertTrue(Ann.rows(templates).contains("Daily Store Patrol"));
        Ann.tap(templates, 0, R.id.item_cruise_template_name);
        // Picking a template sends two requests, the template's areas and the task update, and the
        // wait covers both before either is read.
        AppHost.until(() -> server.last("getParentViewShopByTemplateId") != null && server.last("updateLiveCheckTaskNew") != null, 20000);
        // Row 0 is template 201; the task updated is 803, with isTemplate sent as "1".
        assertEquals("201", server.last("getParentViewShopByTemplateId").params.get("templateId"));
        assertEquals("1", server.last("updateLiveCheckTaskNew").params.get("isTemplate"));
        assertEquals("803", server.last("updateLiveCheckTaskNew").params.get("id"));
    }

    @Test
    public void subscribedAreasAreSavedAsOneIdList() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CruiseShopSubscribeChangeActivity.class);
        open.putExtra("type", 0);
        // The areas go in as a serializable ArrayList in the order 604 then 601. The saved string
        // keeps that order and joins the ids with commas and no spaces: "604,601".
        open.putExtra("list", new java.util.ArrayList<>(java.util.Arrays.asList(area("604"), area("601"))));
        CruiseShopSubscribeChangeActivity screen = AppHost.launch(CruiseShopSubscribeChangeActivity.class, open);
        AppHost.run(1000);
        // clickMenuItem fires the commit item as the toolbar would.
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.until(() -> server.last("saveUserParentViewShopList") != null, 20000);
        assertEquals("604,601", server.last("saveUserParentViewShopList").params.get("parentViewShopIds"));
    }

    @Test
    public void savingWithNoAreaTickedOnlyWarns() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CruiseShopSubscribeChangeActivity.class);
        // Type 1 with template 201 opens with no area ticked, so commit stops at the
        // cruise_shop_none_sub toast and no save request is recorded.
        open.putExtra("type", 1);
        open.putExtra("id", "201");
        CruiseShopSubscribeChangeActivity screen = AppHost.launch(CruiseShopSubscribeChangeActivity.class, open);
        AppHost.run(1000);
        shadowOf(screen).clickMenuItem(R.id.action_commit);
        AppHost.run(500);
        assertEquals(screen.getString(R.string.cruise_shop_none_sub), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("saveUserParentViewShopList"));
    }

    /**
     * Builds an area entity with only its id set, which is all the save needs to build the id
     * list.
     */
    private static com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity area(String id) {
        com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity area = new com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity();
        area.setId(id);
        return area;
    }
}
