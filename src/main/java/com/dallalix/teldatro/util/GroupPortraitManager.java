/*
 * Makes a group's avatar from its members' pictures and sets it as the group's face URL. A
 * nine-cell grid of member thumbnails and short names is inflated off-screen and rendered to a
 * 110dp square image file. That file is uploaded to uploadPicture.action, and the returned URL is
 * written to the local GroupProfile and sent to TIMGroupManager. One shared instance holds the
 * target group id and the current grid, so buildPortraitGrid must run before createPortraitImage,
 * and each new call replaces the state an earlier call left.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.event.BaseEntity;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.model.conversation.GroupProfile;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.widgets.groupimageview.NineGridImageView;
import com.dallalix.teldatro.widgets.groupimageview.NineGridImageViewAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GroupPortraitManager {

	/**
	 * Created lazily on first getInstance call; its groupId, gridView and adapter are shared by
	 * every caller.
	 */
	private static GroupPortraitManager instance;
	
	/**
	 * Written by each entry point and read by uploadPortrait and the one-argument
	 * saveGroupPortraitUrl to decide which group gets the uploaded URL.
	 */
	private String groupId = "";
	
	/**
	 * Replaced on every buildPortraitGrid call; createPortraitImage renders whichever grid was
	 * built last.
	 */
	private NineGridImageView gridView;
	private NineGridImageViewAdapter<User> adapter;
	
	public static GroupPortraitManager getInstance(){
		if (instance==null) {
			instance = new GroupPortraitManager();
		}
		return instance;
	}
	
	public void updateGroupPortrait(List<User> users,String groupId){
		// uploadPortrait reads groupId when the upload starts. A later call before then changes
		// which group receives the URL.
		this.groupId = groupId;
		buildPortraitGrid(users);
		createPortraitImage();
	}
	
	/**
	 * Runs in three steps: TIM member list, then user details from UserInfoManager, then the grid,
	 * image and upload. A TIM error ends the chain silently.
	 */
	public void loadGroupMembers(final String groupId){
		this.groupId = groupId;
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast unchecked to a list of TIMGroupMemberInfo; a different
                // element type would only fail later when entries are read.
                handleMembers((List<TIMGroupMemberInfo>) result, groupId);
            }
        });
    }

    private void handleMembers(List<TIMGroupMemberInfo> list, final String groupId) {

        // When CollectionUtils.isEmpty reports the member list empty, no user lookup is made and
        // no portrait is built.
        if (!CollectionUtils.isEmpty(list)) {

            List<String> userIdList = new ArrayList<String>();
            for (TIMGroupMemberInfo entity:list) {
                userIdList.add(entity.getUser());
            }

            UserInfoManager.getInstance().getUserInfos(userIdList, new UserInfoManager.UserInfoCallback() {
                @Override
                public void getUserInfosSuccess(List<User> list) {
                    // Resets the shared field to this call's group just before building, so the
                    // upload that follows targets this group even if another call changed the
                    // field while members and user info were being fetched.
                    GroupPortraitManager.this.groupId = groupId;
                    buildPortraitGrid(list);
                    createPortraitImage();
                }
            });
        }
    }

    private void buildPortraitGrid(List<User> users){

        // The layout is inflated with the application context and a null parent, because the grid
        // exists only to be drawn into a file.
        LayoutInflater layoutInflater = (LayoutInflater)BaseApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.view_used_for_set_group_portrait,null);
        gridView = (NineGridImageView) rootView.findViewById(R.id.ngiv_group_portrait);
        // A raw adapter is used, so every item is cast to User in onDisplayImage; the list passed
        // to setImagesData must hold only User objects.
        adapter = new NineGridImageViewAdapter() {
            @Override
            protected void onDisplayImage(Context context, View itemView, Object s) {
                bindUserItem(context,itemView, (User) s);
            }
            protected void bindUserItem(Context context, View view, User user) {
                // A thumbnail is requested only for a non-blank URL; its bitmap is set on the
                // ImageView when ImageLoader's callback fires, and the name label is filled either
                // way.
                if (!StringUtils.isBlank(user.getThumbUrl())) {
                    final ImageView iv = (ImageView)view.findViewById(R.id.iv_thumb);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.loadBitmap(BaseApplication.getAppContext(), user.getThumbUrl(), new ImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                }
                TextView tv = (TextView)view.findViewById(R.id.tv);
                tv.setText(user.getShortName());
                // The label colour comes from BackgroundColor.getColorByCode applied to
                // StringUtils.lastDigit of the user id, so ids giving the same lastDigit share a
                // colour; Color.parseColor throws if the returned string is not a valid colour.
                tv.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
            }
            @Override
            protected View generateItemView(Context context, List list, int index) {

                View view = layoutInflater.inflate(R.layout.view_ninegrid_item,null);
                TextView tv = (TextView)view.findViewById(R.id.tv);
                tv.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.white));

                // 头像越多，文字越小
                int count = list.size();
                // For example, five or more members give 8sp labels, two to four give 14sp, and
                // one member gives 20sp; count is the size of the whole list handed to the grid.
                int textSize = 0;
                if (count>4){
                    textSize = 8;
                } else if (count>1){
                    textSize = 14;
                } else {
                    textSize = 20;
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);

                return view;
            }
        };
        gridView.setAdapter(adapter);
        // The adapter is set first so that setImagesData can create and bind item views through
        // it.
        gridView.setImagesData(users);
    }

    private void createPortraitImage(){

        // The grid is rendered at 110dp in both width and height, converted to pixels for the
        // current screen by DensityUtils.
        FileUtils.saveViewAsImage(gridView, DensityUtils.dpToPx(BaseApplication.getAppContext(),110.0F),
                DensityUtils.dpToPx(BaseApplication.getAppContext(),110.0F), new FileUtils.SaveCallback() {
                    @Override
                    public void onSaved(String fileUrl, String fileName) {
                        uploadPortrait(fileUrl, fileName);
                    }

                    // If saving the image fails nothing is uploaded and the group face stays
                    // unchanged.
                    @Override
                    public void onFailure() {

                    }
                });

    }

    public void uploadPortrait(String fileUrl, String fileName) {

        // The group id is copied when the upload starts, so the reply is applied to that group
        // even if the shared field changes before the server answers.
        final String targetGroupId = groupId;
        RequestParams params = new RequestParams();
        params.put("token", SessionManager.getCurrentUser().getToken());
        // Both the file part and its name depend on fileName being non-blank; fileUrl itself is
        // not checked before a File is made from it.
        if (!StringUtils.isBlank(fileName)) {
            params.put("upload", new File(fileUrl));
        }
        if (!StringUtils.isBlank(fileName)) {
            params.put("fileName", fileName);
        }
        HttpClient.post("uploadPicture.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            @Override
            public void onFailure(int failureCode, String msg) {

            }

            public void handleResult(String result){

                try {

                    JSONObject object = new JSONObject(result);

                    String reult_ok = object.optString("result");

                    if ("ok".equalsIgnoreCase(reult_ok)) {

                        JSONObject data = object.optJSONObject("data");

                        if (data!=null){
                            // The picture URL is read from the nested data.data field of an ok
                            // reply; a missing field gives an empty string, which is still passed
                            // on.
                            String urlResult = data.optString("data");
                            com.orhanobut.logger.Logger.d("图片地址："+ urlResult);
                            saveGroupPortraitUrl(urlResult, targetGroupId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses whatever group id the shared field holds at call time, which may come from the most
     * recent update or load call.
     */
    public void saveGroupPortraitUrl(String pictrueUrl){
        saveGroupPortraitUrl(pictrueUrl, groupId);
    }

    private void saveGroupPortraitUrl(String pictrueUrl, String groupId){

        // The local profile is given the new URL before the TIM request is made, so it keeps that
        // URL even if the TIM call later fails.
        GroupProfile groupProfile = GroupInfo.getInstance().getGroupProfile(groupId);
        if (groupProfile!=null) {
            groupProfile.setFaceUrlTemp(pictrueUrl);
        }

        TIMGroupManager.getInstance().modifyGroupFaceUrl(groupId, pictrueUrl, new TIMCallBack() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess() {
                // A plain BaseEntity is posted only after TIM confirms the change; on error no
                // event is sent.
                EventBus.getDefault().post(new BaseEntity());
            }
        });
    }
}
