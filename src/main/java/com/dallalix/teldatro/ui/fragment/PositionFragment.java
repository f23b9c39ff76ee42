/*
 * Shows a device's preset positions in a grid and, on a tap, posts a control command for the
 * tapped preset. loadPresets stores the device id, empties the grid and requests the preset list.
 * Its reply fills presetList and the adapter only if that id is still the current one. A grid tap
 * passes the position to sendPresetCommand, which reads presetList and the same deviceId. initData
 * must build the adapter before showLoading or loadPresets run, since both clear its list; the
 * close icon reports through PositionCallback, which onDestroyView clears along with the bindings.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.PresettingInfo;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;

import java.util.List;

public class PositionFragment extends BaseFragment2 {
	/**
	 * Kept for the fragment's lifetime, so the layout is inflated only on the first onCreateView
	 * and is reused when the view is created again.
	 */
	private View rootView;
	
	public interface PositionCallback {
		void onCancel();
	}	

	public PositionCallback callback;
	@Bind(R.id.fragment_cruise_position_cancel)
	ImageView mCloseIv;
	@Bind(R.id.position_gv)
	GridView mPositionGv;
	@Bind(R.id.position_state)
	StateView mStateView;
	
	private String deviceId;
	/**
	 * Null until a preset reply succeeds; grid positions index into it because the adapter list is
	 * copied from it in the same order.
	 */
	private List<PresettingInfo> presetList = null;
	private BaseListAdapter<PresettingInfo> adapter = null;
	
	
	@OnClick({R.id.fragment_cruise_position_cancel})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.fragment_cruise_position_cancel:
				if(callback != null){
					callback.onCancel();
				}
			break;
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_position, container, false);
		}
		// A reused rootView may still sit in its earlier container, and Android rejects adding a
		// view that already has a parent, so it is detached first.
		final ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Binding runs on every call because onDestroyView unbinds.
		ButterKnife.bind(this, rootView);
		return rootView;
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void initData() {
		adapter = new BaseListAdapter<PresettingInfo>(new ViewHolderCreator<PresettingInfo>() {
			@Override
			public BaseViewHolder<PresettingInfo> createViewHolder() {
				return new BaseViewHolder<PresettingInfo>() {
					private TextView presetText;
					
					@Override
					public void showData(int position, PresettingInfo data) {
						bindItem(position, data);
					}
					
					@Override
					public View createView(LayoutInflater inflater) {
						View view = inflater.inflate(R.layout.video_play_grid_preset, null);
						presetText = (TextView) view.findViewById(R.id.tv_grid_preset);
						return view;
					}
					
					// Null items are skipped and leave the cell's text unchanged.
					public void bindItem(int position, PresettingInfo itemData) {
						if(itemData != null){
							String textPreset = itemData.getName();
							presetText.setText(textPreset);
						}
					}
				};
			}
		}, activity);
		mPositionGv.setAdapter(adapter);
		mPositionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing true makes param1 come from the preset's own id rather than from the
				// grid position.
				sendPresetCommand(position, true);
				LogUtils.log("TAG",String.valueOf(view));
			}
		});
	}
	
	/**
	 * Sends nothing while deviceId is null. param1 is the entry's getId() + 1 when apiPresetId is
	 * true and position + 1 otherwise, so position 2 gives 3. The post is made with no response
	 * handler.
	 */
	public void sendPresetCommand(int position, boolean apiPresetId){
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		if (deviceId != null) {
			params.put("id", deviceId);
			params.put("commandValue", "15");
			if(apiPresetId){
				params.put("param1", presetList.get(position).getId() + 1);
			}else{
				params.put("param1", position + 1);
			}
			params.put("param2", "0");
			HttpClient.post("ptzCtrlAll.action", params, null);
		}
	}
	
	public void showLoading(){
		adapter.getDataList().clear();
		adapter.notifyDataSetChanged();
		mStateView.showEmptyWithMsg(R.string.video_play_loading_ptz);
	}
	
	/**
	 * deviceId is replaced even when id is null; in that case no request goes out and later preset
	 * commands are not sent.
	 */
	public void loadPresets(final String id){
		adapter.getDataList().clear();
		adapter.notifyDataSetChanged();
		deviceId = id;
		RequestParams params = new RequestParams(this);
		if (id != null) {
			params.put("deviceId", id);
			HttpClient.post("getDevicePreset.action", params, new JsonResponseHandler(){
				
				@Override
				public void onSuccess(Object object) {
					handleResult((String) object);
				}
				
				public void handleResult(String json) {
					// Drops replies for a replaced device: after loadPresets("A") and then
					// loadPresets("B"), the reply for A finds "A" not equal to "B" and returns.
					if (!id.equals(deviceId)) {
						return;
					}
					ApiResult<PresettingInfo> responseData = ResponseParser.getInstance().parsePresettingInfoList(activity, json);
					// Any other status code leaves the grid and the state view as they are.
					if (responseData.getStatusCode() == 24577) {
						presetList = responseData.getResponseEntity().getList();
						if(presetList != null && presetList.size() > 0){
							mStateView.showContent();
							adapter.getDataList().clear();
							adapter.getDataList().addAll(presetList);
							adapter.notifyDataSetChanged();
						}else{
							mStateView.showEmptyWithMsg(R.string.device_not_support_position);
						}
					}
				}
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFailure(int failureCode, String msg) {
					// On failure the state view shows msg in place of the grid.
					mStateView.showEmptyWithMsg(msg);
				}
			});
		}
	}
	
	
	@Override
	protected void onFragmentVisible() {
		
	}
	
	@Override
	protected void onFragmentInvisible() {
		
	}
	
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType netType) {
	
	}
	
	@Override
	public void reload() {
	
	}
	
	@Override
	public void onClick(View v) {
	
	}
	

	@Override
	public void onDestroyView() {
		// rootView survives, so the next onCreateView binds it again, but the callback has to be
		// set again through setCallback.
		super.onDestroyView();
		ButterKnife.unbind(this);
		callback = null;
	}
	
	public void setCallback(PositionCallback callback) {
		this.callback = callback;
	}
	
	
}
