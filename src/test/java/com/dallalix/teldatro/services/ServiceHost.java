package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The system's part for services: runs those the app started; and a user saved as after a login. */
public final class ServiceHost {

    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();

    private ServiceHost() {
    }

    /** Saves the stand-in's user of that account as LoginActivity.saveUserInfo does. */
    public static User login(String account) {
        try {
            String users = new String(Files.readAllBytes(Paths.get("stubs/server/data/users.json")), "UTF-8");
            for (Object o : JSON.parseArray(users)) {
                JSONObject entry = (JSONObject) o;
                if (account.equals(entry.getString("account"))) {
                    User user = JSON.parseObject(entry.getJSONObject("user").toJSONString(), User.class);
                    Context app = RuntimeEnvironment.getApplication();
                    CookieUserStore.getInstance(app).saveUser(app, user);
                    AuthHelper.applyAuthToken(app, user);
                    return user;
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(account);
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
