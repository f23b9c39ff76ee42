package com.dallalix.teldatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.PrivilegeNavigator;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.teldatro.framework.cache.SharedCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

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

    /** The stand-in's data file of that name (stubs/server/data/<name>.json). */
    public static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + name + ".json")), StandardCharsets.UTF_8);
    }

    /**
     * Saves the user at that index of the stand-in's users file (0 ann, 1 bob) as LoginActivity.saveUserInfo
     * does after a login, the tap debounces cleared as a new process has them.
     */
    public static User signIn(int index) throws Exception {
        freshClicks();
        User user = JSON.parseObject(JSON.parseArray(data("users")).getJSONObject(index).getJSONObject("user").toJSONString(), User.class);
        Context app = RuntimeEnvironment.getApplication();
        CookieUserStore.getInstance(app).clearUser(app);
        CookieUserStore.getInstance(app).saveUser(app, user);
        AuthHelper.applyAuthToken(app, user);
        return user;
    }

    /**
     * The clock starts anew in each test while the app's "last click" times are static: they are
     * cleared as in a new process, so a first tap is not taken for a repeat.
     */
    public static void freshClicks() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.teldatro.framework.util.ToastUtils.class, "lastClickTime", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.teldatro.framework.util.ClickUtils.class, "lastClickTime", 0L);
    }

    /** Taps module n of the apps tab (PrivilegeNavigator.navigateByType) and returns the intent it starts, or null. */
    public static Intent nav(int n) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PrivilegeNavigator.navigateByType(n, home);
        return nextStarted(home, 500);
    }

    /**
     * One process sees one external storage: the app's storage paths (constants made once per process)
     * and its file provider's roots (cached once per process) name the same, though the test sandbox
     * outlives the test whose folder the paths were read in.
     */
    public static void oneStorage() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Paths.get(com.dallalix.teldatro.session.Constants.StoragePaths.EXTERNAL_ROOT));
        forget(android.support.v4.content.FileProvider.class, "sCache");
    }

    /**
     * Runs the main looper until the condition holds or the time is up, then a little longer, so that
     * what follows it (a request's reply reaching the screen) is handled too.
     */
    public static void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
        run(300);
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

    /** Draws the activity's window a few times, as the screen's frames do, so that a drawer's slide runs. */
    public static void frames(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            root.draw(new android.graphics.Canvas(frame));
            run(50);
        }
    }

    /**
     * Taps the view as a finger does: a touch down and up at its centre, dispatched through its window's
     * root, so that the view under the finger (not necessarily this one) takes the tap.
     */
    public static void tap(android.view.View view) {
        press(view, 0);
    }

    /** Holds a finger on the view's centre past the long-press time, then lifts it. */
    public static void longPress(android.view.View view) {
        press(view, 800);
    }

    /** A finger down on the view's centre, held for the given time, and up, dispatched through its window's root. */
    private static void press(android.view.View view, long hold) {
        run(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        android.view.View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run(hold);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, Math.max(now + 50, android.os.SystemClock.uptimeMillis()), android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(300);
    }

    /**
     * Slides the row left as a finger does: a touch down on its middle, moves to its left part and up,
     * dispatched through its window's root, so that the list and the row take the slide.
     */
    public static void swipeLeft(android.view.View row) {
        run(100);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float from = at[0] + row.getWidth() * 0.6f;
        float to = at[0] + row.getWidth() * 0.1f;
        float y = at[1] + row.getHeight() / 2f;
        android.view.View root = row.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 16, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 176, android.view.MotionEvent.ACTION_UP, to, y, 0));
        run(300);
    }

    /** A finger drawn up the list from near its bottom by 300 pixels, as a pull-up to load more. */
    public static void pullUp(android.view.View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float from = at[1] + list.getHeight() * 0.9f;
        android.view.View root = list.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 16, android.view.MotionEvent.ACTION_MOVE, x, from - i * 30, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 176, android.view.MotionEvent.ACTION_UP, x, from - 300, 0));
        run(300);
    }
}
