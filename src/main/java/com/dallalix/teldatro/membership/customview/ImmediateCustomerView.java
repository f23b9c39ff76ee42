/*
 * Builds a card for one arriving customer from a VipBo, filled once in the constructor. Members
 * (isVip() == 1) get name, level, last visit and last spend rows. Anyone else gets the non-member
 * row plus this visit's date. Every row is only ever switched to VISIBLE here, never hidden, so
 * rows the data does not cover keep their visibility from the layout file.
 */
package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.util.StringUtils;

public class ImmediateCustomerView extends LinearLayout {

    @Bind(R.id.membership_immediate_customer_image)
    SimpleDraweeView mImage;

    @Bind(R.id.membership_name_layout)
    LinearLayout mNameLayout;

    @Bind(R.id.membership_name)
    TextView mName;

    @Bind(R.id.membership_level_layout)
    LinearLayout mLevelLayout;

    @Bind(R.id.membership_level)
    TextView mLevel;

    @Bind(R.id.membership_last_time_layout)
    LinearLayout mLastTimeLayout;

    @Bind(R.id.membership_last_time)
    TextView mLastTime;

    @Bind(R.id.membership_last_consume_layout)
    LinearLayout mLastConsumeLayout;

    @Bind(R.id.membership_last_consume)
    TextView mLastConsume;

    @Bind(R.id.membership_non_member_layout)
    LinearLayout mNonMemberLayout;

    private Context context;

    private VipBo vip;

    /**
     * Starts empty and is replaced in the constructor by the level names resource; populate
     * indexes it by level id.
     */
    private String[] levelNames = new String[] {};

    public ImmediateCustomerView(Context context, VipBo vip) {
        super(context);
        this.context = context;
        this.vip = vip;
        // Must load before populate, which reads levelNames when a member has no level name.
        levelNames = context.getResources().getStringArray(R.array.membership_level_list);
        populate();
    }

    private void populate() {
        View.inflate(context, R.layout.view_immdiate_customer, this);
        ButterKnife.bind(this);
        // Level text comes from the first case that applies: a non-empty level name is shown
        // directly; a null or negative id shows the no-level text; otherwise the id indexes
        // levelNames. For example, id 2 with five names shows levelNames[2].
        if (vip.isVip() == 1) {
            if (!StringUtils.isEmpty(vip.getName())) {
                mNameLayout.setVisibility(VISIBLE);
                mName.setText(String.format(context.getString(R.string.membership_member_name), vip.getName()));
            }
            if (!StringUtils.isEmpty(vip.getVipLevelName())){
                mLevelLayout.setVisibility(VISIBLE);
                mLevel.setText(String.format(context.getString(R.string.membership_member_level), vip.getVipLevelName()));
            } else if(vip.getVipLevelId() == null
                    || vip.getVipLevelId() < 0){
                mLevelLayout.setVisibility(VISIBLE);
                mLevel.setText(context.getString(R.string.membership_current_no_level));
            } else {
                // setText comes before setVisibility so that an id past the end of levelNames
                // throws before the row is shown. The catch then leaves the level row untouched.
                try {
                    mLevel.setText(String.format(context.getString(R.string.membership_member_level),
                            levelNames[vip.getVipLevelId()]));
                    mLevelLayout.setVisibility(VISIBLE);
                } catch (Exception ignore){
                }
            }
            if (!StringUtils.isEmpty(vip.getLastArriveDate())) {
                mLastTimeLayout.setVisibility(VISIBLE);
                mLastTime.setText(String.format(context.getString(R.string.membership_last_attend),
                        vip.getLastArriveDate()));
            }
            // Zero passes this check, so a last spend of 0 is still shown.
            if (vip.getLastConsumeMoney() >= 0) {
                mLastConsumeLayout.setVisibility(VISIBLE);
                mLastConsume.setText(String.format(context.getString(R.string.membership_last_consume),
                        "" + vip.getLastConsumeMoney()));
            }
        } else {
            mNonMemberLayout.setVisibility(VISIBLE);
            // Non-members reuse the last-time row, filled with this visit's date and a different
            // label string.
            if (!StringUtils.isEmpty(vip.getThisArriveDate())) {
                mLastTimeLayout.setVisibility(VISIBLE);
                mLastTime.setText(String.format(context.getString(R.string.membership_this_attend), vip.getThisArriveDate()));
            }
        }
        // Runs for members and non-members alike, after either branch.
        mImage.setImageURI(vip.getFaceUrl());
    }
}
