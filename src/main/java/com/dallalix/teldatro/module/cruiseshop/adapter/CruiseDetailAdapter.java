/*
 * Shows a list of items, each with a name, a description, a rule checklist, a photo grid, a score
 * and a three-way status radio group, and reports user actions to a CruiseDetailCallback.
 * onCreateViewHolder inflates one layout, and onBindViewHolder fills it through bindItem. bindItem
 * builds fresh rule and photo adapters and restores the radio state from the item's status while
 * the group listener is detached. It then installs listeners that capture the item and those
 * adapters. Status clicks and rule checks go through applyCheckedState, which changes status and
 * score on the list item itself before notifying the callback. Photo taps, and picking negative
 * with no photos, go through openPictureEditor, which packs a Bundle. scoreEnabled and extraId are
 * adapter-wide settings read during binding and clicks.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewListObj;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.ui.adapter.CruisePhotoAdapter;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.widgets.NoneScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CruiseDetailAdapter extends BaseRecyclerAdapter2<CruiseShopDBviewListObj, RecyclerView.ViewHolder> {

	/**
	 * May be null. Every callback call below is guarded, so a null listener only silences events,
	 * while local state changes still happen.
	 */
	private CruiseDetailCallback listener;

	/**
	 * Read at bind time and in applyCheckedState to show the edit button, and at click time to
	 * allow score edits. Changing it takes effect on taps at once, but on button visibility only
	 * after a rebind.
	 */
	private boolean scoreEnabled = false;

	/**
	 * Read only when the picture editor opens, where it goes into the Bundle as "extra_id". It
	 * must be set before that tap.
	 */
	private int extraId;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates CruiseDetailViewHolder.
		bindItem((CruiseDetailViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored, so every row uses the same layout.
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleViewHolder((CruiseDetailViewHolder) holder);
	}

	public CruiseDetailAdapter(Activity activity, CruiseDetailCallback listener) {
		super(activity);
		this.listener = listener;
	}

	/**
	 * ExtraId
	 */
	public void setExtraId(int extraId) {
		this.extraId = extraId;
	}

	/**
	 * 设置是否可以编辑评分
	 *
	 * @param scoreEnabled
	 */
	public void setScoreEnabled(boolean scoreEnabled) {
		this.scoreEnabled = scoreEnabled;
	}

	public CruiseDetailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cruise_shop_detail_list, parent, false);
		return new CruiseDetailViewHolder(view);
	}

	public void recycleViewHolder(CruiseDetailViewHolder holder) {
		super.onViewRecycled(holder);
	}

	public void bindItem(CruiseDetailViewHolder holder, int position) {

		// A null entry skips all binding, so the holder keeps the views and listeners from its
		// previous bind.
		final CruiseShopDBviewListObj data = this.mList.get(position);

		if (data != null) {

			// title
			holder.mName.setText(data.getViewShopName());

			// content
			holder.mContent.setVisibility(TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
			// Text is set even when the view is hidden, and the picture editor later reads the
			// description back from this view.
			holder.mContent.setText(data.getDescription());

			// A new rules adapter is made on each bind and captured by the listeners below, so a
			// rule's check state lives only in that adapter and in the callback.
			final CruiseRulesAdapter rulesAdapter = new CruiseRulesAdapter(mActivity);
			rulesAdapter.setOnRuleCheckedListener(new CruiseRulesAdapter.OnRuleCheckedListener() {
				@Override
				public void onItemChecked(int rulesPosition, boolean checked) {

					if (listener != null) {
						// getAdapterPosition is read at event time, not the bound position,
						// because the row may have moved since binding. It is
						// RecyclerView.NO_POSITION (-1) while the holder is being removed.
						listener.onRuleChecked(holder.getAdapterPosition(), rulesPosition, checked, data.getViewShopId(), data.getViewShopStatus());
					}

					// checking a rule selects negative if it is not selected yet
					if (holder.mRadioGroup.getCheckedRadioButtonId() != R.id.item_cruise_shop_detail_negative) {
						holder.mRadioGroup.check(R.id.item_cruise_shop_detail_negative);
						applyCheckedState(true, rulesAdapter, holder.getAdapterPosition(), R.id.item_cruise_shop_detail_negative, holder.mScore, holder.mScoreEditBtn, data);
					}
				}
			});
			holder.mRuleList.setAdapter(rulesAdapter);

			// rule list
			if (!CollectionUtils.isEmpty(data.getRulesBoList())) {
				holder.mRuleList.setVisibility(View.VISIBLE);
				rulesAdapter.setList(data.getRulesBoList());
				rulesAdapter.notifyDataSetChanged();
			} else {
				holder.mRuleList.setVisibility(View.GONE);
			}

			// photo list
			final CruisePhotoAdapter photoGridAdapter = new CruisePhotoAdapter(mActivity, false, 0);
			holder.mPhotoList.setAdapter(photoGridAdapter);

			// photo list
			if (!CollectionUtils.isEmpty(data.getPictureList())) {
				holder.mPhotoList.setVisibility(View.VISIBLE);
				photoGridAdapter.setList(data.getPictureList());
				photoGridAdapter.notifyDataSetChanged();
			} else {
				holder.mPhotoList.setVisibility(View.GONE);
			}

			// photo delete
			holder.mDeleteBtn.setVisibility(CollectionUtils.isEmpty(data.getPictureList()) && TextUtils.isEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);

			// state
			holder.mRadioGroup.setOnCheckedChangeListener(null);
			// Status 0 selects negative, 1 selects positive and -1 selects unfit. Any other value
			// clears the group, since check(-1) clears the selection. Rules stay checkable only
			// for negative and for unset status.
			switch (data.getViewShopStatus()) {
				default:
					holder.mRadioGroup.check(-1);
					rulesAdapter.setCheckable(true);
					holder.mScoreEditBtn.setVisibility(View.GONE);
					break;
				case 0:
					holder.mRadioGroup.check(R.id.item_cruise_shop_detail_negative);
					rulesAdapter.setCheckable(true);
					holder.mScoreEditBtn.setVisibility(scoreEnabled ? View.VISIBLE : View.GONE);
					break;
				case 1:
					holder.mRadioGroup.check(R.id.item_cruise_shop_detail_positive);
					rulesAdapter.setCheckable(false);
					holder.mScoreEditBtn.setVisibility(View.GONE);
					break;
				case -1:
					holder.mRadioGroup.check(R.id.item_cruise_shop_detail_unfit);
					rulesAdapter.setCheckable(false);
					holder.mScoreEditBtn.setVisibility(View.GONE);
					break;
			}

			// unfit click
			holder.unfit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyCheckedState(false, rulesAdapter, holder.getAdapterPosition(), R.id.item_cruise_shop_detail_unfit, holder.mScore, holder.mScoreEditBtn, data);
				}
			});

			// negative click
			holder.negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyCheckedState(false, rulesAdapter, holder.getAdapterPosition(), R.id.item_cruise_shop_detail_negative, holder.mScore, holder.mScoreEditBtn, data);
				}
			});

			// positive click
			holder.positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyCheckedState(false, rulesAdapter, holder.getAdapterPosition(), R.id.item_cruise_shop_detail_positive, holder.mScore, holder.mScoreEditBtn, data);
				}
			});

			// state checked
			holder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// All three ids report onItemChecked. Clearing the group gives -1 and reaches
					// default, which reports nothing.
					switch (checkedId) {
						case R.id.item_cruise_shop_detail_negative:
						case R.id.item_cruise_shop_detail_positive:
						case R.id.item_cruise_shop_detail_unfit:
							if (listener != null) {
								listener.onItemChecked(holder.getAdapterPosition());
							}
							break;
						default:
							break;
					}

					if (checkedId == R.id.item_cruise_shop_detail_negative) {
						// Picking negative with an empty photo list opens the editor with auto
						// true. A row that already has photos opens nothing here.
						if (CollectionUtils.isEmpty(photoGridAdapter.getList())) {
							openPictureEditor(data, holder.getAdapterPosition(), holder.mPhoto, holder.mContent.getText().toString(), photoGridAdapter.getList(), true);
						}
					}
				}
			});

			holder.mPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPictureEditor(data, holder.getAdapterPosition(), holder.mPhoto, holder.mContent.getText().toString(), photoGridAdapter.getList(), false);
				}
			});


			// score
			holder.mScore.setText(mActivity.getString(R.string.score_s, StringUtils.formatScore(data.getScore())));
			holder.mScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The score text and the edit button share this gate: the tap only requests an
					// edit while negative is selected and scoreEnabled is true.
					if (holder.mRadioGroup.getCheckedRadioButtonId() == R.id.item_cruise_shop_detail_negative) {
						if (scoreEnabled) {
							if (listener != null) {
								listener.onScoreEdited(holder.getAdapterPosition(), data.getViewShopId(), data.getViewShopName(), data.getScore(), data.getEvaluationScore());
							}
						}
					}
				}
			});
			holder.mScoreEditBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.mRadioGroup.getCheckedRadioButtonId() == R.id.item_cruise_shop_detail_negative) {
						if (scoreEnabled) {
							if (listener != null) {
								listener.onScoreEdited(holder.getAdapterPosition(), data.getViewShopId(), data.getViewShopName(), data.getScore(), data.getEvaluationScore());
							}
						}
					}
				}
			});

			holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Only reports the deletion. The item's pictures and description are not
						// changed here, so the row changes only when the caller updates data and
						// rebinds.
						listener.onPhotoDeleted(holder.getAdapterPosition(), data.getViewShopId());
					}
				}
			});
		}
	}

	/**
	 * Changes status and score on data, the list entry itself, so later binds show the new state.
	 * oldStatus is read before the change so the callback gets both old and new. Example: status 0
	 * with evaluationScore "8", tapping positive sets status 1 and score "8", updates the text and
	 * calls onRuleStatusChanged with the positive id and oldStatus 0. An id outside the three
	 * cases leaves data unchanged but still notifies.
	 */
	private void applyCheckedState(boolean rulesAction, CruiseRulesAdapter rulesAdapter, int adapterPosition, int checkedId, TextView mScore, RoundStokeTextView mScoreEditBtn, CruiseShopDBviewListObj data) {

		int oldStatus = data.getViewShopStatus();

		switch (checkedId) {
			case R.id.item_cruise_shop_detail_unfit:
				data.setViewShopStatus(-1);
				mScoreEditBtn.setVisibility(View.GONE);
				data.setScore("0");
				break;
			case R.id.item_cruise_shop_detail_negative:
				data.setViewShopStatus(0);
				mScoreEditBtn.setVisibility(scoreEnabled ? View.VISIBLE : View.GONE);
				data.setScore("0");
				break;
			case R.id.item_cruise_shop_detail_positive:
				data.setViewShopStatus(1);
				mScoreEditBtn.setVisibility(View.GONE);
				data.setScore(data.getEvaluationScore());
				break;
		}

		// 更新分数显示
		if (!TextUtils.isEmpty(data.getScore())) {
			mScore.setText(mActivity.getString(R.string.score_s, StringUtils.formatScore(data.getScore())));
		}

		if (listener != null) {
			if (rulesAction) {
				listener.onRulesChanged(data);
			} else {
				listener.onRuleStatusChanged(rulesAdapter, adapterPosition, checkedId, oldStatus, data);
			}
		}
	}

	private void openPictureEditor(CruiseShopDBviewListObj data, int adapterPosition, View rootView, String content, List<CruiseShopParentListPic> photoList, boolean auto) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("Auto", auto);
		// "HAS" is true when there is a description or any picture.
		bundle.putBoolean("HAS", !StringUtils.isEmpty((CharSequence) data.getDescription()) || !CollectionUtils.isEmpty(data.getPictureList()));
		bundle.putString("evaluationId", data.getViewShopId());
		bundle.putInt("extra_id", extraId);
		bundle.putString("tab_message", content);
		// photoList must be an ArrayList or null for this cast to succeed.
		bundle.putSerializable("picList", (ArrayList) photoList);
		if (listener != null) {
			// The editor is not opened here. The callback receives the tag "picture" and the
			// Bundle, and it decides what to do with them.
			listener.onPhotoClicked(rootView, "picture", bundle, adapterPosition);
		}
	}

	class CruiseDetailViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.item_cruise_shop_detail_item)
		TextView mName;
		@Bind(R.id.item_cruise_shop_detail_rules)
		NoneScrollListView mRuleList;
		@Bind(R.id.item_cruise_shop_detail_content)
		TextView mContent;
		@Bind(R.id.item_cruise_shop_detail_photo_list)
		NoneScrollGridView mPhotoList;
		@Bind(R.id.item_cruise_shop_detail_photo_delete)
		ImageView mDeleteBtn;
		@Bind(R.id.item_cruise_shop_detail_score)
		TextView mScore;
		@Bind(R.id.item_cruise_shop_detail_score_edit)
		RoundStokeTextView mScoreEditBtn;
		@Bind(R.id.item_cruise_shop_detail_photo)
		ImageView mPhoto;
		@Bind(R.id.item_cruise_shop_detail_unfit)
		RadioButton unfit;
		@Bind(R.id.item_cruise_shop_detail_negative)
		RadioButton negative;
		@Bind(R.id.item_cruise_shop_detail_positive)
		RadioButton positive;
		@Bind(R.id.item_cruise_shop_detail_group_btn)
		RadioGroup mRadioGroup;

		CruiseDetailViewHolder(View view) {
			super(view);
			// Fills the @Bind fields from the item view, so they are ready before bindItem runs.
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Positions passed through these methods come from getAdapterPosition and can be -1 for a
	 * holder that is being removed.
	 */
	public interface CruiseDetailCallback {

		void onItemChecked(int position);

		void onRuleStatusChanged(CruiseRulesAdapter rulesAdapter, int position, int checkedId, int oldStatus, CruiseShopDBviewListObj data);

		void onRulesChanged(CruiseShopDBviewListObj data);

		void onScoreEdited(int adapterPosition, String viewShopId, String viewShopName, String score, String evaluationScore);

		void onRuleChecked(int adapterPosition, int rulesPosition, boolean checked, String shopId, int status);

		void onPhotoClicked(View view, String tag, Bundle bundle, int position);

		void onPhotoDeleted(int adapterPosition, String shopId);
	}
}
