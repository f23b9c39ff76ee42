/*
 * Row that renders one comment as colored HTML text, with an optional strip of image thumbnails
 * below it. The constructor order matters: initView inflates and binds the views, initImageLayout
 * then fills the strip, and addEvent wires the clicks. A tap reports the user name, user id,
 * index, position and comment id. A long press reports the content, and a thumbnail tap reports
 * the picture list, its index and that ImageView. A blank user name or blank content is replaced
 * inside the comment object itself, so later callbacks see the replaced values.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.WorkCircleListener;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.util.StringUtils;

public class WorkCircleCommentView extends LinearLayout {
    @Bind(R.id.handover_comment_text)
    TextView mCommentText;
    @Bind(R.id.handover_comment_image_display_layout)
    LinearLayout mImageDisplayLayout;

    private HandoverBookCommentBo handoverBookCommentBo;
    private Context context;
    private WorkCircleListener onWorkCircleCommentSelectedListener;
    private View view;
    /**
     * Both default to -1 but are always overwritten by the constructor; they are passed back
     * unchanged on click.
     */
    private int position = -1;
    private int index = -1;

    public WorkCircleCommentView(Context context, HandoverBookCommentBo handoverBookCommentBo, WorkCircleListener onWorkCircleCommentSelectedListener,int index,int position) {
        super(context);
        this.context = context;
        this.handoverBookCommentBo = handoverBookCommentBo;
        this.onWorkCircleCommentSelectedListener = onWorkCircleCommentSelectedListener;
        this.index = index;
        this.position = position;
        initView();
        initImageLayout();
        addEvent();
    }

    private void initView() {
        try {
            view = View.inflate(context, R.layout.item_handover_comment, this);
            // View.inflate with this as root returns this view, so binding here binds the fields
            // of this row.
            ButterKnife.bind(view);
            // Writes the localized unknown-user name back into the comment object, so the click
            // callback reports it too.
            if (StringUtils.isBlank(handoverBookCommentBo.getUserName())) {
                handoverBookCommentBo.setUserName(context.getResources().getString(R.string.handover_unknown_user));
            }
            // Blank content becomes an empty string before it is trimmed further down.
            if (StringUtils.isBlank(handoverBookCommentBo.getContent())) {
                handoverBookCommentBo.setContent("");
            }

            StringBuilder stringBuilder = new StringBuilder();
            // htmlEncode escapes characters such as < and & in names, so they show up as text and
            // are not read as markup by Html.fromHtml.
            stringBuilder.append("<font color=\"#1E86E4\">").append(TextUtils.htmlEncode(handoverBookCommentBo.getUserName())).append("</font>");

            String tem = handoverBookCommentBo.getReplyUserName();
            // Only when a reply target exists does the text read as "user reply target： content".
            // For example, "Li", "Wang" and "ok" give Li reply Wang： ok, with both names in blue
            // and the rest in dark grey.
            if (!StringUtils.isEmpty(tem)) {
                stringBuilder.append("<font color=\"#333333\">").append(" ").append(context.getString(R.string.handover_comment_reply)).append(" ").append("</font>")
                        .append("<font color=\"#1E86E4\">").append(TextUtils.htmlEncode(handoverBookCommentBo.getReplyUserName())).append("</font>");
            }
            // Content is trimmed and encoded; content that is only whitespace shows as a single
            // space after the colon.
            stringBuilder.append("<font color=\"#333333\">").append("： ").append(StringUtils.isBlank(handoverBookCommentBo.getContent().trim()) ? " " : TextUtils.htmlEncode(handoverBookCommentBo.getContent().trim())).append("</font>");

            mCommentText.setText(Html.fromHtml(stringBuilder.toString()));
            // The comment's flag decides whether web URLs also become links. Email addresses and
            // phone numbers are linked in both cases.
            if (handoverBookCommentBo.isHasRegularExpression()) {
                mCommentText.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
            } else {
                mCommentText.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            }
        } catch (Exception e) {

        }

    }

    private void addEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onWorkCircleCommentSelectedListener.onMediaClick(handoverBookCommentBo.getUserName(), handoverBookCommentBo.getUserId(),index, position,handoverBookCommentBo.getId());
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onWorkCircleCommentSelectedListener.onTextClick(handoverBookCommentBo.getContent());
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    private void initImageLayout() {
        // A null or empty picture list hides the strip completely.
        if (handoverBookCommentBo.getShowPics() != null && handoverBookCommentBo.getShowPics().size() > 0) {
            mImageDisplayLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < handoverBookCommentBo.getShowPics().size(); i++) {
                final ImageView imageView = new ImageView(context);
                // Each thumbnail is a square sized from a dimension resource, with a 5-pixel
                // margin on every side.
                LayoutParams imageParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.handover_large_icon_size), (int) context.getResources().getDimension(R.dimen.handover_large_icon_size));
                imageParams.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(imageParams);
                mImageDisplayLayout.addView(imageView);

                // Glide shows the placeholder drawable until the picture at this URL has loaded.
                Glide.with(context).load(handoverBookCommentBo.getShowPics().get(i).getUrl()).placeholder(R.drawable.nopicture).into(imageView);
                // A final copy of the loop index for the listener; it shadows the position field
                // and means the thumbnail's index, not the comment's position.
                final int position = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onWorkCircleCommentSelectedListener.onImagesClick(handoverBookCommentBo.getShowPics(), position, imageView);
                    }
                });

            }
        } else {
            mImageDisplayLayout.setVisibility(View.GONE);
        }
    }

}
