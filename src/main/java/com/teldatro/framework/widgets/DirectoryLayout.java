/*
 * Builds a horizontal breadcrumb strip of text nodes, each carrying a string tag. addDirectory
 * appends a node, slides it in and scrolls the strip to its end. Tapping any node except the last
 * removes every node after the matching one and reports that tag to the listener. popDirectory
 * removes the last node and returns the tag of the node before it. The view is a vertical
 * LinearLayout wrapping a HorizontalScrollView, which holds the horizontal container of nodes.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.framework.R;

public class DirectoryLayout extends LinearLayout {

    private Context context = null;
    private LinearLayout container = null;
    private HorizontalScrollView scrollContainer = null;
    private OnDirClickListener dirClickListener = null;

    public DirectoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DirectoryLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip's height is the intrinsic height of the dir_mask drawable, so it matches that
        // artwork.
        int height = getResources().getDrawable(R.drawable.dir_mask).getIntrinsicHeight();
        lps.height = height;
        this.setLayoutParams(lps);

        this.setOrientation(VERTICAL);

        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        container.setOrientation(HORIZONTAL);

        scrollContainer = new HorizontalScrollView(context);
        scrollContainer.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollContainer.setScrollbarFadingEnabled(false);
        scrollContainer.setHorizontalScrollBarEnabled(false);
        scrollContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        scrollContainer.addView(container);

        addView(scrollContainer);
    }

    /**
     * 添加一个节点
     *
     * @param dir 节点显示的文字
     * @param tag 关联数据
     */
    public void addDirectory(String dir, String tag) {
        TextView child = new TextView(context);
        child.setText(dir);
        // The tag must be non-null, because clicks, truncateToTag and popDirectory all call
        // toString().trim() on it; comparisons therefore ignore surrounding whitespace.
        child.setTag(tag);
        child.setGravity(Gravity.CENTER);
        child.setClickable(true);
        child.setSingleLine();
        child.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        child.setMaxWidth(260);
        child.setTextSize(15);
        child.setTextColor(Color.parseColor("#000000"));
        // The first node gets the root background and no margin. Each later node gets a negative
        // left margin equal to dir_mask's width, so it overlaps the previous node by that amount.
        if (container.getChildCount() == 0) {
            child.setBackgroundResource(R.drawable.directory_root_bg_selector);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(lps);
        } else {
            child.setBackgroundResource(R.drawable.directory_item_bg_selector);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int width = getResources().getDrawable(R.drawable.dir_mask).getIntrinsicWidth();
            lps.leftMargin = -width;
            child.setLayoutParams(lps);
        }
        // Delayed 50 ms so layout has run and the measured width includes the new child. For
        // example, a 900 px container in a 600 px scroller scrolls to 300; a container that is not
        // wider does not scroll.
        child.postDelayed(new Runnable() {
            @Override
            public void run() {
                int toScllxo = container.getMeasuredWidth() - scrollContainer.getWidth();
                if (toScllxo > 0)
                    scrollContainer.smoothScrollTo(toScllxo, 0);
            }
        }, 50);
        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = container.getChildCount();
                // Tapping the last node, which is the current directory, does nothing.
                if (v == container.getChildAt(count - 1)) {
                    return;
                }
                // The strip is truncated before the callback, so the listener sees only the nodes
                // that remain.
                truncateToTag(v.getTag().toString().trim());
                if (dirClickListener != null) {
                    dirClickListener.onClick(v.getTag().toString().trim());
                }
            }
        });
        animateEntry(child);
        container.addView(child);
        container.postInvalidate();
    }

    private void animateEntry(TextView child) {
        // The node starts offset one parent width to the right and slides to its place over 200 ms
        // at constant speed.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new LinearInterpolator());
        child.setAnimation(translateAnimation);
    }

    private void truncateToTag(String tag) {
        int count = this.container.getChildCount();
        int findIndex = -1;
        // The search runs from the end, so with duplicate tags the last match wins. For example,
        // with tags a, b, a, c, tapping the first "a" finds index 2 and removes only c.
        for (int i = count - 1; i >= 0; i--) {
            String childTag = this.container.getChildAt(i).getTag().toString().trim();
            if (tag.equals(childTag)) {
                findIndex = i;
                break;
            }
        }

        if (count <= 0) {
            return;
        }

        if (findIndex == -1) {
            return;
        }

        // 清除点击节点之后的所有节点
        for (int i = count - 1; i > findIndex; i--) {
            this.container.removeViewAt(i);
        }
        this.container.postInvalidate();
    }

    /**
     * 删除当前节点，并返回上一节点的tag
     */
    public String popDirectory() {
        String resultTag = null;
        int count = container.getChildCount();
        // With zero or one node, nothing is removed and null is returned, so the root node is
        // never popped this way.
        if (count > 1) {
            resultTag = container.getChildAt(count - 2).getTag().toString().trim();
            container.removeViewAt(count - 1);
        }
        return resultTag;
    }

    /**
     * 清空所有节点数据
     */
    public void clearDirectories() {
        // The click listener is kept; only the nodes are removed.
        container.removeAllViews();
    }

    /**
     * 获取当前的节点数
     */
    public int getContainterChildCount() {
        return this.container.getChildCount();
    }

    /**
     * 目录点击回调
     */
    public interface OnDirClickListener {
        void onClick(String dir);
    }

    /**
     * 设置目录点击回调
     *
     * @param dirClickListener 点击回调
     */
    public void setOnDirClickListener(OnDirClickListener dirClickListener) {
        this.dirClickListener = dirClickListener;
    }
}
