/*
 * Binds the fragment's layout views to its fields and routes their clicks, long clicks and touches
 * to its handler methods, using ButterKnife's ViewBinder contract. bind runs once per inflated
 * layout and looks up each view by id in the given source. It casts the view, stores it in the
 * matching field and, where a handler exists, attaches a listener that calls back into the target.
 * unbind only clears those fields again. Any change to the fragment's bound fields or handler
 * annotations has to be mirrored here, id by id.
 */
package com.dallalix.teldatro.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * The type bound keeps T to subclasses of TextureViewFragment, so the field writes and handler
 * calls below compile against the fragment's package-private members.
 */
public class TextureViewFragment$$ViewBinder<T extends TextureViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, so each listener block must come straight after its own find
        // and cast, before the next reassignment.
        View view;
        // findRequiredView fails with the description string when the id is absent, which names
        // both the field and the handler that depend on this view.
        view = finder.findRequiredView(source, R.id.textture_container_bottom, "field 'mContainerBottom' and method 'onViewClicked'");
        // castView checks the found view against the field's declared type and uses the same
        // description if it is not an instance of it.
        target.mContainerBottom = finder.castView(view, R.id.textture_container_bottom, "field 'mContainerBottom'");
        // ButterKnife's debouncing listener drops a click that arrives before an earlier click's
        // re-enable has run on the main thread, and that guard is shared across all such
        // listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All fourteen clickable views go to the same handler, which tells them apart by
                // view id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_resolution, "field 'mResolution' and method 'onViewClicked'");
        target.mResolution = finder.castView(view, R.id.textture_container_bottom_resolution, "field 'mResolution'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_pause, "field 'mPauseBtn' and method 'onViewClicked'");
        target.mPauseBtn = finder.castView(view, R.id.textture_container_bottom_pause, "field 'mPauseBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here through the password field, the views are only assigned to fields and get no
        // listeners.
        view = finder.findRequiredView(source, R.id.textture_container_layout, "field 'mPlayContainer'");
        target.mPlayContainer = finder.castView(view, R.id.textture_container_layout, "field 'mPlayContainer'");
        view = finder.findRequiredView(source, R.id.textture_video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.textture_video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.video_play_offline_layout, "field 'mOfflineLayout'");
        target.mOfflineLayout = finder.castView(view, R.id.video_play_offline_layout, "field 'mOfflineLayout'");
        view = finder.findRequiredView(source, R.id.textture_loop_pager, "field 'mLoopPager'");
        target.mLoopPager = finder.castView(view, R.id.textture_loop_pager, "field 'mLoopPager'");
        view = finder.findRequiredView(source, R.id.textture_passwd_container, "field 'mPasswdContainer'");
        target.mPasswdContainer = finder.castView(view, R.id.textture_passwd_container, "field 'mPasswdContainer'");
        view = finder.findRequiredView(source, R.id.textture_passwd_edit, "field 'mPasswdEdit'");
        target.mPasswdEdit = finder.castView(view, R.id.textture_passwd_edit, "field 'mPasswdEdit'");
        view = finder.findRequiredView(source, R.id.textture_passwd_check, "field 'mPasswdCheck' and method 'onViewClicked'");
        target.mPasswdCheck = finder.castView(view, R.id.textture_passwd_check, "field 'mPasswdCheck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_quickshot, "field 'mSnapshotBtn' and method 'onViewClicked'");
        target.mSnapshotBtn = finder.castView(view, R.id.textture_container_bottom_quickshot, "field 'mSnapshotBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_talkback, "field 'mTalkBackBtn' and method 'onViewClicked'");
        target.mTalkBackBtn = finder.castView(view, R.id.textture_container_bottom_talkback, "field 'mTalkBackBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_volume, "field 'mVolumeBtn' and method 'onViewClicked'");
        target.mVolumeBtn = finder.castView(view, R.id.textture_container_bottom_volume, "field 'mVolumeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_container_bottom_zoomin, "field 'mZoomBtn' and method 'onViewClicked'");
        target.mZoomBtn = finder.castView(view, R.id.textture_container_bottom_zoomin, "field 'mZoomBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_video_can_ptz, "field 'mPtzFlag' and method 'onViewClicked'");
        target.mPtzFlag = finder.castView(view, R.id.textture_video_can_ptz, "field 'mPtzFlag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each of the four direction buttons gets a click, a long-click and a touch listener on
        // the same view, matching the three handler annotations on the fragment.
        view = finder.findRequiredView(source, R.id.textture_video_ptz_left, "field 'mPtzLeft', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
        target.mPtzLeft = finder.castView(view, R.id.textture_video_ptz_left, "field 'mPtzLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The long-click result is passed back unchanged. The target returns false, so Android
        // still treats the press as unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        // The touch result is also passed back. Returning false lets the view go on to detect the
        // click and the long click itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_video_ptz_up, "field 'mPtzUp', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
        target.mPtzUp = finder.castView(view, R.id.textture_video_ptz_up, "field 'mPtzUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_video_ptz_right, "field 'mPtzRight', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
        target.mPtzRight = finder.castView(view, R.id.textture_video_ptz_right, "field 'mPtzRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_video_ptz_down, "field 'mPtzDown', method 'onViewClicked', method 'onLongClick', and method 'onTouch'");
        target.mPtzDown = finder.castView(view, R.id.textture_video_ptz_down, "field 'mPtzDown'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.textture_mb_play, "field 'mPlayBtn' and method 'onViewClicked'");
        target.mPlayBtn = finder.castView(view, R.id.textture_mb_play, "field 'mPlayBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last two fields are plain lookups with no handlers.
        view = finder.findRequiredView(source, R.id.textture_rl_play, "field 'rlPlay'");
        target.rlPlay = finder.castView(view, R.id.textture_rl_play, "field 'rlPlay'");
        view = finder.findRequiredView(source, R.id.textture_span, "field 'mSpan'");
        target.mSpan = finder.castView(view, R.id.textture_span, "field 'mSpan'");
    }

    /**
     * Clears the same 22 fields that bind assigns. Listeners stay attached to the views, and their
     * anonymous classes keep holding the target.
     */
    @Override
    public void unbind(T target) {
        target.mContainerBottom = null;
        target.mResolution = null;
        target.mPauseBtn = null;
        target.mPlayContainer = null;
        target.mVideoView = null;
        target.mOfflineLayout = null;
        target.mLoopPager = null;
        target.mPasswdContainer = null;
        target.mPasswdEdit = null;
        target.mPasswdCheck = null;
        target.mSnapshotBtn = null;
        target.mTalkBackBtn = null;
        target.mVolumeBtn = null;
        target.mZoomBtn = null;
        target.mPtzFlag = null;
        target.mPtzLeft = null;
        target.mPtzUp = null;
        target.mPtzRight = null;
        target.mPtzDown = null;
        target.mPlayBtn = null;
        target.rlPlay = null;
        target.mSpan = null;
    }
}
