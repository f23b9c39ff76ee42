/*
 * Builds chat rows for a ListView, with each message drawing itself into a holder of left, right
 * and system views. getView reuses a recycled row or inflates a new one and looks up every child
 * once, storing the holder as the row's tag. It then gives the message the margins for its kind
 * and calls showMessage. The adapter's own convertView and viewHolder fields hold whichever row
 * was handled last, and an optional callback receives the sender's user id when either avatar is
 * tapped.
 */
package com.dallalix.teldatro.ui.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.conversation.ImageMessage;
import com.dallalix.teldatro.model.conversation.Message;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.util.DensityUtils;

import java.util.List;

public class ChatMessageAdapter extends ArrayAdapter<Message> {
    private final String logTag = "ChatAdapter";
    private int layoutResId;
    private List<Message> messages;
    /**
     * These are built once in the constructor and handed to every message, so all rows share these
     * four objects.
     */
    private RelativeLayout.LayoutParams leftBubbleParams, rightBubbleParams, leftImageParams, rightImageParams;
    private OnAvatarClickListener avatarCallback;

    private View convertView;
    private ChatViewHolder viewHolder;
    private ListView listView;

    public ChatMessageAdapter(Context context, int resource, List<Message> objects, OnAvatarClickListener callBack) {
        super(context, resource, objects);
        messages = objects;
        layoutResId = resource;
        // Margins are converted from dp to pixels with the app context. On a density of 2.0 these
        // come to 10 px and 24 px.
        int value5dip = DensityUtils.dpToPx(BaseApplication.getAppContext(),5.0F);
        int value12dip = DensityUtils.dpToPx(BaseApplication.getAppContext(),12.0F);

        leftBubbleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        // setMargins takes left, top, right, bottom. A left bubble's wider 12dp gap is therefore
        // on its right, and the right bubble below mirrors it on its left, so both face the middle
        // of the row.
        leftBubbleParams.setMargins(value5dip, value5dip, value12dip, value5dip);
        rightBubbleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        rightBubbleParams.setMargins(value12dip, value5dip, value5dip, value5dip);

        leftImageParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        // Image messages use only a 5dp horizontal gap and no vertical margin.
        leftImageParams.setMargins(0, 0, value5dip, 0);
        rightImageParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        rightImageParams.setMargins(value5dip, 0, 0, 0);

        avatarCallback = callBack;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            this.convertView = convertView;
            // A recycled row is taken to have been built by this method, so its tag is cast to
            // ChatViewHolder.
            viewHolder = (ChatViewHolder) this.convertView.getTag();
        } else {
            this.convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            viewHolder = new ChatViewHolder();
            viewHolder.leftMessage = (RelativeLayout) this.convertView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (RelativeLayout) this.convertView.findViewById(R.id.rightMessage);

            viewHolder.leftPanel = (RelativeLayout) this.convertView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) this.convertView.findViewById(R.id.rightPanel);

            viewHolder.sendingProgress = (ProgressBar) this.convertView.findViewById(R.id.sending);
            viewHolder.sendError = (ImageView) this.convertView.findViewById(R.id.sendError);
            viewHolder.sender = (TextView) this.convertView.findViewById(R.id.sender);
            viewHolder.rightDesc = (TextView) this.convertView.findViewById(R.id.rightDesc);
            viewHolder.systemMessage = (TextView) this.convertView.findViewById(R.id.systemMessage);
            
            viewHolder.leftAvatarLayout = this.convertView.findViewById(R.id.fl_leftAvatar);
            viewHolder.rightAvatarLayout = this.convertView.findViewById(R.id.fl_rightAvatar);

            // Both avatar layouts use the same child ids, so each lookup is scoped to its own
            // layout rather than to the whole row.
            viewHolder.leftAvatar = (ImageView) viewHolder.leftAvatarLayout.findViewById(R.id.civ_avatar);
            viewHolder.leftAvatarNoIcon = (RoundTextView) viewHolder.leftAvatarLayout.findViewById(R.id.ctv_avatar_no_icon);

            viewHolder.rightAvatar = (ImageView) viewHolder.rightAvatarLayout.findViewById(R.id.civ_avatar);
            viewHolder.rightAvatarNoIcon = (RoundTextView) viewHolder.rightAvatarLayout.findViewById(R.id.ctv_avatar_no_icon);

            // Storing the holder lets later calls with this recycled row skip the findViewById
            // lookups.
            this.convertView.setTag(viewHolder);
        }

        // A position at or past the count returns the row without binding, so it keeps whatever it
        // showed before.
        if (position < getCount()) {
            final Message data = getItem(position);
            // Image messages get the narrower image margins and a reference to this adapter, and
            // every other message gets the bubble margins. Margins are set before showMessage
            // draws into the holder.
            if (data instanceof ImageMessage) {
                ((ImageMessage) data).setAdapter(this);
                data.setBubbleLayoutParams(leftImageParams, rightImageParams);
            } else {
                data.setBubbleLayoutParams(leftBubbleParams, rightBubbleParams);
            }
            data.showMessage(viewHolder, getContext());

            // Listeners are replaced on every bind, so a recycled row reports the sender of the
            // message it now shows. Both sides report the same data.userId, turned into a string
            // by joining it to an empty string.
            if (avatarCallback != null) {
                viewHolder.leftAvatarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (avatarCallback != null) {
                            avatarCallback.onAvatarClick("" + data.userId);
                        }
                    }
                });
                viewHolder.rightAvatarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (avatarCallback != null) {
                            avatarCallback.onAvatarClick("" + data.userId);
                        }
                    }
                });

            }
        }
        return this.convertView;
    }

    /**
     * Receives the tapped message's user id as a string.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(String userId);
    }

    /**
     * Plain holder stored as a row tag. Its fields are filled once in getView and then passed with
     * the message to showMessage.
     */
    public class ChatViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;

        public ProgressBar sendingProgress;
        public ImageView sendError;
        public TextView sender;
        public TextView systemMessage;
        public TextView rightDesc;
        public View leftAvatarLayout, rightAvatarLayout;
        public ImageView leftAvatar, rightAvatar;
        
        public RoundTextView leftAvatarNoIcon;
        public RoundTextView rightAvatarNoIcon;
    }
}
