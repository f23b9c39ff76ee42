/*
 * Shows one numbered entry of a handover form from a HandoverBookSubItemBo, either as editable
 * text with a picture grid or as read-only text with a nine-image layout. The constructor stores
 * its arguments and then calls initView, which inflates and binds the layout and sets visibility
 * by mode, and addEvent, which wires the camera button and the input-length warning. Callers then
 * fill pictures with setImageViews, mark the final entry with setLastDivider, and read edits back
 * with getContent or initUploadData. Camera and image taps go to the shared ChatInputListener
 * together with moduleViewIndex, so one listener can tell the entries apart.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.listener.ImageClickListener;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.widgets.ScrollEditText;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkCircleSubModuleView extends LinearLayout {

	private Context context;
	private ChatInputListener clickListener;
	private HandoverBookSubItemBo subItemBo;

	@Bind(R.id.handover_sub_module_divider)
	View mDivider;
	@Bind(R.id.handover_sub_module_divider_read)
	View mReadDivider;
	@Bind(R.id.handover_sub_module_ninelayout)
	NineGridlayout mNineLayout;
	@Bind(R.id.handover_sub_module_camera)
	ImageView mCamera;
	@Bind(R.id.handover_sub_module_title)
	TextView mTitle;
	@Bind(R.id.handover_sub_module_title_read)
	TextView mReadTitle;
	@Bind(R.id.handover_sub_module_content)
	ScrollEditText mContent;
	@Bind(R.id.handover_sub_module_gridview)
	WorkCircleGridView mGridView;
	@Bind(R.id.handover_sub_module_content_text)
	TextView mContentText;

	/**
	 * The watcher below only warns when the text length equals this value exactly.
	 */
	private static final int MAX_INPUT_LENGTH = 500;

	/**
	 * Zero-based position, shown one-based in titles: index 0 gives a title starting "1、".
	 */
	private int index;
	private boolean readMode = false;
	private int moduleViewIndex = 0;

	public WorkCircleSubModuleView(Context context, ChatInputListener listener, HandoverBookSubItemBo subItemBo, int index, boolean readMode,
			int moduleViewIndex) {
		super(context);
		this.context = context;
		this.clickListener = listener;
		this.subItemBo = subItemBo;
		this.index = index;
		this.readMode = readMode;
		this.moduleViewIndex = moduleViewIndex;
		// initView must run before addEvent, because addEvent uses the views that ButterKnife
		// binds here.
		initView();
		addEvent();
	}

	private void initView() {
		View.inflate(context, R.layout.item_handover_module, this);
		ButterKnife.bind(this);

		// && binds tighter than ||, so the camera hides in read mode or when hasPic is explicitly
		// 0; a null hasPic keeps it visible in edit mode.
		if (subItemBo.getHasPic() != null && subItemBo.getHasPic() == 0 || readMode) {
			mCamera.setVisibility(GONE);
		}

		if (readMode) {
			mGridView.setVisibility(GONE);
			mNineLayout.setVisibility(VISIBLE);
			mNineLayout.isShowMode(true);
			mContentText.setVisibility(VISIBLE);
			mContent.setVisibility(GONE);
			mReadTitle.setVisibility(VISIBLE);
			mReadDivider.setVisibility(VISIBLE);
			mTitle.setVisibility(GONE);
			mReadTitle.setText((index + 1) + "、" + subItemBo.getConfName());
			if (!StringUtils.isEmpty(subItemBo.getContent())) {
				// Phone numbers and email addresses are always linked; web URLs only when the
				// item's flag is set.
				if (subItemBo.isHasRegularExpresstion()) {
					mContentText.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
				} else {
					mContentText.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
				}
				// The auto-link mask is set first because TextView applies it when text is set.
				mContentText.setText(subItemBo.getContent().trim());
			}
		} else {
			mTitle.setVisibility(VISIBLE);
			mTitle.setText((index + 1) + "、" + subItemBo.getConfName());
		}
	}

	private void addEvent() {
		mCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes both this entry's position and moduleViewIndex, so the picker result can
				// be routed back to this grid.
				mGridView.showGetPicDialog(clickListener, index, moduleViewIndex);
			}
		});

		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses == rather than >=, so the toast appears when the length reaches 500, not on
				// every later change.
				if (s.toString().length() == MAX_INPUT_LENGTH) {
					ToastUtils.showToast(context, context.getString(R.string.handover_input_work_limit));
				}
			}
		});

	}

	public String getContent() {
		// Returns the title and the raw text joined by a newline, for example "Notes\nabc"; an
		// empty box gives "".
		if (!StringUtils.isEmpty(mContent.getText().toString())) {
			return subItemBo.getConfName() + "\n" + mContent.getText().toString();
		}
		return "";
	}

	public List<PicBo> initUploadData() {
		List<PicBo> pics = new ArrayList<PicBo>();
		try {
			// Writes the trimmed text and a fresh picture list back into subItemBo, so repeated
			// calls replace the earlier picture list instead of adding to it.
			subItemBo.setContent(mContent.getText().toString().trim());
			subItemBo.setShowPics(new ArrayList<PicBo>());
			long stamp = System.currentTimeMillis();
			for (PicBo picBo : mGridView.getImages()) {
				// The URL is the prefix for the path plus the encoded file name taken from that
				// path.
				picBo.setUrl(MediaUrlUtils.getUrlPrefix(picBo.getPath()) + FileUtils.encodeFileName(FileUtils.getFileName(picBo.getPath())));
				// Only pictures whose isOrigin is 1 are returned for upload, but every picture is
				// still added to the show list below.
				if (picBo.getIsOrigin() == 1) {
					pics.add(picBo);
				}
				// The name is the millis followed by the user id as text: 1234 and 56 give
				// "123456". The millis advance by one per picture, so each gets its own name.
				picBo.setFileName((stamp++) + "" + mGridView.getUserId());
				subItemBo.getShowPics().add(picBo);
			}
		} catch (Exception e) {
		}

		return pics;
	}

	public void setImageViews(List<PicBo> imageViews) {
		// A null or empty list hides the nine-grid; the click listener is attached either way.
		if (imageViews == null || imageViews.size() == 0) {
			mNineLayout.setVisibility(GONE);
		} else {
			mNineLayout.setImagesData(imageViews);
		}
		mNineLayout.setClickedListener(onNineGridClickedListener);
	}

	public void setLastDivider() {
		// In read mode the last divider is recoloured; in edit mode it is hidden.
		if (readMode) {
			mReadDivider.setBackgroundColor(context.getResources().getColor(R.color.message_orange));
		} else {
			mDivider.setVisibility(GONE);
		}
	}

	private ImageClickListener onNineGridClickedListener = new ImageClickListener() {

		@Override
		public void OnImageClicked(int index, List<PicBo> infos, View view) {
			// Reorders the arguments to the listener's signature and adds moduleViewIndex to
			// identify this entry.
			clickListener.OnImageClicked(infos, index, view, moduleViewIndex);
		}
	};

	public WorkCircleGridView getmGridView() {
		return mGridView;
	}

}
