/*
 * Builds a reusable top bar by inflating one header layout into this FrameLayout and offering
 * preset arrangements of its slots. The slots are a title, a text button and an image button on
 * each side, three icon-plus-text views, and a segment container. Construction inflates the
 * layout, caches every slot view in a field, then applies a gray background, a back icon and a
 * fixed height. A caller then picks one init...Style method, which sets each slot's visibility,
 * fills texts and images, and attaches click listeners. Every attached listener forwards to the
 * single onHeaderClickListener field, which is read at click time, so the listener may be set
 * before or after the style call.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.DrawableText;
import com.teldatro.framework.widgets.SegmentGroup;

public class HeaderLayout extends FrameLayout {
    /**
     * Public log tag built from the class's simple name.
     */
    public static final String TAG = HeaderLayout.class.getSimpleName();

    /**
     * Root of the inflated header layout; every slot lookup searches inside it, so it must be
     * assigned before findViewById() runs.
     */
    private View mHeaderView = null;
    /**
     * Inflater obtained from the constructor's context and used in init to inflate the header
     * layout.
     */
    private LayoutInflater mInflater = null;

    /**
     * Bar container whose background and height are set by initDefaultViews, and whose background
     * is also set by resotreDefaultViews and setBackgroudResource.
     */
    private LinearLayout mHeaderLayout = null;
    /**
     * Title text view; the styles that show the center DrawableText or the segment container set
     * it to GONE.
     */
    private TextView mTitle = null;

    /**
     * Left icon button; it starts with the back_selector image and, when a style attaches a
     * listener, forwards clicks to onLeftImgBtnClick.
     */
    private ImageButton mLeftImgBtn = null;
    /**
     * Back icon used with the segment styles; its visibility is set only by initSegmentStyle and
     * initBackSegmentStyle, and its click is reported as onLeftImgBtnClick.
     */
    private ImageButton mSegmentBackBtn = null;

    private ImageButton mRightImgBtn = null;
    /**
     * Text buttons on each side; a style method changes their text only when it receives a
     * non-empty string.
     */
    private Button mLeftBtn = null;
    private Button mRightBtn = null;
    private DrawableText mLeftDt = null;
    /**
     * Of the style methods, only initTitleStyle, initLeftCenterDtRightStyle,
     * initLeftIbCenterDtStyle, initLeftIdRightIdCenterDtStyle and the two DT-pair styles set this
     * view's visibility. Every other style leaves it as the previous call left it.
     */
    private DrawableText mRightDt = null;
    private DrawableText mCenterDt = null;
    /**
     * Every non-segment style sets this container to GONE; only the two segment styles make it
     * VISIBLE.
     */
    private RelativeLayout mSegmentContainer = null;
    /**
     * Returned by getSegmentGroup; this class adds no segments to it.
     */
    private SegmentGroup mSegmentGroup = null;

    public HeaderLayout(Context context) {
        super(context);
        // Both constructors build the header the same way; the XML attributes go to FrameLayout
        // only and are not read here.
        init(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        // Inflating with a null parent does not attach the view and drops any layout params
        // declared on the layout's root, so addView gives it this FrameLayout's default params.
        mHeaderView = mInflater.inflate(R.layout.header_layout, null);
        addView(mHeaderView);
        // The order matters. Lookups search mHeaderView, so they must follow inflation, and
        // initDefaultViews dereferences the cached fields, so it must follow the lookups.
        findViewById();
        initDefaultViews();
    }

    /**
     * Takes no argument, so it overloads rather than overrides View.findViewById(int). Each cast
     * throws ClassCastException if the layout gives an id to a different view type. An id missing
     * from the layout leaves its field null, which then fails on first use in a style method.
     */
    private void findViewById() {
        mHeaderLayout = (LinearLayout) findViewByHeaderViewId(R.id.header_layout);
        mLeftImgBtn = (ImageButton) findViewByHeaderViewId(R.id.header_layout_left_img_btn);
        mRightImgBtn = (ImageButton) findViewByHeaderViewId(R.id.header_layout_right_img_btn);
        mLeftBtn = (Button) findViewByHeaderViewId(R.id.header_layout_left_btn);
        mRightBtn = (Button) findViewByHeaderViewId(R.id.header_layout_right_btn);
        mLeftDt = (DrawableText) findViewByHeaderViewId(R.id.header_layout_left_dt);
        mRightDt = (DrawableText) findViewByHeaderViewId(R.id.header_layout_right_dt);
        mCenterDt = (DrawableText) findViewByHeaderViewId(R.id.header_layout_center_dt);
        mTitle = (TextView) findViewByHeaderViewId(R.id.header_layout_title);
        mSegmentContainer = (RelativeLayout) findViewByHeaderViewId(R.id.header_layout_segment_container);
        mSegmentGroup = (SegmentGroup) findViewByHeaderViewId(R.id.header_layout_segment);
        mSegmentBackBtn = (ImageButton) findViewByHeaderViewId(R.id.header_layout_segment_back_btn);
    }

    /**
     * Searches only the inflated header subtree, not other children that may be added to this
     * FrameLayout.
     */
    private View findViewByHeaderViewId(int id) {
        return mHeaderView.findViewById(id);
    }

    private void initDefaultViews() {
        // The back icon is the default left image; the styles that take leftImgId, and
        // setLeftButtonRes, replace it.
        mLeftImgBtn.setImageResource(R.drawable.back_selector);
        mHeaderLayout.setBackgroundResource(R.drawable.navbar_gray_bg);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.header_layout_height);
        // Replaces the bar's layout params with full width and the pixel height of
        // header_layout_height. For example, a 48dp dimension on a density 2.0 screen gives 96 px.
        mHeaderLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeight));

    }

    /**
     * 恢复默认的标题文字颜色和标题栏背景
     */
    public void resotreDefaultViews() {
        // Only the title color and the background are reset; slot visibility, texts, icons and
        // listeners stay as the last style left them.
        mTitle.setTextColor(getResources().getColor(R.color.main_text_black_color));
        mHeaderLayout.setBackgroundResource(R.drawable.navbar_gray_bg);
    }

    /**
     * (左按钮+标题) 初始化
     *
     * @param leftStr 左按钮显示文本
     * @param title   标题显示文本
     */
    public void initLeftStyle(String leftStr, String title) {
        // Each style method follows the same pattern: set each slot's visibility, copy only
        // non-empty strings, then attach listeners. INVISIBLE keeps a view's space in the layout,
        // while GONE removes it. mRightDt is not touched here, so it keeps whatever visibility an
        // earlier style gave it.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.INVISIBLE);
        mRightImgBtn.setVisibility(View.INVISIBLE);
        mCenterDt.setVisibility(View.GONE);

        // A null or empty leftStr keeps the button's current text, so text set by an earlier style
        // or setter carries over.
        if (!TextUtils.isEmpty(leftStr))
            mLeftBtn.setText(leftStr);

        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);

        // A new listener replaces any previous one on this view, while listeners set by earlier
        // styles on views now hidden stay attached.
        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after this call
                // still gets the event; with none set, the click does nothing.
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftButtonClick();
                }
            }
        });
        // The title forwards clicks to onTitleClick in every style that shows it.
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });

    }

    /**
     * (右按钮+标题) 初始化
     *
     * @param rightStr 右按钮显示文本
     * @param title    标题显示文本
     */
    public void initRightStyle(String rightStr, String title) {
        // This mirrors initLeftStyle. The right text button is shown, the left image button is
        // INVISIBLE so it still takes its space, and the left text button is GONE.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.INVISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(rightStr))
            mRightBtn.setText(rightStr);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightButtonClick();
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左按钮+标题+右按钮) 初始化
     */
    public void initLeftRightStyle(String leftStr, String rightStr, String title) {
        // Both text buttons are shown and both image buttons are GONE; mRightDt keeps its earlier
        // visibility.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(leftStr))
            mLeftBtn.setText(leftStr);
        if (!TextUtils.isEmpty(rightStr))
            mRightBtn.setText(rightStr);

        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);

        mLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftButtonClick();
                }
            }
        });
        // The left and right text buttons report separately, as onLeftButtonClick and
        // onRightButtonClick.
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightButtonClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });

    }

    /**
     * (左按钮+标题) 初始化
     *
     * @param leftImgId 左按钮资源ID
     * @param title     标题显示文本
     */
    public void initLeftIbStyle(int leftImgId, String title) {
        // Unlike initLeftStyle, the left slot here is the image button, and its click goes to
        // onLeftImgBtnClick rather than onLeftButtonClick.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.INVISIBLE);
        mCenterDt.setVisibility(View.GONE);

        // The image is set on every call, unlike the title, which is skipped when empty.
        mLeftImgBtn.setImageResource(leftImgId);
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
        mLeftImgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (右按钮+标题) 初始化
     *
     * @param rightImgId 右按钮图片资源ID
     * @param title      标题内容
     */
    public void initRightIbStyle(int rightImgId, String title) {
        // The right image button is shown with rightImgId, and the left image button is INVISIBLE,
        // keeping its space.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.INVISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mCenterDt.setVisibility(View.GONE);

        mRightImgBtn.setImageResource(rightImgId);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左按钮+标题+右按钮) 初始化
     *
     * @param leftImgId  左图标id
     * @param rightImgId 右图标id
     * @param title      标题文本
     */
    public void initLeftRightIbStyle(int leftImgId, int rightImgId, String title) {
        // Both image buttons are shown and both text buttons are GONE, so clicks arrive as
        // onLeftImgBtnClick and onRightImgBtnClick.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mCenterDt.setVisibility(View.GONE);

        mLeftImgBtn.setImageResource(leftImgId);
        mRightImgBtn.setImageResource(rightImgId);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左按钮+标题+右按钮+右Button) 初始化
     *
     * @param leftImgId  左图标id
     * @param rightImgId 右图标id
     * @param title      标题文本
     * @param rightStr   右Button 内容文本
     */
    public void initLeftRightIbDtStyle(int leftImgId, int rightImgId, String title, String rightStr) {
        // It shows no DrawableText of its own. The right side carries both the text button and the
        // image button, next to the left image button, and mRightDt's visibility is left as
        // before.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mCenterDt.setVisibility(View.GONE);

        mLeftImgBtn.setImageResource(leftImgId);
        mRightImgBtn.setImageResource(rightImgId);

        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
        if (!TextUtils.isEmpty(rightStr))
            mRightBtn.setText(rightStr);

        mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
        // The right text button reports onRightButtonClick, separately from the right image
        // button's onRightImgBtnClick.
        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightButtonClick();
                }
            }
        });
    }

    /**
     * (左ImageButton+标题+右Button) 初始化
     *
     * @param leftImgId 左图标id
     * @param title     标题文本
     * @param rightStr  右Button 内容文本
     */
    public void initLeftIbRightStyle(int leftImgId, String rightStr, String title) {
        // The argument order is leftImgId, rightStr, title, so a call passes the button text
        // before the title.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setVisibility(View.GONE);
        mLeftImgBtn.setImageResource(leftImgId);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            mRightBtn.setText(rightStr);
        }
        mLeftImgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightButtonClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * 仅设置标题信息
     *
     * @param title
     */
    public void initTitleStyle(String title) {
        // Hides every side slot, including mRightDt, leaving only the title and its click
        // listener. Listeners attached by earlier styles remain on the hidden views.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.GONE);
        mRightDt.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左DT+标题+右ImageButton) 初始化
     */
    public void initLeftDtRightIBStyle(int leftDtId, int rightImgId,
                                       String title, String leftDtStr) {
        // Shows the left DrawableText and the right image button; both text buttons and the left
        // image button are GONE.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        if (!TextUtils.isEmpty(leftDtStr)) {
            mLeftDt.setText(leftDtStr);
        }
        mRightImgBtn.setImageResource(rightImgId);
        // The icon is set from leftDtId on every call, while the text is replaced only when
        // leftDtStr is non-empty.
        mLeftDt.setDrawableResource(leftDtId);

        mLeftDt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftDtClick();
                }
            }
        });
        mRightImgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左ImageButton+中间DT+右Btn) 初始化
     *
     * @param centerDtId  中间按钮id
     * @param centerDtStr
     */
    public void initLeftCenterDtRightStyle(int leftImgId, int centerDtId, String centerDtStr, String rightStr) {
        // The center DrawableText takes the title's place. The title is GONE, so a title listener
        // from an earlier style cannot fire while this style is active.
        mTitle.setVisibility(View.GONE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setVisibility(View.GONE);
        mRightDt.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.VISIBLE);

        mLeftImgBtn.setImageResource(leftImgId);
        if (!TextUtils.isEmpty(rightStr)) {
            mRightBtn.setText(rightStr);
        }
        if (!TextUtils.isEmpty(centerDtStr)) {
            mCenterDt.setText(centerDtStr);
        }
        // The center icon is applied on every call; the center text changes only for a non-empty
        // centerDtStr.
        mCenterDt.setDrawableResource(centerDtId);

        // Center clicks report onCenterDtClick.
        mCenterDt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onCenterDtClick();
                }
            }
        });

        mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });

        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightButtonClick();
                }
            }
        });
    }

    /**
     * (左ImageButton+中间DT) 初始化
     *
     * @param leftImgId   左图标id
     * @param centerDtId  中间按钮id
     * @param centerDtStr
     */
    public void initLeftIbCenterDtStyle(int leftImgId, int centerDtId, String centerDtStr) {
        // Same as initLeftCenterDtRightStyle without the right text button. The right image button
        // is INVISIBLE rather than GONE, so it still reserves its space.
        mTitle.setVisibility(View.GONE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.INVISIBLE);
        mRightDt.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.VISIBLE);
        mLeftImgBtn.setImageResource(leftImgId);

        if (!TextUtils.isEmpty(centerDtStr)) {
            mCenterDt.setText(centerDtStr);
        }
        mCenterDt.setDrawableResource(centerDtId);

        mCenterDt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onCenterDtClick();
                }
            }
        });

        mLeftImgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
    }

    /**
     * (左ImageButton+右ImageButton+中间DT) 初始化
     *
     * @param leftImgId   左图标id
     * @param rightImgId  右图标id
     * @param centerDtId  中间按钮id
     * @param centerDtStr
     */
    public void initLeftIdRightIdCenterDtStyle(int leftImgId, int rightImgId, int centerDtId, String centerDtStr) {
        // Shows the left and right image buttons around the center DrawableText, with the title
        // hidden.
        mTitle.setVisibility(View.GONE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.VISIBLE);
        mLeftImgBtn.setImageResource(leftImgId);

        mRightDt.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mRightImgBtn.setImageResource(rightImgId);

        mCenterDt.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(centerDtStr)) {
            mCenterDt.setText(centerDtStr);
        }
        mCenterDt.setDrawableResource(centerDtId);

        mCenterDt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onCenterDtClick();
                }
            }
        });

        mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
        // The right icon reports onRightImgBtnClick.
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });
    }

    /**
     * (左DT+标题+右DT) 初始化
     *
     * @param leftDtId  左DT图标id
     * @param rightDtId 右DT图标id
     * @param title     标题名称
     */
    public void initLeftDtRightDtStyle(int leftDtId, int rightDtId, String title, String leftDtStr, String rightDtStr) {
        // Shows a DrawableText on each side with the title between them; all four buttons are
        // GONE.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);

        mRightDt.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(leftDtStr)) {
            mLeftDt.setText(leftDtStr);
        }
        if (!TextUtils.isEmpty(rightDtStr)) {
            mRightDt.setText(rightDtStr);
        }
        // Both icons are set from their ids on every call, while the texts change only when
        // non-empty.
        mLeftDt.setDrawableResource(leftDtId);
        mRightDt.setDrawableResource(rightDtId);

        mLeftDt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftDtClick();
                }
            }
        });
        // The right DrawableText reports onRightDtClick.
        mRightDt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightDtClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }

    /**
     * (左DT+标题+右DT+右ImageButton) 初始化
     *
     * @param leftDtId  左DT图标id
     * @param rightDtId 右DT图标id
     * @param title     标题名称
     * @param leftDtStr 左DT内容
     * @param rightDtStr    右的内容
     */
    public void initLeftDtRightDtIbStyle(int leftDtId, int rightDtId, int rightIbId, String title, String leftDtStr, String rightDtStr) {
        // As initLeftDtRightDtStyle, plus the right image button shown with rightIbId. The three
        // ids come first, then title, left text and right text.
        mTitle.setVisibility(View.VISIBLE);
        mSegmentContainer.setVisibility(View.GONE);
        mLeftDt.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);

        mRightDt.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.VISIBLE);
        mCenterDt.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(leftDtStr)) {
            mLeftDt.setText(leftDtStr);
        }
        if (!TextUtils.isEmpty(rightDtStr)) {
            mRightDt.setText(rightDtStr);
        }
        mLeftDt.setDrawableResource(leftDtId);
        mRightDt.setDrawableResource(rightDtId);
        mRightImgBtn.setImageResource(rightIbId);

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
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onRightImgBtnClick();
                }
            }
        });

        mTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onTitleClick();
                }
            }
        });
    }


    /**
     * 分段控制器初始化
     */
    public void initSegmentStyle() {
        // Shows only the segment container, with the segment back button GONE. No listeners are
        // attached, segments are set up through getSegmentGroup, and mRightDt is not touched.
        mTitle.setVisibility(View.GONE);
        mSegmentContainer.setVisibility(View.VISIBLE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);
        mSegmentBackBtn.setVisibility(View.GONE);
    }

    /**
     * 带返回按钮的分段控制器初始化
     */
    public void initBackSegmentStyle() {
        // As initSegmentStyle, but with the segment back button visible and wired to the header
        // listener.
        mTitle.setVisibility(View.GONE);
        mSegmentContainer.setVisibility(View.VISIBLE);
        mLeftDt.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mLeftImgBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightImgBtn.setVisibility(View.GONE);
        mCenterDt.setVisibility(View.GONE);
        mSegmentBackBtn.setVisibility(View.VISIBLE);
        // The back button reports onLeftImgBtnClick, the same callback as the left image button,
        // so a listener cannot tell the two apart.
        mSegmentBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onLeftImgBtnClick();
                }
            }
        });
    }

    /**
     * A null title falls back to the app_name string. An empty one is set as it is, clearing the
     * title, unlike the style methods, which skip empty strings.
     */
    public void setDefaultTitle(CharSequence title) {
        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setText(getResources().getString(R.string.app_name));
        }
    }

    /**
     * Returns the title view's current text with leading and trailing whitespace trimmed, whether
     * or not the title is visible.
     */
    public String getDefaultTitle() {
        return mTitle.getText().toString().trim();
    }

    /**
     * Exposes the title view itself; changes made through it bypass the style methods.
     */
    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * Takes a color resource id, not a color value; getColor throws Resources.NotFoundException
     * for an id it cannot find.
     */
    public void setDefaultTitleColor(int resourceId) {
        mTitle.setTextColor(getResources().getColor(resourceId));
    }

    /**
     * Sets the image on the left image button, not on the left text button.
     */
    public void setLeftButtonRes(int resourceId) {
        mLeftImgBtn.setImageResource(resourceId);
    }

    /**
     * Sets the image on the right image button without changing its visibility or listener.
     */
    public void setRightButtonRes(int resourceId) {
        mRightImgBtn.setImageResource(resourceId);
    }

    /**
     * Sets the text directly, including null or empty values, which the style methods would skip.
     */
    public void setLeftBtnText(CharSequence charSequence) {
        mLeftBtn.setText(charSequence);
    }

    public void setRightBtnText(CharSequence charSequence) {
        mRightBtn.setText(charSequence);
    }

    /**
     * Applies the fixed main_text_yellow_color; the overload taking an int accepts any color
     * resource id.
     */
    public void setRightBtnTextColor() {
        mRightBtn.setTextColor(getResources().getColor(
                R.color.main_text_yellow_color));
    }

    /**
     * Replaces the left DrawableText's text whatever its visibility.
     */
    public void setLeftDtText(String str) {
        mLeftDt.setText(str);
    }

    public void setRightDtText(String str) {
        mRightDt.setText(str);
    }

    public void setCenterDtText(String str) {
        mCenterDt.setText(str);
    }

    /**
     * Changes only the icon; visibility stays as the last style set it.
     */
    public void setLeftDtDrawable(int resourceId) {
        mLeftDt.setDrawableResource(resourceId);
    }

    public void setRightDtDrawable(int resourceId) {
        mRightDt.setDrawableResource(resourceId);
    }

    public void setCenterDtDrawable(int resourceId) {
        mCenterDt.setDrawableResource(resourceId);
    }

    /**
     * Replaces the button's background with a drawable resource.
     */
    public void setLeftBtnBg(int resourceId) {
        mLeftBtn.setBackgroundResource(resourceId);
    }

    public void setRightBtnBg(int resourceId) {
        mRightBtn.setBackgroundResource(resourceId);
    }

    /**
     * colorresId is a resource id, resolved through getResources().getColor.
     */
    public void setLeftBtnTextColor(int colorresId) {
        mLeftBtn.setTextColor(getResources().getColor(colorresId));
    }

    public void setRightBtnTextColor(int colorresId) {
        mRightBtn.setTextColor(getResources().getColor(colorresId));
    }

    /**
     * Sets the bar container's background; resotreDefaultViews puts navbar_gray_bg back.
     */
    public void setBackgroudResource(int resourceId) {
        mHeaderLayout.setBackgroundResource(resourceId);
    }

    /**
     * Hiding uses INVISIBLE, so the right image button keeps its space and the rest of the bar
     * does not shift. Showing it attaches no listener; that comes from a style method.
     */
    public void setRightImageBtnVisible(boolean isVisible) {
        if (isVisible)
            mRightImgBtn.setVisibility(View.VISIBLE);
        else
            mRightImgBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Like setRightImageBtnVisible, hiding uses INVISIBLE, so the right text button's space is
     * kept.
     */
    public void setRightBtnVisible(boolean isVisible) {
        if (isVisible) {
            mRightBtn.setVisibility(View.VISIBLE);
        } else {
            mRightBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A disabled button stays visible, but touches no longer reach its click listener.
     */
    public void setRightBtnEnabled(boolean isEnable) {
        mRightBtn.setEnabled(isEnable);
    }

    /**
     * Exposes the right image button so a caller can change it directly.
     */
    public ImageButton getRightImageButton() {
        return mRightImgBtn;
    }

    /**
     * Callback for header clicks. Each style method routes its visible views to the matching
     * method, and the segment back button uses onLeftImgBtnClick.
     */
    public interface onHeaderClickListener {
        public void onLeftButtonClick();

        public void onRightButtonClick();

        public void onRightImgBtnClick();

        public void onLeftImgBtnClick();

        public void onTitleClick();

        public void onDoubleClick();

        public void onLeftDtClick();

        public void onRightDtClick();

        public void onCenterDtClick();
    }

    /**
     * Single shared listener read by every click handler at click time; null means header clicks
     * are ignored.
     */
    private onHeaderClickListener mOnHeaderClickListener = null;

    /**
     * Replaces any earlier listener. Passing null silences all header clicks while the view
     * listeners stay attached.
     */
    public void setOnHeaderClickListener(onHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    /**
     * Returns the cached segment group, whose container is shown by initSegmentStyle or
     * initBackSegmentStyle.
     */
    public SegmentGroup getSegmentGroup() {
        return mSegmentGroup;
    }

}
