/*
 * Lists sign-in records by date under sticky date headers, using one of two row layouts per
 * record: a scheduled day with a start and an end sign block, or an unscheduled day with a list of
 * all its signs. getItemViewType picks the layout from isNoSchedule, onCreateViewHolder inflates
 * it, and onBindViewHolder hands the row to the matching holder's bind. Both holders compare a
 * row's header id with the next row's, so a gray divider shows only under the last row of a date.
 * Tapping a sign block on a scheduled day opens either that sign's detail screen or, for sign type
 * 9, an application screen.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.SignDetailV2Entity;
import com.dallalix.teldatro.model.SignEntity;
import com.dallalix.teldatro.ui.activity.ApplicationContentActivity;
import com.dallalix.teldatro.ui.activity.SignDetailInfoV2Activity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.NoScheduleSignView;
import com.teldatro.framework.util.CollectionUtils;

/**
 * Rows with equal getHeaderId(position) values share one header and belong to one group; the divider logic
 * in both holders relies on this.
 */
public class SignDetailAdapter2 extends BaseRecyclerAdapter<SignDetailV2Entity> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_NO_SCHEDULE = 2;

    public SignDetailAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        RecyclerView.ViewHolder holder = null;
        // Only the two codes from getItemViewType are handled; any other value leaves holder null.
        switch (viewType){
            case TYPE_NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_detail_v2, parent, false);
                holder = new SignDetailViewHolder(view);
                break;
            case TYPE_NO_SCHEDULE:
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_sign_no_schedule_v2,parent,false);
                holder = new NoScheduleViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        SignDetailV2Entity object = mList.get(position);
        // A null entry falls back to the normal layout, and that holder's bind then leaves the row
        // untouched.
        if(object != null && object.isNoSchedule){
            return TYPE_NO_SCHEDULE;
        }else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first; the holder type chosen in onCreateViewHolder then
        // decides which bind fills the row.
        super.onBindViewHolder(holder, position);
        if(holder instanceof SignDetailViewHolder){
            SignDetailViewHolder signDetailViewHolder = (SignDetailViewHolder)holder;
            signDetailViewHolder.bind(position);
        }else if(holder instanceof NoScheduleViewHolder){
            NoScheduleViewHolder signNoScheduleViewHolder = (NoScheduleViewHolder)holder;
            signNoScheduleViewHolder.bind(position);
        }

    }

    @Override
    public long getHeaderId(int position) {
        // The id is the display date with its dashes removed, parsed by Long.decode, so rows with
        // the same date share an id; a blank date, or an empty list, gives id 0.
        String data = "0";
        if (getItemCount() > 0 && !StringUtils.isBlank(getItem(position).tjDateNeedShow)) {
            data = getItem(position).tjDateNeedShow.replace("-", "");
        }
        return Long.decode(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyleview_header_white, parent, false);
        // The root view is the TextView that onBindHeaderViewHolder fills.
        return new RecyclerView.ViewHolder(v) {

        };
    }

    /**
     * The header text comes from the same tjDateNeedShow that getHeaderId(int) turns into the group id.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TextView textView = (TextView) viewHolder.itemView;
        final String showValue = getItem(position).tjDateNeedShow;
        textView.setText(DateUtils.toDayHtml(mActivity, showValue, null));

    }

    /**
     * One scheduled day: the schedule's start and end times, an optional leave note, and one block
     * each for the first and last sign of the day; it also handles taps on those two blocks.
     */
    class SignDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView leaveTime;
        public RelativeLayout leaveLayout;

        public TextView startWorkTime;
        public TextView startWorkName;

        public TextView endWorkTime;
        public TextView endWorkName;

        public View grayLine;

        public View startSignView;
        public TextView startSignTime;
        public TextView startSignStatus;
        public TextView startSignAddress;
        public TextView startSignStore;
        public ImageView startSignPhoto;
        public TextView startApplyRetroactive;


        public View endSignView;
        public TextView endSignTime;
        public TextView endSignStatus;
        public TextView endSignAddress;
        public TextView endSignStore;
        public ImageView endSignPhoto;
        public TextView endApplyRetroactive;
        public ImageView endSignPhotoArrow;


        SignDetailViewHolder(View itemView) {
            super(itemView);
            leaveTime = (TextView) itemView.findViewById(R.id.tv_leave_time);
            leaveLayout = (RelativeLayout) itemView.findViewById(R.id.rl_leave);

            startWorkTime = (TextView) itemView.findViewById(R.id.tv_start_work_time);
            startWorkName = (TextView) itemView.findViewById(R.id.tv_startwork_name);

            endWorkTime = (TextView) itemView.findViewById(R.id.tv_end_work_time);
            endWorkName = (TextView) itemView.findViewById(R.id.tv_end_work_name);

            startSignView = itemView.findViewById(R.id.view_sign_start_work);
            startSignTime = (TextView) startSignView.findViewById(R.id.tv_sign_time);
            startSignStatus = (TextView) startSignView.findViewById(R.id.tv_sign_status);
            startSignAddress = (TextView) startSignView.findViewById(R.id.tv_sign_address);
            startSignStore = (TextView) startSignView.findViewById(R.id.tv_sign_store);
            startSignPhoto = (ImageView) startSignView.findViewById(R.id.item_sign_detail_in_photo);
            startApplyRetroactive = (TextView) startSignView.findViewById(R.id.tv_apply_retroactive);

            endSignView = itemView.findViewById(R.id.view_sign_end_work);
            endSignTime = (TextView) endSignView.findViewById(R.id.tv_sign_time);
            endSignStatus = (TextView) endSignView.findViewById(R.id.tv_sign_status);
            endSignAddress = (TextView) endSignView.findViewById(R.id.tv_sign_address);
            endSignStore = (TextView) endSignView.findViewById(R.id.tv_sign_store);
            endSignPhoto = (ImageView) endSignView.findViewById(R.id.item_sign_detail_in_photo);
            endSignPhotoArrow = (ImageView) endSignView.findViewById(R.id.item_sign_detail_in_photo_arrow);
            endApplyRetroactive = (TextView) endSignView.findViewById(R.id.tv_apply_retroactive);

            grayLine = itemView.findViewById(R.id.view_gray);
        }

        public void bind(int position){
            SignDetailV2Entity entity = getItem(position);
            if(entity != null){
                SignEntity firstSignEntity = entity.firstSignEntity;
                SignEntity lastSignEntity = entity.lastSignEntity;
                // A blank schedule time is replaced by the no_sign_time text and its label is
                // hidden; otherwise the time and its label both show.
                startWorkTime.setText(StringUtils.isBlank(entity.startWork4Show) ? mActivity.getString(R.string.no_sign_time) : entity.startWork4Show);
                endWorkTime.setText(StringUtils.isBlank(entity.endWork4Show) ? mActivity.getString(R.string.no_sign_time) : entity.endWork4Show);

                startWorkName.setVisibility(StringUtils.isBlank(entity.startWork4Show) ? View.GONE : View.VISIBLE);
                endWorkName.setVisibility(StringUtils.isBlank(entity.endWork4Show) ? View.GONE : View.VISIBLE);

                // Leave status is rendered as HTML and its row shows only when the text is not
                // blank.
                if(!StringUtils.isBlank(entity.leaveStatus)){
                    leaveTime.setText(Html.fromHtml(entity.leaveStatus));
                    leaveLayout.setVisibility(View.VISIBLE);
                }else{
                    leaveLayout.setVisibility(View.GONE);
                }

                // The divider is hidden when the next row has the same header id and shown on the
                // last row of a date and on the list's last row.
                if (position + 1 < getItemCount() && getHeaderId(position) == getHeaderId(position + 1)) {
                    grayLine.setVisibility(View.INVISIBLE);
                } else {
                    grayLine.setVisibility(View.VISIBLE);
                }

                // Defaults before filling: the start block keeps its space while invisible, the
                // end block collapses, and each becomes visible below only when its sign exists.
                startSignView.setVisibility(View.INVISIBLE);
                endSignView.setVisibility(View.GONE);



                // The position goes into both tags so onClick can find the entity; the listeners
                // are set again on each bind.
                startSignView.setTag(position);
                endSignView.setTag(position);
                startSignView.setOnClickListener(this);
                endSignView.setOnClickListener(this);

                boolean isFirstSignNull = firstSignEntity == null ? true : false;
                if (!isFirstSignNull) {
                    startSignView.setVisibility(View.VISIBLE);
                }
                // Each detail view shows only when the first sign exists and that field is not
                // blank; the null check is tested first so the field is never read from a missing
                // sign.
                startSignPhoto.setVisibility(isFirstSignNull ? View.GONE : (StringUtils.isBlank(firstSignEntity.url) ? View.GONE : View.VISIBLE));

                // The photo is loaded only when the first sign has a non-empty URL.
                if (firstSignEntity == null || StringUtils.isEmpty(firstSignEntity.url)) {
                } else {
                    ImageLoader.loadImageWithPlaceholder(mActivity, firstSignEntity.url, 0, startSignPhoto);
                }
                startSignAddress.setVisibility(isFirstSignNull ? View.GONE : (StringUtils.isBlank(firstSignEntity.address) ? View.GONE : View.VISIBLE));
                if (firstSignEntity != null) {
                    startSignAddress.setText(firstSignEntity.address);
                }
                startSignStore.setVisibility(isFirstSignNull ? View.GONE : (StringUtils.isBlank(firstSignEntity.depName) ? View.GONE : View.VISIBLE));
                if (firstSignEntity != null) {
                    startSignStore.setText(firstSignEntity.depName);
                    startSignTime.setText(com.teldatro.framework.util.DateUtils.toHourMinute(firstSignEntity.signTime));
                    startSignStatus.setText(SignTypeFormatter.getSignTypeName(firstSignEntity.signType));
                    // Sign type 9 shows the retroactive-application link; every other type hides
                    // it.
                    startApplyRetroactive.setVisibility(firstSignEntity.signType == 9 ? View.VISIBLE : View.GONE);
                }else{
                    // Hidden here as well, so a recycled row does not keep the link from an
                    // earlier bind.
                    startApplyRetroactive.setVisibility(View.GONE);
                }
                startSignStatus.setVisibility(isFirstSignNull ? View.GONE : (firstSignEntity.isShowSignStatus ? View.VISIBLE: View.GONE));

                boolean isLastSignNull = lastSignEntity == null ? true : false;
                if (!isLastSignNull) {
                    endSignView.setVisibility(View.VISIBLE);
                }
                endSignPhoto.setVisibility(isLastSignNull ? View.GONE : (StringUtils.isBlank(lastSignEntity.url) ? View.GONE : View.VISIBLE));
                if (lastSignEntity == null || StringUtils.isEmpty(lastSignEntity.url)) {

                } else {
                    ImageLoader.loadImageWithPlaceholder(mActivity, lastSignEntity.url, 0, endSignPhoto);
                }
                endSignAddress.setVisibility(isLastSignNull ? View.GONE : (StringUtils.isBlank(lastSignEntity.address) ? View.GONE : View.VISIBLE));
                if (lastSignEntity != null) {
                    endSignAddress.setText(lastSignEntity.address);
                }
                endSignStore.setVisibility(isLastSignNull ? View.GONE : (StringUtils.isBlank(lastSignEntity.depName) ? View.GONE : View.VISIBLE));
                if (lastSignEntity != null) {
                    endSignStore.setText(lastSignEntity.depName);
                    // The color is set back to black on each bind with a last sign, since the case
                    // below turns it gray and the view may be recycled.
                    endSignTime.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.main_text_black_color));
                    endSignTime.setText(com.teldatro.framework.util.DateUtils.toHourMinute(lastSignEntity.signTime));
                    endSignStatus.setText(SignTypeFormatter.getSignTypeName(lastSignEntity.signType));
                    endApplyRetroactive.setVisibility(lastSignEntity.signType == 9 ? View.VISIBLE : View.GONE);
                }else{
                    endApplyRetroactive.setVisibility(View.GONE);
                }
                // On today's row, when the last sign has not reached the end of work, its time is
                // replaced by the not_to_end_worktime text in gray and the arrow is hidden;
                // onClick then ignores taps on this block.
                if(entity.isToday && !isLastSignNull && entity.lastSignEntity.isNoToEndWorkTime){
                    endSignTime.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.p2r_sub_text));
                    endSignTime.setText(BaseApplication.getAppContext().getString(R.string.not_to_end_worktime));
                    endSignPhotoArrow.setVisibility(View.INVISIBLE);
                }else{
                    endSignPhotoArrow.setVisibility(View.VISIBLE);
                }
                // Each status shows only when its sign exists and asks for its status to be shown.
                endSignStatus.setVisibility(isLastSignNull ? View.GONE : (lastSignEntity.isShowSignStatus ? View.VISIBLE: View.GONE));

            }
        }

        /**
         * The tag set in bind gives the row index; a sign of type 9 opens
         * ApplicationContentActivity with code 67 and the sign's retroactive time, while any other
         * sign opens its detail screen.
         */
        @Override
        public void onClick(View view) {
            if (view == startSignView) {
                Object object = view.getTag();
                if (object != null) {
                    SignDetailV2Entity entity = mList.get((Integer) object);
                    if (entity.firstSignEntity != null) {
                        if (entity.firstSignEntity.signType == 9) {
                            Intent intent = new Intent(mActivity, ApplicationContentActivity.class);
                            ApplicationContentActivity.putApplicationExtras(intent, 67, entity.firstSignEntity.retroactiveTime);
                            mActivity.startActivity(intent);
                        } else {
                            SignDetailInfoV2Activity.start(mActivity, entity.firstSignEntity);
                        }
                    }
                }
            } else if (view == endSignView) {
                Object object = view.getTag();
                if (object != null) {
                    SignDetailV2Entity entity = mList.get((Integer) object);
                    if (entity.lastSignEntity != null) {
                        if (entity.lastSignEntity.signType == 9) {
                            Intent intent = new Intent(mActivity, ApplicationContentActivity.class);
                            ApplicationContentActivity.putApplicationExtras(intent, 67, entity.lastSignEntity.retroactiveTime);
                            mActivity.startActivity(intent);
                        } else if(!entity.lastSignEntity.isNoToEndWorkTime){
                            SignDetailInfoV2Activity.start(mActivity, entity.lastSignEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * One unscheduled day: the schedule times plus a container filled with one view for each sign
     * of the day.
     */
    class NoScheduleViewHolder extends RecyclerView.ViewHolder{
        /**
         * One LayoutParams object, full width and wrapped height, is shared by all the sign views
         * this holder adds.
         */
        private LinearLayout.LayoutParams signLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        public TextView startWorkName;
        public TextView endWorkName;

        public TextView startWorkTime;
        public TextView endWorkTime;

        public LinearLayout signsContainer;

        public View grayLine;

        NoScheduleViewHolder(View itemView){
            super(itemView);
            startWorkTime = (TextView) itemView.findViewById(R.id.tv_start_work_time);
            startWorkName = (TextView) itemView.findViewById(R.id.tv_startwork_name);

            endWorkTime = (TextView) itemView.findViewById(R.id.tv_end_work_time);
            endWorkName = (TextView) itemView.findViewById(R.id.tv_end_work_name);

            signsContainer = (LinearLayout) itemView.findViewById(R.id.ll_signs);
            grayLine = itemView.findViewById(R.id.view_gray);
        }

        public void bind(int position){
            SignDetailV2Entity entity = getItem(position);
            if(entity != null){
                // Same divider rule as the scheduled row: hidden unless this is the last row of
                // its date.
                if (position + 1 < getItemCount() && getHeaderId(position) == getHeaderId(position + 1)) {
                    grayLine.setVisibility(View.INVISIBLE);
                } else {
                    grayLine.setVisibility(View.VISIBLE);
                }

                startWorkTime.setText(StringUtils.isBlank(entity.startWork4Show) ? mActivity.getString(R.string.no_sign_time) : entity.startWork4Show);
                endWorkTime.setText(StringUtils.isBlank(entity.endWork4Show) ? mActivity.getString(R.string.no_sign_time) : entity.endWork4Show);

                startWorkName.setVisibility(StringUtils.isBlank(entity.startWork4Show) ? View.GONE : View.VISIBLE);
                endWorkName.setVisibility(StringUtils.isBlank(entity.endWork4Show) ? View.GONE : View.VISIBLE);

                //移除所有子view
                signsContainer.removeAllViews();
                // The container is rebuilt on each bind so a recycled row never keeps signs from
                // another day; a null or empty list leaves it empty.
                if(!CollectionUtils.isEmpty(entity.signss)){
                    int size = entity.signss.size();
                    for(int i=0;i<size;i++){
                        NoScheduleSignView signView = new NoScheduleSignView(mActivity,entity.signss.get(i));
                        // Only the last sign view hides its line, so lines separate signs but none
                        // follows the final one.
                        if(i == size-1){
                            signView.setLineVisibility(View.GONE);
                        }else{
                            signView.setLineVisibility(View.VISIBLE);
                        }
                        signsContainer.addView(signView.getRoot(),signLayoutParams);
                    }
                }
            }
        }
    }
}
