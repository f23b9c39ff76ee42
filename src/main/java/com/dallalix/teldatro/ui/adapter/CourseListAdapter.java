/*
 * Binds course entries from the base list adapter's data into rows of the list_item_livelist
 * layout for a ListView-style list. getView reuses the recycled row when one is given and finds
 * each child through ViewHolderUtils. It then overwrites every text field, so a reused row keeps
 * no text from the entry it showed before. The status code picks the state icon and decides
 * whether the row shows a start time or a viewer count. A finished course that has a recording
 * then has its icon replaced.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.util.ViewHolderUtils;

public class CourseListAdapter extends BaseListAdapter<CourseInfor> {

	public CourseListAdapter(Activity activity) {
		super(activity);
	}

	public CourseListAdapter(Activity activity, Handler mHandler) {
		super(activity, mHandler);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The entry is read before any view work, so position must be within getList() or get
		// throws.
		CourseInfor mCourseInfor = getList().get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_livelist, parent, false);
		}

		LinearLayout layout = ViewHolderUtils.get(convertView, R.id.list_item_livelist_root);
		ImageView livePic = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livepic);
		TextView liveTitle = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livetitle);
		TextView liveSpeaker = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livespeaker);
		ImageView liveState = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livestate);
		TextView liveMembers = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livemembers);
		TextView liveTime = ViewHolderUtils.get(convertView, R.id.list_item_livelist_livetime);

		// A null or empty path shows the default picture directly. Otherwise Glide shows that
		// picture as a placeholder while the remote image loads.
		if (!TextUtils.isEmpty(mCourseInfor.getPath())) {
			Glide.with(mActivity).load(mCourseInfor.getPath()).placeholder(R.drawable.imgdefault).into(livePic);
		} else {
			livePic.setImageResource(R.drawable.imgdefault);
		}

		if (!TextUtils.isEmpty(mCourseInfor.getTitle())) {
			liveTitle.setText(mCourseInfor.getTitle().trim());
		} else {
			liveTitle.setText("");
		}

		if (!TextUtils.isEmpty(mCourseInfor.getSpeaker())) {
			liveSpeaker.setText(mCourseInfor.getSpeaker());
		} else {
			liveSpeaker.setText("");
		}

		// Defaults are written first so the status branches below only overwrite what applies to
		// them. liveTime gets a single space rather than empty text.
		liveMembers.setText(mActivity.getString(R.string.none_people_watching));
		liveTime.setText(" ");

		switch (mCourseInfor.getStatus()) {

		case 0: // 未开始
			liveState.setImageResource(R.drawable.zsxy_wks);
			if (!TextUtils.isEmpty(mCourseInfor.getStartTime())) {
				// The start time arrives with a "T" between the date and the time, and swapping it
				// for a space gives readable text.
				String startTime = mCourseInfor.getStartTime().replace("T", " ");
				liveTime.setText(startTime);
			}

			break;

		case 1: // 直播中

			liveState.setImageResource(R.drawable.zsxy_zb);
			if (mCourseInfor.getViewCount() != null) {
				// The count comes first and the localized suffix after it, so a count of 12 gives
				// "12" followed by the people_watching string.
				String str = mCourseInfor.getViewCount() + mActivity.getString(R.string.people_watching);
				liveMembers.setText(str);
			}

			break;

		case 2: // 已经结束
			liveState.setImageResource(R.drawable.zsxy_yjs);
			if (mCourseInfor.getViewCount() != null) {
				String str = mCourseInfor.getViewCount() + mActivity.getString(R.string.people_have_to_see);
				liveMembers.setText(str);
			}
			break;
		}

		// This runs after the switch so the replay icon overrides the icon that case 2 just set.
		if (mCourseInfor.getStatus() == 2 && mCourseInfor.getHasRecord() == 1) {// 有回放且结束直播状态才会显示已回放字样
			// 在直播已结束前提下查看有没有回放
			liveState.setImageResource(R.drawable.zsxy_hf);
		}

		return convertView;
	}

}
