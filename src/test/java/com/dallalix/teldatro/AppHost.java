package com.dallalix.teldatro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dallalix.teldatro.parser.ApiConfig;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.teldatro.framework.cache.SharedCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: the backend stand-in, the app's server setting pointed at it, and screens followed. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the backend stand-in on a free port and points the app at it as ChangeServerActivity does. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/data"));
        int port = server.start(0);
        String addr = "127.0.0.1:" + port;
        SharedCache.get(RuntimeEnvironment.getApplication(), "TeldatroCache").put("BaseUrlKey", addr);
        ApiConfig.getInstance().setBaseUrl("http://" + addr + "/service/");
        HttpManager.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl());
        return server;
    }

    /** Empties a static field of the app (a singleton, or a map or list of them), as a new process starts without it. */
    public static void forget(Class<?> owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(null) instanceof java.util.Map) {
            ((java.util.Map<?, ?>) field.get(null)).clear();
        } else if (field.get(null) instanceof java.util.Collection) {
            ((java.util.Collection<?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper (and so the app's delayed work and HTTP results) for the given time, both on
     * the wall clock and on the looper's clock, so that a loaded machine doesn't cut the app's delays short.
     */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long looperTime = 0; System.currentTimeMillis() < end || looperTime < millis; looperTime += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts an activity as the system would for the intent. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits until the activity starts another one and returns its intent, or null. */
    public static Intent nextStarted(Activity from, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(100);
        }
        return null;
    }

    /** Follows the screens that open one after another from the given one, and returns the last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity first, long millisEach, java.util.function.Consumer<Activity> seen) throws Exception {
        Activity current = first;
        seen.accept(current);
        for (int i = 0; i < 10; i++) {
            Intent next = nextStarted(current, millisEach);
            if (next == null || next.getComponent() == null) {
                return current;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = launch(type, next);
            seen.accept(current);
        }
        return current;
    }
}
