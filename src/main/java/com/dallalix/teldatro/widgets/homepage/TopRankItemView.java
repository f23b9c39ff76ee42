/*
 * Builds one row of a sales ranking list: it inflates the row layout, binds its views, fills them
 * from a TopRank and wires the clicks. A favor click sends an add or delete request depending on
 * the row's current attention value. A successful response updates the icon and the model, then
 * notifies the OnFavorClickListener. The go-to-shop area and button open StoreHomeActivity for the
 * shop. The TopRank passed in is shared state: this view writes its attention field both after
 * server success and through setFavor.
 */
package com.dallalix.teldatro.widgets.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.TopRank;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * 功能：首页的Topx的子标签的布局的功能
 * 背景：用来显示排名，店铺，销售额，地址，收藏等
 */
public class TopRankItemView extends LinearLayout {

    //收藏触发接口
    public interface OnFavorClickListener{
        /**
         * Called only after the server confirms an add or delete, with the shop id, the new favor
         * state and this row's isTop10 flag.
         */
        void onFavorClick(int id, boolean isFavor, boolean isTop10);
    }

    /**
     * ButterKnife.bind in initView fills these fields, so they are null before that call.
     */
    @Bind(R.id.tv_ranknumber)
    TextView tvRanknumber; // 排名

    @Bind(R.id.tv_shopname)
    TextView tvShopNmae; // 店铺名字

    @Bind(R.id.tv_sales)
    TextView tvSales; // 销售金额

    @Bind(R.id.ib_camera)
    ImageButton ibCamera; // 摄像

    @Bind(R.id.ib_favor)
    ImageButton ibFavor;  // 收藏

    @Bind(R.id.tv_address)
    TextView tvAddress; // 地址

    @Bind(R.id.tv_number_per_day)
    TextView tvNumPerDay; //日均人流

    @Bind(R.id.rl_gotoshop)
    RelativeLayout rlGoToShop; // 参观网点

    @Bind(R.id.ib_goto_shop)
    ImageButton ibGoToShop; // 参观网点

    private Context context;

    /**
     * Sent with every favor request.
     */
    private String token;

    /**
     * Zero-based rank, shown as position + 1.
     */
    private int position = 0;

    /**
     * Not used by this view except to be passed back to the listener.
     */
    private boolean isTop10 = false;

    /**
     * Used as the context for toasts; context is used for inflation, resources and starting the
     * shop screen.
     */
    private Activity activity;

    /**
     * Its attention field (1 favored, 0 not) decides the favor icon and which request a click
     * sends. This view also writes it.
     */
    private TopRank topRank;

    private OnFavorClickListener onFavorClickListener;

    /**
     * The call order matters: initView inflates and binds the views that initData and setListener
     * then read.
     */
    public TopRankItemView(Activity activity, Context context, TopRank topRank, int position, String token, OnFavorClickListener onFavorClickListener, boolean isTop10) {
        super(context);
        this.context = context;
        this.topRank = topRank;
        this.position = position;
        this.token = token;
        this.activity = activity;
        this.isTop10 = isTop10;
        this.onFavorClickListener = onFavorClickListener;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        inflate(context, R.layout.item_salerank_list, this);
        ButterKnife.bind(this);
    }

    private void initData() {
        tvRanknumber.setText((position + 1) + "");
        // Positions 0 to 2 (ranks 1 to 3) get the top-three background; every other position,
        // including negative ones, gets the other background.
        if (position >= 0 && position <= 2) {
            tvRanknumber.setBackgroundResource(R.drawable.bg_rank_number_top3);
        } else {
            tvRanknumber.setBackgroundResource(R.drawable.bg_rank_number_four2ten);
        }

        tvShopNmae.setText(topRank.getName());
        // The string resource is a MessageFormat pattern. The count is passed as a String, so
        // MessageFormat inserts it without digit grouping.
        tvNumPerDay.setText(MessageFormat.format(context.getResources().getString(R.string.homepage_toprank_num_per_day), String.valueOf(topRank.getIncount())));

        tvSales.setText(StringUtils.formatPrice(topRank.getSale(), context) + context.getResources().getString(R.string.yuan));

        tvAddress.setText(topRank.getAddress());

        //收藏状态
        if (topRank.getAttention() == 1) {
            // Attention values other than 1 or 0 leave the layout's default background.
            ibFavor.setBackgroundResource(R.drawable.videopark_collection_pressed);
        } else if (topRank.getAttention() == 0) {
            ibFavor.setBackgroundResource(R.drawable.videopark_collection);
        }

    }

    private void setListener() {

        //摄像
        ibCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 收藏
        RxView.clicks(ibFavor).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            // throttleFirst lets through only the first click in each one-second window. The
            // branch reads attention as it is now, and that value changes only when a response
            // arrives. A favored shop gets a delete request, an unfavored one an add request, and
            // any other value does nothing.
            @Override
            public void accept(@NonNull Object o) throws Exception {

                if (topRank.getAttention() == 1){
                    unFavor(topRank.getId(),ibFavor);
                }else if (topRank.getAttention() == 0){
                    addFavor(topRank.getId(),ibFavor);
                }

            }
        });

        // 前往网点
        rlGoToShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShop();
            }
        });

        // The icon button and the surrounding area both open the shop.
        ibGoToShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToShop();
            }
        });

    }

    //收藏
    public void setFavor(boolean isFavor){

        // Updates only the model and the icon: no request is sent and the listener is not called.
        if (isFavor){
            topRank.setAttention(1);
            ibFavor.setBackgroundResource(R.drawable.videopark_collection_pressed);
        }else {
            topRank.setAttention(0);
            ibFavor.setBackgroundResource(R.drawable.videopark_collection);
        }

    }


    /**
     * Passes the shop id and name as a Parcelable FavorShop under the key INTENT_PARCEL_TAG. Does
     * nothing when topRank is null.
     */
    private void goToShop(){

        if(topRank != null){

            FavorShop favorShop = new FavorShop();
            favorShop.setId(topRank.getId());
            favorShop.setName(topRank.getName());

            Bundle mBundle = new Bundle();
            mBundle.putParcelable("INTENT_PARCEL_TAG",favorShop);
            Intent mIntent = new Intent(context,StoreHomeActivity.class);
            mIntent.putExtras(mBundle);
            context.startActivity(mIntent);

        }

    }

    //取消收藏
    private void unFavor(int id, final ImageButton mIb){
        // Posts the shop id and token to deleteFavorShop.action; the response's status code
        // decides the outcome.
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("token",token);
        HttpClient.post("deleteFavorShop.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String content) {
                ApiResult<BaseOperateEntity> result = ResponseParser.getInstance().parseOperateResult(context,content);

                int stauts =  result.getStatusCode();
                // 24577 is handled as success, and 24578 as a refused request that shows a toast.
                // Any other code is ignored silently, leaving the icon and the model unchanged.
                if(stauts == 24577){
                    //取消收藏成功
                    if(mIb != null){
                        ToastUtils.showToast(activity,context.getResources().getString(R.string.homepage_toprank_unfavor));
                        mIb.setBackgroundResource(R.drawable.videopark_collection);

                        // Setting attention to 0 makes the next accepted click call addFavor. The
                        // listener must be non-null here.
                        topRank.setAttention(0);
                        onFavorClickListener.onFavorClick(topRank.getId(),false,isTop10);
                    }
                }else if( stauts == 24578){
                    ToastUtils.showToast(activity,activity.getResources().getString(R.string.unfavor_fail_message));
                }
            }

            @Override
            public void onStart() {

            }

            // On a transport or HTTP failure, only the error message is shown and the state is
            // unchanged.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(activity,error_msg);
            }
        });
    }

    //添加收藏
    private void addFavor(int id, final ImageButton mIb){

        // Mirrors unFavor but calls addFavorShop.action, with the same status codes and the
        // opposite state change.
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("token",token);
        HttpClient.post("addFavorShop.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String content) {
                ApiResult<BaseOperateEntity> result = ResponseParser.getInstance().parseOperateResult(context,content);
                int status = result.getStatusCode();
                if(  status == 24577){
                    //添加收藏成功
                    if(mIb!= null){
                        ToastUtils.showToast(activity,context.getResources().getString(R.string.homepage_toprank_favor));
                        mIb.setBackgroundResource(R.drawable.videopark_collection_pressed);

                        // Setting attention to 1 makes the next accepted click call unFavor.
                        topRank.setAttention(1);
                        onFavorClickListener.onFavorClick(topRank.getId(),true,isTop10);
                    }

                }else if(status == 24578){
                    ToastUtils.showToast(activity,activity.getResources().getString(R.string.favor_fail_message));
                }
            }

            @Override
            public void onStart() {

            }

            // As in unFavor, shows the message and leaves the model and the icon untouched.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(activity,error_msg);
            }
        });
    }






}
