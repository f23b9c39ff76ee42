package com.dallalix.teldatro.module.video.activity;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.module.video.fragment.VideoDownloadFragment;
import com.dallalix.teldatro.module.video.fragment.VideoDownloadListFragment;
import com.dallalix.teldatro.module.video.player.VideoPlayerView;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

import java.util.List;

/**
 * A camera's recorded clips: one tab chooses minutes of its recording on the time ruler and
 * downloads them (VideoDownloadFragment), the other lists the downloaded clips
 * (VideoDownloadListFragment, read anew each time the tab is chosen). The camera comes as the
 * player takes it: "list" and INTENT_TAG_POS. No picture plays here, so the ruler's player calls
 * have nothing to act on; a seek is taken, so the ruler shows the time it stands on.
 */
public class VideoDownloadActivity extends ToolbarActivity implements VideoPlayerView, TabLayout.OnTabSelectedListener {

    private VideoDownloadFragment downloadFragment;

    private VideoDownloadListFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_download;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        TabLayout tabs = (TabLayout) findViewById(R.id.video_download_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.download));
        tabs.addTab(tabs.newTab().setText(R.string.ticket_download_list));
        tabs.addOnTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        Device device = ((List<Device>) getIntent().getSerializableExtra("list")).get(getIntent().getIntExtra("INTENT_TAG_POS", 0));
        setTitle(device.getName());
        downloadFragment = VideoDownloadFragment.newInstance("VIDEO_NORMAL", String.valueOf(getCurrentUser().getId()), this);
        downloadFragment.setDevice(device);
        addFragment(R.id.video_download_container, downloadFragment, false);
        getSupportFragmentManager().executePendingTransactions();
        downloadFragment.loadVideoInfo(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab.getPosition() == 0) {
            transaction.remove(listFragment).show(downloadFragment);
        } else {
            listFragment = VideoDownloadListFragment.newInstance();
            transaction.hide(downloadFragment).add(R.id.video_download_container, listFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void play() {

    }

    @Override
    public void setPath(String path) {

    }

    @Override
    public void setPathAndTitle(String path, String title) {

    }

    @Override
    public boolean seekTo(long position) {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }
}
