/*
 * Full-screen zoomable viewer for one image URL passed in as IMAGE_URL and loaded with Glide into
 * a PhotoView. A double tap toggles between scale 1 and 6 around the tapped point. Any single tap,
 * on the photo, outside it or elsewhere in the view, closes the screen with a zoom animation.
 */
package com.dallalix.teldatro.membership.activity;

import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoView;
import com.teldatro.framework.photoview.PhotoViewAttacher;

public class MemberShipImageViewActivity extends ToolbarActivity {

    @Bind(R.id.membership_photo_view)
    PhotoView mPhotoView;
    private String imageUrl;
    /**
     * When true, the next double tap zooms to 6; the flag flips after every double tap, starting
     * from the unzoomed image.
     */
    boolean zoomedIn = true;

    /** 等级倍数1 */
    private static final float MIN_SCALE = 1.0f;
    /** 等级倍数2 */
    private static final float MEDIUM_SCALE = 6.5f;
    /** 等级倍数3 */
    private static final float MAX_SCALE = 12.0f;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_image_view;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // 缩放 倍
        mPhotoView.setScaleLevels(MIN_SCALE, MEDIUM_SCALE, MAX_SCALE);

        // 点击 投视图 点击某点 坐标
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finishWithZoom();
            }

            @Override
            public void onOutsidePhotoTap() {
                finishWithZoom();
            }
        });
        // 点击 投视图 外 点击某点 坐标
        mPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finishWithZoom();

            }
        });


        mPhotoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {
            // Toggles the scale around the point that was double tapped.
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent)
            {
                if (zoomedIn)
                {
                    // 6 lies between MIN_SCALE and MEDIUM_SCALE, so it stays inside the configured
                    // scale levels.
                    mPhotoView.setScale(6, motionEvent.getX(), motionEvent.getY(), true);
                } else
                {
                    mPhotoView.setScale(1, motionEvent.getX(), motionEvent.getY(), true);
                }

                zoomedIn = !zoomedIn;
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Confirmed single taps close the viewer too, like the photo and view tap
                // listeners.
                finishWithZoom();
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        enableSwipeBack(true);
        imageUrl = getIntent().getStringExtra("IMAGE_URL");
        // finish() does not leave this method, so the Glide load below still runs for an empty
        // URL.
        if(StringUtils.isEmpty(imageUrl)) {
            finish();
        }
        Glide.with(this).load(imageUrl).into(mPhotoView);



    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    /**
     * Every tap handler ends here.
     */
    private void finishWithZoom() {

        finish();
        // Called right after finish() so the closing uses the zoom animations instead of the
        // default transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

    }

    @Override
    public void onClick(View v) {

    }
}
