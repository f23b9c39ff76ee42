/*
 * Lets the user create a new POS ticket or edit an existing one; the mode depends on whether a
 * serialized PosModel arrives in the intent extras. initData fills the date, time and shop from
 * those extras or from the clock, then loadGoodCategories fetches the goods categories and builds
 * one GoodAndPriceView row per saved good, or one blank row when adding. Each row is kept in
 * goodViews under its generated view id. The commit menu item, throttled by isSubmitAllowed,
 * checks every row's price and posts the goods as JSON to the save or the update endpoint. Row
 * deletion through onDeleteGood asks for confirmation and refuses to remove the last row.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.DatePickerFragment;
import com.dallalix.teldatro.ui.fragment.TimePickerFragment;
import com.dallalix.teldatro.widgets.CancelSubscribePop;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.GoodAndPriceView;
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
 * Implementing DeleteGoodListener lets row delete requests reach onDeleteGood.
 */
public class AddPosEntryByAllActivity extends ToolbarActivity implements GoodAndPriceView.DeleteGoodListener{

    @Bind(R.id.tv_shop_name)
    TextView tvShopName;
    @Bind(R.id.llgoodroot)
    LinearLayout llGoodRoot;
    //时间
    @Bind(R.id.pos_add_tv_data)
    TextView tvData;
    @Bind(R.id.pos_add_tv_time)
    TextView tvTime;

    /**
     * Extras read in initData: a Serializable PosModel that switches the screen to edit mode, plus
     * the shop name and id used when adding.
     */
    public static final String EXTRA_POS_DATA = "POS_DATA";
    public static final String EXTRA_SHOP_NAME = "SHOP_NAME";
    public static final String EXTRA_SHOP_ID = "SHOP_ID";

    //商品种类数据
    public static  List<GoodType> goodTypes = new ArrayList<GoodType>();
    //点击时间
    public static final int SUBMIT_INTERVAL_MS = 1000;
    //重复点击时间间隔标志
    private long lastSubmitTime = 0;

    /**
     * Created anew by showDeletePop each time it runs.
     */
    private CancelSubscribePop cancelPop;
    //提交数据
    private PosModel submitModel;
    //选择的部门
    private ShopListObj selectedShop;
    //选择部门的返回码
    private final int shopRequestCode = 1;
    /**
     * Non-null only in edit mode; its goods seed the rows and its id is sent back with the update.
     */
    private PosModel posData;
    /**
     * shopName and shopId come only from the extras and are submitted only by submitNewTicket.
     */
    private String shopName;
    private String shopId;

    //记录商品种类view
    private Map<Object, View> goodViews = new HashMap<Object, View>();
    /**
     * Set in initData from whether posData exists; it picks the title, the initial field values
     * and which submit method runs.
     */
    private boolean isAddMode = true;

    //记录所填信息
    private List<GoodInfo> selectedGoods = new ArrayList<>();

    @Override
    protected int getLayoutId(){return R.layout.activity_addpos_byall;}

    @Override
    protected void onHandleMessage(Message msg){}

    @Override
    protected void initView() {
        tvData.setOnClickListener(new View.OnClickListener() {//pos时间弹出
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(), "datepick");
                datePickerFragment.setOnDateSelectListener(new DatePickerFragment.DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // Date's old constructor takes years since 1900 and a 0-based month, so
                        // the picker's year is offset and its month, treated here as 1-based, is
                        // reduced by one.
                        Date date = new Date(year-1900, month-1, day);
                        String dateString = formatter.format(date);
                        tvData.setText(dateString);
                    }
                });
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {//pos详情时间弹出
            @Override
            public void onClick(View v) {
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.show(getSupportFragmentManager(),"timepick");
                timePickerFragment.setOnTimeSetListener(new TimePickerFragment.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        // Pads single digits to two places: hour 9, minute 5 gives "09:05", while
                        // hour 14, minute 30 stays "14:30".
                        tvTime.setText((hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute));
                    }
                });

            }
        });
    }


    @Override
    protected void initData() {
        // With no extras, posData stays null and the screen opens in add mode with a null shop
        // name and id.
        if (getIntent().getExtras() != null) {
            posData = (PosModel)getIntent().getExtras().getSerializable(EXTRA_POS_DATA);
            shopName = getIntent().getExtras().getString(EXTRA_SHOP_NAME);
            shopId = getIntent().getExtras().getString(EXTRA_SHOP_ID);
        }

        if (posData != null) {
            isAddMode = false;
            setTitle(getString(R.string.title_editposentry));
        } else {
            isAddMode = true;
            setTitle(getString(R.string.title_addposentry));
        }

        if (isAddMode) {
            Date date  = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The pattern has a single space between date and time, so the split puts the date at
            // index 0 and the HH:mm time at index 1.
            String [] dateArr = formatter.format(date).split(" ");
            tvData.setText(dateArr[0]);
            tvTime.setText(dateArr[1]);
            tvShopName.setText(shopName);
        } else {
            if(posData!=null){
                tvShopName.setText(posData.getShopName());
                tvData.setText(posData.getTicketDate());
                tvTime.setText(posData.getTicketTime());
            }
        }
        // Runs in both modes; no rows appear until this request succeeds.
        loadGoodCategories();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared right-side menu and retitles its commit item as submit.
        menu.findItem(R.id.action_commit).setTitle(R.string.handover_comment_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_commit:
                // Taps inside the throttle window are still consumed by returning true, but
                // nothing is sent.
                if (isSubmitAllowed()) {
                    if (isAddMode) {
                        submitNewTicket();
                    } else {
                        submitEditedTicket();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /***
     *	请求商品种类数据
     */
    private void loadGoodCategories() {
        RequestParams params = new RequestParams();
        // Without a cached user this returns before HttpClient.post is called, so no good views are ever
        // added.
        if (getCurrentUser() != null){
            params.put("token", getCurrentUser().getToken());
        }else {
            return;
        }

        HttpClient.post(false, "queryAllIposCategory.action", params, new JsonResponseHandler() {

            public void loadGoodTypes(String jsonstr) {
                ApiResult<GoodType> responstEntity = ResponseParser.getInstance().parseGoodTypeList(AddPosEntryByAllActivity.this, jsonstr);
                // Only status 24577 counts as success; any other code shows the server message and
                // leaves the row area empty.
                if (responstEntity.getStatusCode() == 24577) {
                    // goodTypes is static, so this replaces the category list for every instance
                    // of this activity, and addGoodView hands this same list to each row.
                    goodTypes = responstEntity.getResponseEntity().getList();
                    // In edit mode each saved good gets its own prefilled row; a ticket with a
                    // null or empty goods list gets no rows, and submitting it then stops at the
                    // at-least-one-category toast.
                    if (posData!=null) {
                        List<GoodInfo> goodsList = posData.getGoodsList();
                        if (goodsList != null && goodsList.size() > 0) {
                            for(int i=0;i<goodsList.size();i++) {
                                addGoodView(goodsList.get(i));
                            }
                        }
                    } else {
                        addGoodView(null);
                    }
                } else {
                    ToastUtils.showToast(AddPosEntryByAllActivity.this, responstEntity.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onSuccess(Object object) {
                // The success payload is cast to String and treated as the raw JSON body.
                loadGoodTypes((String) object);
            }

            @Override
            public void onFailure(int error, String msg) {
                ToastUtils.showToast(AddPosEntryByAllActivity.this, msg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 上传新增的pos流水
     */
    private void submitNewTicket() {
        // Cleared on each attempt so goods from an earlier attempt that failed validation are not
        // sent again.
        selectedGoods.clear();
        // Iterating a HashMap visits rows in the hash order of their ids, so the goods order and
        // the first invalid row focused may differ from the on-screen order.
        for (Object key : goodViews.keySet()) {
            GoodInfo goodInfo = ((GoodAndPriceView)goodViews.get(key)).getGoodInfo();
            // An empty price, or a point alone, stops the whole submit and focuses that row.
            if(goodInfo.getPrice().replace(".", "").equals("")) {
                ((GoodAndPriceView)goodViews.get(key)).setFocus();
                Toast.makeText(this, getString(R.string.pos_add_input_totalprice), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // For example "0", "0.0" and "00" parse to 0 and are rejected, while "0.5" passes.
                if (Double.valueOf(goodInfo.getPrice()) == 0) {
                    ((GoodAndPriceView)goodViews.get(key)).setFocus();
                    Toast.makeText(this, getString(R.string.pos_add_totalprice_not_zero), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // With no rows the loop adds nothing and the ticket is sent with an empty goods list.
            selectedGoods.add(goodInfo);
        }

        submitModel = new PosModel();
        submitModel.setTicketDate(tvData.getText().toString().trim());
        submitModel.setTicketTime(tvTime.getText().toString().trim());
        // Add mode takes the shop from the launching intent, not from selectedShop.
        submitModel.setShopName(shopName);
        submitModel.setDepId(shopId);
        submitModel.setGoodsList(selectedGoods);

        // fastjson serializes the whole model, which is sent as the jsonStr form field next to the
        // token.
        String jsonstr = JSON.toJSONString(submitModel);

        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null){
            params.put("token", getCurrentUser().getToken());
            params.put("jsonStr",jsonstr);
        }else {
            // Without a current user the method stops after validation, before any loader is shown
            // or request sent.
            return;
        }

        // The loader appears only once the request is certain to be sent, and both the result
        // handler and onFailure dismiss it.
        showCancelableLoading(getString(R.string.message_submit_ing));
        HttpClient.post(false, "saveIposTicket.action", params, new JsonResponseHandler() {

            public void saveTicketResult(String jsonstr) {
                dismissLoadingDialogs();

                ApiResult apiResult = ResponseParser.getInstance().parseResultWithMessage(jsonstr);
                // On success the caller gets RESULT_OK and this screen closes; otherwise it stays
                // open and shows the server's message.
                if (apiResult.getStatusCode() == 24577) {
                    AddPosEntryByAllActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(AddPosEntryByAllActivity.this, apiResult.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onSuccess(Object object) {
                saveTicketResult((String) object);
            }

            @Override
            public void onFailure(int error, String msg) {
                dismissLoadingDialogs();
                ToastUtils.showToast(AddPosEntryByAllActivity.this, msg);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 上传编辑的pos流水
     */
    private void submitEditedTicket() {
        // Unlike the add path, an edit with no rows is refused before any validation.
        if (goodViews.size() != 0) {
            //edittext校验
            selectedGoods.clear();
            for (Object key : goodViews.keySet()) {
                GoodInfo goodInfo = ((GoodAndPriceView)goodViews.get(key)).getGoodInfo();
                if(goodInfo.getPrice().replace(".", "").equals("")) {
                    ((GoodAndPriceView)goodViews.get(key)).setFocus();
                    Toast.makeText(this, getString(R.string.pos_add_input_totalprice), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (Double.valueOf(goodInfo.getPrice()) == 0) {
                        ((GoodAndPriceView)goodViews.get(key)).setFocus();
                        Toast.makeText(this, getString(R.string.pos_add_totalprice_not_zero), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                selectedGoods.add(goodInfo);
            }


            submitModel = new PosModel();
            submitModel.setTicketDate(tvData.getText().toString().trim());
            submitModel.setTicketTime(tvTime.getText().toString().trim());
            // The shop changes only if one was picked through onActivityResult; otherwise the
            // model's shop name and dep id are left unset.
            if (selectedShop != null) {
                submitModel.setShopName(selectedShop.getName());
                submitModel.setDepId(String.valueOf(selectedShop.getId()));
            }
            submitModel.setGoodsList(selectedGoods);
            // posData is non-null here because edit mode is chosen only when it is present; its id
            // identifies the ticket to update.
            submitModel.setId(posData.getId());

            String jsonstr = JSON.toJSONString(submitModel);

            RequestParams params = new RequestParams(this);
            if (getCurrentUser() != null){
                params.put("token", getCurrentUser().getToken());
                params.put("jsonStr",jsonstr);
            }else {
                return;
            }

            showCancelableLoading(getString(R.string.message_submit_ing));
            // Handles the response the same way as the save request, but against the update
            // endpoint.
            HttpClient.post(false, "updateIposTicket.action", params, new JsonResponseHandler() {
                public void updateTicketResult(String jsonstr) {
                    dismissLoadingDialogs();
                    ApiResult apiResult = ResponseParser.getInstance().parseResultWithMessage(jsonstr);
                    if (apiResult.getStatusCode() == 24577) {
                        AddPosEntryByAllActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast(AddPosEntryByAllActivity.this, apiResult.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    updateTicketResult((String) object);
                }

                @Override
                public void onFailure(int error, String msg) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(AddPosEntryByAllActivity.this, msg);
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.pos_add_atleast_one_category), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     *		添加商品种类view
     */
    private void addGoodView(GoodInfo goodInfo) {
        // The token call has no null check; rows are built only from the category callback, which
        // is sent only after a current user was found. Each row receives the shared goodTypes and
        // either the good to prefill or null for a blank row.
        GoodAndPriceView goodAndPriceView = new GoodAndPriceView(getCurrentUser().getToken(), this, AddPosEntryByAllActivity.this, goodTypes, goodInfo, true);
        // Rows are created with their delete control hidden.
        goodAndPriceView.hideDelete();
        // The generated id doubles as the tag, and the tag (a boxed Integer) is the goodViews key,
        // so a lookup by an int position matches only when it equals a row's id.
        goodAndPriceView.setId(View.generateViewId());
        goodAndPriceView.setTag(goodAndPriceView.getId());
        // If the root layout is not bound, the row is neither shown nor tracked, so it is never
        // validated or submitted.
        if (llGoodRoot != null) {
            llGoodRoot.addView(goodAndPriceView);
            goodViews.put(goodAndPriceView.getTag(), goodAndPriceView);
        }
    }
    /***
     *	删除商品种类确认弹窗 Cancel_pop
     */
    private void showDeletePop(View v, final int position) {
        cancelPop = new CancelSubscribePop(this, new CancelSubscribePop.CancelSubPopListener() {
            @Override
            public void onCancelSubscribeClick() {
                // Removes the row keyed by position from both the layout and the map, without the
                // last-row check that onDeleteGood applies.
                if (goodViews.get(position) != null) {
                    llGoodRoot.removeView(goodViews.get(position));
                    goodViews.remove(position);
                }
            }
        });
        cancelPop.show(v);
        cancelPop.setText(R.string.message_delete);
    }

    @Override
    public void onDeleteGood(final int position, View v) {
        // Nothing is removed until the positive button is pressed; the other three callbacks do
        // nothing.
        CommonDialog commonDialog = new CommonDialog(AddPosEntryByAllActivity.this, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.prompt), getString(R.string.tip_delete_category), new CommonDialog.OnDlgClkListener() {
            @Override
            public void onDlgPositiveBtnClk() {
                if (goodViews.get(position) != null) {
                    // The last remaining row is kept and a toast explains why, so deletion here
                    // never leaves the ticket without a row.
                    if(goodViews.size()==1) {//最后剩余一个提示
                        ToastUtils.showToast(AddPosEntryByAllActivity.this, getString(R.string.pos_add_one_category));
                    }else{
                        llGoodRoot.removeView(goodViews.get(position));
                        goodViews.remove(position);
                        // After a removal, focus is cleared from every row that remains.
                        for (Object key : goodViews.keySet()) {
                            ((GoodAndPriceView)goodViews.get(key)).loseFocus();
                        }
                    }
                }
            }
            @Override
            public void onDlgOneBtnClk() {}
            @Override
            public void onDlgNegativeBtnClk() {}
            @Override
            public void onCancel() {}
        });
        commonDialog.show();
    }
    //获取从部门选择活动跳转的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for shopRequestCode are handled; the chosen shop arrives as the "list"
        // extra, updates the label and is used later by submitEditedTicket.
        if (requestCode == shopRequestCode) {//获取选择的部门
            if (resultCode == RESULT_OK && data != null) {
                selectedShop = (ShopListObj) data.getExtras().get("list");
                if (selectedShop != null) {
                    tvShopName.setText(selectedShop.getName());
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is checked, so a drag that begins inside the field
        // keeps the keyboard open.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event))
                hideKeyboard(v.getWindowToken());
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean b = false;
        // Returns false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is hidden only for a focused EditText.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left+ v.getWidth();
            // The comparisons are strict, so a touch exactly on the field's border counts as
            // outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) b = false;
            else b = true;
        }
        return b;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token, as for a detached view, skips the input method call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 提交的时间间隔限制1s
     */
    private boolean isSubmitAllowed() {
        long now = Calendar.getInstance().getTimeInMillis();
        // The timestamp moves only when a tap is accepted. Example: after a tap accepted at 5000
        // ms, a tap at 5800 ms is rejected (800 is not over 1000) and one at 6001 ms passes; the
        // first tap passes because lastSubmitTime starts at 0.
        if (now - lastSubmitTime > SUBMIT_INTERVAL_MS) {
            lastSubmitTime = now;
            return true;
		}
		return false;
	}
}
