package com.dallalix.teldatro.model.conversation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

import java.io.File;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    /**
     * Largest side of the picture in the bubble, in dp.
     */
    private static final int MAX_SIZE_DP = 150;

    private ChatMessageAdapter adapter;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 发送图片
     *
     * @param path 图片路径
     * @param isOri 是否发送原图 (level 0); otherwise the compressed picture (level 1) is sent
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    /**
     * The adapter of the list the message is shown in.
     */
    public void setAdapter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, final Context context) {
        final String source = getSource();
        ImageView imageView = new ImageView(context);
        int maxSize = DensityUtils.dpToPx(context, MAX_SIZE_DP);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(maxSize);
        imageView.setMaxHeight(maxSize);
        ImageLoader.loadImageWithPlaceholder(context, source, R.drawable.defaultnopicture, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity && source != null) {
                    AppNavigator.showImage((Activity) context, v, source, false);
                }
            }
        });
        addToBubble(viewHolder, context, imageView);
    }

    /**
     * The local file when the picture was sent from this device, the url of the first picture
     * otherwise.
     */
    private String getSource() {
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        if (elem.getPath() != null && new File(elem.getPath()).exists()) {
            return elem.getPath();
        }
        if (!CollectionUtils.isEmpty(elem.getImageList())) {
            return elem.getImageList().get(0).getUrl();
        }
        return null;
    }

    @Override
    public String getSummary() {
        return BaseApplication.getAppContext().getString(R.string.summary_image);
    }

    /**
     * 保存图片 sent from this device into the Teldatro folder.
     */
    @Override
    public void save() {
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        saveToStorage(elem.getPath(), null);
    }
}
