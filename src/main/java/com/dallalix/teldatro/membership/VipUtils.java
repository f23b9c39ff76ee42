/*
 * Maps a member's VIP flag to a level code and reads a saved level from shared preferences. Both
 * methods are static and share no state.
 */
package com.dallalix.teldatro.membership;

import android.content.Context;

import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.util.StatisticsPrefUtil;

/**
 * VIP工具类
 */

public class VipUtils {
    /**
     * 解析vip等级
     */
    public static int getVipLevel(VipBo vipBo) {
        // 5 is the result when isVip() is null or is not 1, 2 or 3. For example, isVip() == 2
        // gives 31. A null vipBo throws at the next line.
        int result = 5;
        if (vipBo.isVip() != null) {
            if (vipBo.isVip().intValue() == 1) {
                result = 1;
            } else if (vipBo.isVip().intValue() == 2) {
                result = 31;
            } else if (vipBo.isVip().intValue() == 3) {
                result = 4;
            }
        }
        return result;
    }

    /**
     * 获取本地保存的vip信息
     */
    public static int readSavedVipLevel(Context context, String shopId) {
        // Get memberships from sharedPreference
        String membershipsString = StatisticsPrefUtil.getPrefStringFromFile(context, "membership_shared_preference", shopId, "");
        // Extract the string to get a available list
        String[] membershipArray = membershipsString.split(",");
        // Only the first comma-separated entry is parsed. -1 is returned when that entry is not an
        // integer.
        int vipLevelFromStatistics = -1;
        try {
            vipLevelFromStatistics = Integer.parseInt(membershipArray[0]);
        } catch (Exception e) {
        }
        return vipLevelFromStatistics;
    }

}
