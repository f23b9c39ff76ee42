package com.dallalix.teldatro.sign;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapsInitializer;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.SignModuleActivity;
import com.dallalix.teldatro.ui.fragment.SignChangeFragment;
import com.dallalix.teldatro.workcircle.Staff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J74 sign in at a shop. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        MapsInitializer.setNetworkEnable(false);
        server = AppHost.startServer();
        Staff.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A fix as the location SDK hands it to the listener the screen registered. */
    static AMapLocation fix(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setPoiName("North Street");
        fix.setProvince("");
        fix.setCity("London");
        fix.setDistrict("");
        fix.setStreet("North Street");
        fix.setNumber("12");
        return fix;
    }

    @Test
    public void signsInAtTheNearestShop() {
        SignModuleActivity screen = (SignModuleActivity) Staff.nav(7);
        AppHost.run(500);
        SignChangeFragment sign = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignChangeFragment) {
                sign = (SignChangeFragment) f;
            }
        }
        sign.onLocationChanged(fix(51.5237, -0.0912));
        AppHost.run(2000);
        System.out.println("REQ " + server.requests());
        System.out.println("TEXTS " + Staff.texts(sign.getView()));
        sign.getView().findViewById(R.id.activity_sign_change_wave).performClick();
        AppHost.run(2000);
        System.out.println("REQ " + server.requests());
        System.out.println("SERVICE " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }
}
