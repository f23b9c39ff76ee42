/*
 * Binds course cards for RecyclerView adapters. Subclasses choose layouts and view types, then
 * call bindLiveItem. bindLiveItem maps the adapter position to an mList entry through headerOffset
 * and fills the cover, speaker, counts, title, status text and label chips. The content type
 * decides how the start time appears: LIVE gets a highlighted title prefix and time since start,
 * APPOINTMENT gets a countdown phrase, and anything else gets a relative date from DateUtils.
 * Start times are parsed as "yyyy-MM-dd HH:mm:ss" after any 'T' is replaced with a space.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.widgets.FlowLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * T is the element type of mList, but bindLiveItem casts every entry to CourseInfor, so only
 * CourseInfor lists work with it.
 */
public abstract class LiveListAdapter<T> extends BaseRecyclerAdapter<T> {

    protected  PositionClickListener itemClickListener;
    /**
     * Number of leading adapter rows with no mList entry; positions are shifted down by this
     * before indexing. A value of 1 would make adapter position 1 read mList.get(0).
     */
    protected  int headerOffset = 0;

    public LiveListAdapter(Activity activity) {
        super(activity);
    }

    protected void bindLiveItem(LiveItemViewHolder contentViewHolder, final int position) {
        // Requires position - headerOffset to be a valid index into mList, or get throws.
        final CourseInfor mCourseInfor = (CourseInfor) mList.get(position - headerOffset);
        if (mCourseInfor != null) {
            // The cover loads blurred, with the banner drawable as placeholder.
            ImageLoader.loadBlurImageWithPlaceholder(mActivity, mCourseInfor.getPath(), R.drawable.zsxy_my_banner, contentViewHolder.coverImage);
        }
        // An empty speaker is set explicitly so a recycled card does not keep the previous
        // course's speaker.
        if(!TextUtils.isEmpty(mCourseInfor.getSpeaker())){
            contentViewHolder.speakerView.setText(mCourseInfor.getSpeaker());
        } else {
            contentViewHolder.speakerView.setText("");
        }
        // A null view count or duration is shown as "0".
        contentViewHolder.viewCountView.setText(
                mCourseInfor.getViewCount() == null ? "0": mCourseInfor.getViewCount());
        contentViewHolder.durationView.setText(
                mCourseInfor.getDuration() == null ? "0": mCourseInfor.getDuration());
        // dateView is reset first because only the last branch below fills it again.
        contentViewHolder.dateView.setText(" ");

        // The first tap passes and further taps are dropped for three seconds. position is
        // captured at bind time, so the callback reports the list index this card was bound with.
        RxView.clicks(contentViewHolder.rootLayout).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position - headerOffset);
                }
            }
        });

        String title = mCourseInfor.getTitle();
        String type = ((CourseInfor) mList.get(position - headerOffset)).getContentType();
        // LIVE hides the date and prefixes the title. It shows the status line only when a start
        // time exists.
        if("LIVE".equals(type)){
            contentViewHolder.dateView.setVisibility(View.GONE);
            contentViewHolder.titleView.setText(buildLiveTitle(mCourseInfor.getTitle().trim()));
            if(mCourseInfor.getStartTime() != null){
                contentViewHolder.statusView.setVisibility(View.VISIBLE);
                // Replacing 'T' lets an ISO-style timestamp parse with the space-separated
                // pattern. If parsing fails, setText gets null.
                contentViewHolder.statusView.setText(formatLiveTime(mCourseInfor.getStartTime().replace("T"," ")));
            } else {
                contentViewHolder.statusView.setVisibility(View.GONE);
            }
        } else if("APPOINTMENT".equals(type)){
            // 处理预约
            if(mCourseInfor.getStartTime() != null){
                // Once the start time has passed, formatAppointmentTime returns null and the
                // status line is hidden. With no start time at all, the status shows the generic
                // course_order text instead.
                String time = formatAppointmentTime(mCourseInfor.getStartTime().replace("T"," "));
                if(time != null){
                    contentViewHolder.statusView.setVisibility(View.VISIBLE);
                    contentViewHolder.statusView.setText(time);
                } else {
                    contentViewHolder.statusView.setVisibility(View.GONE);
                }
            } else {
                contentViewHolder.statusView.setVisibility(View.VISIBLE);
                contentViewHolder.statusView.setText(mActivity.getResources().getString(R.string.course_order));
            }
            contentViewHolder.dateView.setVisibility(View.GONE);
            contentViewHolder.titleView.setText(mCourseInfor.getTitle().trim());
        } else {
            // Any other content type shows how long ago it started and no status line. Without a
            // start time, dateView keeps the blank set above.
            contentViewHolder.dateView.setVisibility(View.VISIBLE);
            if(mCourseInfor.getStartTime() != null){
                contentViewHolder.dateView.setText(DateUtils.getTimeAgo(mActivity, mCourseInfor.getStartTime().replace("T"," ")));
            }
            contentViewHolder.statusView.setVisibility(View.GONE);
            contentViewHolder.titleView.setText(mCourseInfor.getTitle().trim());
        }

        // Labels are bound last, after the title and status are set.
        bindLabels(contentViewHolder, mCourseInfor);
    }

    /**
     * Adds one chip TextView per label to the card's FlowLayout. Each chip has a 20 px right
     * margin, 10 px side padding and the bg_flow_mendian background.
     */
    private void bindLabels(LiveItemViewHolder contentViewHolder, CourseInfor mCourseInfor) {
        if(mCourseInfor.getLabelList() == null){
            // INVISIBLE still reserves the row's space, so card heights stay the same whether or
            // not there are labels. A single chip with the cancel string is added to the layout.
            contentViewHolder.labelLayout.setVisibility(View.INVISIBLE);
            TextView tv_tag=new TextView(mActivity);
            tv_tag.setText(mActivity.getString(R.string.cancel));
            tv_tag.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams               params=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0,0,20,0);
            tv_tag.setLayoutParams(params);
            tv_tag.setPadding(10,0,10,0);
            tv_tag.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_flow_mendian));
            contentViewHolder.labelLayout.addView(tv_tag);
        } else {
            contentViewHolder.labelLayout.setVisibility(View.VISIBLE);
            contentViewHolder.labelLayout.setSingleLine(true);
            if (contentViewHolder.labelLayout!=null){
                // Clearing before adding keeps chips from a recycled card's earlier binding out of
                // the new one.
                contentViewHolder.labelLayout.removeAllViews();

            }
            // Chips are added in list order; an empty list leaves the layout visible but with no
            // chips.
            for (int i=0;i<mCourseInfor.getLabelList().size();i++){
                TextView tv_tag=new TextView(mActivity);
                tv_tag.setText(mCourseInfor.getLabelList().get(i).getName());
                tv_tag.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0,0,20,0);
                tv_tag.setLayoutParams(params);
                tv_tag.setPadding(10,0,10,0);
                tv_tag.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_flow_mendian));
                contentViewHolder.labelLayout.addView(tv_tag);
            }
        }
    }


    /**
     * Prepends the live-now label to the title and colours only that prefix, in both foreground
     * and background. The label is appended first, so indexOf returns 0 and the spans cover 0 to
     * its length. A null title leaves just the label.
     */
    private SpannableStringBuilder buildLiveTitle(String oldTitle) {
        String liveStr = mActivity.getResources().getString(R.string.course_live_now);
        StringBuffer sb = new StringBuffer();
        sb.append(liveStr);
        if(oldTitle != null){
            sb.append(oldTitle);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        builder.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.tencent_livestr_text)),
                sb.indexOf(liveStr), sb.indexOf(liveStr)+liveStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(mActivity.getResources().getColor(R.color.tencent_livestr_bg)),
                sb.indexOf(liveStr), sb.indexOf(liveStr)+liveStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 处理直播中时间
     */
    private String formatLiveTime(String date) {
        // Returns the elapsed time since a live course started as display text, or null if parsing
        // fails.
        String returnText = null;
        // Now is formatted and parsed back with the same pattern. This drops milliseconds and
        // compares both times at second precision in the same zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = sdf.format(new Date());
        try {
            long date_diff = sdf.parse(date).getTime();
            // A start time ahead of the device clock counts as just started.
            long now_diff = Math.max(sdf.parse(nowDate).getTime(), date_diff);
            // Whole days, truncated; the clamp keeps the difference non-negative. For 90 minutes
            // since start, days is 0 and hours is 1, so the branch below reports 90 minutes.
            int dateCount = (int) ((now_diff - date_diff) / (1000 * 60 * 60 * 24));
            if(dateCount == 0)
            {
                int hourCount = (int) ((now_diff - date_diff) / (1000 * 60 * 60));
                if(hourCount == 0)
                {
                    int minuCount = (int) ((now_diff - date_diff) / (1000 * 60));
                    // A gap under one minute shows the just-started text. A start time in the
                    // future also lands here, because of the clamp.
                    if(minuCount == 0){
                        // 正在直播
                        returnText = mActivity.getResources().getString(R.string.course_live_des_justsecond);
                    } else {
                        returnText = String.format(mActivity.getResources().getString(R.string.course_live_des_minute), minuCount);
                    }
                }
                else
                {
                    // From one hour up to a day the text is still in minutes, so 5 hours shows
                    // 300.
                    int minuCount = (int) ((now_diff - date_diff) / (1000 * 60));
                    returnText = String.format(mActivity.getResources().getString(R.string.course_live_des_minute), minuCount);
                }
            }
            else if(dateCount == 1){
                // One day and more both use the day string with the truncated count; 49 hours
                // gives 2.
                returnText = String.format(mActivity.getResources().getString(R.string.course_live_des_day), dateCount);
            }
            else
            {
                returnText = String.format(mActivity.getResources().getString(R.string.course_live_des_day), dateCount);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnText;
    }

    /**
     * 处理预约文字
     */
    private String formatAppointmentTime(String date) {
        // Returns a countdown phrase until an appointment. It returns null once the time has
        // passed or if parsing fails.
        String returnText = null;
        // 格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = sdf.format(new Date());
        try {
            long date_diff = sdf.parse(date).getTime();
            // Uses the same format-and-parse round trip as formatLiveTime, so both values have
            // second precision.
            long now_diff = sdf.parse(nowDate).getTime();

            // Equal times pass this check and fall through to the just-now text.
            if(now_diff > date_diff){
                // 如果当前时间已经大于该预约时间
                return null;
            }

            // Days until the start, truncated; 36 hours ahead gives 1, so the day string shows 1.
            int dateCount = (int) ((date_diff - now_diff) / (1000 * 60 * 60 * 24));
            if(dateCount == 0)
            {
                // Within a day: under a minute gives the just-now text, under an hour gives
                // minutes, and otherwise whole hours, so 150 minutes gives 2.
                int hourCount = (int) ((date_diff - now_diff) / (1000 * 60 * 60));
                if(hourCount == 0)
                {
                    int minuCount = (int) ((date_diff - now_diff) / (1000 * 60));
                    if(minuCount == 0){
                        returnText = mActivity.getResources().getString(R.string.course_appoinent_des_justsecond);
                    } else {
                        returnText = String.format(mActivity.getResources().getString(R.string.course_appoinent_des_minute), minuCount);
                    }
                }
                else
                {
                    returnText = String.format(mActivity.getResources().getString(R.string.course_appoinent_des_hour), hourCount);
                }
            }
            else if(dateCount > 0 && dateCount < 7){
                returnText = String.format(mActivity.getResources().getString(R.string.course_appoinent_des_day), dateCount);
            } else if(dateCount >= 7 && dateCount < 10){
                returnText = mActivity.getResources().getString(R.string.course_appoinent_des_week);
            }
            else if(10 <= dateCount && dateCount < 20 ){
                returnText = mActivity.getResources().getString(R.string.course_appoinent_des_10day);
            }
            else if(20 <= dateCount && dateCount <= 30){
                returnText = mActivity.getResources().getString(R.string.course_appoinent_des_20day);
            }
            else if(30 < dateCount && dateCount < 60){
                returnText = mActivity.getResources().getString(R.string.course_appoinent_des_month);
            }
            else {
                // 显示具体日期
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // At 60 days or more, the start is parsed again and shown as its date alone,
                // yyyy-MM-dd.
                returnText = String.format(mActivity.getResources().getString(R.string.course_appoinent_des_data), format.format(sdf.parse(date)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnText;
    }

    /**
     * Parses and reformats with the same yyyy-MM-dd pattern and returns null if parsing fails.
     * DateFormat.parse ignores trailing text, so a full date-time string yields only its date
     * part.
     */
    private String formatDate(String date) {
        String returnText = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); // 创建一个时间格式化的对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  // 指定输出时的格式
        Date now = new Date();
        String str = format.format(now);    //对当前时间按照format设置的格式并返回该时间的字符串格式，并赋给str
        try {
            returnText = sdf.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnText;
    }

    /**
     * Looks up the card's child views once per inflation, so binding does no findViewById calls.
     */
    public class LiveItemViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView speakerView;
        TextView viewCountView;
        TextView dateView;
        TextView durationView;
        TextView statusView;
        RelativeLayout rootLayout;
        FlowLayout labelLayout;

        public LiveItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView. findViewById(R.id.item_livelist_livepic);
            titleView = (TextView) itemView. findViewById(R.id.item_livelist_livetitle);
            speakerView = (TextView) itemView. findViewById(R.id.item_livelist_livespeaker);
            viewCountView = (TextView) itemView. findViewById(R.id.item_livelist_livemembers);
            dateView = (TextView) itemView. findViewById(R.id.item_livelist_createdate);
            durationView = (TextView) itemView. findViewById(R.id.item_livelist_duration);
            statusView = (TextView) itemView. findViewById(R.id.item_livelist_tv_des);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_livelist_root);
            labelLayout = (FlowLayout) itemView.findViewById(R.id.item_livelist_ll_tag);
        }
    }
}
