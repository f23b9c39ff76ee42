/*
 * Assembles the sign-in request from location, description and photo data. It starts from
 * createAuthorizedClient plus the current user's token and returns the inherited static params
 * field.
 */
package com.dallalix.teldatro.h.sign;

import android.content.Context;
import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;

public class SignParams extends AuthRequestFactory {
    /**
     * 提交签到参数
     * 
     * @param context
     * @param picsId
     * @param path
     * @return
     */
    public static RequestParams buildSignInParams(Context context, TaggedRequest httpCycleContext, String mPoiName, String mAddress,
            String mLongitude, String mLatitude, String describe, int picsId, int depId, String path) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        StringBuilder addressBuilder = new StringBuilder();
        // The address is always sent as two parts joined by a comma, with string resources
        // standing in for a blank place or street. For example, a blank place name and street "X
        // Road" yield the sign_none_poi text, a comma, then X Road.
        addressBuilder.append(StringUtils.isBlank(mPoiName) ? context.getString(R.string.sign_none_poi) : mPoiName).append(",");
        addressBuilder.append(StringUtils.isBlank(mAddress) ? context.getString(R.string.sign_none_address) : mAddress);
        params.put("address", addressBuilder.toString());
        params.put("longitude", mLongitude);
        params.put("latitude", mLatitude);
        // Any negative depId omits the key; depId 0 is still sent.
        if (depId > -1) {
            params.put("depId", depId);
        }
        if (!TextUtils.isEmpty(describe)) {
            describe = EditableUtils.getText((CharSequence) describe);
            params.put("describe", describe.trim());
        }
        // An existing picture id wins. When picsId is 0 or more, path is ignored; a file is
        // attached only when picsId is negative and path is non-empty.
        if (picsId > -1) {
            params.put("picsIds", picsId);
        } else if (!TextUtils.isEmpty(path)) {
            params.put("uploads", FileUtils.getFile(path));
        }
        return params;
    }

}
