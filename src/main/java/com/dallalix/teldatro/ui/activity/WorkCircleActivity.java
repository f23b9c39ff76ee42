/*
 * Shows everyone's posts as a list paged from the server into handoverBooks, which the
 * WorkCircleAdapter draws. A pull down and initData reload from the first page; scrolling down to
 * the last row appends the next page while fewer rows are held than the server's total.
 * loadGeneration ensures only the newest request's answer is applied, so an older reply cannot
 * land on top of a fresh reload. The adapter reports row taps through HandoverBookActionListener:
 * some change handoverBooks in place (likes, read flag) and notify the adapter, others post a
 * request or open another screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.HandoverBookActionListener;
import com.dallalix.teldatro.listener.SelectionListener;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.HandoverBookGradeUserBo;
import com.dallalix.teldatro.model.handover.HandoverBookMoudle;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.WorkCircleAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.HandoverBookConverter;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleProgressDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The work circle: everyone's posts, newest first, from queryNewAllHandoverBooks.action in pages
 * of 10 (pull down reloads, the end of the list loads the next page). A post opens its detail;
 * a row's like, avatar, delete, read confirmation, reader lists and pictures act as on a person's
 * posts (PersonalInfoActivity); the menu writes a new post. modules keeps the post modules loaded
 * by the module picker.
 */
public class WorkCircleActivity extends ToolbarActivity implements HandoverBookActionListener {

    /**
     * Filled and read by WorkCircleListActivity.
     */
    public static List<HandoverBookMoudle> modules = new ArrayList<>();

    /**
     * Used both as the num sent and as the step of the index offset.
     */
    private static final int PAGE_SIZE = 10;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WorkCircleAdapter adapter;
    /**
     * Given to the adapter once in initView; loads and row actions change this list and then call
     * notifyDataSetChanged rather than handing it over again.
     */
    private List<HandoverBookBo> handoverBooks = new ArrayList<>();
    /**
     * Pages loaded so far, so the next request starts at pageIndex * PAGE_SIZE: after two pages it
     * is 2 and the next index is 20. Reset to 0 by a reload and raised after each applied success.
     */
    private int pageIndex = 0;
    /**
     * Server total from the last applied success; it starts at 0, so scrolling loads nothing
     * before the first answer arrives.
     */
    private int totalCount = 0;
    /**
     * True while a request is out, which stops the scroll listener from starting more page loads;
     * a pull down ignores it.
     */
    private boolean loading = false;
    /**
     * Raised by each request and compared in its callbacks. Example: a page load with generation 3
     * is in flight when the user pulls (generation 4); the reply of 3 is dropped, so its rows are
     * not appended after the fresh first page.
     */
    private int loadGeneration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.work_circle_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.work_circle_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkCircleAdapter(this, this);
        adapter.setHandoverBooks(handoverBooks);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHandoverBooks(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads only when scrolling down, no request is out, more rows exist on the
                // server, and the last row is visible. Example: 10 rows, totalCount 25, last
                // visible position 9 >= 9 starts page 2.
                if (dy > 0 && !loading && handoverBooks.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadHandoverBooks(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.btn_manage_jiaojieben);
        // Shows the spinner for the first load, which no pull started.
        refreshLayout.setRefreshing(true);
        loadHandoverBooks(true);
    }

    /**
     * index is an item offset: page 2 of 10 sends index 20 and num 10.
     */
    private void loadHandoverBooks(final boolean isDown) {
        loading = true;
        final int generation = ++loadGeneration;
        // A reload only resets the offset here; the old rows are cleared on success, so a failed
        // reload keeps them on screen.
        if (isDown) {
            pageIndex = 0;
        }
        RequestParams params = new RequestParams(this);
        params.put("index", String.valueOf(pageIndex * PAGE_SIZE));
        params.put("num", String.valueOf(PAGE_SIZE));
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("queryNewAllHandoverBooks.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A reply from a superseded request is ignored entirely, including loading and the
                // spinner, which the newer request settles.
                if (generation != loadGeneration) {
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseHandoverBookList(WorkCircleActivity.this, result);
                // Only status 24577 applies the result; any other status shows the result's
                // message and leaves the list, total and page unchanged.
                if (responseData.getStatusCode() == 24577) {
                    totalCount = responseData.getResult().getTotalCount();
                    if (isDown) {
                        handoverBooks.clear();
                    }
                    for (HandoverBookBo bo : responseData.getResult().getList()) {
                        // Each post goes through HandoverBookConverter.convert before it is
                        // stored.
                        handoverBooks.add(HandoverBookConverter.convert(bo));
                    }
                    // Raised after every applied success, even one that brought no rows.
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(WorkCircleActivity.this, responseData.getResult().getMessage());
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                if (generation != loadGeneration) {
                    return;
                }
                // Clearing loading lets a later scroll retry the same page, since pageIndex did
                // not move.
                loading = false;
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(WorkCircleActivity.this, msg);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // The shared right-hand menu is reused with the new-post title.
        menu.findItem(R.id.action_commit).setTitle(R.string.btn_manage_jiaojieben);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_commit) {
            // The editor sets itself up only for the book it is given, as publishHandoverWithImages does.
            HandoverBookBo handbookModel = new HandoverBookBo();
            handbookModel.setShowPics(new ArrayList<PicBo>());
            Bundle bundle = new Bundle();
            bundle.putSerializable("HANDBOOK_MODEL", handbookModel);
            openActivityWithExtras(WorkCircleCreateNewActivity.class, bundle);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBookClick(HandoverBookBo book) {
        Bundle bundle = new Bundle();
        // The detail screen gets only the id.
        bundle.putInt("HANDOVER_BOOK_ID", book.getId());
        openActivityWithExtras(WorkCircleDetailActivity.class, bundle);
    }

    @Override
    public void onBookAction(HandoverBookBo book, int position) {
        // A row's action opens the detail just as a tap does.
        onBookClick(book);
    }

    @Override
    public void onImagesClick(List<PicBo> picBoList, int position, boolean edit, View view) {
        AppNavigator.showPicBoDetail(this, view, picBoList, true, position);
    }

    @Override
    public void onBookUpdated(String content, int page, HandoverBookBo book, int start, int end, int position) {
    }

    @Override
    public void onBooksChanged(List<HandoverBookDialogModel> bookList, int pos) {
        // Picking an entry in this dialog does nothing on this screen.
        new WorkCircleProgressDialog(this, bookList, pos, new SelectionListener() {
            @Override
            public void onSelected(int selectedId) {
            }
        }).show();
    }

    /**
     * The avatar of a post (page is its writer's id) opens the writer's posts.
     */
    @Override
    public void onPageChanged(int page) {
        Bundle bundle = new Bundle();
        // The writer's id travels as USER_ID.
        bundle.putInt("USER_ID", page);
        openActivityWithExtras(PersonalInfoActivity.class, bundle);
    }

    /**
     * A confirmed delete of the post of that id: once deleted, the list is loaded again.
     */
    @Override
    public void onStatusChanged(int type) {
        RequestParams params = new RequestParams(this);
        // The id is sent as text.
        params.put("handoverBookId", String.valueOf(type));
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("deleteHandoverBookById.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                // A deleted post triggers a reload from the first page rather than a local
                // removal; any other status shows the delete-timeout message.
                if (ResponseParser.getInstance().parseSimpleResult(result).getStatusCode() == 24577) {
                    loadHandoverBooks(true);
                } else {
                    ToastUtils.showToast(WorkCircleActivity.this, getString(R.string.handover_delete_timeout));
                }
            }
        });
    }

    /**
     * A like (isSelected) or its withdrawal of the post at bookType, whose id is position: shown at
     * once, then sent.
     */
    @Override
    public void onFlagChanged(boolean isSelected, int bookType, int position) {
        // The list is changed before the request, so the row updates at once. Example: gradeSize 4
        // becomes 5 on a like and goes back to 4 on its withdrawal.
        HandoverBookBo book = handoverBooks.get(bookType);
        book.setIsGrade(isSelected ? 1 : 0);
        book.setGradeSize(book.getGradeSize() + (isSelected ? 1 : -1));
        if (isSelected) {
            // Adds an entry for the current user so the liker list shows them without a reload.
            book.getGradeUsers().add(new HandoverBookGradeUserBo(-1, 1, new Date(), getCurrentUser().getId(), getCurrentUser().getShowName(), getCurrentUser().getThumbUrl(), getCurrentUser().getShortName()));
        } else {
            for (HandoverBookGradeUserBo userBo : book.getGradeUsers()) {
                // Removes the first entry with the current user's id; the break ends the loop
                // right after the removal, so the for-each never steps on after the list has
                // changed.
                if (userBo.getUserId().equals(getCurrentUser().getId())) {
                    book.getGradeUsers().remove(userBo);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams(this);
        params.put("handoverBookId", position);
        // gradeType is sent only with a like.
        if (isSelected) {
            params.put("gradeType", 1);
        }
        params.put("token", getCurrentUser().getToken());
        // The reply is not examined, so the local change stays whatever the server answers.
        HttpClient.post(isSelected ? "saveGrade.action" : "cancelGrade.action", params, new JsonResponseHandler<String>());
    }

    @Override
    public void onTextChanged(String text) {
    }

    /**
     * The read confirmation of the post of id start at position end: sent, then the post opens.
     */
    @Override
    public void onProgressChanged(int start, final int end) {
        RequestParams params = new RequestParams(this);
        // The id is sent as text; end is the row's position in handoverBooks.
        params.put("handoverBookId", String.valueOf(start));
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("hasReadCertainBook.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseSimpleResult(result);
                if (responseData.getStatusCode() == 24577) {
                    // On success the row is marked read and redrawn before the post opens.
                    handoverBooks.get(end).setIsRead(1);
                    adapter.notifyDataSetChanged();
                    onBookClick(handoverBooks.get(end));
                } else {
                    // On any other status the message is shown and the post does not open.
                    ToastUtils.showToast(WorkCircleActivity.this, responseData.getResult().getMessage());
                }
            }
        });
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
