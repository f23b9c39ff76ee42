/*
 * Builds the RequestParams for the album and photo calls. Each builder starts from
 * createAuthorizedClient with the caller's TaggedRequest and stores the result in the inherited
 * static params field. It then adds its own keys and returns that field, so the field always
 * refers to the most recently built set. Most builders put the current user's token explicitly;
 * buildPhotoListParams and buildAlbumPageParams do not.
 */
package com.dallalix.teldatro.h.album;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.util.StringUtils;

public class AlbumParams extends AuthRequestFactory {
    /**
     * @param httpCycleContext
     * @param orgIds 组织id
     * @param sceneIds 场景id
     * @param pageNumber 分页编号
     * @param pageSize 分页个数
     * @return
     */
    public static RequestParams buildPhotoListParams(TaggedRequest httpCycleContext, final String orgIds, final String sceneIds,
            String startTime, String endTime, final int pageNumber, final int pageSize) {
        // Each optional filter is added only when StringUtils.isEmpty does not report it empty, so
        // an empty filter leaves its key out entirely. Organisation ids go under the key nodeIds,
        // and scene ids go under presetNameId.
        params = createAuthorizedClient(httpCycleContext);
        if (!StringUtils.isEmpty((CharSequence) orgIds)) {
            params.put("nodeIds", orgIds);
        }
        if (!StringUtils.isEmpty((CharSequence) sceneIds)) {
            params.put("presetNameId", sceneIds);
        }
        if (!StringUtils.isEmpty((CharSequence) startTime)) {
            params.put("startTime", startTime);
        }
        if (!StringUtils.isEmpty((CharSequence) endTime)) {
            params.put("endTime", endTime);
        }
        // Paging is sent whatever filters were set: pageNumber 2 and pageSize 20 add pageNumber=2
        // and pageSize=20.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        return params;
    }

    public static RequestParams buildEnterpriseParams(TaggedRequest httpCycleContext, final String enterpriseId) {
        params = createAuthorizedClient(httpCycleContext);
        // getCurrentUser() is dereferenced directly, so if it returns null this line throws
        // NullPointerException. A current user must therefore exist before any token-adding
        // builder runs.
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("enterpriseId", enterpriseId);
        return params;
    }

    public static RequestParams buildAlbumEditParams(TaggedRequest httpCycleContext, final String enterpriseId, final int albumId,
            final String albumName) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("enterpriseId", enterpriseId);
        params.put("albumId", albumId);
        params.put("albumName", albumName);
        return params;
    }

    public static RequestParams buildAlbumIdParams(TaggedRequest httpCycleContext, final int albumId) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("albumId", albumId);
        return params;
    }

    /**
     * Sends no explicit token, unlike buildAlbumIdParams, which takes the same albumId.
     */
    public static RequestParams buildAlbumPageParams(TaggedRequest httpCycleContext, final int albumId, int pageNumber, int pageSize) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        params.put("albumId", albumId);
        return params;
    }

    /**
     * 在相册中添加图片
     * 
     * @param httpCycleContext
     * @param albumId
     * @param idList
     * @return
     */
    public static RequestParams buildPicturesInAlbumParams(TaggedRequest httpCycleContext, final int albumId, final String idList) {
        // idList is passed through unchanged as one string value. This builder and
        // buildDeletePicturesParams put identical keys, so the two requests differ only by the
        // AlbumApi method they are sent with.
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("albumId", albumId);
        params.put("idList", idList);
        return params;
    }

    /**
     * 在相册中删除图片
     * 
     * @param httpCycleContext
     * @param albumId
     * @param idList
     * @return
     */
    public static RequestParams buildDeletePicturesParams(TaggedRequest httpCycleContext, final int albumId, final String idList) {
        params = createAuthorizedClient(httpCycleContext);
        params.put("token", SessionManager.getCurrentUser().getToken());
        params.put("albumId", albumId);
        params.put("idList", idList);
        return params;
    }

}
