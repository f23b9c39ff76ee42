/*
 * Shows the signed-in user's sign-in records for one month as a paged list with sticky headers,
 * plus that month's sign-in count. reloadData starts a new generation: it resets to page 1,
 * advances signsSerial, clears the adapter, and requests both the records and the count. Scrolling
 * near the end asks for the next page while the server total exceeds the rows shown. Each record
 * response stores its page in signList and posts 4097 (replace) or 4098 (append), which
 * onHandleMessage applies to the adapter. Picking a month rewrites the date range and reloads.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.model.SignInfor;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.result.WorkingHours;
import com.dallalix.teldatro.ui.adapter.SignDetailAdapter;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CalenderMonthDialog;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.SpecialDatePickerDialog;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

public class SignDetailActivity extends SwipeBaseActivity {
    private final String TAG = SignDetailActivity.class.getSimpleName();

    @Bind(R.id.sign_detail_usericon)
    CircularImageView mUserIconIv;
    @Bind(R.id.sign_detail_name)
    TextView mUserNameTv;
    @Bind(R.id.sign_detail_times)
    TextView mUserTimesTv;//签到次数
    @Bind(R.id.sign_detail_sign_date)
    ImageView mSignDate;
    @Bind(R.id.sign_detail_list)
    RecyclerView mRecyclerView;

    /**
     * Latest page parsed from a getSigns response, handed from the network callback to
     * onHandleMessage.
     */
    private List<SignInfor> signList;
    /**
     * 1-based page number of the most recent request. It is incremented before a next-page request
     * and undone by rollBackPage if that request fails.
     */
    private int currentPage;

    private int pageSize = 50;
    /**
     * Server-reported total number of records for the range, compared with the adapter's item
     * count to decide whether more pages exist.
     */
    private int totalCount = 0;

    /**
     * Full timestamps for the range sent to getSigns, while monthStartDate/monthEndDate below are
     * the plain dates sent to getSignNum.
     */
    private String startTime;
    private String endTime;

    private String monthStartDate;
    private String monthEndDate;

    /**
     * Advanced on every reloadData, so responses to requests sent before it are ignored.
     */
    private int signsSerial;

    private EndlessScrollListener scrollListener;
    private SignDetailAdapter adapter;

    /**
     * Stays 0 until the picker sets it, and showMonthPicker presets the dialog only once it is
     * positive.
     */
    private int selectedYear;
    /**
     * Month number shown in the count text. initData stores it 1-based.
     */
    private int selectedMonth;
    private CalenderMonthDialog calendarMonthDialog;
    private SpecialDatePickerDialog datePickerDialog;

    private String workStartTime;
    private String workEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detail;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // First page of a new generation: the list is replaced rather than appended.
            case 4097:
                // Resets the scroll listener's previous total so its load-more tracking starts
                // over with the fresh list.
                scrollListener.setPreviousTotal(0);
                // An empty first page leaves the adapter as reloadData cleared it. The avatar and
                // name are taken from the first record when there is one.
                if (!CollectionUtils.isEmpty(signList)) {
                    if (!TextUtils.isEmpty(signList.get(0).getThumbUrl())) {
                        Glide.with(SignDetailActivity.this).load(signList.get(0).getThumbUrl()).into(mUserIconIv);
                    }
                    mUserNameTv.setText(signList.get(0).getUserName());
                    adapter.setList(signList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4098:
                // Later pages are appended to the adapter's existing list.
                if (!CollectionUtils.isEmpty(signList)) {
                    adapter.getList().addAll(signList);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mSignDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.sign_details);
        mUserNameTv.setText(getCurrentUser().getShowName());
        // Shows a count of zero until the getSignNum response replaces this text.
        mUserTimesTv.setText(getString(R.string.you_have_signed_in_this_month) + 0 + getString(R.string.time));
        final Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR); //得到年
        // Calendar.MONTH is 0-based, so April gives 3 and selectedMonth 4.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        // For example, April gives lastDay 30, so endTime becomes "<year>-4-30 23:59:59".
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 得到当月最后一天
        startTime = nowYear + "-" + selectedMonth + "-1  00:00:00";
        endTime = nowYear + "-" + selectedMonth + "-" + lastDay + " 23:59:59";

        monthStartDate = nowYear + "-" + selectedMonth + "-1 ";
        monthEndDate = nowYear + "-" + selectedMonth + "-" + lastDay;

        LinearLayoutManager layoutManager = new LinearLayoutManager(SignDetailActivity.this);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(SignDetailActivity.this, DividerItemDecoration.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        // Change animations are turned off on the default animator, which is cast to
        // SimpleItemAnimator.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        adapter = new SignDetailAdapter(this);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // Every notifyDataSetChanged in this class reaches onChanged, which calls headersDecor.invalidateHeaders()
        // so the header decoration follows the new rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.setAdapter(adapter);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // More pages are requested only while the server total exceeds the rows shown.
                // With totalCount 120 and pageSize 50, loads stop after pages 2 and 3 bring the
                // rows to 120.
                if (totalCount > adapter.getItemCount()) {
                    loadNextPage();
                }

            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // The first load runs once the adapter, decoration and scroll listener are in place.
        reloadData();
    }

    @Override
    public void onClick(View v) {

    }

    private void showMonthPicker() {
        // The dialog and its listener are created once and reused on later taps.
        if (null == datePickerDialog) {
            datePickerDialog = new SpecialDatePickerDialog(this, new SpecialDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                    selectedYear = startYear;
                    selectedMonth = startMonthOfYear;
                    monthStartDate = DateUtils.getMonthFirstDay(selectedYear, selectedMonth);
                    monthEndDate = DateUtils.getMonthLastDay(selectedYear, selectedMonth);
                    startTime = monthStartDate + " 00:00:00";
                    endTime = monthEndDate + " 23:59:59";
                    // onPullToRefresh ends in reloadData, so both the list and the count use the new
                    // range.
                    onPullToRefresh();
                }
            });
        }

        // The dialog's end date is set to the current date on every show.
        datePickerDialog.setEndDate(DateUtils.getCurrentDate());
        // Before any pick, the dialog is shown without calling updateDate.
        if (selectedYear > 0) {
            datePickerDialog.updateDate(selectedYear, selectedMonth);
        }
        datePickerDialog.show();

    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        reloadData();
    }

    private void reloadData() {
        // Order matters here. signsSerial is advanced before the new requests capture it, so
        // responses from earlier requests fail the serial check in handleResponse and are dropped.
        currentPage = 1;
        signsSerial++;
        adapter.clearList();
        adapter.notifyDataSetChanged();
        requestSigns();
        requestSignTimes();
    }

    private void loadNextPage() {
        // Incremented before the request. The response checks the page it asked for to choose
        // between replacing and appending.
        currentPage++;
        requestSigns();
    }

    /**
     * Undoes the currentPage++ of a failed next-page request. It acts only for the current
     * generation, never for page 1, and only if no newer page was requested meanwhile. For
     * example, a failed page 3 sets currentPage back to 2, so the next scroll asks for page 3
     * again.
     */
    private void rollBackPage(int requestPage, int requestSerial) {
        if (requestSerial == signsSerial && requestPage > 1 && requestPage == currentPage) {
            currentPage--;
        }
    }

    private void requestSigns() {
        // Page and generation are captured at send time, so the response can be matched to the
        // request that produced it.
        final int requestPage = currentPage;
        final int requestSerial = signsSerial;
        // Posted 200 ms after the request starts and removed when it finishes, so a faster
        // response never shows the refresh indicator.
        final Runnable showRefreshing = new Runnable() {
            @Override
            public void run() {
                setSwipeRefreshing(true);
            }
        };
        RequestParams params = new RequestParams(this);
        // token and userName are added only when a current user exists. The range and paging
        // parameters are sent in every case.
        if (null != getCurrentUser()) {
            params.put("token", getCurrentUser().getToken());
            params.put("userName", getCurrentUser().getShowName());
        }
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("pageNumber", currentPage);
        params.put("pageSize", pageSize);
        HttpClient.post("getSigns.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                // The indicator is stopped before the serial check, so a stale response still
                // clears it.
                handler.removeCallbacks(showRefreshing);
                setSwipeRefreshing(false);
                if (requestSerial != signsSerial) {
                    return;
                }
                ApiResult<SignInfor> apiResult = ResponseParser.getInstance().parseSignInfoList(SignDetailActivity.this, response);
                // On any other status, the page increment is rolled back and the server's message
                // is shown.
                if (apiResult.getStatusCode() == 24577) {
                    totalCount = apiResult.getResponseEntity().getTotalCount();
                    signList = apiResult.getResponseEntity().getList();
                    // Page 1 replaces the list (4097) and later pages append (4098). The data
                    // travels in the signList field.
                    if (requestPage == 1) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } else {
                    rollBackPage(requestPage, requestSerial);
                    ToastUtils.show(SignDetailActivity.this, apiResult.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onStart() {
                handler.postDelayed(showRefreshing, 200);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                handler.removeCallbacks(showRefreshing);
                // A failure is only logged, with no toast, and the page increment is rolled back.
                rollBackPage(requestPage, requestSerial);
                setSwipeRefreshing(false);
            }
        });
    }

    /**
     * Fetches the enterprise's working hours and passes the start and end to the adapter. It sends
     * a request only when a current user exists.
     */
    private void requestWorkingHours() {
        RequestParams params = new RequestParams();
        if (null != getCurrentUser()) {
            params.put("token", getCurrentUser().getToken());
            String configBaseUrl = ApiConfig.getInstance().getBaseUrl();
            // String.replace changes every "service" in the configured base URL to "sysmanager" to
            // reach this endpoint.
            String baseUrl = configBaseUrl.replace("service", "sysmanager");
            String url = baseUrl + "getWorkingHoursOfEnterpriseById.action";
            HttpClient.post(url, params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
                @Override
                protected void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                protected void handleResponse(String response) {
                    super.onSuccess(response);

                    BaseNetData<WorkingHours> baseNetData = JSON.parseObject(response, new TypeReference<BaseNetData<WorkingHours>>() {
                    });
                    // The adapter is updated only when the result is present and its result field
                    // passes StringUtils.isOk.
                    if (null != baseNetData && StringUtils.isOk(baseNetData.getResult())) {
                        workStartTime = baseNetData.getData().getStartTime();
                        workEndTime = baseNetData.getData().getEndTime();

                        adapter.setStartTime(workStartTime);
                        adapter.setEndTime(workEndTime);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    super.onFailure(statusCode, error_msg);
                }
            });
        }
    }

    private void requestSignTimes() {
        RequestParams params = new RequestParams();
        // With no current user, no count request is sent and the initial text stays.
        if (null != getCurrentUser()) {
            params.put("token", getCurrentUser().getToken());
            params.put("userId", getCurrentUser().getId());
            params.put("startDate", monthStartDate);
            params.put("endDate", monthEndDate);
            HttpClient.post("getSignNum.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {

                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                public void handleResponse(String response) {
                    ApiResult<SignTimes> apiResult = ResponseParser.getInstance().parseSignTimes(SignDetailActivity.this, response);
                    if (apiResult.getStatusCode() == 24577) {
                        SignTimes mSignTimes = apiResult.getResponseEntity().getData();
                        // Builds HTML with the month number and the count shown enlarged in
                        // orange, followed by localized text, and renders it with Html.fromHtml.
                        // selectedMonth is read when the response arrives.
                        StringBuilder builder = new StringBuilder();
                        builder.append("<font color=\"" + "#FF9900" + "\">")
                                .append("<big>")
                                .append(selectedMonth)
                                .append("</big>")
                                .append("</font>")
                                .append(getString(R.string.sign_in_month))
                                .append("<font color=\"" + "#FF9900" + "\">")
                                .append("<big>")
                                .append(mSignTimes.getSignNum())
                                .append("</big>")
                                .append("</font>")
                                .append(getString(R.string.time));
                        mUserTimesTv.setText(Html.fromHtml(builder.toString()));
                    } else {
                        ToastUtils.show(SignDetailActivity.this, apiResult.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failure is only logged, so the previous count text remains.
                    LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                }
            });
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }
}
