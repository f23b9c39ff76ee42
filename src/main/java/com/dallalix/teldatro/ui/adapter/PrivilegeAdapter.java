/*
 * Lists privilege modules as rows, each with a checkbox for the module and a non-scrolling grid of
 * checkboxes for its children. Checked state lives in the beans' isCheck values, which getView
 * reads and rewrites on every bind: checkAll checks and locks everything, ids found in
 * privilegeMap are checked and locked, and otherwise the user's choice stands, with a module's
 * children enabled only while the module is checked. Toggling a module writes its isCheck and
 * refreshes the whole list so its children follow; toggling a child only writes that child's
 * isCheck.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Userconfigs;
import com.dallalix.teldatro.util.ViewHolderUtils;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.widgets.NoneScrollGridView;

import java.util.HashMap;

public class PrivilegeAdapter extends BaseListAdapter<Userconfigs.PrivilegesBean> {



	/**
	 * When true, every module and child is shown checked and disabled and is marked checked in its
	 * bean.
	 */
	private boolean checkAll = false;

	/**
	 * Keyed by privilege id, and only key presence is tested; it has to be set through
	 * setPrivilegeMap before rows bind while checkAll is false, since getView reads it without a
	 * null check.
	 */
	private HashMap<Integer,Integer> privilegeMap;

	private Activity activity;

	public PrivilegeAdapter(Activity activity) {

		super(activity);
		this.activity = activity;
	}

	public PrivilegeAdapter(Activity activity, Handler handler) {

		super(activity, handler);
		this.activity = activity;

	}

	public HashMap<Integer, Integer> getPrivilegeMap() {
		return privilegeMap;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final Userconfigs.PrivilegesBean privilegeBean = getList().get(i);
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_moduleauthority, viewGroup, false);
		}

		AppCompatCheckBox moduleCb = ViewHolderUtils.get(view,R.id.item_moduleauthoriyt_cb);
		// The listener is attached before the setChecked calls below, so any checked-state change
		// made during binding also runs it and writes isCheck.
		moduleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

				if(b){
					privilegeBean.setIsCheck(1);
				}else {
					privilegeBean.setIsCheck(0);
				}
				PrivilegeAdapter.this.notifyDataSetChanged();
			}
		});
		moduleCb.setText(privilegeBean.getPrivilegeDesc());
		if(checkAll){
			moduleCb.setChecked(true);
			moduleCb.setEnabled(false);
			privilegeBean.setIsCheck(1);
		}else {
			if(privilegeMap.get(privilegeBean.getId())!=null){
				moduleCb.setChecked(true);
				moduleCb.setEnabled(false);
				privilegeBean.setIsCheck(1);
			}else if(privilegeBean.getIsCheck()==1){
				moduleCb.setChecked(true);
				moduleCb.setEnabled(true);
				privilegeBean.setIsCheck(1);
			}else if(privilegeBean.getIsCheck()==0){
				moduleCb.setChecked(false);
				moduleCb.setEnabled(true);
				for (int j = 0; j < privilegeBean.getChildren().size(); j++) {
					privilegeBean.getChildren().get(j).setIsCheck(0);
				}
				privilegeBean.setIsCheck(0);
			}
		}

		for (int j = 0; j < privilegeBean.getChildren().size(); j++) {
			com.teldatro.framework.adapter.BaseListAdapter<Userconfigs.PrivilegesBean.ChildrenBean> adapter = new com.teldatro.framework.adapter.BaseListAdapter<Userconfigs.PrivilegesBean.ChildrenBean>(new ViewHolderCreator<Userconfigs.PrivilegesBean.ChildrenBean>() {
				@Override
				public BaseViewHolder<Userconfigs.PrivilegesBean.ChildrenBean> createViewHolder() {
					return new BaseViewHolder() {

						private AppCompatCheckBox checkBox;

						@Override
						public void showData(int position, Object itemData) {

							bind(position, (Userconfigs.PrivilegesBean.ChildrenBean) itemData);
						}

						@Override
						public View createView(LayoutInflater layoutInflater) {

							View v = layoutInflater.inflate(R.layout.item_girdview_prileg, null);
							checkBox = (AppCompatCheckBox) v.findViewById(R.id.girdview_prileg_cb);
							// The checkbox itself, not the inflated root, is returned as the cell
							// view.
							return checkBox;
						}

						// Runs for each grid cell and replaces the listener so a reused cell
						// writes to its current ChildrenBean. A child shows checked only when both
						// it and its module are checked; while the module is unchecked the cell is
						// disabled and the child's isCheck is forced to 0.
						public void bind(int position, final Userconfigs.PrivilegesBean.ChildrenBean data) {

							checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

									if(b){
										data.setIsCheck(1);
									}else {
										data.setIsCheck(0);
									}

								}
							});
							if (data != null) {
								String descr = data.getPrivilegeDesc();
								checkBox.setText(descr);

								if(checkAll){
									checkBox.setChecked(true);
									checkBox.setEnabled(false);
									data.setIsCheck(1);
								}else {
									if(data.getIsCheck()==0){
										if(privilegeBean.getIsCheck()==0){
											checkBox.setEnabled(false);
										}else {
											checkBox.setEnabled(true);
										}
											data.setIsCheck(0);
											checkBox.setChecked(false);
										}else if(data.getIsCheck()==1){
											if(privilegeBean.getIsCheck()==0){
												checkBox.setEnabled(false);
												checkBox.setChecked(false);
												data.setIsCheck(0);
											}else {
												checkBox.setEnabled(true);
												checkBox.setChecked(true);
												data.setIsCheck(1);
											}
									}
								}
							}
						}
					};
				}
			},mActivity);

			NoneScrollGridView moduleGv = ViewHolderUtils.get(view,R.id.item_moduleauthoriyt_gv);
			// The grid adapter's data list is filled with the module's children before it is
			// attached to the row's grid.
			adapter.getDataList().addAll(privilegeBean.getChildren());
			moduleGv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		return view;
	}


	public boolean isCheckAll() {
		return checkAll;
	}

	public void setPrivilegeMap(HashMap<Integer, Integer> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

	public void setCheckAll(boolean checkAll) {
		this.checkAll = checkAll;
	}
}
