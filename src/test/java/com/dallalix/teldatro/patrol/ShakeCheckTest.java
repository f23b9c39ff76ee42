/*
 * Tests of the shake check screen, which sends a random check request after a strong enough
 * accelerometer reading and lists the pictures returned. setUp adds an accelerometer to
 * Robolectric's sensor manager shadow so the screen has one to listen to. accelerate() builds a
 * sensor event for that sensor and delivers it to the registered listeners. The first test waits
 * for the initial request and info text, shakes, then checks the token sent, the two listed
 * pictures and that Glide loads the first image. The second shows that a small reading sends no
 * request.
 */
package com.dallalix.teldatro.patrol;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.me.ProfileTest;
import com.dallalix.teldatro.ui.activity.ShakeCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shake random check: a shake of the phone draws random shop pictures. */
@RunWith(RobolectricTestRunner.class)
public class ShakeCheckTest {

    private StubServer server;
    /**
     * Kept from setUp so accelerate() delivers events through the same shadow that holds the added
     * sensor.
     */
    private ShadowSensorManager sensors;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Ann.signIn();
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Robolectric's sensor manager has no accelerometer until one is added, so the default
        // sensor lookups here and in the screen depend on this line.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The accelerometer's reading, as the phone's sensor reports it. */
    private void accelerate(float x, float y, float z) {
        Sensor accelerometer = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Values are x, y, z in m/s², and the timestamp is taken in nanoseconds, the unit sensor
        // events use.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build();
        sensors.sendSensorEventToListeners(event);
    }

    @Test
    public void shakeDrawsRandomPictures() {
        ShakeCheckActivity screen = AppHost.launch(ShakeCheckActivity.class, AppHost.nav(13));
        // The wait ends only when the initial request is recorded and the info text contains "6";
        // the two assertions below repeat both conditions.
        AppHost.until(() -> server.last("initRandomCheck") != null && ((TextView) screen.findViewById(R.id.shake_check_info)).getText().toString().contains("6"), 20000);
        assertTrue(server.last("initRandomCheck") != null);
        assertTrue(((TextView) screen.findViewById(R.id.shake_check_info)).getText().toString().contains("6"));
        // A reading of (16, 14, 9.8) has a magnitude of about 23.4 m/s², well above gravity alone,
        // and must trigger the randomCheck request.
        accelerate(16f, 14f, 9.8f);
        AppHost.until(() -> server.last("randomCheck") != null && ((ListView) screen.findViewById(R.id.shake_check_list_view)).getAdapter() != null && ((ListView) screen.findViewById(R.id.shake_check_list_view)).getAdapter().getCount() == 2, 20000);
        assertEquals("token-ann", server.last("randomCheck").params.get("token"));
        ListView pictures = screen.findViewById(R.id.shake_check_list_view);
        assertEquals(2, pictures.getAdapter().getCount());
        assertTrue(Ann.rows(pictures).contains("Harbor Mall Store"));
        // the drawn shop's picture shows, from the stand-in
        ImageView first = pictures.getChildAt(0).findViewById(R.id.list_item_shake_check_image);
        // ProfileTest.shown is used to read the image's drawable, and the wait ends once it is a
        // Glide bitmap drawable, that is, once the load has finished.
        AppHost.until(() -> ProfileTest.shown(first) instanceof GlideBitmapDrawable, 20000);
        assertTrue(String.valueOf(ProfileTest.shown(first)), ProfileTest.shown(first) instanceof GlideBitmapDrawable);
    }

    @Test
    public void gentleMovementIsNoShake() {
        AppHost.launch(ShakeCheckActivity.class, AppHost.nav(13));
        AppHost.run(1500);
        // A reading of (0.5, 0.5, 9.8) has a magnitude of about 9.83 m/s², close to gravity alone,
        // so no randomCheck request may follow.
        accelerate(0.5f, 0.5f, 9.8f);
        AppHost.run(500);
        assertNull(server.last("randomCheck"));
    }
}
