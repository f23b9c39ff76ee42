/*
 * Issues the album and photo-library network calls. Each method hands a caller-built RequestParams
 * and a dialog-bound callback to the inherited client, together with a fixed relative action name.
 * The params are meant to come from the matching AlbumParams builders. Unlike the other API
 * classes here, it has no getInstance accessor, so callers create instances themselves.
 */
package com.dallalix.teldatro.h.album;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.model.AlbumDetialJson;
import com.dallalix.teldatro.module.picturecenter.model.AlbumJson;

import java.util.List;

public class AlbumApi extends BaseApi {

    /**
     * 获取图片
     * 
     * @param params
     * @param callback
     */
    public void getPhotoList(RequestParams params, @NonNull ProgressDialogCallback<List<Pictures>> callback) {
        // Pictures.class travels with the callback because the callback's declared type is
        // List<Pictures>, and Java erases that element type at runtime.
        client.requestTyped("getPhotoListApp.action", params, Pictures.class, callback);
    }

    /**
     * 获取相册
     * 
     * @param params
     * @param callback
     */
    public void getAlbums(RequestParams params, @NonNull LoadingDialogCallback<AlbumJson> callback) {
        // This is the only call in the class that goes through requestCancelable, with false as
        // its first argument. Every other method here uses plain request.
        client.requestCancelable(false, "getAlbums.action", params, callback);
    }

    /**
     * 编辑相册
     * 
     * @param params
     * @param callback
     */
    public void editAlbum(RequestParams params, @NonNull LoadingDialogCallback<Object> callback) {
        client.request("editAlbum.action", params, callback);
    }

    /**
     * 删除相册
     * 
     * @param params
     * @param callback
     */
    public void deleteAlbum(RequestParams params, @NonNull LoadingDialogCallback<Object> callback) {
        client.request("delAlbum.action", params, callback);
    }

    /**
     * 获取相册内图片
     * 
     * @param params
     * @param callback
     */
    public void getPicturesByAlbumId(RequestParams params, @NonNull LoadingDialogCallback<AlbumDetialJson> callback) {
        client.request("getPicturesByAlbumId.action", params, callback);
    }

    /**
     * album图片添加图片
     * 
     * @param params
     * @param callback
     */
    public void addPicturesToAlbum(RequestParams params, @NonNull LoadingDialogCallback<Object> callback) {
        client.request("addPicture2Album.action", params, callback);
    }

    /**
     * album图片删除
     * 
     * @param params
     * @param callback
     */
    public void deletePicturesFromAlbum(RequestParams params, @NonNull LoadingDialogCallback<Object> callback) {
        client.request("delPicturesInAlbum.action", params, callback);
    }
}
