/*
 * Shows the user's applications in two tabs, each a MyApplicationsFragment built with the
 * application state and type, one with its flag false and one true. The state arrives as an intent
 * extra; it sets the title and clears the unread-push preference that matches it. A menu item
 * opens a single-choice dialog of types, maps the chosen index to a type code, and passes both to
 * every fragment in the list.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity;
import com.dallalix.teldatro.ui.base.mvp.presenter.DefaultPresenter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.ui.fragment.MyApplicationsFragment;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.DialogUtils;
import com.teldatro.framework.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MyApplicationsActivity extends BaseVPMvpActivity implements MvpView{


	/**
	 * Written by putApplicationState and read back in parseArguments.
	 */
	private static final String EXTRA_APPLICATION_STATE = "APPLICATION_STATE";

	/**
	 * Defaults to 0; the values -777, -1 and -2 each clear a different unread-push flag in
	 * initData.
	 */
	private int applicationState = 0;

	/**
	 * Starts at -1, the same code the dialog assigns for index 0 or any index outside 0–6.
	 */
	private int applicationType = -1;

	private int pendingIndex = 0;

	private AlertDialog typeDialog;

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Callers use this to put the state into the Intent that starts this screen.
	 */
	public static void putApplicationState(Intent intent,int applicationState) {
		intent.putExtra(EXTRA_APPLICATION_STATE,applicationState);
	}

	@Override
	public void parseArguments(Bundle bundle) {
		// A missing extra leaves the state at 0.
		applicationState = bundle.getInt(EXTRA_APPLICATION_STATE,0);
	}

	public DefaultPresenter newPresenter(){
		return new DefaultPresenter();
	}
	
	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		super.initData();

		// Clear the unread push flag that matches the opened application state
		if (applicationState == -777){
			PreferenceHelper.getInstance("TELDATRO_APP.prefs")
					.put(BaseApplication.getAppContext(), "RECEIVE_PUSH_NEED_I_APPORVE_MSG", false);
		}else if (applicationState == -1){
			PreferenceHelper.getInstance("TELDATRO_APP.prefs")
					.put(BaseApplication.getAppContext(), "RECEIVE_PUSH_PASSED_MSG", false);
		}else if (applicationState == -2){
			PreferenceHelper.getInstance("TELDATRO_APP.prefs")
					.put(BaseApplication.getAppContext(), "RECEIVE_PUSH_REFUSED_MSG", false);
		}

		// Any other state leaves the preferences untouched; the title comes from SignTypeFormatter
		// for the same state.
		this.setTitle(SignTypeFormatter.formatState(applicationState));

		// Type names are loaded here and also lazily in showTypeDialog, so either path may fill
		// them first.
		if (typeNames == null){
			typeNames = getResources().getStringArray(R.array.apply_types);
		}
	}

	@Override
	public String[] getTitles() {
		return getResources().getStringArray(R.array.myapplications_type);
	}

	/**
	 * Kept so the type dialog can reach the tab fragments after they are created.
	 */
	private List<Fragment> applicationFragments = new ArrayList<>();

	@Override
	public List<Fragment> getFragments() {
		// Both tabs get the state and type current at creation; later type changes reach them
		// through onApplyTypeChanged.
		applicationFragments.add(MyApplicationsFragment.newInstance(applicationState,applicationType,this,false));
		applicationFragments.add(MyApplicationsFragment.newInstance(applicationState,applicationType,this,true));
		return applicationFragments;
	}


	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		// The shared right-side menu item is retitled and used to open the type dialog.
		menu.findItem(R.id.action_commit).setTitle(R.string.handover_sort);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bool = false;
		switch(item.getItemId()) {
		case R.id.action_commit:
			showTypeDialog();
			// Returning true consumes the menu event; other items go to the base class.
			bool = true;
			break;
		default:
			bool = super.onOptionsItemSelected(item);
			break;
		}

		return bool;
	}

	private int selectedTypeIndex = 0;
	private String[] typeNames = null;
	private void showTypeDialog(){
		if (typeNames == null){
			typeNames = getResources().getStringArray(R.array.apply_types);
		}
		// The dialog is built once and reused, so later shows keep the list selection the user
		// last made.
		if (typeDialog == null){
			typeDialog = new AlertDialog.Builder(this).setSingleChoiceItems(typeNames, selectedTypeIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (selectedTypeIndex != which){
						selectedTypeIndex = which;
					}
					// Map the selected list index to the application type code
					switch (selectedTypeIndex) {
						case 0:
							applicationType = -1;
							break;
						case 1:
							applicationType = 66;
							break;
						case 2:
							applicationType = 68;
							break;
						case 3:
							applicationType = 67;
							break;
						case 4:
							applicationType = 69;
							break;
						case 5:
							applicationType = 70;
							break;
						case 6:
							applicationType = 71;
							break;
						default:
							applicationType = -1;
							break;
					}
					// Every fragment in the list gets both the index and the code; picking the
					// fourth entry, for example, sends (3, 67).
					for (Fragment fragment:applicationFragments){
						if (fragment instanceof MyApplicationsFragment){
							((MyApplicationsFragment) fragment).onApplyTypeChanged(selectedTypeIndex,applicationType);
						}
					}
					dialog.dismiss();
				}
			}).create();
		}
		DialogUtils.showDialog(typeDialog,this,true);
	}
	
}
