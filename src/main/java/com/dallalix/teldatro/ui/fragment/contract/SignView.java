/*
 * Callback contract for a sign-in screen: sign status and counts, per-shop sign status, device
 * scene and shake-check results, the time and place of a completed sign, and errors.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.NetListData4SignStatus;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.SignDeviceSence;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface SignView extends MvpView {

    void showSignStatus(int status, String msg);

    void showSignTimes(ApiResult<SignTimes> result);

    void showShopSignStatus(BaseNetData<NetListData4SignStatus<ShopListObj>> result);

    void showSignDevice(SignDeviceSence deviceSence);

    void showSignResult(String strTime, String strLocation);

    void showShakeCheck(ApiResult<ShakeCheckEntity> checkEntity);

    /**
     * Errors and failures both carry the sign type, so the screen can tell which kind of sign went
     * wrong.
     */
    void showSignError(int signType, String msg);

    void showSignFailure(int signType, String msg);

    void showSignLoading();

    void hideSignLoading();

    void onSignComplete();
}
