/*
 * Screen for entering a new ticket of goods or editing an existing one; which of the two is
 * decided by whether a PosModel arrives in the intent extras. initView wires the add-row, date and
 * time controls. initData fills the header fields, hooks the sticky bar to the scroll view and
 * starts loadGoodCategories, whose response creates the first GoodAndPriceView rows. Each row
 * lives both in llGoodRoot and in goodViews, keyed by its generated view id, and that map drives
 * the item count, deletion and the commit path. The commit menu item calls submitNewTicket or
 * updateTicket, which check every row, serialize a PosModel to JSON and post it, finishing with
 * RESULT_OK when the server answers with status 24577.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.DatePickerFragment;
import com.dallalix.teldatro.ui.fragment.TimePickerFragment;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.GoodAndPriceView;
import com.dallalix.teldatro.widgets.MyStickScrollView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DeleteGoodListener so rows can ask for their own removal through onDeleteGood, and
 * ScrollListener so the scroll view reports its offsets to onScroll.
 */
public class AddPosEntryActivity extends ToolbarActivity implements GoodAndPriceView.DeleteGoodListener,
        MyStickScrollView.ScrollListener {

    /**
     * Intent extra keys read in initData: a serialized PosModel switches the screen to edit mode,
     * while the shop name and id are used only by submitNewTicket.
     */
    public static final String EXTRA_POS_DATA = "POS_DATA";
    public static final String EXTRA_SHOP_NAME = "SHOP_NAME";
    public static final String EXTRA_SHOP_ID = "SHOP_ID";
    public static final int REQUEST_CODE = 1000;
    @Bind(R.id.llgoodroot)
    LinearLayout llGoodRoot;
    @Bind(R.id.pos_add_tv_data)
    TextView tvData;
    @Bind(R.id.pos_add_tv_time)
    TextView tvTime;
    @Bind(R.id.pos_add_tvinfo)
    TextView tvInfo;
    @Bind(R.id.tv_shop_name)
    TextView tvShopName;
    @Bind(R.id.pos_add_addtype)
    LinearLayout llAddType;
    @Bind(R.id.about_us_app_name)
    MyStickScrollView myStickScrollView;
    @Bind(R.id.stick_view_space)
    LinearLayout viewSpace;

    // 悬浮按钮布局
    @Bind(R.id.stick_view)
    LinearLayout stickView;
    /**
     * Static, so the category list from the last successful load is shared by every instance and
     * handed to each new row; until a load succeeds it may be empty or hold a list from an earlier
     * load.
     */
    public static List<GoodType> goodTypeList = new ArrayList<>();
    private final int pageType = 1;
    private PosModel ticketModel;
    /**
     * Time in milliseconds of the last click that isNotFrequentClick accepted.
     */
    private long lastClickTime = 0;
    /**
     * Maps each row's tag (the Integer view id set in addGoodView) to the row view. Because it is
     * a HashMap, its iteration order, which sets the order rows are checked and sent in, is not
     * tied to the on-screen order.
     */
    private Map<Object, View> goodViews = new HashMap<>();
    /**
     * True exactly when no PosModel was passed in; it is set in initData and routes the commit
     * item to submitNewTicket or updateTicket.
     */
    private boolean isAddMode = true;
    /**
     * Non-null only in edit mode, which is why updateTicket can read its id without a check.
     */
    private PosModel originalPosModel;
    /**
     * Set only by onActivityResult; updateTicket copies its name and id into the ticket when it is
     * present.
     */
    private ShopListObj selectedShop;
    private String shopName;
    private String shopId;
    private List<GoodInfo> goodInfoList = new ArrayList<>();
    /**
     * Stops the global layout listener from placing the sticky bar more than once; the listener
     * itself stays registered.
     */
    private boolean needsInitialScroll = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addpos;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Each tap appends a blank row built with whatever goodTypeList holds at that moment.
        llAddType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodInfo goodInfo = null;
                addGoodView(goodInfo);
            }
        });

        tvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datepick");
                newFragment.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // The Date constructor counts years from 1900 and months from 0, so the
                        // picker's year and month are shifted down by 1900 and by 1 before
                        // formatting as yyyy-MM-dd.
                        Date constantTime = new Date(year - 1900, month - 1, day);
                        tvData.setText(dateFormat.format(constantTime));
                    }
                });
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerFragment newfragment = new TimePickerFragment();
                newfragment.show(getSupportFragmentManager(), "timepick");
                newfragment.setOnTimeSetListener(new TimePickerFragment.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int min) {
                        // Pads each part to two digits, so hour 9 and minute 5 give "09:05", while
                        // 14 and 30 give "14:30".
                        String timeStr = "" + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min);
                        tvTime.setText(timeStr);
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {

        // 数据初始化
        if (getIntent().getExtras() != null) {
            // Each key missing from the extras leaves its field null.
            originalPosModel = (PosModel) getIntent().getExtras().getSerializable(EXTRA_POS_DATA);
            shopName = getIntent().getExtras().getString(EXTRA_SHOP_NAME);
            shopId = getIntent().getExtras().getString(EXTRA_SHOP_ID);
        }

        // 界面标题初始化
        if (originalPosModel != null) {
            isAddMode = false;
            setTitle(getResources().getString(R.string.title_editposentry));
        } else {
            isAddMode = true;
            setTitle(getResources().getString(R.string.title_addposentry));
        }

        // 界面子控件初始化
        if (isAddMode) {
            // Formats the current instant once and splits it on the single space, so index 0 is
            // the yyyy-MM-dd date and index 1 the HH:mm time, both from the same moment.
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String[] dateString = dateFormat.format(date).split(" ");
            tvData.setText(dateString[0]);
            tvTime.setText(dateString[1]);
            // Shows a count of 0 until rows are added after the categories load.
            updateGoodCount(0);
            tvShopName.setText(shopName);
        } else if (originalPosModel != null) {
            tvShopName.setText(originalPosModel.getShopName());
            tvData.setText(originalPosModel.getTicketDate());
            tvTime.setText(originalPosModel.getTicketTime());
        }

        // 悬浮按钮初始化
        myStickScrollView.registerListener(this);
        // 首次布局完成后按初始滚动位置放置悬浮栏
        stickView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after layout, so viewSpace.getTop() holds a measured value; onScroll(0, 0)
                // then places the bar at the top of the space before any scroll happens.
                if (needsInitialScroll) {
                    onScroll(0, 0);
                    needsInitialScroll = false;
                }
            }
        });

        // Rows are created in this request's callback, because each row is given goodTypeList.
        loadGoodCategories();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType httpErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Retitles the commit item of the shared right-hand menu for this screen.
        MenuItem item = menu.findItem(R.id.action_commit);
        item.setTitle(R.string.handover_comment_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean judge = false;
        switch (item.getItemId()) {
            // Returning true marks the commit item as handled here; every other item goes to the
            // base class.
            case R.id.action_commit:
                if (isAddMode) {
                    submitNewTicket();
                } else {
                    updateTicket();
                }
                judge = true;
                break;
            default:
                judge = super.onOptionsItemSelected(item);
                break;
        }
        return judge;
    }

    /**
     * Builds label + count + unit and colors only the digits. With a 5-character label and size
     * 12, the span runs from index 5 to 7 and covers "12"; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
     * growing when text is inserted at either edge.
     */
    private void updateGoodCount(int size) {
        String label = getResources().getString(R.string.pos_add_spsl);
        String goodcount = String.valueOf(size);
        String unit = getResources().getString(R.string.pos_manage_ge);

        StringBuffer sb = new StringBuffer();
        sb.append(label);
        sb.append(goodcount);
        sb.append(unit);

        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        int countStart = label.length();
        int countEnd = countStart + goodcount.length();

        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color)), countStart, countEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(style);
    }

    private void loadGoodCategories() {
        RequestParams params = new RequestParams(this);
        // Without a current user no request is sent, so no rows appear.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            HttpClient.post(false, "queryAllIposCategory.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String responsev) {
                    ApiResult<GoodType> responseData = ResponseParser.getInstance().parseGoodTypeList(AddPosEntryActivity.this, responsev);
                    // Only status 24577 builds rows; any other status shows the server's message
                    // instead.
                    if (responseData.getStatusCode() == 24577) {
                        // Replaces the shared static list before any row is made, so every row
                        // below gets the fresh categories.
                        goodTypeList = responseData.getResponseEntity().getDataList();
                        // 界面变量层控件的初始化
                        if (originalPosModel != null) {
                            // Edit mode adds one row per stored good, in list order, and a null or
                            // empty list adds none; add mode starts with one blank row.
                            List<GoodInfo> goodsList = originalPosModel.getGoodsList();
                            if (goodsList != null && goodsList.size() > 0) {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    addGoodView(goodsList.get(i));
                                }
                            }
                        } else {
                            GoodInfo goodInfo = null;
                            addGoodView(goodInfo);
                        }
                    } else {
                        ToastUtils.show(
                                AddPosEntryActivity.this,
                                responseData.getResponseEntity()
                                        .getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // Failure adds no rows and shows the library's message.
                @Override
                public void onFailure(int error_no, String message) {
                    ToastUtils.show(AddPosEntryActivity.this, message);
                }
            });
        }
    }

    private void submitNewTicket() {
        // An empty map means there are no rows; that case is handled by the final else.
        if (goodViews.size() != 0) {
            // Cleared first so a retry after a failed check or a failed request does not send the
            // same rows twice.
            goodInfoList.clear();
            // The first row that fails a check stops the whole submit with a toast, and nothing is
            // sent.
            for (Object tag : goodViews.keySet()) {
                GoodInfo modifyGoodInfo = ((GoodAndPriceView) goodViews.get(tag)).getGoodInfo();
                // Category id 0 means none chosen. A price of a point alone counts as empty, as it
                // is no number. Quantity is tested for null before 0 because comparing a null
                // Integer with 0 would unbox and throw.
                if (modifyGoodInfo.getIposCategoryId() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_choosecategory), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getUnitPrice().replace(".", "").equals("")) {
                    ((GoodAndPriceView) goodViews.get(tag)).setFocus();
                    Toast.makeText(this, getResources().getString(R.string.pos_add_input_goodprice), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.valueOf(modifyGoodInfo.getUnitPrice()) == 0) {
                    ((GoodAndPriceView) goodViews.get(tag)).setFocus();
                    // Reached only after the price held at least one character other than a point;
                    // a value such as "0.00" parses to 0 and is rejected here.
                    Toast.makeText(this, getResources().getString(R.string.pos_add_goodprice_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getQuantity() == null) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_quantity_not_null), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getQuantity() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_quantity_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                goodInfoList.add(modifyGoodInfo);
            }
            // The ticket takes the date and time as shown, trimmed, and the shop name and id that
            // came with the intent.
            ticketModel = new PosModel();
            ticketModel.setTicketDate(tvData.getText().toString().trim());
            ticketModel.setTicketTime(tvTime.getText().toString().trim());
            ticketModel.setShopName(shopName);
            ticketModel.setDepId(shopId);
            ticketModel.setGoodsList(goodInfoList);
            // The whole model is serialized with fastjson and sent as the jsonStr parameter
            // alongside the token.
            String jsonstr = JSON.toJSONString(ticketModel);
            RequestParams params = new RequestParams(this);
            // With no current user the request is skipped without a message.
            if (getCurrentUser() != null) {
                params.put("token", getCurrentUser().getToken());
                params.put("jsonStr", jsonstr);
                // The loading dialog opened here is dismissed in both handleResponse and
                // onFailure, so each outcome clears it.
                showCancelableLoading(getResources().getString(R.string.message_submit_ing));
                HttpClient.post(false, "saveIposTicket.action", params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String responsev) {
                        dismissLoadingDialogs();
                        ApiResult responseData = ResponseParser.getInstance().parseResultWithMessage(responsev);
                        if (responseData.getStatusCode() == 24577) {
                            // RESULT_OK tells the caller that the ticket was saved before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(
                                    AddPosEntryActivity.this,
                                    responseData.getResponseEntity()
                                            .getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int error_no, String message) {
                        dismissLoadingDialogs();
                        ToastUtils.show(AddPosEntryActivity.this, message);
                    }
                });
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.pos_add_atleast_one_category), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateTicket() {
        // Applies the same row checks as submitNewTicket, in the same order; only the request
        // built afterwards differs.
        if (goodViews.size() != 0) {
            goodInfoList.clear();
            for (Object tag : goodViews.keySet()) {
                GoodInfo modifyGoodInfo = ((GoodAndPriceView) goodViews.get(tag)).getGoodInfo();
                if (modifyGoodInfo.getIposCategoryId() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_choosecategory), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getUnitPrice().replace(".", "").equals("")) {
                    ((GoodAndPriceView) goodViews.get(tag)).setFocus();
                    Toast.makeText(this, getResources().getString(R.string.pos_add_input_goodprice), Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.valueOf(modifyGoodInfo.getUnitPrice()) == 0) {
                    ((GoodAndPriceView) goodViews.get(tag)).setFocus();
                    Toast.makeText(this, getResources().getString(R.string.pos_add_goodprice_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getQuantity() == null) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_quantity_not_null), Toast.LENGTH_SHORT).show();
                    return;
                } else if (modifyGoodInfo.getQuantity() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pos_add_quantity_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
                goodInfoList.add(modifyGoodInfo);
            }
            ticketModel = new PosModel();
            ticketModel.setTicketDate(tvData.getText().toString().trim());
            ticketModel.setTicketTime(tvTime.getText().toString().trim());
            // The shop is sent only when one was picked through onActivityResult; otherwise the
            // model's shop name and depId stay unset.
            if (selectedShop != null) {
                ticketModel.setShopName(selectedShop.getName());
                ticketModel.setDepId(String.valueOf(selectedShop.getId()));
            }
            ticketModel.setGoodsList(goodInfoList);
            // updateTicket runs only when isAddMode is false, which initData sets only when
            // originalPosModel is non-null, so this read always has a model.
            ticketModel.setId(originalPosModel.getId());
            String jsonstr = JSON.toJSONString(ticketModel);
            RequestParams params = new RequestParams(this);
            if (getCurrentUser() != null) {
                params.put("token", getCurrentUser().getToken());
                params.put("jsonStr", jsonstr);
                showCancelableLoading(getResources().getString(R.string.message_submit_ing));
                // Posts to the update action; the response handling below matches that of
                // submitNewTicket.
                HttpClient.post(false, "updateIposTicket.action", params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String responsev) {
                        dismissLoadingDialogs();
                        ApiResult responseData = ResponseParser.getInstance().parseResultWithMessage(responsev);
                        if (responseData.getStatusCode() == 24577) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(
                                    AddPosEntryActivity.this,
                                    responseData.getResponseEntity()
                                            .getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int error_no, String message) {
                        dismissLoadingDialogs();
                        ToastUtils.show(AddPosEntryActivity.this, message);
                    }
                });
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.pos_add_atleast_one_category), Toast.LENGTH_SHORT).show();
        }
    }

    private void addGoodView(GoodInfo modifyGooldInfo) {
        // Each row is built with the user's token, the current goodTypeList and the GoodInfo to
        // show, which is null when the add button asks for a row.
        GoodAndPriceView addGoodTypeView = new GoodAndPriceView(getCurrentUser().getToken(), this, this, goodTypeList, modifyGooldInfo, false);
        // The generated id also becomes the Integer tag and the map key, so each row has its own
        // entry and onDeleteGood can find it by that number.
        addGoodTypeView.setId(View.generateViewId());
        addGoodTypeView.setTag(addGoodTypeView.getId());
        llGoodRoot.addView(addGoodTypeView);
        goodViews.put(addGoodTypeView.getTag(), addGoodTypeView);
        // Refreshes the shown count from the map size after each add.
        updateGoodCount(goodViews.size());
    }

    @Override
    public void onDeleteGood(final int position, final View slideview) {
        CommonDialog dialog = new CommonDialog(
                this,
                CommonDialog.DlgStyle.TWO_BTN,
                getResources()
                        .getString(R.string.prompt),
                getResources().getString(R.string.tip_delete_category),
                new CommonDialog.OnDlgClkListener() {

                    @Override
                    public void onDlgPositiveBtnClk() {
                        // position is autoboxed to an Integer for the lookup, so a row is found
                        // only when position equals the tag set in addGoodView; otherwise
                        // confirming does nothing.
                        if (goodViews.get(position) != null) {
                            // The last remaining row is never removed; the user gets a toast
                            // instead.
                            if (goodViews.size() == 1) {
                                ToastUtils.show(
                                        AddPosEntryActivity.this,
                                        getString(R.string.pos_add_one_category));
                            } else {
                                llGoodRoot.removeView(goodViews
                                        .get(position));
                                // Removing the row from both the layout and the map keeps the two
                                // in step for later counts and submits.
                                goodViews.remove(position);
                                // 清除其余各项的焦点
                                for (Object tag : goodViews.keySet()) {
                                    ((GoodAndPriceView) goodViews
                                            .get(tag))
                                            .loseFocus();
                                }
                                updateGoodCount(goodViews.size());
                            }
                        }
                    }

                    @Override
                    public void onDlgNegativeBtnClk() {

                    }

                    @Override
                    public void onDlgOneBtnClk() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                // Only request code 1 with RESULT_OK and non-null data updates the shop, reading
                // the chosen ShopListObj from the "list" extra.
                if (requestCode == 1 && resultCode == RESULT_OK
                        && data != null) {
                    Bundle args = data.getExtras();
                    selectedShop = (ShopListObj) args.get("list");
                    if (selectedShop != null) {
                        tvShopName.setText(selectedShop.getName());
                    }
                    break;
                }
            default:
                break;
        }
    }

    // 滚动越过占位视图后悬浮栏停在顶部并显示白色背景
    @Override
    public void onScroll(int scrollY, int width) {
        // Example: with the top of viewSpace at 300, scrollY 120 leaves the bar at 300 with a
        // clear background, while scrollY 450 moves it to 450, where it follows the scroll with a
        // white background.
        if (scrollY >= viewSpace.getTop()) {
            stickView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            stickView.setBackgroundColor(Color.TRANSPARENT);
        }
        stickView.setTranslationY(Math.max(scrollY, viewSpace.getTop()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, and the event always continues to super so the
        // touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside the
     * rectangle given by getLocationInWindow plus the view's size. The bounds are strict, so a
     * touch exactly on an edge counts as outside, and a null or non-EditText focus returns false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean bl = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
            } else {
                bl = true;
            }
        }
        return bl;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call to the input method manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one, and
     * only accepted clicks move lastClickTime: after a click accepted at t, a call at t+800
     * returns false and one at t+1200 returns true.
     */
    private boolean isNotFrequentClick() {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        if (time - lastClickTime > 1000) {
            lastClickTime = time;
            return true;
        } else {
            return false;
        }
    }

}
