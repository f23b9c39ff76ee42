/*
 * Lists the current user's group albums in a two-column grid with sticky section headers and lets
 * the user open, create or delete them. onRefresh asks AlbumListPresenter for the albums, and
 * showAlbums rebuilds one list from system albums, a fixed add-album entry and the user's own
 * albums. In ALBUM_ADDPIC mode the screen picks a target album instead: a tap, or the reload after
 * creating an album named in pendingAlbumName, hands that album id and listId to
 * AlbumPicDeletePresenter. onEditSuccess then closes the activity. albumMode, listId and
 * excludeAlbumId are read when results arrive and on taps, so their setters run before use.
 */
package com.dallalix.teldatro.module.picturecenter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.picturecenter.adapter.AlbumAdapter;
import com.dallalix.teldatro.module.picturecenter.event.AlbumChangedEvent;
import com.dallalix.teldatro.module.picturecenter.model.AlbumJson;
import com.dallalix.teldatro.module.picturecenter.model.AlbumModel;
import com.dallalix.teldatro.module.picturecenter.presenter.AlbumPicDeletePresenter;
import com.dallalix.teldatro.module.picturecenter.presenter.AlbumListPresenter;
import com.dallalix.teldatro.module.picturecenter.view.AlbumEditView;
import com.dallalix.teldatro.module.picturecenter.view.AlbumListView;
import com.dallalix.teldatro.module.picturecenter.widget.AddAlbumDialog;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PicCenterAlbumFragment extends BaseRefreshMvpFragment implements AlbumAdapter.AlbumClickListener, AlbumListView, AlbumEditView {

    @Bind(R.id.recycleview)
    RecyclerView recyclerView;

    private AlbumAdapter adapter;
    /**
     * Passed unchanged as the last argument of every deleteAlbumPics call; stays empty unless
     * setListId is called.
     */
    private String listId = "";
    /**
     * In showAlbums each own album whose id equals this is dropped; with the default 0, only an
     * album with id 0 would be left out.
     */
    private int excludeAlbumId = 0;     //要排除自身相册
    /**
     * A second presenter beside getPresenter(), attached to the activity and this view in
     * initContent and released in onDestroy.
     */
    private AlbumPicDeletePresenter albumPicsPresenter;

    /**
     * Cleared at the start of every showAlbums call and rebuilt before it is handed to the
     * adapter.
     */
    private List<AlbumModel> albumList = new ArrayList<>();

    /**
     * Only the exact string ALBUM_ADDPIC changes behaviour; the default and any other value act as
     * manage mode.
     */
    private String albumMode = "ALBUM_MANAGE";
    /**
     * Set by the long-press delete before the request, and read in onAlbumDeleted to remove that
     * same row.
     */
    private int deletePosition = 0;

    /**
     * Set by createAlbum only in ALBUM_ADDPIC mode. It is cleared on a load error, on edit
     * success, or once showAlbums has looked for it.
     */
    private String pendingAlbumName = null;

    /**
     * Other methods cast getPresenter() to AlbumListPresenter, so this has to keep returning one.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static PicCenterAlbumFragment newInstance() {
        return new PicCenterAlbumFragment();
    }

    @Override
    protected void initContent() {
        super.initContent();

        // Attached before the adapter is set at the end of initContent, so it is ready before any
        // tap can reach onAlbumClick.
        albumPicsPresenter = new AlbumPicDeletePresenter();
        albumPicsPresenter.attachContext(getActivity());
        albumPicsPresenter.attachView(this);

        // Two columns; the header decoration below is given the same span count.
        GridLayoutManager mAgLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mAgLayoutManager);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        adapter = new AlbumAdapter(getActivity());
        adapter.setClickListener(this);
        final com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration headersDecor = new com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration(adapter, 2);
        recyclerView.addItemDecoration(headersDecor);
        // onChanged and the range callbacks sent by onAlbumDeleted (notifyItemRemoved and
        // notifyItemRangeChanged) all reach headersDecor.invalidateHeaders().
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headersDecor.invalidateHeaders();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headersDecor.invalidateHeaders();
            }
        });
        recyclerView.setAdapter(adapter);

        // The home list passes true as the second setRefreshEnabled argument only while items
        // remain to load; here it stays false, matching the empty onLoadMore.
        setRefreshing(true, refreshDelay);
        setRefreshEnabled(true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when initContent never ran, so the release is guarded.
        if (albumPicsPresenter != null) {
            albumPicsPresenter.detachView();
            albumPicsPresenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewAlbumClick() { // 新建相册

        final AddAlbumDialog dialog = new AddAlbumDialog(getActivity(), new AddAlbumDialog.OnAlbumClickListener() {
            @Override
            public void onAddAlbum(String typeName) {
                createAlbum(typeName);
            }

            @Override
            public void onDeleteAlbum() {

            }
        });

        dialog.setAddMode(true);
        dialog.showDialog();
    }

    @Override
    public void onAlbumClick(int position) {

        if (albumMode.equals("ALBUM_ADDPIC")) {
            albumPicsPresenter.deleteAlbumPics(this, adapter.getList().get(position).getId(), listId);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("album_id", adapter.getList().get(position).getId());
            bundle.putString("album_type", adapter.getList().get(position).getType());
            bundle.putString("album_name", adapter.getList().get(position).getName());
            AppNavigator.startActivity(getActivity(), PicCenterAlbumDetailActivity.class, bundle);
        }
    }

    @Override
    public void onAlbumLongClick(final int position) {

        final AddAlbumDialog dialog = new AddAlbumDialog(getActivity(), new AddAlbumDialog.OnAlbumClickListener() {
            @Override
            public void onAddAlbum(String typeName) {

            }

            @Override
            public void onDeleteAlbum() {
                deletePosition = position;
                ((AlbumListPresenter) getPresenter()).deleteAlbum(PicCenterAlbumFragment.this, adapter.getList().get(position).getId());
            }
        });

        dialog.setAddMode(false);
        dialog.showDialog();
    }

    public AlbumListPresenter newPresenter() {
        return new AlbumListPresenter();
    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic_center_album;
    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    public void showAlbums(AlbumJson albumJson) {
        setRefreshingDefault(false);
        albumList.clear();

        // A null result shows the empty state without refreshing the adapter.
        if (albumJson == null) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();

            List<AlbumModel> defaultAlbum = albumJson.getSys_albums();
            List<AlbumModel> myAlbum = albumJson.getMy_albums();

            // The new album is located by the first name match among the user's albums. If nothing
            // matches, nothing is sent. pendingAlbumName is cleared either way.
            if (albumMode.equals("ALBUM_ADDPIC") && null != pendingAlbumName) {
                String albumName = pendingAlbumName;
                pendingAlbumName = null;
                if (null != myAlbum && myAlbum.size() > 0) {
                    for (AlbumModel albumModel : myAlbum) {
                        if (albumName.equals(albumModel.getName())) {
                            albumPicsPresenter.deleteAlbumPics(this, albumModel.getId(), listId);
                            break;
                        }
                    }
                }

                // Returns without rebuilding the list, whether or not a match was found.
                return;
            }


            // System albums are left out in ALBUM_ADDPIC mode, so only own albums can be picked.
            if (!albumMode.equals("ALBUM_ADDPIC")) { // 系统相册
                if (null != defaultAlbum && defaultAlbum.size() > 0) {
                    for (AlbumModel albumModel : defaultAlbum) {
                        albumModel.setTitleName(getString(R.string.pic_ceneter_default_album));
                        albumList.add(albumModel);
                    }
                }
            }

            // Placeholder entry with id -99 and a total of 0. It carries the same my-album title
            // as the own albums and is placed after the system albums and before the own albums.
            AlbumModel albumModeladd = new AlbumModel();
            albumModeladd.setId(-99);
            albumModeladd.setName(getString(R.string.pic_ceneter_add_album));
            albumModeladd.setTotal_count(0);
            albumModeladd.setType("2");//固定值
            albumModeladd.setTitleName(getString(R.string.pic_ceneter_my_album));

            albumList.add(albumModeladd);

            if (null != myAlbum && myAlbum.size() > 0) {
                for (AlbumModel albumModel : myAlbum) {
                    // The album given to setExcludeAlbumId is skipped here.
                    if (albumModel.getId() != excludeAlbumId) {
                        albumModel.setTitleName(getString(R.string.pic_ceneter_my_album));
                        albumList.add(albumModel);
                    }
                }
            }

            adapter.refreshList(albumList);
        }
    }

    @Override
    public void showLoadError(String errorMsg) {
        // pendingAlbumName is cleared below, so a later successful load cannot send pictures to an
        // album named before this failure.
        setRefreshingDefault(false);

        mStateView.showRetry();

        if (null != pendingAlbumName) {
            pendingAlbumName = null;
        }
    }

    @Override
    public void onAlbumCreated() {
        ToastUtils.show(getActivity(), getActivity().getString(R.string.add_album_success));
        onRefresh();

        postAlbumChangedEvent();
    }

    @Override
    public void showCreateError(String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    @Override
    public void onAlbumDeleted() {
        adapter.getList().remove(deletePosition);
        adapter.notifyItemRemoved(deletePosition);
        adapter.notifyItemRangeChanged(deletePosition, adapter.getList().size());

        postAlbumChangedEvent();

    }

    @Override
    public void showDeleteError(String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    @Override
    public void onEditSuccess() {
        if (null != pendingAlbumName) {
            pendingAlbumName = null;
        }

        ToastUtils.show(getActivity(), getString(R.string.pic_center_add_pic_ok));
        getActivity().finish();
    }

    @Override
    public void showEditError(String errorMsg) {
        ToastUtils.show(getActivity(), errorMsg);
    }

    private void postAlbumChangedEvent() {

        if (albumMode.equals("ALBUM_ADDPIC")) {
            EventBus.getDefault().post(new AlbumChangedEvent());
        }
    }

    @Override
    public void onRefresh() {
        // Requires a logged-in user: getCurrentUser's result is used without a null check, and its
        // group id is sent as a string.
        User user = SessionManager.getCurrentUser();
        ((AlbumListPresenter) getPresenter()).loadAlbums(String.valueOf(user.getGroupId()), this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onRetry() {
        setRefreshingDefault(true);
    }

    public void setListId(String list) {
        listId = list;
    }

    /**
     * Read on every tap and every album load, not only at start.
     */
    public void setAlbumMode(String tag) {
        albumMode = tag;
    }

    public void setExcludeAlbumId(int albumId) {
        excludeAlbumId = albumId;
    }

    private void createAlbum(String albumName) {
        // The name is kept only in ALBUM_ADDPIC mode, and before the request, so the reload after
        // success can find the album by name.
        if (albumMode.equals("ALBUM_ADDPIC")) {
            pendingAlbumName = albumName;
        }
        ((AlbumListPresenter) getPresenter()).createAlbum(String.valueOf(SessionManager.getCurrentUser().getGroupId()), this, 0, albumName);
    }
}
