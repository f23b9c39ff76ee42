package com.teldatro.framework.inject;

import android.app.Activity;
import android.view.View;

import com.teldatro.framework.inject.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills the fields marked with @ViewInject with the views of their ids.
 * <p>
 * Fields of the object's class and of its superclasses are filled, up to the first class of the
 * Android or Java libraries. A field whose view is not in the layout is set to null.
 */
public class ViewInjector {

    private ViewInjector() {
    }

    /**
     * Looks the views up in the activity's content view.
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Looks the views up under the given view (a fragment's or a list item's root).
     */
    public static void inject(Object target, View view) {
        Class<?> clazz = target.getClass();
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view.findViewById(viewInject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot inject " + clazz.getName() + "." + field.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
