/*
 * Binds a list of recorded live sessions to rows of a caller-chosen layout, reusing recycled rows
 * when the list supplies them. For each row it shows the current room cover, a piece cut from the
 * record's file name, the formatted duration and a fixed replay badge, and hides the member count.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ViewHolderUtils;

import java.util.ArrayList;

public class LiveListAdapter2 extends ArrayAdapter<RecordInfo> {
    private static String TAG = LiveListAdapter2.class.getSimpleName();
    private int             layoutResId;
    private Activity        hostActivity;


    /**
     * The resource id is kept so that getView can inflate the same layout the base adapter was
     * given.
     */
    public LiveListAdapter2(Activity activity, int resource, ArrayList<RecordInfo> objects) {
        super(activity, resource, objects);
        layoutResId = resource;
        hostActivity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflating with a null parent only happens for fresh rows, so recycled rows keep their
        // views and skip inflation.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }
        ImageView tvCover = ViewHolderUtils.get(view, R.id.list_item_minelivelist_livepic);
        ImageView tvState = ViewHolderUtils.get(view, R.id.list_item_minelivelist_livestate);
        TextView tvCreateTime = ViewHolderUtils.get(view, R.id.list_item_minelivelist_livetitle);
        TextView tvDuration = ViewHolderUtils.get(view, R.id.list_item_minelivelist_livetime);
        TextView tvMember = ViewHolderUtils.get(view, R.id.list_item_minelivelist_livemembers);
        RecordInfo data = getItem(position);
        // Every row gets the same cover, read from LiveRoomState, not from the record itself.
        ImageLoader.loadImage(getContext(),LiveRoomState.getCoverUrl(),tvCover);
        int tmp=data.getFileName().length();
        // Takes the 19 characters that end 20 characters before the end of the name; for a
        // 50-character name that is substring(11, 30), and a name shorter than 39 characters makes
        // substring throw.
        tvCreateTime.setText(data.getFileName().substring(tmp-20-19,tmp-20));
        // The duration string must parse as an integer number of seconds, otherwise parseInt
        // throws and the row is not built.
        tvDuration.setText(DateUtils.formatSeconds(Integer.parseInt(data.getDuration())));
        tvState.setBackgroundResource(R.drawable.zsxy_hf);
        tvState.setVisibility(View.VISIBLE);
        tvMember.setVisibility(View.GONE);
        return view;
    }
}
