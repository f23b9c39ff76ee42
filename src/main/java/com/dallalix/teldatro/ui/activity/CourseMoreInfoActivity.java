/*
 * Shows and edits a course's speaker name, description and head picture, and lists the course's
 * recorded live sessions. The course arrives as a serializable extra; initData fills the fields
 * from it and posts message 4100, which asks CoursePresenter for the records, and the presenter
 * answers through the GroupListener callbacks onGroupsLoaded and onGroupError. Tapping a record
 * stores it in LiveRoomState and opens a dialog to replay or delete it, and a delete ends in a
 * reload through 4100. The head picture goes from the camera through ClipImageActivity to
 * onActivityResult. On back, canFinish hands the edited speaker values to the caller as the
 * activity result.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.tencentlive.adapters.LiveListAdapter2;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.session.CoursePresenter;
import com.dallalix.teldatro.tencentlive.views.ReplayActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragmentMine;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多资料展示界面
 */
public class CourseMoreInfoActivity extends ToolbarActivity implements GroupListener{

	@ViewInject(R.id.more_info_speak_et)
	private EditText speakEditText;
	
	@ViewInject(R.id.more_info_speak_des_et)
	private EditText speakDesEditText;

    @ViewInject(R.id.more_info_speak_headpic_ib)
    private ImageView speakHeadPic;
    
	@ViewInject(R.id.more_info_video_list)
	private ListView videoList; 
	
	@ViewInject(R.id.record_type_page_progress)
	private ProgressTypeLayout progressLayout;
	
	private String TAG = CourseMoreInfoActivity.class.getSimpleName();
	/**
	 * Starts as an empty course; if extras exist but lack CURSEINFO, getSerializable yields null,
	 * which initData checks before using it.
	 */
	private CourseInfor courseInfo = new CourseInfor();
	
	private ListNoTitleDialog speakerDialog;
	
	/**
	 * These three values become the activity result in canFinish; they start empty and change only
	 * through the text watchers or a clip result.
	 */
	private String speaker = "";
	private String speakerDes = "";
    private String speakerHead = "";
	
	private CoursePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The course is read before super.onCreate, so it is already set when the base class's
		// setup runs.
		if(getIntent().getExtras() != null){
			courseInfo = (CourseInfor) getIntent().getExtras().getSerializable("CURSEINFO");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_info;
	}
	
	private LiveListAdapter2 adapter;
	//直播录像列表
	private ArrayList<RecordInfo> videoRecords;
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// reload the recording list
		case 4100: {
			// Records are keyed by announcer plus id as one string, e.g. announcer "abc" and id 12
			// give "abc12"; with no announcer or a zero id nothing loads and the empty view set in
			// initData stays.
			if(!TextUtils.isEmpty(courseInfo.getAnnouncer()) &&  courseInfo.getId() != 0){
				presenter.loadRecords(courseInfo.getAnnouncer() + courseInfo.getId());
				progressLayout.showLoading();
			}
			break;
		}
		default:
			break;
		}		
	}

	private static final int clipRequestCode = 600;
	
	@Override
	protected void initView() {
        speakEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is kept on every change so canFinish can return it without
                // reading the views.
                speaker = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        speakDesEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                speakerDes = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped record goes into LiveRoomState because the dialog's replay and delete
				// actions read it from there; position indexes videoRecords, so it must be the
				// same list the adapter shows.
				LiveRoomState.setRecordInfo(videoRecords.get(position));
				
				speakerDialog.showAtLocation();
			}
		});
		speakHeadPic.setOnClickListener(this);
	}
	
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type){
	}
	
	@Override
	public boolean canFinish() {
		// Only the values edited here go back; a head path is sent only if a clip finished,
		// otherwise an empty string.
		Intent intent = new Intent();
		intent.putExtra("SPEAKER", speaker);
		intent.putExtra("SPEAKERDES", speakerDes);
        intent.putExtra("SPEAKERHEAD", speakerHead);
		setResult(RESULT_OK, intent);
	
		return true;
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first sets the result and finishes, then still passes the key on to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canFinish();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {
		setTitle(R.string.more_info);
		
		// The presenter gets this activity as its listener, so its results arrive in
		// onGroupsLoaded and onGroupError.
		presenter = new CoursePresenter(this);
		
		// The empty state is shown until a record load replaces it.
		progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.curse_no_record));
		
        ArrayList<String> picList = new ArrayList<String>();
        picList.add(getString(R.string.btn_take_photo));
        picList.add(getString(R.string.btn_pic_photo));
        
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.live_check_record));
		list.add(getString(R.string.message_delete));
		
		// Dialog positions follow this list's order: 0 opens the replay screen, 1 deletes the
		// selected record.
		speakerDialog = new ListNoTitleDialog(this, list);
		speakerDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
			
			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					openActivity(ReplayActivity.class);
					break;
				case 1:
					// The loading dialog opened here is closed in onGroupError, which reports the
					// delete outcome.
					showCancelableLoading(getString(R.string.being_deleted));
					presenter.deleteRecord(LiveRoomState.getRecordInfo().getFileId());
					break;

				default:
					break;
				}
				
			}
		});
		if(courseInfo != null){
			speakEditText.setText(courseInfo.getSpeaker());
            if(!TextUtils.isEmpty(courseInfo.getSpeaker())){
                speakEditText.setSelection(courseInfo.getSpeaker().length());
            }
			speakDesEditText.setText(courseInfo.getSpeakerDescription());
            if(courseInfo.getHeadUrl() != null){
                ImageLoader.loadImage(this, courseInfo.getHeadUrl().replace("file://", ""), speakHeadPic);
            }
			// The first record load runs through the handler, the same route used after a delete.
			handler.sendEmptyMessage(4100);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case clipRequestCode:
				Uri uri = data.getData();
				if(uri != null){
					// The display path and the stored head path come from the same URI by two
					// routes: the encoded path is used to show the image, while getRealPathFromUri
					// gives the value returned to the caller.
					String url = uri.getEncodedPath().replace("file://", "");
					speakerHead = FragmentMine.getRealPathFromUri(getApplicationContext(), uri);
					ImageLoader.loadImage(this, url, speakHeadPic);
				}
				break;
			default:
				break;
			}
		}
	}
	
    /**
     * Request code 600 routes the cropped result back to the clipRequestCode case in
     * onActivityResult; a null URI starts nothing.
     */
    public void startClip(Uri uri) {
        if(uri != null){
            Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.putExtra("type", 2);
            intent.setData(uri);
            startActivityForResult(intent, clipRequestCode);
        }
    }

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.more_info_speak_headpic_ib:
			GalleryHelper.openCamera(new GalleryPicker.ResultCallback() {

				@Override
				public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
					
	                // Only the first picked image is cropped; an empty result, like a failure,
	                // leaves the head picture unchanged.
	                if (!CollectionUtils.isEmpty(resultList)) {
	                    Uri uri = Uri.parse(resultList.get(0).getPath());
	                    LogUtils.log(TAG, resultList.get(0).getPath());
	                    startClip(uri);
	                }
				}

				@Override
				public void onHandlerFailure(int requestCode, String errorMsg) {

				}
			});
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onGroupsLoaded(ArrayList<RecordInfo> recordList) {
		// An empty or missing list shows the empty state and keeps any earlier records and
		// adapter.
		if(CollectionUtils.isEmpty(recordList)){
			progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.curse_no_record));
		}
		else{
			progressLayout.showContent();
			// The list and a new adapter are replaced together so item clicks index the list that
			// is shown.
			this.videoRecords = recordList;
            adapter = new LiveListAdapter2(this, R.layout.list_item_minelivelist, videoRecords);
			videoList.setAdapter(adapter);
		}
		
	}

	@Override
	public void onGroupError(int type, String des) {
		dismissLoadingDialogs();
		// Type 0 means the delete succeeded, and the list is reloaded; any other type only shows
		// the failure message.
		if(type == 0){
			ToastUtils.show(this, getString(R.string.delete_success));
			handler.sendEmptyMessage(4100);
		}
		else{
			ToastUtils.show(this, getString(R.string.delete_failed));
		}
		
	}
}
