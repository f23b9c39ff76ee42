/*
 * Fills the member list of a live session. Each row shows either the member's avatar image or,
 * when there is none, a round badge with the last character of the name. getView reuses a recycled
 * row when one is given and finds the two views through ViewHolderUtils. It switches their
 * visibility on every call, so a reused row never shows both views. The badge color is chosen from
 * the member id.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.tencentlive.live.LiveUser;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ViewHolderUtils;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.mikhaellopez.circularimageview.CircularImageView;

public class LiveMemberAdapter extends BaseListAdapter<LiveUser> {


    public LiveMemberAdapter(Activity activity) {
        super(activity);
    }

    public LiveMemberAdapter(Activity activity, Handler mHandler) {
        super(activity, mHandler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The member is read first, so position must be within the list.
        LiveUser memberInfo = getList().get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_live_memberlist, parent, false);
        }

        CircularImageView livePic = ViewHolderUtils.get(convertView, R.id.list_item_live_memberlist_faceurl);
        CircleTextView noIcon = ViewHolderUtils.get(convertView, R.id.list_item_live_memberlist_noicon);

        // A non-empty avatar wins over the name, and Glide loads it with no placeholder.
        if (!TextUtils.isEmpty(memberInfo.getAvatar())) {
            livePic.setVisibility(View.VISIBLE);
            noIcon.setVisibility(View.GONE);
            Glide.with(mActivity).load(memberInfo.getAvatar()).into(livePic);
        } else {
            String userName = memberInfo.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                livePic.setVisibility(View.GONE);
                noIcon.setVisibility(View.VISIBLE);
                // Takes the last character of the name, which is not empty here.
                String shortName = userName.substring(userName.length() - 1, userName.length());
                noIcon.setText(shortName);
                // The id becomes text for StringUtils.lastDigit, whose result is the code passed
                // to BackgroundColor.getColorByCode. Color.parseColor then turns the returned
                // string into a color.
                noIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(memberInfo.getId())))));
            } else {
                // With no avatar and no name, the image view is shown and any earlier image
                // is cleared from it.
                livePic.setVisibility(View.VISIBLE);
                noIcon.setVisibility(View.GONE);
                Glide.with(mActivity).load(memberInfo.getAvatar()).into(livePic);
            }
        }

        return convertView;
    }
}
