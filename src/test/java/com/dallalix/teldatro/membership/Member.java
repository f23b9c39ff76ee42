package com.dallalix.teldatro.membership;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.util.StatisticsPrefUtil;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the membership tests: the remembered shop, rows and screens opened. */
final class Member {

    private Member() {
    }

    /** The shop the member screens remember per user ("id,name" under the token). */
    static void rememberShop(String idAndName) {
        StatisticsPrefUtil.putPrefStringToFile(RuntimeEnvironment.getApplication(), "membership_shared_preference", "token-ann", idAndName);
    }

    /** Lays the list out tall (as wide as it is, so its rows can still be tapped) and returns the text of a view of its row. */
    static String rowText(RecyclerView list, int row, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, list.getWidth(), 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = AppHost.launch(type, intent);
        AppHost.run(1500);
        return activity;
    }
}
