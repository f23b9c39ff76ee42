package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dallalix.teldatro.R;

public class OperateTextUtil {

    /**
     * Opens the dialer with the number filled in; no call is placed.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * A new page code for the picture code image: the current time in milliseconds, never equal
     * to the previous code.
     */
    public static String createPageCode(String previousCode) {
        long code = System.currentTimeMillis();
        while (String.valueOf(code).equals(previousCode)) {
            code++;
        }
        return String.valueOf(code);
    }

    /**
     * The label of a problem operation, as in the remark list: type 1 by its status (1, 2, 3, 4
     * and 6 have labels), 3 forwarded, 4 copied; "" for the others.
     */
    public static String getOperateText(Context context, int operateType, int operateStatus) {
        switch (operateType) {
            case 1:
                switch (operateStatus) {
                    case 1:
                        return context.getString(R.string.already_rectification);
                    case 2:
                        return context.getString(R.string.no_rectification);
                    case 3:
                        return context.getString(R.string.recheck_not_by);
                    case 4:
                        return context.getString(R.string.recheck_pass);
                    case 6:
                        return context.getString(R.string.discover_problems);
                    default:
                        return "";
                }
            case 3:
                return context.getString(R.string.problem_operate_forwarding);
            case 4:
                return context.getString(R.string.copied_to);
            default:
                return "";
        }
    }
}
