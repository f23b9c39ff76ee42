/*
 * Lists the members of a live room, each row showing avatar, name, an alarm button and a kick
 * button. Row views are inflated only when no recycled view is given, and their children are
 * fetched through ViewHolderUtils. Button visibility follows the two enable flags, and the host
 * never gets a kick button. Pressing alarm sends an alarm for that member and disables the button
 * for that position until a CountDownButtonHelper finishes, then refreshes the list; kick and
 * alarm presses are reported to an optional OnAddAndKickListener.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.tencentlive.helper.LiveHelper;
import com.dallalix.teldatro.tencentlive.callback.LiveRoomCallback;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveUser;
import com.dallalix.teldatro.util.CountDownButtonHelper;
import com.dallalix.teldatro.util.ViewHolderUtils;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.HashMap;

public class MemberListAdapter extends BaseListAdapter<LiveUser> {
    
    private OnAddAndKickListener kickListener;
    private boolean kickEnabled = true;
    private boolean alarmEnabled = true;
    /**
     * Positions whose alarm countdown is still running. Only the key is read, and the stored value
     * is always true.
     */
    private HashMap<Integer, Boolean> alarmedPositions = new HashMap<>();

    private LiveRoomCallback liveView;

    public MemberListAdapter(Activity activity, LiveRoomCallback liveView) {
        super(activity);
        this.liveView = liveView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LiveUser memberInfo = getList().get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_dialog_all_memberlist, parent, false);
        }
        final CircularImageView memPic = (CircularImageView) ViewHolderUtils.get(convertView, R.id.item_dialog_all_memberlist_avatar);
        final TextView memName = (TextView) ViewHolderUtils.get(convertView, R.id.item_dialog_all_memberlist_name);
        final Button btKick = (Button) ViewHolderUtils.get(convertView, R.id.item_dialog_all_memberlist_out);
        final Button btAlarm = (Button) ViewHolderUtils.get(convertView, R.id.item_dialog_all_memberlist_alarm);

        if (alarmEnabled) {
            btAlarm.setVisibility(View.VISIBLE);
        } else {
            btAlarm.setVisibility(View.GONE);
        }

        // The host's row never shows a kick button, whatever kickEnabled says.
        if (kickEnabled && !memberInfo.getUserId().equals(LiveRoomState.getHostId())) {
            btKick.setVisibility(View.VISIBLE);
        } else {
            btKick.setVisibility(View.GONE);
        }

        // This is applied on every bind, so a recycled row takes the disabled state of the
        // position it now shows.
        if (alarmedPositions.containsKey(position)) {
            btAlarm.setEnabled(false);
        } else {
            btAlarm.setEnabled(true);
        }

        // Listeners are replaced on every bind, so they capture this row's position and member.
        btKick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kickListener != null) {
                    // Passes the position, the member's user id and the member's id, in that
                    // order.
                    kickListener.onKick(position, memberInfo.getUserId(), memberInfo.getId());
                }
            }
        });

        btAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveHelper.getInstance().sendAlarm(memberInfo.getId(), (LiveRoomCallback) null);
                // The position is marked before the countdown starts, so any rebind during the
                // countdown keeps the button disabled.
                alarmedPositions.put(position, true);

                final CountDownButtonHelper helper = new CountDownButtonHelper(btAlarm, "", 3, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // Clearing the mark and refreshing rebinds every row, which re-enables
                        // this position's alarm button.
                        alarmedPositions.remove(position);
                        notifyDataSetChanged();
                    }
                });
                helper.start();

                if (kickListener != null) {
                    // onAdd is signalled after each alarm press, once the countdown has started.
                    kickListener.onAdd();
                }
            }
        });
        
        try {
            // A load that throws IllegalArgumentException only prints the trace, and the name is
            // still set below.
            Glide.with(mActivity).load(memberInfo.getAvatar()).into(memPic);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        memName.setText(memberInfo.getUserName());
        return convertView; 
    } 

    public boolean isKickEnabled() {
        return kickEnabled;
    }

    public void setKickEnabled(boolean kickEnabled) {
        this.kickEnabled = kickEnabled;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    public OnAddAndKickListener getKickListener() {
        return kickListener;
    }

    public void setKickListener(OnAddAndKickListener kickListener) {
        this.kickListener = kickListener;
    }

    public interface OnAddAndKickListener {
        void onAdd();

        void onKick(int position, String uid, String name);
    }
}
