/*
 * Renders one approver row of an application's approval chain from an Approver4ApplyRequestEntity.
 * The constructor stores the entity and the last-row flag, then runs initialize, which fills the
 * bound widgets. The avatar is set up from the entity's url and user id, and the name line is
 * rebuilt as HTML coloured by the apply state. The time line shows either the apply time or a
 * compact waited-for duration built from minutes. The last row hides both dashed connector lines.
 */
package com.dallalix.teldatro.membership.model;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.Approver4ApplyRequestEntity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.widgets.DashLine;
import com.dallalix.teldatro.widgets.RoundTextView;

public class Approver4ApplicationDetailView extends BaseView {

    @Bind(R.id.ctv_avatar_no_icon)
    RoundTextView ctvAvatarNoIcon;
    @Bind(R.id.civ_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name_and_apply_state)
    TextView tvNameAndApplyState;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.view_dash_1)
    DashLine viewDash1;
    @Bind(R.id.view_dash_2)
    DashLine viewDash2;
    @Bind(R.id.tv_more)
    TextView tvMore;
    private boolean isLastItem = false;
    /**
     * Read by initialize and setTvNameAndApplyState, so it must be assigned before initialize
     * runs.
     */
    private Approver4ApplyRequestEntity entity;

    public Approver4ApplicationDetailView(Activity pActivity, Approver4ApplyRequestEntity entity, boolean isLastItem) {
        super(pActivity);
        this.entity = entity;
        this.isLastItem = isLastItem;
        // Called only after both fields are stored, because initialize dereferences entity and
        // reads isLastItem.
        initialize();
    }


    @Override
    protected int provideLayoutResourceID() {
        return R.layout.item_vertical_approver;
    }

    @Override
    protected void initialize() {
        ctvAvatarNoIcon.setVisibility(View.VISIBLE);
        ImageLoader.loadRoundedCornerImage(mActivity, entity.url, ivAvatar);
        // The colour code comes from the user id's decimal string via StringUtils.lastDigit and
        // BackgroundColor.getColorByCode; Color.parseColor throws IllegalArgumentException if that
        // code cannot be parsed.
        ctvAvatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(entity.userId)))));
        ctvAvatarNoIcon.setText(entity.shortName);
        // This plain name is replaced straight away by the coloured HTML set in
        // setTvNameAndApplyState.
        tvNameAndApplyState.setText(entity.showName);

        setTvNameAndApplyState();
        // An apply time takes priority over a wait time; every "T" is replaced, so an ISO-style
        // "dateTtime" string shows as "date time".
        if (!TextUtils.isEmpty(entity.applyTime)) {
            tvTime.setText(entity.applyTime.replace("T", " "));
        } else if (!TextUtils.isEmpty(entity.waitTime)) {
            // waitTime is a count of minutes; a non-numeric string throws NumberFormatException
            // here.
            int minute = Integer.parseInt(entity.waitTime);
            StringBuilder builer = new StringBuilder();
            // Zero minutes is shown as one minute so the label never reads empty.
            if (minute == 0) {
                builer.append("1" + BaseApplication.getStringById(R.string.minute));
            } else {
                // Only the largest unit is shown once a day is reached: 1500 min gives hour 25,
                // day 1, so just "1" + day; 135 min gives "2" + hour + "15" + minute; exactly 60
                // min gives only "1" + hour.
                int hour = minute / 60;
                int day = hour / 24;
                minute = minute % 60;
                hour = hour % 24;
                if (day > 0) {
                    builer.append(day + BaseApplication.getStringById(R.string.day));
                } else {
                    if (hour > 0) {
                        builer.append(hour + BaseApplication.getStringById(R.string.hour_str));
                    }

                    if (minute > 0) {
                        builer.append(minute + BaseApplication.getStringById(R.string.minute));
                    }
                }
            }
            // The built duration is passed as the format argument of has_wait_min.
            tvTime.setText(mContext.getResources().getString(R.string.has_wait_min, builer.toString()));

        }
        tvMore.setText(entity.more);
        // The final approver has no next row, so both dashed lines are hidden; other rows keep the
        // layout's visibility.
        if (isLastItem) {
            viewDash1.setVisibility(View.GONE);
            viewDash2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestory() {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View pV) {

    }

    /**
     * Writes the name in black followed by a state label coloured per applyState 0 to 3; any other
     * state shows the name alone.
     */
    private void setTvNameAndApplyState() {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body>");
        builder.append("<font color=\"#000000\" >" + entity.showName + "  </font>");
        switch (entity.applyState) {
            case 0://已申请
                builder.append("<font color=\"#000000\" >" + BaseApplication.getStringById(R.string.apply_detail_commit) + "</font>");
                break;
            case 1://已同意
                builder.append("<font color=\"#63A940\" >" + BaseApplication.getStringById(R.string.apply_detail_agree) + "</font>");
                break;
            case 2://审批中
                builder.append("<font color=\"#FFAA00\" >" + BaseApplication.getStringById(R.string.apply_detail_examine) + "</font>");
                break;
            case 3://已拒绝
                builder.append("<font color=\"#E8484B\" >" + BaseApplication.getStringById(R.string.apply_detail_refuse) + "</font>");
                break;
            default:
                break;
        }
        builder.append("</body></html>");
        // Html.fromHtml turns the font tags into coloured spans for the TextView.
        tvNameAndApplyState.setText(Html.fromHtml(builder.toString().trim()));
    }

}
