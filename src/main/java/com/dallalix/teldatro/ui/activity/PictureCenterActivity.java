/*
 * Browses a server-side photo folder tree, showing folders in a pull-to-refresh list and the
 * pictures of a leaf folder in a three-column grid with sticky day headers. Pull-down calls
 * refreshPictures and pull-up calls loadMorePictures; each posts getPhotoList.action with a token,
 * an offset of page times pageSize, a count and the current parentId. The response callbacks store
 * the total and the returned page, then send a handler message so that onHandleMessage fills the
 * matching adapter and picks the pull mode. Tapping a folder, the breadcrumb or back changes
 * parentId, folderStack and the breadcrumb before reloading. Tapping a grid picture opens
 * PicModifyPagerActivity with all loaded pictures from the same day.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.PicturesCreateTimeComparator;
import com.dallalix.teldatro.ui.adapter.PicturesDirAdapter;
import com.dallalix.teldatro.ui.adapter.PicturesGridAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.p2r.PullToRefreshStickyGridView;
import com.teldatro.framework.stickyheaders.grid.StickyGridHeadersGridView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.DirectoryLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PictureCenterActivity extends ToolbarActivity {
    /**
     * Used both as the log tag and as the analytics page name in onResume and onPause.
     */
    public static final String TAG = PictureCenterActivity.class.getSimpleName();

    /**
     * Handler message codes sent by the network callbacks; each pairs one view (list or grid) with
     * either a full replace or an append.
     */
    private static final int MSG_LIST_REFRESH = 0x1001;
    private static final int MSG_LIST_LOAD_MORE = 0x1002;
    private static final int MSG_GRID_REFRESH = 0x1003;
    private static final int MSG_GRID_LOAD_MORE = 0x1004;

    @ViewInject(R.id.pictures_center_dir_layout)
    private DirectoryLayout dirLayout;

    @ViewInject(R.id.pictures_center_p2r_listview)
    private PullToRefreshListView pullListView;

    @ViewInject(R.id.pictures_center_p2r_sticky_gridview)
    private PullToRefreshStickyGridView pullGridView;

    @ViewInject(R.id.none_all_container)
    private LinearLayout emptyContainer;
    @ViewInject(R.id.none_all_refresh_btn)
    private Button refreshButton;

    private ListView listView;
    private StickyGridHeadersGridView gridView;

    /**
     * Requests ask for pageSize items at offset page * pageSize, so listPage 2 sends index 20 and
     * num 10.
     */
    private int pageSize = 10;
    private int listPage = 0;
    private int gridPage = 0;
    /**
     * Server-reported totals, compared with the adapter count to decide whether pull-up loading
     * stays enabled.
     */
    private int listTotal = 0;
    private int gridTotal = 0;
    /**
     * Id of the folder being shown; the root id "DEVICE_LIST" is never sent to the server as
     * parentId.
     */
    private String parentId = null;

    private PicturesDirAdapter listAdapter = null;
    private PicturesGridAdapter gridAdapter = null;

    /**
     * Every folder entered, with the root first; navigateToFolder searches it from the end to
     * resolve a breadcrumb tag into a Pictures object.
     */
    private List<Pictures> folderStack = new ArrayList<>();
    /**
     * Each holds only the page from the latest response; the adapters keep the accumulated rows.
     */
    private List<Pictures> listData = new ArrayList<>();
    private List<Pictures> gridData = new ArrayList<>();

    /**
     * Day-to-section numbering that survives across refreshes and load-more calls, so a day keeps
     * the same header id; urlList is rebuilt in sorted order on every assignSections call.
     */
    private int sectionCounter = 1;
    private ArrayList<String> urlList = new ArrayList<>();
    private Map<String, Integer> sectionMap = new HashMap<>();

    private boolean isGridMode = false;
    /**
     * hasChildFolder comes from the latest list response; autoHideDir stays true until the first
     * folder tap, and after that the breadcrumb is never hidden automatically.
     */
    private boolean hasChildFolder = false;
    private boolean autoHideDir = true;

    @Override
    public boolean canFinish() {
        // Delegates to the back logic and returns false; whether the screen closes is decided
        // inside onBackPressed.
        onBackPressed();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pictures_center;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LIST_REFRESH:
                // The breadcrumb is shown when the new page contains child folders, and hidden
                // only while autoHideDir is still true.
                pullListView.onRefreshComplete();
                if (hasChildFolder) {
                    if (dirLayout.getVisibility() == View.GONE) {
                        dirLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (autoHideDir) {
                        if (dirLayout.getVisibility() == View.VISIBLE) {
                            dirLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // setList replaces the rows. With listTotal 25, ten rows leave BOTH modes enabled;
                // after three pages the count of 30 is at least 25, so only pull-down remains.
                listAdapter.setList(listData);
                if (listAdapter.getCount() >= listTotal) {
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // An empty first page swaps both lists out for the empty placeholder.
                updateVisibility(listAdapter.getCount() == 0, isGridMode);
                break;
            case MSG_LIST_LOAD_MORE:
                pullListView.onRefreshComplete();
                // Appends the new page, and disables pull-up once everything the server reported
                // has arrived.
                listAdapter.load(listData);
                if (listAdapter.getCount() >= listTotal) {
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            case MSG_GRID_REFRESH:
                pullGridView.onRefreshComplete();
                // A fresh adapter on each grid refresh drops the pictures of the previously shown
                // folder.
                gridAdapter = new PicturesGridAdapter(this);
                gridView.setAdapter(gridAdapter);
                // Sections are assigned before setPictures, so every item already carries its
                // header id when the adapter reads it.
                assignSections(gridData);
                gridAdapter.setPictures(gridData);

                if (gridAdapter.getCount() >= gridTotal) {
                    pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullGridView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                updateVisibility(gridAdapter.getCount() == 0, isGridMode);
                break;
            case MSG_GRID_LOAD_MORE:
                pullGridView.onRefreshComplete();
                // After appending, the whole combined list is re-sorted and re-sectioned, because
                // new items may belong to days already shown or may move earlier in the sort
                // order.
                gridAdapter.appendPictures(gridData);
                assignSections(gridAdapter.getPictures());
                gridAdapter.notifyDataSetChanged();
                if (gridAdapter.getCount() >= gridTotal) {
                    pullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            default:
                break;
        }
    }

    /**
     * isShow true means show the empty placeholder and hide both pull views; otherwise the
     * placeholder is hidden and setGridMode picks which view shows.
     */
    private void updateVisibility(boolean isShow, boolean isGridMode) {

        if (isShow) {
            emptyContainer.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
            pullGridView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            setGridMode(isGridMode);
        }
    }

    private void setGridMode(boolean isGridMode) {

        // Exactly one of the two pull views is visible after this call.
        if (isGridMode) {
            pullListView.setVisibility(View.GONE);
            pullGridView.setVisibility(View.VISIBLE);
        } else {
            pullListView.setVisibility(View.VISIBLE);
            pullGridView.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListeners() {

        dirLayout.setOnDirClickListener(new DirectoryLayout.OnDirClickListener() {
            @Override
            public void onClick(String tag) {
                // A breadcrumb tap carries the folder id that was given to addDirectory.
                navigateToFolder(tag);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the placeholder first so the refresh indicator is visible, then starts a
                // refresh in the current mode; setRefreshing is also how initData triggers the
                // first load.
                if (isGridMode) {
                    updateVisibility(false, isGridMode);
                    pullGridView.setRefreshing();
                } else {
                    updateVisibility(false, isGridMode);
                    pullListView.setRefreshing();
                }
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both views' listeners pass the isGridMode field, so each request follows the
                // current mode rather than the view that was pulled.
                refreshPictures(isGridMode);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMorePictures(isGridMode);
            }
        });

        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyGridHeadersGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                refreshPictures(isGridMode);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
                loadMorePictures(isGridMode);
            }
        });

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the user has entered a folder, a refresh without child folders no longer
                // hides the breadcrumb.
                autoHideDir = false;
                // the list has a header row, so item positions start at 1
                int pos = position - 1;
                List<Pictures> res = listAdapter.getList();
                // The tapped folder becomes the current picture and parentId, and it is pushed
                // onto folderStack and the breadcrumb before any loading starts.
                getBaseApp().setCurrentPicture(res.get(pos));
                parentId = res.get(pos).getId();
                folderStack.add(getBaseApp().getCurrentPicture());
                dirLayout.addDirectory(getBaseApp().getCurrentPicture().getName(), getBaseApp().getCurrentPicture().getId());

                // A folder flagged 1 has subfolders and is loaded again in list mode; a folder
                // flagged 0 switches to the grid.
                if (res.get(pos).getHasChildFolder() == 1) {
                    isGridMode = false;
                    setGridMode(isGridMode);
                    pullListView.setRefreshing();
                } else if (res.get(pos).getHasChildFolder() == 0) {
                    // Emptying the old grid data first keeps the previous folder's pictures from
                    // showing while the new ones load.
                    if (gridData != null && !gridData.isEmpty()) {
                        gridData.clear();
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                    isGridMode = true;
                    setGridMode(isGridMode);
                    pullGridView.setRefreshing();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The root entry must exist before any navigation, because navigateToFolder and
        // onBackPressed both rely on "DEVICE_LIST" being on folderStack and the breadcrumb.
        setTitle(R.string.btn_manage_picture);
        addRootFolder();

        pullGridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        pullGridView.setPullToRefreshOverScrollEnabled(false);

        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        pullListView.setPullToRefreshOverScrollEnabled(false);

        listView = pullListView.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setSelector(android.R.color.transparent);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listAdapter = new PicturesDirAdapter(this);
        listView.setAdapter(listAdapter);

        // The thumbnail size fixes the column width, and the padding dimension sets both the gaps
        // between cells and the grid's side and bottom padding.
        int size = getResources().getDimensionPixelSize(R.dimen.image_center_thumbsize);
        int pad = getResources().getDimensionPixelSize(R.dimen.image_center_padding);

        gridView = pullGridView.getRefreshableView();
        gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        gridView.setSelector(android.R.color.transparent);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        gridView.setFadingEdgeLength(0);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(size);
        gridView.setHorizontalSpacing(pad);
        gridView.setVerticalSpacing(pad);
        gridView.setPadding(pad, 0, pad, pad);
        // Lets the sticky day headers ignore the side padding applied on the line above.
        gridView.setHeadersIgnorePadding(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                // The day is the first ten characters of the creation time, the yyyy-MM-dd part,
                // so the pager receives only that day's pictures.
                String day = gridAdapter.getPictures().get(position).getCreateTime().substring(0, 10);
                ArrayList<ShakeCheckEntity> pictures = filterByDay(day, gridAdapter.getPictures());
                extras.putString("INTENT_FROM", "INTENT_FROM_PICTURE_CENTER");
                // The position is re-mapped into the filtered list; if the tapped picture is the
                // third of its day, INTENT_IMAGE_POS is 2.
                extras.putInt("INTENT_IMAGE_POS", indexOfPicture(pictures, gridAdapter.getPictures().get(position).getId()));
                extras.putString("DAY", day);
                extras.putSerializable("INTENT_IMAGE_TAG", pictures);
                openActivityWithExtras(PicModifyPagerActivity.class, extras);
            }
        });

        // Without a logged-in user the screen closes and opens login; otherwise the first
        // pull-down refresh loads the root.
        if (getCurrentUser() != null) {
            pullListView.setRefreshing();
        } else {
            openActivityAndFinish(LoginActivity.class);
        }
    }

    private void addRootFolder() {
        // The root is a synthetic Pictures entry whose id is the sentinel "DEVICE_LIST", labelled
        // with the screen title.
        parentId = "DEVICE_LIST";
        Pictures pictures = new Pictures();
        pictures.setId(parentId);
        pictures.setName(getString(R.string.btn_manage_picture));
        folderStack.add(pictures);
        dirLayout.addDirectory(pictures.getName(), pictures.getId());
    }

    private ArrayList<ShakeCheckEntity> filterByDay(String day, List<Pictures> source) {
        // Keeps the pictures whose yyyy-MM-dd prefix matches, ignoring case, in source order; an
        // id that is not numeric makes Integer.parseInt throw.
        ArrayList<ShakeCheckEntity> target = new ArrayList<>();
        for (Pictures pic : source) {
            if (pic.getCreateTime().substring(0, 10).equalsIgnoreCase(day)) {
                ShakeCheckEntity shake = new ShakeCheckEntity();
                shake.setUrl(pic.getPhotoUrl());
                shake.setId(Integer.parseInt(pic.getId()));
                target.add(shake);
            }
        }
        return target;
    }

    private int indexOfPicture(ArrayList<ShakeCheckEntity> pictures, String tag) {
        // Returns the first index whose id equals the parsed tag, or 0 when none matches, which
        // looks the same as a match at the first position.
        int index = 0;
        int pid = Integer.parseInt(tag);
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getId() == pid) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onBackPressed() {
        // At the root, back closes the screen; deeper down it removes the last breadcrumb entry.
        if (parentId.equals("DEVICE_LIST")) {
            finish();
        } else {
            String tag = dirLayout.popDirectory();
            // When only the root entry remains, the root is loaded; otherwise the tag returned by
            // popDirectory is loaded.
            if (dirLayout.getContainterChildCount() == 1) {
                navigateToFolder("DEVICE_LIST");
            } else {
                navigateToFolder(tag);
            }
        }
    }

    private void navigateToFolder(String tag) {
        // Folder navigation always returns to list mode, even when leaving a picture grid.
        isGridMode = false;
        setGridMode(isGridMode);
        if (!folderStack.isEmpty()) {
            int size = folderStack.size();
            // Searching from the end picks the most recently pushed entry with that id; if no
            // entry matches, parentId and the current picture stay as they were.
            for (int i = size - 1; i >= 0; i--) {
                String dvcId = folderStack.get(i).getId();
                if (tag.equals(dvcId)) {
                    parentId = folderStack.get(i).getId();
                    getBaseApp().setCurrentPicture(folderStack.get(i));
                    break;
                }
            }
        }

        // The root has no current picture, so it is cleared before reloading.
        if (parentId.equals("DEVICE_LIST")) {
            getBaseApp().setCurrentPicture((Pictures) null);
        }
        pullListView.setRefreshing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so that analytics times each visit to this screen.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void refreshPictures(boolean isGridMode) {

        if (isGridMode) {
            // A refresh always restarts at page 0, so index is 0 and num is pageSize.
            gridPage = 0;
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("index", String.valueOf(gridPage * pageSize));
            params.put("num", String.valueOf(pageSize));
            // Only a real folder id is sent; the root sentinel and empty values leave parentId out
            // of the request.
            if (null != parentId && !TextUtils.isEmpty(parentId) && !parentId.equalsIgnoreCase("DEVICE_LIST")) {
                params.put("parentId", parentId);
            }
            HttpClient.post("getPhotoList.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object data) {
                    handleResult((String) data);
                }

                public void handleResult(String json) {
                    LogUtils.log(TAG, json);
                    ApiResult<Pictures> result = ResponseParser.getInstance().parsePicturesList(PictureCenterActivity.this, json);
                    // Only status code 24577 stores data and posts a message; any other code shows
                    // the parsed message and just stops the spinner, keeping the old data.
                    if (result.getStatusCode() == 24577) {
                        gridTotal = result.getResponseEntity().getTotalCount();
                        // Replaces the grid page; MSG_GRID_REFRESH then rebuilds the adapter from
                        // it.
                        gridData = result.getResponseEntity().getDataList();
                        handler.sendEmptyMessage(MSG_GRID_REFRESH);
                    } else {
                        ToastUtils.show(PictureCenterActivity.this, result.getResponseEntity().getMessage());
                        pullGridView.onRefreshComplete();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + message);
                    // A transport failure shows the empty placeholder even if older rows are still
                    // loaded.
                    updateVisibility(true, isGridMode);
                    pullGridView.onRefreshComplete();
                }
            });
        } else {
            listPage = 0;
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("index", String.valueOf(listPage * pageSize));
            params.put("num", String.valueOf(pageSize));
            if (null != parentId && !TextUtils.isEmpty(parentId) && !parentId.equalsIgnoreCase("DEVICE_LIST")) {
                params.put("parentId", parentId);
            }
            HttpClient.post("getPhotoList.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object data) {
                    handleResult((String) data);
                }

                public void handleResult(String json) {
                    LogUtils.log(TAG, json);
                    ApiResult<Pictures> result = ResponseParser.getInstance().parsePicturesList(PictureCenterActivity.this, json);
                    if (result.getStatusCode() == 24577) {
                        listTotal = result.getResponseEntity().getTotalCount();
                        listData = result.getResponseEntity().getDataList();
                        // Computed from this page only; MSG_LIST_REFRESH uses it to show or hide
                        // the breadcrumb.
                        hasChildFolder = ResponseParser.getInstance().hasChildFolderPictures(listData);
                        handler.sendEmptyMessage(MSG_LIST_REFRESH);
                    } else {
                        ToastUtils.show(PictureCenterActivity.this, result.getResponseEntity().getMessage());
                        pullListView.onRefreshComplete();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + message);
                    updateVisibility(true, isGridMode);
                    pullListView.onRefreshComplete();
                }
            });
        }
    }

    private void loadMorePictures(boolean isGridMode) {
        if (isGridMode) {
            // The page is advanced before the request; for example gridPage 1 becomes 2 and
            // requests index 20.
            gridPage++;
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("index", String.valueOf(gridPage * pageSize));
            params.put("num", String.valueOf(pageSize));
            if (null != parentId && !TextUtils.isEmpty(parentId) && !parentId.equalsIgnoreCase("DEVICE_LIST")) {
                params.put("parentId", parentId);
            }
            HttpClient.post("getPhotoList.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object data) {
                    handleResult((String) data);
                }

                public void handleResult(String json) {
                    LogUtils.log(TAG, json);
                    ApiResult<Pictures> result = ResponseParser.getInstance().parsePicturesList(PictureCenterActivity.this, json);
                    if (result.getStatusCode() == 24577) {
                        gridTotal = result.getResponseEntity().getTotalCount();
                        // Holds only the new page; MSG_GRID_LOAD_MORE appends it to the adapter's
                        // pictures.
                        gridData = result.getResponseEntity().getDataList();
                        handler.sendEmptyMessage(MSG_GRID_LOAD_MORE);
                    } else {
                        // Rolling the page back means the next pull-up asks for the same offset
                        // again.
                        gridPage--;
                        ToastUtils.show(PictureCenterActivity.this, result.getResponseEntity().getMessage());
                        pullGridView.onRefreshComplete();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + message);
                    // Unlike a failed refresh, a failed load-more keeps the current content
                    // visible and only undoes the page step.
                    gridPage--;
                    pullGridView.onRefreshComplete();
                }
            });
        } else {
            // Same page-step-and-rollback pattern as the grid branch, applied to the folder list.
            listPage++;
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("index", String.valueOf(listPage * pageSize));
            params.put("num", String.valueOf(pageSize));
            if (null != parentId && !TextUtils.isEmpty(parentId) && !parentId.equalsIgnoreCase("DEVICE_LIST")) {
                params.put("parentId", parentId);
            }
            HttpClient.post("getPhotoList.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object data) {
                    handleResult((String) data);
                }

                public void handleResult(String json) {
                    LogUtils.log(TAG, json);
                    ApiResult<Pictures> result = ResponseParser.getInstance().parsePicturesList(PictureCenterActivity.this, json);
                    if (result.getStatusCode() == 24577) {
                        listTotal = result.getResponseEntity().getTotalCount();
                        listData = result.getResponseEntity().getDataList();
                        // Recomputed here, but only the refresh message reads hasChildFolder, so
                        // it has no effect when appending.
                        hasChildFolder = ResponseParser.getInstance().hasChildFolderPictures(listData);
                        handler.sendEmptyMessage(MSG_LIST_LOAD_MORE);
                    } else {
                        // Restores the page counter so a retry requests the same offset.
                        listPage--;
                        ToastUtils.show(PictureCenterActivity.this, result.getResponseEntity().getMessage());
                        pullListView.onRefreshComplete();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + message);
                    listPage--;
                    pullListView.onRefreshComplete();
                }
            });
        }
    }

    // Sorts the pictures and gives every creation day (yyyy-MM-dd) its own header section.
    private void assignSections(List<Pictures> data) {

        // Sorts the passed list in place, so the adapter's own list is reordered when it is passed
        // in.
        Collections.sort(data, new PicturesCreateTimeComparator());
        int size = data.size();

        if (!urlList.isEmpty()) {
            urlList.clear();
        }

        for (int i = 0; i < size; i++) {
            urlList.add(data.get(i).getPhotoUrl());
        }

        ListIterator<Pictures> it = data.listIterator();

        // Each new day gets the next counter value, and days already seen reuse their number; for
        // example days A, A, B give 1, 1, 2, and a later page adding day C gives 3 while A stays
        // 1.
        while (it.hasNext()) {
            Pictures mGridItem = it.next();
            String day = mGridItem.getCreateTime().substring(0, 10);
            if (!sectionMap.containsKey(day)) {
                mGridItem.setSection(sectionCounter);
                sectionMap.put(day, sectionCounter);
                sectionCounter++;
            } else {
                mGridItem.setSection(sectionMap.get(day));
            }
        }
    }
}
