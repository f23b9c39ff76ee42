/*
 * Lets the user pick a member's tags from a catalog loaded from the server and from free text,
 * then returns or saves the choice. onCreate reads the intent and requests the catalog; its
 * success callback posts GET_TAG_SUCCESS, and the handler then builds the selected chips, the
 * input field and the catalog layout in that order. Selected tags live in selectedTags, with their
 * chips in selectedTagViews and selectedTagHighlights. A first tap on a chip highlights it with a
 * " ×" suffix and a second tap removes it. The commit menu item either returns the list to the
 * caller or sends it to the server.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.membership.model.TagJsonModel;
import com.dallalix.teldatro.membership.model.VipTags;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MemberShipTagAppendActivity extends ToolbarActivity {

	/**
	 * Message code posted once the catalog request succeeds; onHandleMessage builds the whole tag
	 * UI when it arrives.
	 */
	private static final int GET_TAG_SUCCESS = 20;

	private int memberId = -1;
	private List<VipTags> allTags = new ArrayList<>();
	/**
	 * Starts as the intent's list, or an empty list if none was passed; this is the list returned
	 * or sent on commit.
	 */
	private List<VipTags> selectedTags = new ArrayList<>();

	/**
	 * Kept as parallel lists: index i of selectedTagViews and selectedTagHighlights describes the
	 * same chip, so every add or remove must touch both at the same index.
	 */
	final List<TextView> selectedTagViews = new ArrayList<>();
	final List<Boolean> selectedTagHighlights = new ArrayList<>();
	/**
	 * Mirrors the catalog layout's selected positions; its select listener refreshes it and
	 * removeTagSelection trims it.
	 */
	final Set<Integer> selectedPositions = new HashSet<>();

	private FlowLayout selectedTagLayout;
	private TagFlowLayout tagLayout;
	private TagAdapter<VipTags> tagAdapter;
	private LinearLayout.LayoutParams tagLayoutParams;
	private EditText tagInput;
	private MenuItem commitMenuItem;
	/**
	 * Maps each catalog position to the view the adapter last inflated for it, so a typed catalog
	 * name can be handed to the click handler together with its view.
	 */
	private HashMap<Integer, TextView> positionViewMap = new HashMap<>();
	private boolean isCreateMember = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_tag_append;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			// Chips go in first and the input second, so the input ends up after the preselected
			// tags; initTagLayout needs allTags, which the request has just filled.
			case GET_TAG_SUCCESS: {
				addSelectedTagViews();
				initInputField();
				initTagLayout();
				break;
			}
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		requestTags();
	}

	private void initViews() {
		enableSwipeBack(true);
		setTitle(getString(R.string.membership_add_tag_title));

		memberId = getIntent().getIntExtra("MEMBER_ID", -1);
		selectedTags = (List<VipTags>) getIntent().getSerializableExtra("SELECTED_TAGS");
		isCreateMember = getIntent().getBooleanExtra("IS_CREATE_MEMBER", false);
		// Editing an existing member needs an id; without one the activity is asked to finish.
		if (!isCreateMember && memberId == -1) {
			finish();
		}

		if (selectedTags == null) {
			selectedTags = new ArrayList<>();
		}

		selectedTagLayout = findViewById(R.id.membership_selected_tag_layout);
		tagLayout = findViewById(R.id.membership_tag_layout);
		tagLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels and shared by every chip and by the input field.
		tagLayoutParams.setMargins(20, 20, 20, 20);

		// Tapping the selected area confirms typed text, or clears highlighted chips when the
		// input is blank; tagInput exists only after the catalog has loaded.
		selectedTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String editTextContent = tagInput.getText().toString();
				if (StringUtils.isBlank(editTextContent)) {
					clearInputHighlight();
				} else {
					onInputConfirmed(tagInput);
				}
			}
		});
	}

	private void initInputField() {
		// The input is created in code and added as the last child of the selected area, after the
		// chips already there.
		tagInput = new EditText(getApplicationContext());
		tagInput.setHint("添加标签");
		tagInput.setMinEms(4);
		tagInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.medium_text));
		tagInput.setBackgroundResource(R.drawable.label_add_tag);
		tagInput.setHintTextColor(getResources().getColor(R.color.member_light_black));
		tagInput.setTextColor(getResources().getColor(R.color.member_orange));
		tagInput.setLayoutParams(tagLayoutParams);
		selectedTagLayout.addView(tagInput);

		tagInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release. Delete on an empty input clicks the last chip, so a
				// first press highlights it and a second press removes it.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						if (!CollectionUtils.isEmpty(selectedTagViews) && tagInput.getText().length() == 0) {
							selectedTagViews
									.get(selectedTagViews.size() - 1)
									.callOnClick();
						}
					} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (!StringUtils.isBlank(tagInput.getText().toString())) {
							onInputConfirmed(tagInput);
						} else {
							clearInputHighlight();
						}
					}
				}
				// Enter, and delete on an empty field, are handled here; other keys reach the field.
				return keyCode == KeyEvent.KEYCODE_ENTER
						|| (keyCode == KeyEvent.KEYCODE_DEL && tagInput.getText().length() == 0);
			}
		});

		tagInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears highlighted chips, which cancels a pending delete.
				clearInputHighlight();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initTagLayout() {
		// The adapter refills this map as it inflates catalog views.
		positionViewMap.clear();
		tagAdapter = new TagAdapter<VipTags>(allTags) {
			@Override
			public View getView(FlowLayout parent, int position, VipTags s) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag_adapter, tagLayout, false);
				tv.setText(s.getName());
				tv.setTextColor(getResources().getColor(R.color.member_orange));
				tv.setBackgroundResource(R.drawable.all_label_normal);
				positionViewMap.put(position,tv);
				return tv;
			}
		};
		tagLayout.setAdapter(tagAdapter);
		// Marks each catalog position whose name equals a selected tag's name; a name listed twice
		// in the catalog marks both. Example: selected ["A"] and catalog ["B","A"] give {1}.
		Set<Integer> presetPositions = new HashSet<>();
		for (int i = 0; i < selectedTags.size(); i++) {
			for (int j = 0; j < allTags.size(); j++) {
				if (selectedTags.get(i).getName().equals(allTags.get(j).getName())) {
					presetPositions.add(j);
				}
			}
		}
		tagAdapter.setSelectedList(presetPositions);
		tagAdapter.notifyDataChanged();

		tagLayout.setOnTagClickListener(tagItemListener);

		tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				selectedPositions.clear();
				// Replaced as a whole, so it always equals the layout's latest selection.
				selectedPositions.addAll(selectPosSet);
			}
		});
	}


	/**
	 * Toggles a catalog tag between selected and unselected, both for real taps and for calls from
	 * onInputConfirmed.
	 */
	OnTagItemListener tagItemListener = new OnTagItemListener() {
		@Override
		public void onTagSelected(View view, int position, FlowLayout parent) {
			onTagClick(view, position, parent);
		}

		@Override
		public boolean onTagClick(View view, int position, FlowLayout parent) {
			// With no chips yet, the name is put in the input and addInputAsTag turns it into a
			// chip, which also empties the input.
			if (selectedTagViews.size() == 0) {
				tagInput.setText(allTags.get(position).getName());
				addInputAsTag(tagInput);
				((TextView) view).setTextColor(getResources().getColor(R.color.member_white));
				view.setBackgroundResource(R.drawable.all_label_press);
				selectedTags.add(allTags.get(position));
			} else {
				List<String> list = new ArrayList<>();
				int i;
				for (i = 0; i < selectedTagViews.size(); i++) {
					list.add(selectedTagViews.get(i).getText().toString());
				}
				try {
					// The index found in selectedTagViews is also used on selectedTags, so this
					// relies on both lists holding the same tags in the same order.
					if (list.contains(allTags.get(position).getName())) {
						for (i = 0; i < list.size(); i++) {
							if (allTags.get(position).getName().equals(list.get(i))) {
								selectedTagLayout.removeView(selectedTagViews.get(i));
								selectedTagViews.remove(i);
								selectedTagHighlights.remove(i);
								selectedTags.remove(i);
							}
						}
						((TextView) view).setTextColor(getResources().getColor(R.color.member_orange));
						view.setBackgroundResource(R.drawable.all_label_normal);
					} else {
						// The tag is stored before addInputAsTag clears the input text.
						tagInput.setText(allTags.get(position).getName());
						selectedTags.add(allTags.get(position));
						addInputAsTag(tagInput);
						((TextView) view).setTextColor(getResources().getColor(R.color.member_white));
						view.setBackgroundResource(R.drawable.all_label_press);
					}
				} catch (Exception e) {
				}
			}
			return false;
		}
	};

	/**
	 * Builds one chip for each tag passed in by the caller, each with the same two-tap delete
	 * behaviour as chips made from input.
	 */
	private void addSelectedTagViews() {
		// Show selected tags
		for (final VipTags vipTags : selectedTags) {
			final TextView temp = createTagView(vipTags.getName());
			selectedTagViews.add(temp);
			selectedTagHighlights.add(false);
			temp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is looked up at click time because earlier removals shift
					// positions.
					final int curIndex = selectedTagViews.indexOf(temp);
					if (!selectedTagHighlights.get(curIndex)) {
						temp.setText(temp.getText() + " ×");
						temp.setBackgroundResource(R.drawable.label_del);
						temp.setTextColor(Color.parseColor("#ffffff"));
						selectedTagHighlights.set(curIndex, true);
					} else {
						// The label now ends with " ×", which is the form removeTagSelection
						// compares against.
						removeTagSelection(temp.getText().toString());
						selectedTagLayout.removeView(temp);
						selectedTagViews.remove(curIndex);
						selectedTagHighlights.remove(curIndex);
						tagAdapter.notifyDataChanged();
					}
				}
			});

			selectedTagLayout.addView(temp);
		}
	}

	/**
	 * Turns the input text into a new chip unless it is empty or equals an existing chip's label,
	 * and returns true in every case. A highlighted chip carries " ×", so it does not count as a
	 * match.
	 */
	private boolean addInputAsTag(EditText editText) {
		String editTextContent = editText.getText().toString();
		if (editTextContent.equals("")) {
			return true;
		}

		for (final TextView tag : selectedTagViews) {
			String tempStr = tag.getText().toString();
			if (tempStr.equals(editTextContent)) {
				// tag already chosen, clean the input box
				editText.setText("");
				editText.requestFocus();
				return true;
			}
		}

		// Only the chip is created here; callers add the matching VipTags to selectedTags
		// themselves.
		final TextView temp = createTagView(editText.getText().toString());
		selectedTagViews.add(temp);
		selectedTagHighlights.add(false);
		temp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int curIndex = selectedTagViews.indexOf(temp);
				if (!selectedTagHighlights.get(curIndex)) {
					temp.setText(temp.getText() + " ×");
					temp.setBackgroundResource(R.drawable.label_del);
					temp.setTextColor(Color.parseColor("#ffffff"));
					selectedTagHighlights.set(curIndex, true);
				} else {
					removeTagSelection(temp.getText().toString());
					selectedTagLayout.removeView(temp);
					selectedTagViews.remove(curIndex);
					selectedTagHighlights.remove(curIndex);
					tagAdapter.notifyDataChanged();
				}
			}
		});

		selectedTagLayout.addView(temp);
		// Moves the input to the end of the children so it stays after the new chip.
		editText.bringToFront();
		editText.setText("");
		editText.requestFocus();

		return true;
	}

	/**
	 * Receives a highlighted label, so each catalog and selected name is compared with " ×"
	 * appended, and only the first match in each list is removed. Example: "VIP ×" drops the
	 * catalog position and the first selectedTags entry named "VIP".
	 */
	private void removeTagSelection(String text) {
		for (int i = 0; i < allTags.size(); i++) {
			String a = allTags.get(i).getName() + " ×";
			if (a.equals(text)) {
				selectedPositions.remove(i);
				break;
			}
		}

		for (VipTags vipTags : selectedTags) {
			String a = vipTags.getName() + " ×";
			if (a.equals(text)) {
				selectedTags.remove(vipTags);
				break;
			}
		}
		// Reapplying the set updates which catalog chips are drawn as selected.
		tagAdapter.setSelectedList(selectedPositions);
	}

	/**
	 * Turns every highlighted chip back to its normal label, background and colour.
	 */
	private void clearInputHighlight() {
		for (int i = 0; i < selectedTagHighlights.size(); ++i) {
			if (selectedTagHighlights.get(i)) {
				TextView tmp = selectedTagViews.get(i);
				// replace strips every " ×" in the label, not just a trailing one.
				tmp.setText(tmp.getText().toString().replace(" ×", ""));
				selectedTagHighlights.set(i, false);
				tmp.setBackgroundResource(R.drawable.label_normal);
				tmp.setTextColor(getResources().getColor(R.color.member_orange));
			}
		}
	}

	/**
	 * Chips use the application context and the shared margins, and start in the normal orange
	 * style.
	 */
	private TextView createTagView(String label) {
		TextView textView = new TextView(getApplicationContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.medium_text));
		textView.setBackgroundResource(R.drawable.label_normal);
		textView.setTextColor(getResources().getColor(R.color.member_orange));
		textView.setText(label);
		textView.setLayoutParams(tagLayoutParams);
		return textView;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

	}


	private void requestTags() {
		// Asks for page 1 with a page size of 20000; the returned content replaces allTags
		// entirely.
		RequestParams vipRequestParams = VipRequestParams.pageParams(this, 1, 20000);
		VipApi.getInstance().getVipTagsByPage(vipRequestParams, new ProgressDialogCallback<TagJsonModel>() {
			@Override
			public void onSuccess(TagJsonModel data) {
				super.onSuccess(data);
				allTags = data.getContent();
				// The UI is built from the handler message, not from inside this callback.
				handler.sendEmptyMessage(GET_TAG_SUCCESS);
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				// On error no message is sent, so the chips, input and catalog are never built.
				ToastUtils.showToast(MemberShipTagAppendActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showToast(MemberShipTagAppendActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}


	/**
	 * Sends the member id with selectedTags. Only success returns the list to the caller and
	 * finishes; a failure keeps the screen open and shows a toast.
	 */
	private void saveTags() {
		showCancelableLoading(getString(R.string.please_wait));
		RequestParams vipRequestParams = VipRequestParams.vipTagsParams(this, memberId, selectedTags);
		VipApi.getInstance().settingVipTags(vipRequestParams, new ProgressDialogCallback<Object>() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				dismissLoadingDialogs();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller receives the same list under the key it passed in.
				bundle.putSerializable("SELECTED_TAGS",(Serializable)selectedTags);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				dismissLoadingDialogs();
				ToastUtils.showToast(MemberShipTagAppendActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				dismissLoadingDialogs();
				ToastUtils.showToast(MemberShipTagAppendActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		// Reuses a shared menu and retitles its commit item as save.
		this.commitMenuItem = menu.findItem(R.id.action_commit);
		this.commitMenuItem.setTitle(R.string.membership_save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean z = true;
		switch (item.getItemId()) {
			case R.id.action_commit:
				// Text still in the input is added on commit unless an equal VipTags is already
				// selected; it is stored only, not turned into a chip.
				if (tagInput != null && !StringUtils.isBlank(tagInput.getText().toString())
						&& selectedTags.indexOf(new VipTags(tagInput.getText().toString())) == -1) {
					addSelectedTag(tagInput.getText().toString());
				}
				// In create mode nothing is sent and the list goes straight back to the caller.
				// Otherwise saveTags returns it only once the server accepts it.
				if (isCreateMember) {
					Intent intent = new Intent();
					intent.putExtra("SELECTED_TAGS",(Serializable) selectedTags);
					setResult(RESULT_OK,intent);
					finish();
				} else {
					saveTags();
				}
				break;
			default:
				z = super.onOptionsItemSelected(item);
				break;
		}
		return z;
	}

	private void addSelectedTag(String s) {
		VipTags vipTag = new VipTags(s);
		selectedTags.add(vipTag);
	}

	/**
	 * Three cases, all matched through VipTags equality. An already selected tag shows a toast. A
	 * catalog tag goes through the click handler with its catalog view, so that chip changes
	 * colour too. Any other text becomes a new custom tag.
	 */
	private void onInputConfirmed(EditText editText) {
		VipTags tempTag = new VipTags(editText.getText().toString());
		if (selectedTags.indexOf(tempTag) != -1) {
			clearInputHighlight();
			ToastUtils.showToast(this, getString(R.string.membership_current_tag_selected));
		} else if(allTags.indexOf(tempTag) != -1){
			tagItemListener.onTagSelected(positionViewMap.get(allTags.indexOf(tempTag)),allTags.indexOf(tempTag),tagLayout);
		}else {
			// the input box is cleared by addInputAsTag, so the tag is stored first
			addSelectedTag(editText.getText().toString());
			addInputAsTag(editText);
		}
	}

	/**
	 * Adds a method so selection logic can be run without a real tap on the layout.
	 */
	interface OnTagItemListener extends TagFlowLayout.OnTagClickListener {
		void onTagSelected(View view, int position, FlowLayout parent);
	}
}
