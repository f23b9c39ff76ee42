/*
 * Binds cruise-shop problem pictures into a grid of photo cells, loading remote URLs directly and
 * local paths through a sized loader. Tapping a photo first notifies the optional listener and
 * then, by edit mode, opens either the gallery over every URL or the picture editor for that one
 * image. The delete icon, shown only when enabled, removes the item from the shared list and
 * refreshes the grid.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.FrescoImageUtils;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.ui.activity.ImageGalleryActivity;
import com.dallalix.teldatro.ui.activity.ProblemPicModifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店问题项查看adapter
 */
public class CruisePhotoAdapter extends BaseListAdapter<CruiseShopParentListPic> {

    /**
     * Fixed at construction; decides whether each bound row shows its delete icon.
     */
    private boolean showDelete;
    //编辑模式  默认点开图片浏览大图   1 点开编辑画笔
    private int editMode = 0;
    /**
     * Optional; when null, taps still navigate by edit mode.
     */
    private OnCruisePhotoClickListener callback;

    public CruisePhotoAdapter(Activity activity, boolean showDelete, int isEdit) {
        super(activity);
        this.showDelete = showDelete;
        this.editMode = isEdit;
    }

    public CruisePhotoAdapter(Activity activity, boolean showDelete, int isEdit, OnCruisePhotoClickListener callback) {
        super(activity);
        this.showDelete = showDelete;
        this.editMode = isEdit;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when none is recycled, but its child views are looked up again on
        // every bind.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_photo_grid, null);
        }

        SimpleDraweeView mImageView = (SimpleDraweeView) ViewFinder.find(convertView, R.id.item_photo_grid_photo);
        ImageView mDelete = (ImageView) ViewFinder.find(convertView, R.id.item_photo_grid_delete);
        final CruiseShopParentListPic photoInfo = mList.get(position);
        // Items without a URL bind no image, so a reused view keeps its old image.
        if (photoInfo != null && !TextUtils.isEmpty(photoInfo.getUrl())) {
            // A URL starting with "http" is loaded as remote; anything else is treated as a local
            // file path.
            if (photoInfo.getUrl().startsWith("http")) {
                mImageView.setImageURI(photoInfo.getUrl());
            } else {
                FrescoImageUtils.loadLocalImageWithRatio(mImageView, photoInfo.getUrl(), mActivity.getResources().getDimensionPixelOffset(R.dimen.dp100), 1.0f);
            }

            mDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(photoInfo.getUrl())) {
                        if (callback != null) {
                            callback.onPhotoClick(position, photoInfo.getUrl().startsWith("http") ? photoInfo.getUrl() : "file://" + photoInfo.getUrl());
                        }
                        // Modes other than 0 and 1 match no case and open nothing.
                        switch (editMode) {
                            case 0:
                                Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
                                intent.putExtra("INTENT_IMAGE_POS", position);
                                intent.putExtra("DownLoad", false);
                                // The gallery gets every item's URL in list order, so the position
                                // extra points at the tapped image.
                                intent.putStringArrayListExtra("INTENT_IMAGE_TAG", toUrlList(mList));
                                mActivity.startActivity(intent);
                                break;
                            case 1:
                                Intent modifyIntent = new Intent(mActivity, ProblemPicModifyActivity.class);
                                modifyIntent.putExtra("INTENT_IMAGE_URL", photoInfo.getUrl());
                                mActivity.startActivity(modifyIntent);
                                break;

                        }
                    }
                }
            });

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time; the refresh rebinds every row,
                    // giving later items their shifted positions.
                    mList.remove(position);
                    notifyDataSetChanged();

                }
            });
        } else {
            // Clears listeners so a recycled row does not act on the item it showed before.
            mImageView.setOnClickListener(null);
            mDelete.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Keeps the list's size and order, empty URLs included, so gallery positions line up with
     * adapter positions.
     */
    private ArrayList<String> toUrlList(List<CruiseShopParentListPic> mList) {

        ArrayList<String> list = new ArrayList<>();
        for (CruiseShopParentListPic obj : mList) {
            list.add(obj.getUrl());
        }
        return list;
    }

    public interface OnCruisePhotoClickListener {
        void onPhotoClick(int position, String url);
    }
}
