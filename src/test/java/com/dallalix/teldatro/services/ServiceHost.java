package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.session.CookieUserStore;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The system's part for services: runs those the app started; a new process's state; events seen. */
public final class ServiceHost {

    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    private ServiceHost() {
    }

    /**
     * The state a new process starts with, which the shared test sandbox keeps from earlier tests:
     * no screen open, no user held in memory, no database handle on an earlier test's files, and an
     * EventBus of its own (the shared one keeps earlier screens and may wait on a main-thread
     * delivery that the looper's reset dropped).
     */
    public static void newProcess() {
        ActivityStack.getInstance().clearAll();
        Context app = RuntimeEnvironment.getApplication();
        CookieUserStore.getInstance(app).clearUser(app);
        try {
            java.lang.reflect.Field managers = DbManagerFactory.class.getDeclaredField("managers");
            managers.setAccessible(true);
            ((Map<?, ?>) managers.get(null)).clear();
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives each intent the app passed to startService/startForegroundService to its service, as
     * the system would: created on first start (again after it stopped itself), then started.
     * Returns the service of the last intent, or null when none was started.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T runStarted() {
        Service last = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = RUNNING.get(name);
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                if (controller != null) {
                    controller.destroy();
                }
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                RUNNING.put(name, controller);
            }
            last = controller.withIntent(intent).startCommand(0, RUNNING.size()).get();
        }
        return (T) last;
    }

    /** Records the EventBus events posted while registered. */
    public static final class Events {
        public final List<Object> seen = new CopyOnWriteArrayList<>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(Object event) {
            seen.add(event);
        }

        public <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object event : seen) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Destroys the services (each test starts with none). */
    public static void stopAll() {
        for (ServiceController<? extends Service> controller : RUNNING.values()) {
            controller.destroy();
        }
        RUNNING.clear();
    }
}
