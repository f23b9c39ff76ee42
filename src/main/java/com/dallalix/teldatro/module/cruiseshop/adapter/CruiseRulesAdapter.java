/*
 * Renders each rule as a checked text row whose look depends on the checkable and clickable flags.
 * When both flags are true, the row toggles on tap and reports the position and the new state to
 * the listener. When only checkable is true, the row shows a fixed checked or unchecked icon taken
 * from the rule status. When checkable is false, the row shows a disabled icon. getView reads the
 * flags on every bind, so a change takes effect only after the list redraws.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseRulesBo;
import com.dallalix.teldatro.ui.adapter.BaseListAdapter;
import com.dallalix.teldatro.ui.adapter.ViewFinder;
import com.teldatro.framework.util.CollectionUtils;

public class CruiseRulesAdapter extends BaseListAdapter<CruiseRulesBo> {

    /**
     * 是否可选
     */
    private boolean checkable = true;

    /**
     * Read only when checkable is true; it chooses between a tappable toggle and a static icon
     * that mirrors the rule status.
     */
    private boolean clickable = true;

    private OnRuleCheckedListener listener;

    public interface OnRuleCheckedListener {

        /**
         * ruleIndex is the adapter position of the tapped row, and isChecked is the state after
         * the toggle.
         */
        void onItemChecked(int ruleIndex, boolean isChecked);

    }

    public CruiseRulesAdapter(Activity activity) {
        super(activity);
    }


    public CruiseRulesAdapter(Activity activity,OnRuleCheckedListener callBack) {
        super(activity);
        this.listener=callBack;
    }

    public void setOnRuleCheckedListener(OnRuleCheckedListener callBack){
        this.listener=callBack;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = getLayoutInflater();
            // A new row is inflated only when no recycled view is offered, so the same view object
            // can be rebound to a different position later.
            convertView = inflater.inflate(R.layout.item_checkbox_list_item, null);
        }

        final AppCompatCheckedTextView mItem = (AppCompatCheckedTextView) ViewFinder.get(convertView, R.id.check_box_selector);
        // With an empty list, nothing is bound and the row is returned without text or state.
        if (!CollectionUtils.isEmpty(mList)) {
            CruiseRulesBo itemData = mList.get(position);
            mItem.setText(itemData.getRuleName());

            if (checkable) {
                mItem.setClickable(clickable);
                // A status of 1 means checked; any other value, including 0, shows the row
                // unchecked.
                mItem.setChecked(itemData.getRuleStatus()==1? true:false);

                if(clickable){
                    mItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selector, 0, 0, 0);
                    mItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row toggles before the listener is called, so the listener gets
                            // the new state; position is the value captured when this row was
                            // bound.
                            mItem.toggle();

                            if(listener!=null){
                                listener.onItemChecked(position,mItem.isChecked());
                            }
                        }
                    });
                }else {
                    // The row cannot be toggled here, so a static drawable shows the status
                    // instead: selected for 1, plain for anything else.
                    mItem.setCompoundDrawablesWithIntrinsicBounds(itemData.getRuleStatus()==1
                            ? R.drawable.checkbox_selected : R.drawable.checkbox,  0, 0, 0);
                }
            } else {
                // Rows are disabled whatever their rule status.
                mItem.setClickable(false);
                mItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_disabled,  0, 0, 0);
            }
        }

        return convertView;
    }


    public void setCheckable(boolean isCheckable) {
        this.checkable = isCheckable;
    }


    public void setClickable(boolean clickable){
        this.clickable=clickable;
    }


}
