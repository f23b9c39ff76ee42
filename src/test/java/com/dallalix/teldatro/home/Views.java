package com.dallalix.teldatro.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Texts shown in a view tree. */
public final class Views {

    private Views() {
    }

    /** The texts of the visible text views under the root, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Whether a visible text view under the root shows a text containing the given one. */
    public static boolean shows(View root, String text) {
        for (String t : texts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the screen comes to show the text within the time (a snackbar's text shows for a
     * short while only).
     */
    public static boolean appears(android.app.Activity screen, String text, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (shows(screen.getWindow().getDecorView(), text)) {
                return true;
            }
            com.dallalix.teldatro.AppHost.run(60);
        }
        return false;
    }

    /** Types the text into the XEditText of the screen, as its text watchers see it. */
    public static void type(android.app.Activity screen, int id, String text) {
        ((com.teldatro.framework.widgets.XEditText) screen.findViewById(id)).setXEditTextContent(text);
        com.dallalix.teldatro.AppHost.run(800);
    }

    /** Taps the text as a finger does: the touch goes to the row or button around it. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        com.dallalix.teldatro.AppHost.tap(v);
    }

    /** The visible text view that shows exactly the text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
