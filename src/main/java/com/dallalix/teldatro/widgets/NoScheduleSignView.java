/*
 * Shows one sign-in or sign-out record row: the time as hour and minute, the sign type label, the
 * address, the department and a blurred photo. Optional parts are hidden when their data is blank.
 * setData keeps the entity and registers this view as the click listener of the whole row, and
 * dealClickAction opens SignDetailInfoV2Activity for that entity. The @Bind fields are filled by
 * the matching ViewBinder class.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.SignEntity;
import com.dallalix.teldatro.ui.activity.SignDetailInfoV2Activity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.util.DateUtils;

/**
 * @Description: 签到签离记录Item
 *              包含时间、签到签离标识、签到地址、所属组织架构、签到签离照片信息
 */

public class NoScheduleSignView extends BaseView {

    @Bind(R.id.tv_sign_time)
    TextView tvSignTime;

    @Bind(R.id.tv_sign_status)
    TextView tvSignStatus;

    @Bind(R.id.tv_sign_address)
    TextView tvSignAddress;

    @Bind(R.id.tv_sign_store)
    TextView tvSignStore;

    @Bind(R.id.item_sign_detail_in_photo)
    ImageView itemSignDetailInPhoto;

    @Bind(R.id.item_sign_detail_item_layout)
    LinearLayout itemSignDetailItemLayout;

    @Bind(R.id.view_blank)
    View viewBlank;
    /**
     * Kept so that a row tap can pass the same record to the detail screen.
     */
    private SignEntity entity;

    public NoScheduleSignView(Activity context) {
        super(context);
        initialize();
    }

    /**
     * Same as the one-argument constructor, followed by an immediate setData.
     */
    public NoScheduleSignView(Activity context, SignEntity signEntity) {
        super(context);
        initialize();
        setData(signEntity);
    }

    public void setData(SignEntity signEntity) {

        entity = signEntity;

        // The photo is hidden for a blank url, and a load is started only when the url is
        // non-empty.
        itemSignDetailInPhoto.setVisibility(
                StringUtils.isBlank(signEntity.url) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty((CharSequence) signEntity.url)) {
            ImageLoader.loadBlurImageWithPlaceholder(mActivity, signEntity.url, 0, itemSignDetailInPhoto);
        }

        // Address and department are each hidden when blank, but their text is still set.
        tvSignAddress.setVisibility(StringUtils.isBlank(signEntity.address) ? View.GONE : View.VISIBLE);
        tvSignAddress.setText(signEntity.address);
        tvSignStore.setVisibility(StringUtils.isBlank(signEntity.depName) ? View.GONE : View.VISIBLE);
        tvSignStore.setText(signEntity.depName);
        tvSignTime.setText(DateUtils.toHourMinute(signEntity.signTime));
        tvSignStatus.setText(SignTypeFormatter.getSignTypeName(signEntity.signType));
        // The type label is always set but shown only when the entity asks for it.
        tvSignStatus.setVisibility(signEntity.isShowSignStatus ? View.VISIBLE : View.GONE);

        // This is re-registered on each setData call. Only clicks on the root reach the detail
        // screen.
        getRoot().setOnClickListener(this);
    }

    /**
     * Takes a View visibility constant for the spacer view that sits under the row.
     */
    public void setLineVisibility(int visibility){
        viewBlank.setVisibility(visibility);
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.item_sign_in_cell_v2;
    }

    @Override
    protected void initialize() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {
        // Any other clicked view is ignored.
        if(v == getRoot()){
            SignDetailInfoV2Activity.start(mActivity, entity);
        }
    }
}
