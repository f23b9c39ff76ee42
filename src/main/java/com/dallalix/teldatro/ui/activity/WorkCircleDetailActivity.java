/*
 * Shows one work-circle entry (a handover book) loaded by id, and lets the viewer favor it,
 * comment, delete their own comments or attachments, open images and attachments, and open user
 * profiles. onCreate reads the id and can post a read confirmation. onResume calls loadBookDetail,
 * whose success handler stores the parsed book in handoverBook and runs the bind methods that fill
 * the views. Every click handler and listener reads that shared handoverBook. Favoring changes it
 * before its request is sent, while deletions change it only after their request succeeds, and
 * then the affected section is rebound. canFinish hands the current book back to the caller as the
 * activity result.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.listener.AttachmentListener;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.listener.HandoverBookListener;
import com.dallalix.teldatro.listener.ImageClickListener;
import com.dallalix.teldatro.listener.SelectionListener;
import com.dallalix.teldatro.listener.WorkCircleListener;
import com.dallalix.teldatro.util.ScreenUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.handover.HandoverBookAttachmentBo;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.HandoverBookGradeUserBo;
import com.dallalix.teldatro.model.handover.HandoverBookReminderBo;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.model.handover.UserBo;
import com.dallalix.teldatro.services.DownloadAttachmentService;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.WorkCircle.CustomImageView;
import com.dallalix.teldatro.widgets.WorkCircle.NineGridlayout;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleAttachmentDisplayView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleCommentView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleModuleHeader;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleProgressDialog;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleSubMissionDetailView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleSubModuleView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.progressbar.DonutProgress;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.Slidr;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the HANDOVER_BOOK_ID, NEED_CONFIRM_READ_HANDOVER_BOOK and ABLE_ENTER_PERSONAL extras from
 * its intent, and returns the book under HANDBOOK_MODEL when it finishes through canFinish.
 */
public class WorkCircleDetailActivity extends ToolbarActivity{

	@Bind(R.id.handover_detail_content)
	TextView mContent;
	@Bind(R.id.handover_detail_modulename)
	TextView mModuleName;
	@Bind(R.id.handover_detail_bottom_info_layout)
	LinearLayout mBottomLayout;
	@Bind(R.id.handover_detail_attachment_layout)
	LinearLayout mAttachmentLayout;
	@Bind(R.id.handover_detail_favour)
	ImageView mFavor;
	@Bind(R.id.handover_detail_favor_number)
	TextView mFavorNumber;
	@Bind(R.id.handover_detail_favor_list)
	TextView mFavorList;
	@Bind(R.id.handover_detail_comment_layout)
	LinearLayout mCommentLayout;
	@Bind(R.id.handover_detail_module_layout)
	RelativeLayout mModuleLayout;
	@Bind(R.id.handover_detail_user_image)
	AppCompatImageView mUserImage;
	@Bind(R.id.handover_detail_user_image_text)
	CircleTextView mUserImageText;
	@Bind(R.id.handover_detail_username)
	TextView mUserName;
	@Bind(R.id.handover_detail_create_time)
	TextView mCreatedTime;
	@Bind(R.id.handover_detail_at_me_read)
	TextView mAtMeRead;
	@Bind(R.id.handover_detail_read_complete_status)
	TextView mReadStatus;
	@Bind(R.id.handover_detial_comment_bottom_layout)
	LinearLayout mCommentBottomLayout;
	@Bind(R.id.handover_detail_read_complete_progress)
	DonutProgress mReadProgress;
	@Bind(R.id.handover_detail_icon_hide)
	ImageView mHide;
	@Bind(R.id.handover_detail_divider)
	View mDivider;
	@Bind(R.id.handover_comment_icon)
	ImageView mComment;
	@Bind(R.id.handover_comment_number)
	TextView mCommentNumber;
	@Bind(R.id.handover_detail_subitem_layout)
	LinearLayout mSubItemLayout;
	@Bind(R.id.handover_detail_favor_layout)
	LinearLayout mFavorLayout;
	@Bind(R.id.handover_deptname)
	TextView mDeptName;
	@Bind(R.id.handover_detail_ninegridlayout)
	NineGridlayout mNineGridLayout;
	@Bind(R.id.handover_detail_one_image_only)
	CustomImageView mOnlyImage;
	@Bind(R.id.handover_detail_user_image_layout)
	FrameLayout mUserImageLayout;
	@Bind(R.id.handover_view_icon)
	ImageView mViewIcon;
	@Bind(R.id.handover_view)
	TextView mView;
	@Bind(R.id.handover_view_layout)
	LinearLayout mViewLayout;
	
	/**
	 * True while the sub-item section and divider are shown. The mHide click flips it, and it
	 * starts expanded.
	 */
	private boolean detailExpanded = true;
	/**
	 * Drawable ids in the same order as attachmentTypes. The last entry is the icon used for any
	 * unknown type. It is obtained again on each successful load.
	 */
	private TypedArray attachmentTypeImages;
	private HandoverBookBo handoverBook;
	/**
	 * Set from the intent in onCreate, or -1 when the extra is absent. In that case no read
	 * confirmation is sent, but loadBookDetail still posts -1 as the book id.
	 */
	private int handoverBookId;
	/**
	 * Set by initImageColumnWidth to a third of the screen width in pixels; for example, 1080 px
	 * gives 360.
	 */
	private int imageColumnWidth = 0;
	/**
	 * Starts empty and is replaced by the handover_attachment_type string array on each successful
	 * load. An attachment type's position in this list selects its icon in attachmentTypeImages.
	 */
	private List<String> attachmentTypes = new ArrayList<String>(); 
	/**
	 * Holds the attachment views currently shown. bindAttachments clears it and addAttachmentView
	 * refills it, so it stays in step with mAttachmentLayout.
	 */
	private List<WorkCircleAttachmentDisplayView> attachmentViews = new ArrayList<WorkCircleAttachmentDisplayView>();
	/**
	 * Controls whether tapping a user opens their profile through openPersonalInfo. It is also
	 * forwarded to the handle and verify screens opened from onRangeChanged.
	 */
	private boolean ableEnterPersonal = true;
	private SlidrConfig swipeBackConfig;
	
	/**
	 * Given to every WorkCircleProgressDialog, so that tapping a user row routes through
	 * openPersonalInfo and respects ableEnterPersonal.
	 */
	private SelectionListener userClickListener = new SelectionListener() {
		
		@Override
		public void onSelected(int userId) {
			openPersonalInfo(userId);
			
		}
	};
	
	/**
	 * Passed to WorkCircleSubMissionDetailView for module type 1. The image listeners and the
	 * single-image click also forward to its onImagesClick, so every image tap reaches one
	 * handler.
	 */
	private HandoverBookListener detailListener = new HandoverBookListener() {
		
		@Override
		public void onRangeChanged(int spotlightPromoteId, int canOper, int operRole , int state) {
			Bundle bundle = new Bundle();
			// READ_MODE is true for any canOper other than 1; for example, canOper 0 opens the
			// next screen in read mode.
			bundle.putBoolean("READ_MODE", canOper == 1? false:true);
			bundle.putInt("SPOT_LIGHT_ID", spotlightPromoteId);
			bundle.putInt("OPER_ROLE", operRole);
			bundle.putInt("CURRENT_STATE", state);
			bundle.putInt("HANDOVER_BOOK_ID", handoverBook.getId());
			bundle.putBoolean("ABLE_ENTER_PERSONAL", ableEnterPersonal);
			// Only operRole 1 together with state 0 opens the handle screen, with request code 23.
			// Every other combination opens the verify list without waiting for a result.
			if(operRole == 1 && state == 0){
				openActivityForResultWithExtras(WorkCircleHandleEventActivity.class, 23, bundle);
			}else{
				openActivityWithExtras(WorkCircleVerifyListActivity.class, bundle);
			}
		}
		
		@Override
		public void onBooksChanged(List<HandoverBookDialogModel> dialogModels, int type) {
			WorkCircleProgressDialog progressDialog = new WorkCircleProgressDialog(WorkCircleDetailActivity.this, dialogModels, type, userClickListener);
			progressDialog.show();
			
		}

		@Override
		public void onImagesClick(List<PicBo> picBos, int index, View anchor) {
			// The transition scales up from the tapped view's own bounds, starting at offset 0,0
			// with its full width and height.
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight());
			Intent intent = new Intent(WorkCircleDetailActivity.this, ImageDetailViewActivity.class);
			Bundle bundle = new Bundle();
			// The cast succeeds only when the list's runtime class is Serializable, such as the
			// ArrayList built in showSingleImage.
			bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable)picBos);
			intent.putExtra("CURRENT_INDEX", index);
			intent.putExtras(bundle);
			startActivity(intent, options.toBundle());
		}
		
		@Override
		public void onSelected(int userId) {
			openPersonalInfo(userId);
		}
	};
	
	/**
	 * Passes the nine-grid's (index, list, anchor) arguments on to detailListener.onImagesClick in
	 * that method's (list, index, anchor) order.
	 */
	private ImageClickListener imageClickListener = new ImageClickListener() {
		
		@Override
		public void OnImageClicked(int index, List<PicBo> picBos, View anchor) {
			detailListener.onImagesClick(picBos, index, anchor);
		}
	};
	
	/**
	 * Given to every WorkCircleCommentView created in bindComments. It handles copying comment
	 * text, image taps, and the choice between deleting and replying.
	 */
	private WorkCircleListener commentActionListener = new WorkCircleListener() {

		@Override
		public void onTextClick(final String content) {
			// Builds a dialog whose only button copies the comment text to the clipboard under the
			// label "Comment".
			AlertDialog dialog = new AlertDialog.Builder(WorkCircleDetailActivity.this)
			.setCancelable(true)
			.setNeutralButton(getString(R.string.handover_copy), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					        ClipData mClipData = ClipData.newPlainText("Comment", content);
					        cm.setPrimaryClip(mClipData);
					        dialog.dismiss();
						}
					}).create();
			dialog.show();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
			// The dialog is sized to 12% of the screen height and 30% of its width. On a 1920×1080
			// screen that is 230 px tall and 324 px wide, after int truncation.
			p.height = (int) (ScreenUtils.getScreenHeight(WorkCircleDetailActivity.this) * 0.12);
			p.width = (int) (ScreenUtils.getScreenWidth((Context) WorkCircleDetailActivity.this) * 0.3);
			dialog.getWindow().setAttributes(p);     //设置生效   		
		}

		@Override
		public void onImagesClick(List<PicBo> picBos, int index, View anchor) {
			detailListener.onImagesClick(picBos, index, anchor);
		}

		@Override
		public void onItemRemoved(int index) {
		}
		@Override
		public void onMediaClick(final String userName, final int userId, final int index, final int position, final int commentId) {
			// A tap on the current user's own comment offers deletion. A tap on anyone else's
			// comment opens the comment screen as a reply, with request code 21, carrying
			// commentId under REPLY_USER_ID and the user's name.
			if(userId == getCurrentUser().getId()){
				new AlertDialog.Builder(WorkCircleDetailActivity.this)
				.setMessage(getString(R.string.handover_delete_msg))
				.setCancelable(true)
				.setNegativeButton(getString(R.string.handover_delete_cancel), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(getString(R.string.handover_delete_ok), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// index is the comment's position in handoverBook.getComment().
								// bindComments builds the views in that same order, so the
								// position and the id agree as long as the list has not changed
								// since binding.
								deleteComment(handoverBook.getComment().get(index).getId());
								dialog.dismiss();
							}
						})
				.create().show();
			}else{
				Bundle bundle = new Bundle();
				bundle.putSerializable("HANDBOOK_MODEL", handoverBook);
				bundle.putInt("REPLY_USER_ID", commentId);
				bundle.putString("REPLY_USER_NAME", userName);
				openActivityForResultWithExtras(WorkCircleCommentActivity.class, 21, bundle);
			}
		}

		@Override
		public void onCommentClick(WorkCircleCommentView item) {
			
		}

		
	};
	
	/**
	 * Only image taps do anything here; the calendar, camera and at-person callbacks are left
	 * empty.
	 */
	private ChatInputListener moduleViewListener = new ChatInputListener() {
		
		@Override
		public void OnImageClicked(List<PicBo> picBo, int index, View anchor, int moduleViewIndex) {
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight());
			Intent intent = new Intent(WorkCircleDetailActivity.this, ImageDetailViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable)picBo);
			intent.putExtra("CURRENT_INDEX", index);
			intent.putExtras(bundle);
			startActivity(intent, options.toBundle());
			
		}

		@Override
		public void OnCalendarClick(int index, View anchor, int moduleViewIndex) {
			
		}

		@Override
		public void OnCameraClick(int index, int moduleViewIndex) {
			
		}

		@Override
		public void OnAtPersonClick(int index, boolean positive, int moduleViewIndex, boolean atAll) {
			
		}
		
	};
	
	private AttachmentListener attachmentListener = new AttachmentListener() {
		
		@Override
		public void onAttachmentClick(WorkCircleAttachmentDisplayView view) {
			final WorkCircleAttachmentDisplayView displayView = view;
			new AlertDialog.Builder(WorkCircleDetailActivity.this)
			.setMessage(getString(R.string.handover_delete_attachment))
			.setCancelable(true)
			.setNegativeButton(getString(R.string.cancel), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
			.setPositiveButton(getString(R.string.commit), 
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAttachment(displayView.getAttachmentBo().getId());
						}
					})
			.create().show();
			
		}
		
		@Override
		public void onAttachmentChanged(String fileLink, String img) {
			// Opens fileLink with ACTION_VIEW. Any exception, such as no installed app being able
			// to handle the link, shows a toast instead of crashing.
			try {
				Intent intent = new Intent();
			    intent.setAction(android.content.Intent.ACTION_VIEW);
			    Uri uri = Uri.parse(fileLink);
			    intent.setData(uri);
			    startActivity(intent);
			} catch (Exception e) {
				ToastUtils.showToast(WorkCircleDetailActivity.this, getString(R.string.handover_open_failed));
			}
		}
		
		@Override
		public void onAttachmentAction(String url, int position) {
			// The file name is the last path segment: ".../docs/report.pdf" gives "report.pdf".
			// String.split drops trailing empty strings, so ".../docs/" gives "docs".
			String[] file = url.split("/");
			Intent intent = new Intent(WorkCircleDetailActivity.this, DownloadAttachmentService.class);
			intent.putExtra("FILE_NAME", file[file.length - 1]);
			intent.putExtra("ATTACHMENT_URL", url);
	        // The download itself runs in DownloadAttachmentService, which receives the file name
	        // and the full URL.
	        ServiceUtils.startService(WorkCircleDetailActivity.this, intent);
		}
	};
	@Override
	public void onClick(View view) {
		
	}

	@Override
	protected void onHandleMessage(Message msg) {
		
		
	}

	@Override
	protected void initView() {
		mCommentBottomLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("HANDBOOK_MODEL", handoverBook);
				// Opens the comment screen for a new top-level comment. Unlike a reply from
				// onMediaClick, it carries no REPLY_USER_ID.
				openActivityForResultWithExtras(WorkCircleCommentActivity.class, 21, bundle);
			}
		} );
		
		mHide.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// One tap collapses and the next tap expands again. The divider, the sub-item
				// layout and the icon all follow the same flag.
				detailExpanded = !detailExpanded;
				mDivider.setVisibility(detailExpanded ? View.VISIBLE : View.GONE);
				mSubItemLayout.setVisibility(detailExpanded ? View.VISIBLE : View.GONE);
				mHide.setBackgroundResource(detailExpanded ? R.drawable.handover_icon_sort_expand : R.drawable.handover_icon_hide);
				
			}
		} );
		
		mReadProgress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Turns each reminder into a dialog row with its read state and read time. Dialog
				// type 0 marks this as the read-progress list.
				List<HandoverBookDialogModel> dialogModels = new ArrayList<HandoverBookDialogModel>();
				for(HandoverBookReminderBo reminderBo : handoverBook.getReminderList()){
					dialogModels.add(new HandoverBookDialogModel(reminderBo.getIsRead(), reminderBo.getUserPicture(), reminderBo.getUserShortName(), reminderBo.getUserId(), reminderBo.getUserName(), reminderBo.getReadTime()));
				}
				WorkCircleProgressDialog progressDialog = new WorkCircleProgressDialog(WorkCircleDetailActivity.this, dialogModels, 0,userClickListener);
				progressDialog.show();
				
			}
		});
		mComment.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("HANDBOOK_MODEL", handoverBook);
				openActivityForResultWithExtras(WorkCircleCommentActivity.class, 21, bundle);
			}
		} );
		
		mFavorLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// isGrade 1 means the book is already favored, so a tap asks setFavor to remove
				// the favor; any other value adds one.
				setFavor(handoverBookId, handoverBook.getIsGrade() == 1? false:true);
				
			}
		} );
		
		mUserImageLayout.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				openPersonalInfo(handoverBook.getUserId());
			}
		} );
		
		mViewLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The viewer dialog, type 4, opens only when the book lists at least one viewing
				// user; otherwise the tap does nothing.
				if(!CollectionUtils.isEmpty(handoverBook.getLookUsers())){
					WorkCircleProgressDialog progressDialog = new WorkCircleProgressDialog(WorkCircleDetailActivity.this, buildViewerModels(), 4,userClickListener);
					progressDialog.show();
				}
			}
		});
	}
	
	/**
	 * Maps each viewing user to a dialog row with picture, display name and id. The order follows
	 * getLookUsers.
	 */
	private List<HandoverBookDialogModel> buildViewerModels(){
		List<HandoverBookDialogModel> dialogModels = new ArrayList<HandoverBookDialogModel>();
		for(UserBo userBo : handoverBook.getLookUsers()){
			dialogModels.add(new HandoverBookDialogModel(userBo.getPicture(), userBo.getShowName(), userBo.getUserId()));
		}
		return dialogModels;
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.handover_detail));
		
		// swipe back from the left edge
		swipeBackConfig = new SlidrConfig.Builder().position(SlidrPosition.LEFT)
				.sensitivity(1.0f)
				.scrimColor(0xFF000000)
				.scrimStartAlpha(0.8f)
				.scrimEndAlpha(0f)
				.velocityThreshold(2400f)
				.distanceThreshold(0.25f)
				.edge(true)
				.touchSize(40f)
				.build();
		Slidr.attach(this, swipeBackConfig);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_work_circle_detail;
	}

	/**
	 * Results from request codes 21 and 23 are not inspected. Returning from those screens
	 * triggers onResume, which reloads the book and so picks up any changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// -1 is the value used when the extra is missing, and it skips both the read confirmation
		// and the ABLE_ENTER_PERSONAL read.
		handoverBookId =  getIntent().getIntExtra("HANDOVER_BOOK_ID", -1);
		if(handoverBookId != -1){
			// Any exception while reading the extras or starting the request is swallowed, leaving
			// ableEnterPersonal at its default of true.
			try {
				boolean needConfirmRead = getIntent().getBooleanExtra("NEED_CONFIRM_READ_HANDOVER_BOOK", false);
				if(needConfirmRead){
					confirmHandoverRead();
				}
				ableEnterPersonal = getIntent().getBooleanExtra("ABLE_ENTER_PERSONAL", true);
			} catch (Exception e) {
				
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after onCreate, so comments, favors and
		// read counts reflect the server each time the screen returns to the foreground.
		loadBookDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Tells the server that this book has been read. The response body is ignored, and a failure
	 * only reaches the base handler.
	 */
	private void confirmHandoverRead(){
		RequestParams params = new RequestParams(this);
		params.put("handoverBookId", String.valueOf(handoverBookId));
		
		if(getCurrentUser()!=null){
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post("hasReadCertainBook.action", params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(Object t) {
				handleResult((String)t);
			}

			protected void handleResult(String result) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public boolean canFinish() {
		// Returns RESULT_OK with the current handoverBook so the caller can refresh its copy. If
		// no load has completed, the book sent back is null.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HANDBOOK_MODEL", handoverBook);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
		
	}
	
	private void bindBookContent(){
		// Both sections are made visible first. The module layout is hidden again below when there
		// is no module name.
		mModuleLayout.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(handoverBook.getContent())){
			// Web links become clickable only when detectLinks flagged the content as a URL. Email
			// addresses and phone numbers are always linked.
			if(handoverBook.isHasRegularExpresstion()){
				mContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				mContent.setText(handoverBook.getContent());
			}else{
				mContent.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
				mContent.setText(handoverBook.getContent());
			}
		}
		// Formats the creation time with a 24-hour pattern in the device's default time zone.
		mCreatedTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(handoverBook.getCreateTime()));
		if(!TextUtils.isEmpty(handoverBook.getUserName())){
			mUserName.setText(handoverBook.getUserName());
		}
		if(!TextUtils.isEmpty(handoverBook.getMoudleName())){
			mModuleName.setText(handoverBook.getMoudleName());
		}else{
			mModuleLayout.setVisibility(View.GONE);
		}
		// The department name is shown only when present; otherwise it is hidden, and both
		// remaining branches hide it whether or not group ids exist.
		if(!StringUtils.isEmpty(handoverBook.getDeptName())){
			mDeptName.setText(handoverBook.getDeptName());
		}else if(!StringUtils.isEmpty(handoverBook.getGroupIds())) {
			mDeptName.setVisibility(View.GONE);
		}else{
			mDeptName.setVisibility(View.GONE);
		}
		
		// When lookLevel is null the switch is skipped and mViewLayout keeps its previous
		// visibility. Only levels 0 and 2 show the badge; 1 and every other value hide it.
		if(handoverBook.getLookLevel() != null)
		switch (handoverBook.getLookLevel()){
		case 0://部分可见
			mViewLayout.setVisibility(View.VISIBLE);
			mView.setText(getResources().getString(R.string.handover_view_part_short));
			mViewIcon.setBackgroundResource(R.drawable.gzq_bfkj);
			break;
		case 1:
			mViewLayout.setVisibility(View.GONE);
			break;
		case 2://保密
			mViewLayout.setVisibility(View.VISIBLE);
			mView.setText(getResources().getString(R.string.handover_view_secret));
			mViewIcon.setBackgroundResource(R.drawable.gzq_sm);
			break;
		default:
			mViewLayout.setVisibility(View.GONE);
			break;
		}
		
		if(handoverBook.getReminderList() != null && handoverBook.getReminderList().size() > 0){
			// The ring starts at 270 degrees, which is the top, and draws no percentage text.
			mReadProgress.setFinishedStrokeWidth(10);
			mReadProgress.setUnfinishedStrokeWidth(10);
			mReadProgress.setStartingDegree(270);
			mReadProgress.setFinishedStrokeColor(getResources().getColor(R.color.message_orange));
			mReadProgress.setVisibility(View.VISIBLE);
			mReadStatus.setVisibility(View.VISIBLE);
			mReadProgress.setShowText(false);
			// When every reminder has read the book, progress is 100. Otherwise the integer
			// percentage is used: 3 of 8 read gives 3*100/8 = 37, and the status shows 5 unread.
			if(handoverBook.getReminderList().size() == handoverBook.getRemindersReadCount()){
				mReadProgress.setProgress(100);
				mReadStatus.setText(getString(R.string.handover_all_read));
			}else{
				mReadProgress.setProgress(handoverBook.getRemindersReadCount()*100 / handoverBook.getReminderList().size());
				mReadStatus.setText(String.format(getString(R.string.handover_unread_number), ""+(handoverBook.getReminderList().size() - handoverBook.getRemindersReadCount())));
			}
		}else{
			mReadProgress.setVisibility(View.GONE);
			mReadStatus.setVisibility(View.GONE);
		}
		// The at-me-read marker shows only when isRead is exactly 1.
		mAtMeRead.setVisibility(handoverBook.getIsRead() == 1? View.VISIBLE : View.GONE);
	}
	
	private void bindImages(){
		// No pictures hides both image views, one picture uses the sized single view, and two or
		// more use the nine-grid. The count comes from getShowPicPaths while the images come from
		// getShowPics, so the two lists must have the same length.
		if(handoverBook.getShowPicPaths() == null || handoverBook.getShowPicPaths().size() == 0){
			mNineGridLayout.setVisibility(View.GONE);
			mOnlyImage.setVisibility(View.GONE);
		}else{
			if(handoverBook.getShowPicPaths().size() == 1){
				mNineGridLayout.setVisibility(View.GONE);
				mOnlyImage.setVisibility(View.VISIBLE);
				showSingleImage(handoverBook.getShowPics().get(0));
			}else{
				mNineGridLayout.setVisibility(View.VISIBLE);
				mNineGridLayout.setClickedListener(imageClickListener);
				mOnlyImage.setVisibility(View.GONE);
				mNineGridLayout.isShowMode(true);
				mNineGridLayout.setImagesData(handoverBook.getShowPics());
			}
		}
		// With a picture URL the avatar image is loaded with a placeholder. Without one, a text
		// circle shows the short name on a background color chosen through StringUtils.lastDigit
		// of the user id string, using "1" when the id is null.
		if(!StringUtils.isEmpty(handoverBook.getUserPicture()))
			{
			mUserImage.setVisibility(View.VISIBLE);
			mUserImageText.setVisibility(View.GONE);
			ImageLoader.loadImageWithPlaceholder(WorkCircleDetailActivity.this, handoverBook.getUserPicture(), R.drawable.my_face, mUserImage);
		} else {
			mUserImage.setVisibility(View.GONE);
			mUserImageText.setVisibility(View.VISIBLE);
			mUserImageText.setText(handoverBook.getUserShortName());
			mUserImageText.setBackgroundColor(Color.parseColor(BackgroundColor
					.getColorByCode(StringUtils.lastDigit(String
							.valueOf(handoverBook.getUserId() == null ? 1
									: handoverBook.getUserId())))));
		}
		

	}
	
	private void bindSubItems(){
		// Cleared first so that reloads on every resume do not stack duplicate rows. Types 0 and 2
		// build the same header-plus-children list; type 1 adds one mission detail view; any other
		// type leaves the section empty.
		mSubItemLayout.removeAllViews();
		switch (handoverBook.getMoudleType()){
			case 0:{
				for(int subIndex=0; subIndex<handoverBook.getSubItems().size(); subIndex++){
					WorkCircleModuleHeader header = new WorkCircleModuleHeader(this, handoverBook.getSubItems().get(subIndex).getConfName(), true);
					mSubItemLayout.addView(header);
					for(int i=0; i<handoverBook.getSubItems().get(subIndex).getChilds().size(); i++){
						// The child's index i and its sub-item's index subIndex go into each view,
						// so the child's position within the nested list travels with the view.
						WorkCircleSubModuleView subModuleView = new WorkCircleSubModuleView(this, moduleViewListener, handoverBook.getSubItems().get(subIndex).getChilds().get(i), i,true,subIndex);
						subModuleView.setImageViews(handoverBook.getSubItems().get(subIndex).getChilds().get(i).getShowPics());
						mSubItemLayout.addView(subModuleView);
						// Only the final child of each sub-item gets the last-divider styling,
						// marking the end of that group before the next header.
						if(i == handoverBook.getSubItems().get(subIndex).getChilds().size()-1){
							subModuleView.setLastDivider();
						}
					}
				}
			}break;
			case 1:{
				mSubItemLayout.addView(new WorkCircleSubMissionDetailView(this, handoverBook, detailListener));
			}break;
			case 2:{
				for(int subIndex=0; subIndex<handoverBook.getSubItems().size(); subIndex++){
					WorkCircleModuleHeader header = new WorkCircleModuleHeader(this, handoverBook.getSubItems().get(subIndex).getConfName(), true);
					mSubItemLayout.addView(header);
					for(int i=0; i<handoverBook.getSubItems().get(subIndex).getChilds().size(); i++){
						WorkCircleSubModuleView subModuleView = new WorkCircleSubModuleView(this, moduleViewListener, handoverBook.getSubItems().get(subIndex).getChilds().get(i), i,true,subIndex);
						subModuleView.setImageViews(handoverBook.getSubItems().get(subIndex).getChilds().get(i).getShowPics());
						mSubItemLayout.addView(subModuleView);
						if(i == handoverBook.getSubItems().get(subIndex).getChilds().size()-1){
							subModuleView.setLastDivider();
						}
					}
				}
			}break;
		}
	}
	
	private void initImageColumnWidth(){
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();  //屏幕对象
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int mScreenWidth = mDisplayMetrics.widthPixels;  		//屏幕宽度
		this.imageColumnWidth = mScreenWidth/3;
	}
	
	private void showSingleImage(final PicBo image) {
		// The image keeps its aspect ratio while its longer side is capped at the screen width
		// minus 80 dp. Square images take the portrait branch.
		int maxWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 80);
		int width = DensityUtils.dpToPx(this, image.getWidth());
		int height = DensityUtils.dpToPx(this, image.getHeight());
		if(image.getWidth() <= image.getHeight()){
			// Example: maxWidth is 1000 px and the image is 300×600 dp at density 3, so 900×1800
			// px. Being portrait, its height 1800 is capped to 1000, and the width becomes
			// 1000*300/600 = 500.
			if(height > maxWidth){
				height = maxWidth;
				width = height * image.getWidth() / image.getHeight();
			}
			
		}else{
			if(width > maxWidth){
				width = maxWidth;
				height = width * image.getHeight() / image.getWidth();
			}
		}
		ViewGroup.LayoutParams params = mOnlyImage.getLayoutParams();
		params.height = height;
		params.width = width;
		mOnlyImage.setLayoutParams(params);
		mOnlyImage.setClickable(true);
		mOnlyImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mOnlyImage.setImageUrl(image.getUrl());
		// A tap opens the viewer with a one-element list at index 0, using this image view as the
		// transition anchor.
		mOnlyImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
		        List<PicBo> tem = new ArrayList<PicBo>();
				tem.add(image);
				detailListener.onImagesClick(tem, 0, mOnlyImage);
			}
		});
		
	}
	
	/**
	 * Rebuilds the comment list from scratch. With more than 5 comments, the collapsed form shows
	 * the first 5 plus a "remaining" link, and the expanded form shows all of them plus a shrink
	 * link. For example, 8 comments collapsed gives 5 views and "3 remaining". The count label
	 * always shows the total.
	 */
	private void bindComments(final boolean expand){
		boolean needShrink = false;
		
		
		if(handoverBook.getComment() != null && handoverBook.getComment().size() >0){
			mCommentLayout.setVisibility(View.VISIBLE);
			if(handoverBook.getComment().size() > 5){
				needShrink = true;
			}
			mCommentNumber.setText(""+handoverBook.getComment().size());
			mCommentLayout.removeAllViews();
			for(int i=0; i<(needShrink?(expand?handoverBook.getComment().size():5):handoverBook.getComment().size()); i++){
				// i is the comment's index in getComment(), which onMediaClick later uses to find
				// the comment to delete.
				WorkCircleCommentView commentView = new WorkCircleCommentView(this, handoverBook.getComment().get(i), commentActionListener, i,-1);
				mCommentLayout.addView(commentView);
			}
			if(needShrink){
				mCommentLayout.addView(createCommentExpandLayout(handoverBook, expand, handoverBook.getComment().size()-5));
			}
		}else{
			// A null or empty comment list shows a count of 0 and hides the layout.
			mCommentNumber.setText("0");
			mCommentLayout.setVisibility(View.GONE);
		}
		
	}
	
	private void bindAttachments(){
		mAttachmentLayout.removeAllViews();
		attachmentViews.clear();
		// Only the book's author may delete attachments. When the author id is null no views are
		// added. This method never hides mAttachmentLayout, so with no attachments it keeps
		// whatever visibility it already had.
		if(handoverBook.getUserId() != null){
			boolean canDelete = handoverBook.getUserId() == getCurrentUser().getId();
			for(int i=0; i<handoverBook.getAttachments().size(); i++){
				addAttachmentView(handoverBook.getAttachments().get(i), canDelete, i);
			}
		}
	}
	
	private void addAttachmentView(HandoverBookAttachmentBo attachmentBo, boolean canDelete,int i){
		int imageId;
		// An attachment type found at position n in attachmentTypes uses icon n. A type that is
		// not in the list uses the last icon in attachmentTypeImages.
		if(attachmentTypes.indexOf(attachmentBo.getAttaType())>=0){
			imageId = attachmentTypeImages.getResourceId(attachmentTypes.indexOf(attachmentBo.getAttaType()), 0);
			
		}else{
			imageId = attachmentTypeImages.getResourceId(attachmentTypeImages.length() - 1, 0);
		}
		WorkCircleAttachmentDisplayView displayView = new WorkCircleAttachmentDisplayView(this, attachmentBo, imageId, attachmentListener,false, i);
		displayView.setCanDelete(canDelete);
		attachmentViews.add(displayView);
		mAttachmentLayout.addView(displayView);
		// The attachment layout becomes visible as soon as the first view is added.
		mAttachmentLayout.setVisibility(View.VISIBLE);
	}
	
	private void bindFavorState(){
		// A null grade size is shown as "0".
		mFavor.setBackgroundResource(handoverBook.getIsGrade() == 1? R.drawable.handover_icon_favored : R.drawable.handover_icon_favor);
		if(handoverBook.getGradeSize() == null){
			mFavorNumber.setText("0");
		}else{
			mFavorNumber.setText(""+handoverBook.getGradeSize());
		} 
		if(handoverBook.getGradeUsers() != null && handoverBook.getGradeUsers().size()>0){
			mFavorList.setVisibility(View.VISIBLE);
			
			SpannableString heart = new SpannableString("\u2661" + " ");
			// The color span covers the heart glyph but not the trailing space, because it ends at
			// length - 1.
			heart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_blue_hover)), 0, heart.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mFavorList.setText(heart);
			for(int i=0; i<handoverBook.getGradeUsers().size(); i++){
				SpannableString ss;
				// A comma follows every name except the last, so three users read "A,B,C" after
				// the heart.
				if(i+1 < handoverBook.getGradeUsers().size()){
					ss = new SpannableString(handoverBook.getGradeUsers().get(i).getUserName() + ",");
				}else{
					ss = new SpannableString(handoverBook.getGradeUsers().get(i).getUserName());
				}
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_blue_hover)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mFavorList.append(ss);
			}
		}else{
			mFavorList.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The link's label depends on the current state: collapsed shows the remaining count, expanded
	 * shows the shrink text. Its click calls bindComments with the opposite state, which removes
	 * and rebuilds the whole list, this link included.
	 */
	private LinearLayout createCommentExpandLayout(final HandoverBookBo handoverBookBo, final boolean expand, int remainedSize){
		LinearLayout expandLayout = new LinearLayout(this); 
		expandLayout.setOrientation(LinearLayout.HORIZONTAL);
		if(!expand){
			TextView textView = new TextView(this);
			textView.setText(String.format(getString(R.string.handover_remained_comment), ""+remainedSize));
			textView.setTextColor(getResources().getColor(R.color.btn_blue_hover));
			textView.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					bindComments(!expand);
				}
			} );
			expandLayout.addView(textView);
		}else{
			TextView textViewClick = new TextView(this);
			textViewClick.setText(getString(R.string.handover_comment_shrink));
			textViewClick.setTextColor(getResources().getColor(R.color.btn_blue_hover));
			textViewClick.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					bindComments(!expand);
				}
			} );
			expandLayout.addView(textViewClick);
		}
		expandLayout.setGravity(Gravity.CENTER);
		return expandLayout;
	}
	
	private void deleteAttachment(final int attachmentId){
		RequestParams params = new RequestParams(this);
		params.put("handoverBookAttachId", String.valueOf(attachmentId));
		
		if(getCurrentUser()!=null){
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post("deleteHandoverBookAttachById.action", params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(Object t) {
				handleResult((String)t);
			}

			// The response body is not read, so any success callback removes the attachment
			// locally and rebinds. The loop stops right after remove because continuing to iterate
			// a list that has just been modified throws ConcurrentModificationException.
			protected void handleResult(String result) {
				for(HandoverBookAttachmentBo attachmentBo : handoverBook.getAttachments()){
					if(attachmentBo.getId() == attachmentId){
						handoverBook.getAttachments().remove(attachmentBo);
						break;
					}
				}
				bindAttachments();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});
		
	}
	
	private void loadBookDetail(){
		// The loading dialog is closed in onFinish, so it is dismissed whether the request
		// succeeds or fails.
		showCancelableLoading(getString(R.string.dialog_wait_message));
		RequestParams params = new RequestParams(this);
		params.put("handoverBookId", handoverBookId);
		
		if(getCurrentUser()!=null){
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post("constructNewHandoverBookBo.action", params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(Object t) {
				handleResult((String)t);
			}

			protected void handleResult(String result) {
				ApiResult<HandoverBookBo> responseData = ResponseParser.getInstance().parseHandoverBook(WorkCircleDetailActivity.this, result);
				// Any status code other than 24577 shows the response message as a toast and
				// leaves the current views untouched.
				if(responseData.getStatusCode() != 24577){
					ToastUtils.showToast(WorkCircleDetailActivity.this, responseData.getResponseEntity().getMessage());
				}else{
					if(responseData.getResponseEntity() != null){
						handoverBook = responseData.getResponseEntity().getData();
						detectLinks(handoverBook);
						// The type names and icons are loaded before any binder runs, because
						// addAttachmentView depends on both.
						attachmentTypes = Arrays.asList(getResources().getStringArray(R.array.handover_attachment_type));
						attachmentTypeImages = getResources().obtainTypedArray(R.array.handover_attachment_type_image);
						mNineGridLayout.showAll(true);
					}else{
						return;
					}
					// Any exception in a binder stops the remaining binders and shows a data-error
					// toast. Sections bound before the failure keep their new content.
					try {
						bindFavorState();
						bindComments(false);
						initImageColumnWidth();
						bindImages();
						bindBookContent();
						bindAttachments();
						// Sub-items are bound only when the module type is present, because
						// bindSubItems switches on that Integer and would fail to unbox a null.
						if(handoverBook.getMoudleType() != null){
							bindSubItems();
						}
					} catch (Exception e) {
						ToastUtils.showToast(WorkCircleDetailActivity.this, getString(R.string.handover_data_exception));
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoadingDialogs();
			}
		});
	}
	
	private void setFavor(int handoverBookId, boolean toFavored){
		// The model and the views change before the request is sent, and the response is not read,
		// so the local state stays as set here whatever the server returns.
		handoverBook.setIsGrade(toFavored? 1:0);
		if(!toFavored){
			handoverBook.setGradeSize((handoverBook.getGradeSize() == null ? 0 : handoverBook.getGradeSize()) - 1);
			for(HandoverBookGradeUserBo userBo : handoverBook.getGradeUsers()){
				// Only the first grade entry for the current user is removed, and the loop breaks
				// immediately to avoid modifying the list while iterating it.
				if(userBo.getUserId().equals(getCurrentUser().getId())){
					handoverBook.getGradeUsers().remove(userBo);			
					break;
				}
			}
		}else{
			// Favoring raises the count by one and appends an entry built from the current user's
			// id, display name, thumbnail and short name, so the favor list shows them at once.
			handoverBook.setGradeSize((handoverBook.getGradeSize() == null ? 0 : handoverBook.getGradeSize()) + 1);
			handoverBook.getGradeUsers().add(
					new HandoverBookGradeUserBo(
							-1, 
							1, 
							new Date(), 
							getCurrentUser().getId(),
							getCurrentUser().getShowName(),
							getCurrentUser().getThumbUrl(),
							getCurrentUser().getShortName())
			);	
		}
		mFavor.setBackgroundResource(handoverBook.getIsGrade() == 1? R.drawable.handover_icon_favored : R.drawable.handover_icon_favor);
		bindFavorState();
		RequestParams params = new RequestParams(this);
		params.put("handoverBookId", handoverBookId);
		// gradeType 1 is sent only when saving a favor; the cancel request carries just the book
		// id and the token.
		if(toFavored)
		params.put("gradeType", 1);
		if(getCurrentUser()!=null){
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post(toFavored? "saveGrade.action" : "cancelGrade.action", params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(Object t) {
				handleResult((String)t);
			}

			protected void handleResult(String result) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});
	}
	
	/**
	 * The flags set here are read later: the book's flag by bindBookContent to decide whether to
	 * link web URLs, and the comment and sub-item flags by the views built for them.
	 */
	private void detectLinks(HandoverBookBo bo){
		
		try {
			// Items with no content are skipped. Any exception, such as a sub-item with a null
			// child list, ends the scan early. Items after that point keep their previous flag.
			if(bo != null){
				if(!TextUtils.isEmpty(bo.getContent())){
					bo.setHasRegularExpresstion(isUrl(bo.getContent()));
				}
				for(HandoverBookCommentBo commentBo : bo.getComment()){
					if(!TextUtils.isEmpty(commentBo.getContent())){
						commentBo.setHasRegularExpression(isUrl(commentBo.getContent()));
					}
				}
				
				for(HandoverBookSubItemBo subItemBo : bo.getSubItems()){
					for(HandoverBookSubItemBo bookSubItemBo : subItemBo.getChilds()){
						if(!TextUtils.isEmpty(bookSubItemBo.getContent())){
							bookSubItemBo.setHasRegularExpresstion(isUrl(bookSubItemBo.getContent()));
						}
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	private boolean isUrl(String value){
		String regularExpesion = "^([\\w.])*(ftp:\\/\\/|www\\.|https?:\\/\\/){1}[a-zA-Z0-9u00a1-\\uffff0-]{2,}\\.[a-zA-Z0-9u00a1-\\uffff0-]{2,}(\\S*)";
		Pattern pattern = Pattern.compile(regularExpesion);
		Matcher matcher = pattern.matcher(value.replaceAll(" ", ""));		
		return matcher.matches();
	}
	
	private void deleteComment(final int commentId){
		RequestParams params = new RequestParams(this);
		params.put("handoverBookCommentId", commentId);
		
		if(getCurrentUser()!=null){
			params.put("token", getCurrentUser().getToken());
		}
		
		HttpClient.post("deleteHandoverBookCommentById.action", params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccess(Object t) {
				handleResult((String)t);
			}

			protected void handleResult(String result) {
				// The result field is compared case-sensitively: lowercase "ok" removes the
				// comment locally and rebinds it collapsed, "EXPIRE" and "FAILED" show their own
				// toasts, and any other value shows the generic submit-failure toast.
				JSONObject object = JSONObject.parseObject(result);
				if(object.getString("result").equals("EXPIRE")){
					ToastUtils.showToast(WorkCircleDetailActivity.this, getString(R.string.handover_delete_expire));
				}else if(object.getString("result").equals("ok")){
					for(HandoverBookCommentBo commentBo : handoverBook.getComment()){
						// The loop stops after removal so the list is not iterated again after it
						// has been changed.
						if(commentBo.getId() == commentId){
							handoverBook.getComment().remove(commentBo);
							break;
						}
					}
					bindComments(false);
				}else if(object.getString("result").equals("FAILED")){
					ToastUtils.showToast(WorkCircleDetailActivity.this, getString(R.string.handover_delete_fail));
				}else{
					ToastUtils.showToast(WorkCircleDetailActivity.this, getString(R.string.handover_submit_fail));
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}
		});
	}
	
	private void clearState(){
		
	}
	
	/**
	 * Replaces the grade users with the entries in data.reminders and sets gradeSize from the same
	 * object. An exception is only printed, which can leave the list partly filled.
	 */
	private void parseGradeUsers(String result, HandoverBookBo handoverBookBo){
		try {
			JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
			if(handoverBookBo.getGradeUsers() != null)
			handoverBookBo.getGradeUsers().clear();
			for(Object object : jsonObject.getJSONArray("reminders")){
				handoverBookBo.getGradeUsers().add(new HandoverBookGradeUserBo((JSONObject)object));
			}
			handoverBookBo.setGradeSize(jsonObject.getInteger("gradeSize"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * When ableEnterPersonal is false this does nothing, so every user tap on this screen and in
	 * its dialogs is ignored.
	 */
	private void openPersonalInfo(int userId){
		if(ableEnterPersonal){
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra("USER_ID", userId);
			startActivity(intent);
		}
	}
}
