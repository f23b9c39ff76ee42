/*
 * Inflates every layout file under src/main/res/layout through a themed Robolectric inflater,
 * catching each failure instead of stopping. The test fails once at the end, listing every layout
 * that threw with its innermost cause and the first stack frame in the app's own packages.
 */
package com.dallalix.teldatro;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout the code inflates inflates, with its custom views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The app theme is wrapped around the application so the theme attributes the layouts use
        // can resolve while inflating.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> failed = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            // The resource name is everything before the first dot, so main.xml maps to the field
            // R.layout.main.
            String name = file.substring(0, file.indexOf('.'));
            try {
                // A layout whose text contains <merge has no root of its own, so it is attached to
                // a fresh parent; every other layout inflates against the shared parent without
                // being attached.
                boolean merge = new String(java.nio.file.Files.readAllBytes(new File("src/main/res/layout", file).toPath())).contains("<merge");
                // The id is read from R.layout by reflection, so a file with no matching field
                // throws and is recorded like any other failure.
                inflater.inflate(R.layout.class.getField(name).getInt(null), merge ? new FrameLayout(parent.getContext()) : parent, merge);
            } catch (Exception | Error e) {
                // Walks to the innermost cause, since an inflation error is wrapped around the
                // real one.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement at = null;
                for (StackTraceElement s : cause.getStackTrace()) {
                    // The first frame in the app's own packages points at the code to blame; at
                    // stays null if no frame qualifies.
                    if (s.getClassName().startsWith("com.dallalix") || s.getClassName().startsWith("com.teldatro")) {
                        at = s;
                        break;
                    }
                }
                failed.add(name + ": " + cause + " at " + at);
            }
        }
        // The message holds every failure, one per line, so a single run reports them all.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
