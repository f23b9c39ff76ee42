/*
 * Binds course entries to list rows: getView takes the CourseInfor at the position, reuses or
 * inflates a list_item_minelivelist row, and fills its cover image, title, start time, viewer
 * count and status badge. Views are looked up on the row through ViewHolderUtils.get, while the
 * item list and activity come from BaseListAdapter.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ViewHolderUtils;

public class CourseListAdapter2 extends BaseListAdapter<CourseInfor>{

    public CourseListAdapter2(Activity activity) {
        super(activity);
    }

    public CourseListAdapter2(Activity activity, Handler handler) {
        super(activity, handler);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseInfor courseInfor = getList().get(position);
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row layout params
            // that suit the ListView without adding it; the ListView adds the returned row itself.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_minelivelist, parent, false);

        }
        ImageView title_pic = ViewHolderUtils.get(convertView, R.id.list_item_minelivelist_livepic);
        TextView live_title = ViewHolderUtils.get(convertView,R.id.list_item_minelivelist_livetitle);
        TextView live_time = ViewHolderUtils.get(convertView,R.id.list_item_minelivelist_livetime);
        ImageView live_state = ViewHolderUtils.get(convertView,R.id.list_item_minelivelist_livestate);
        TextView live_members = ViewHolderUtils.get(convertView,R.id.list_item_minelivelist_livemembers);
        if(!TextUtils.isEmpty(courseInfor.getPath())){
            // Glide gets the application context, so the load follows the application's lifecycle
            // rather than this activity's; the banner drawable shows until the image arrives, and
            // an empty path sets that same drawable directly.
            Glide.with(mActivity.getApplicationContext()).load(courseInfor.getPath()).placeholder(R.drawable.zsxy_my_banner).into(title_pic);
        }else{
         title_pic.setImageResource(R.drawable.zsxy_my_banner);
        }
        live_title.setText(courseInfor.getTitle());
        if(!TextUtils.isEmpty(courseInfor.getStartTime())){
            live_time.setText(StringUtils.formatTime(courseInfor.getStartTime()));
        }
        // The count is reset to "0" first because rows are reused; only statuses 1 and 2 replace
        // it with the view count, and only when that count isn't null.
        live_members.setText("0");
        // Each status from 0 to 5 selects its own badge drawable.
        switch (courseInfor.getStatus()){

            case 0://未开始
                live_state.setImageResource(R.drawable.zsxy_wks);

                break;
            case 1://正在直播
                if(courseInfor.getViewCount()!=null){
                    live_members.setText(courseInfor.getViewCount());
                }

                live_state.setImageResource(R.drawable.zsxy_zb);

                break;
            case 2://已结束
                live_state.setImageResource(R.drawable.zsxy_yjs);
                if(courseInfor.getViewCount()!=null){
                    live_members.setText(courseInfor.getViewCount());
                }
                break;
            case 3: //回放

                live_state.setImageResource(R.drawable.zsxy_hf);

                break;
            case 4: //预告
                live_state.setImageResource(R.drawable.zsxy_kj);
                break;
            case 5: //审批中..
                live_state.setImageResource(R.drawable.zsxy_sp);
                break;
            default:

                break;
        }
        // A record overrides the badge chosen above: a course with status 0 and hasRecord 1 ends
        // up showing zsxy_hf, the same badge as status 3.
        if(courseInfor.getHasRecord()==1){
            live_state.setImageResource(R.drawable.zsxy_hf);
        }
        return convertView;
    }
}
