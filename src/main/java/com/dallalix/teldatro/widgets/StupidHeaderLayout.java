/*
 * Header bar that inflates a layout, adds it as its child, and caches the subviews it needs. Style
 * methods switch between a left-button layout and a right layout that shows a title and a more
 * button. They also attach click handlers that forward to one onHeaderClickListener. Each handler
 * reads the listener when the click happens, so setOnHeaderClickListener can be called before or
 * after a style method. A two-tab segment control reports tab 1 as "favour" and tab 0 as not.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.DrawableText;

public class StupidHeaderLayout extends FrameLayout{
    
    public static final String TAG = StupidHeaderLayout.class.getSimpleName();
    
    /**
     * The one receiver for every click the header forwards; it may be null, and each handler
     * checks it before calling.
     */
    private onHeaderClickListener mOnHeaderClickListener;
    
    private View mHeaderView = null;
    private LinearLayout mHeaderLayout = null;
    private DrawableText mLeftDt = null;
    private DrawableText mRightDt = null;
    private TextView mTitle = null;
    private ImageButton mMoreBtn = null;
    private TextView mRightText;
    private FrameLayout mLeftLayout = null;
    private RelativeLayout mRightLayout = null;
    private LinearLayout mLoadingLayout = null;
    private SegmentTabLayout segmentGroup;
    /**
     * Tab titles; onTabSelect and setSegmentGroupFavor both treat index 1 as the favour tab.
     */
    private String[] mTitles;
    
    /**
     * The handlers here call only onLeftDtClick, onRightDtClick and onFavorClick.
     */
    public interface onHeaderClickListener {
        
        public void onLeftDtClick();
        
        public void onRightDtClick();

		public void onSearchClick();
		public void onDoubleClick();
		
		public void onFavorClick(boolean isFavor);
    }
    
    public StupidHeaderLayout(Context context) {
        super(context);
        init(context);
    }
    
    public StupidHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
		// These titles must be set before findViewById runs, because that method passes them to
		// setTabData.
		mTitles = new String[]{context.getString(R.string.all_stores), context.getString(R.string.title_mine_favor_shop)};
        // Inflating with a null root drops the layout root's own params; initDefaultViews supplies
        // new ones.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.stupid_header_layout, null);
        addView(mHeaderView);
        findViewById();
        initDefaultViews();
    }
    
    private void findViewById() {
        mHeaderLayout = (LinearLayout)findViewByHeaderViewId(R.id.stupid_header_layout);
        mRightText = (TextView)findViewByHeaderViewId(R.id.stupid_header_layout_right_text);
        mLeftDt = (DrawableText)findViewByHeaderViewId(R.id.stupid_header_layout_left_dt);
        mRightDt = (DrawableText)findViewByHeaderViewId(R.id.stupid_header_layout_right_dt);
        mTitle = (TextView)findViewByHeaderViewId(R.id.stupid_header_layout_title);
		// This lookup searches this FrameLayout's tree rather than the header view, and still
		// finds the tab because the header is a child.
		segmentGroup = (SegmentTabLayout) findViewById(R.id.stupid_header_layout_segment);
		segmentGroup.setTabData(mTitles);
        mMoreBtn = (ImageButton)findViewByHeaderViewId(R.id.stupid_header_layout_more_btn);
        mLeftLayout = (FrameLayout)findViewByHeaderViewId(R.id.stupid_header_layout_left_layout);
        mRightLayout = (RelativeLayout)findViewByHeaderViewId(R.id.stupid_header_layout_right_layout);
        mLoadingLayout = (LinearLayout)findViewByHeaderViewId(R.id.stupid_header_layout_loading);
    }
    private View findViewByHeaderViewId(int id) {
        return mHeaderView.findViewById(id);
    }
    /**
     * Gives the header root full width and a fixed height taken from a dimension resource.
     */
    private void initDefaultViews() {
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.header_layout_height);
        mHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));  
    }

    /**
     * Shows the left layout and hides the right one. Each text is changed only when non-empty, so
     * null or "" keeps the layout's text. The right button stays hidden, even though its drawable
     * and listener are still set.
     */
    public void initLeftDtRightDtStyle(int mLeftDtId, int mRightDtId, String mLeftDtStr,
            String mRightDtStr) {
        mLeftLayout.setVisibility(View.VISIBLE);
        mRightLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mLeftDtStr)) {
            mLeftDt.setText(mLeftDtStr);
        }
        if (!TextUtils.isEmpty(mRightDtStr)) {
            mRightDt.setText(mRightDtStr);
        }
        mRightDt.setVisibility(View.GONE);
        mLeftDt.setDrawableResource(mLeftDtId);
        mRightDt.setDrawableResource(mRightDtId);
        mLeftDt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftDtClick();
                }
            }
        });
        mRightDt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightDtClick();
                }
            }
        });
		// Selecting position 1 reports isFavor true and any other position reports false;
		// reselecting a tab is ignored.
		segmentGroup.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				if(mOnHeaderClickListener != null) {
					mOnHeaderClickListener.onFavorClick(position == 1);
				}
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
    }
    
    /**
     * Right-side style with a title; a tap on the more button is reported as onRightDtClick.
     */
    public void initRightMoreStyle(String mTitleText) {
        
        mLeftLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.VISIBLE);
        mTitle.setText(mTitleText);
        mMoreBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightDtClick();
                }
            }
        });
    }
    
    /**
     * Hides the more button but leaves any listener set by an earlier style call in place.
     */
    public void initNoneStyle(String mTitleText) {
        mLeftLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.VISIBLE);
        mMoreBtn.setVisibility(View.GONE);
        mTitle.setText(mTitleText);
    }

	/**
	 * Edit mode swaps which one is visible, the right text or the more button.
	 */
	public void editManager(boolean isEdit){
		if (isEdit){
			mRightText.setVisibility(VISIBLE);
			mMoreBtn.setVisibility(GONE);
		}else {
			mRightText.setVisibility(GONE);
			mMoreBtn.setVisibility(VISIBLE);
		}
	}
    
    /**
     * The more button and the right text both report onRightDtClick, so the listener cannot tell
     * them apart.
     */
    public void initManagerStyle(String mTitleText) {
        mLeftLayout.setVisibility(View.GONE);
        mRightLayout.setVisibility(View.VISIBLE);
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreBtn.setImageResource(R.drawable.public_icon_set_o);
        mTitle.setText(mTitleText);
        mMoreBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightDtClick();
                }
            }
        });
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightDtClick();
                }
            }
        });
    }

	/**
	 * Keeps the caller's array as the field and rebuilds the tabs from it.
	 */
	public void setSegmentGroupTitles(String[] titles){
		mTitles = titles;
		segmentGroup.setTabData(mTitles);
	}

	/**
	 * true selects tab 1 and false selects tab 0; this matches the isFavor mapping in onTabSelect.
	 */
	public void setSegmentGroupFavor(boolean isFavor){
		segmentGroup.setCurrentTab(isFavor ? 1 : 0);
	}
    
    /**
     * The loading view takes the title's place, and hiding it brings the title back.
     */
    public void showLoadingView(boolean isShow) {
       if (isShow) {
           mLoadingLayout.setVisibility(View.VISIBLE);
           mTitle.setVisibility(View.GONE);
       } else {
           mLoadingLayout.setVisibility(View.GONE);
           mTitle.setVisibility(View.VISIBLE);
       }
    }
    
    public void setOnHeaderClickListener(onHeaderClickListener clickListener) {
        mOnHeaderClickListener = clickListener;
    }
    
    public void setLeftDtText(String str) {
        mLeftDt.setText(str);
    }
    
    public void setRightDtText(String str) {
        mRightDt.setText(str);
    }
    
    public void setLeftDtDrawable(int id) {
        mLeftDt.setDrawableResource(id);
    }
    
    public void setRightDtDrawable(int id) {
        mRightDt.setDrawableResource(id);
    }
    
    public void setRightMoreDtDrawable(int id) {
        mMoreBtn.setImageResource(id);
    }
    
    /**
     * Returns the more button so callers can change it directly.
     */
    public ImageButton getRightAddBtn() {
        return mMoreBtn;
    }
    
    
    
    /**
     * The int goes straight through as the tab index, so 1 selects the favour tab and 0 the first
     * tab.
     */
    public void setFavorEnable(int enable) {
       segmentGroup.setCurrentTab(enable);
    }
    
    /**
     * Sets the background on the inflated header layout, not on this FrameLayout.
     */
    public void setBackgroudResource(int resId) {
        mHeaderLayout.setBackgroundResource(resId);
    }
    
}
