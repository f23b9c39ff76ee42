/*
 * Binds a RecyclerView list of GoodType categories in two modes. In normal mode each row shows the
 * name and can be swiped open to reveal a delete action that reports the position to
 * OnDeleteTypeListener. In edit mode swiping is off and an EditText replaces the name, with edits
 * recorded per category id in modifiedNames. Checkbox state is kept by position in checkStates and
 * by id in checkedIdToPosition, and every check change posts the checked count on the default
 * EventBus. Callers read edits and checks through the getters.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.NumberHolder;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodTypeAdapter extends CommonAdapter<GoodType>
{
    /**
     * Tag for the verbose logs written while a name is edited.
     */
    private final String logTag = "posmanadpter";
    /**
     * Checked state keyed by row position; setEditMode replaces it with an empty array when asked
     * to reset checks.
     */
    private  SparseBooleanArray checkStates;
    private List<SwipeItemLayout> openSwipeLayouts = new ArrayList<>();
    /**
     * Checked categories, mapping the category id to the position it had when checked; its size is
     * the count posted on EventBus.
     */
    private Map<Integer, Integer> checkedIdToPosition = new HashMap<>();

    /**
     * Edited names keyed by category id, holding the trimmed text; an entry is dropped when the
     * text returns to the stored name.
     */
    private Map<Integer,String> modifiedNames = new HashMap<>();
    private boolean editMode=false;//是否是编辑模式
    private OnDeleteTypeListener deleteTypeListener;

    public GoodTypeAdapter(Context context, int layoutId, List<GoodType> datas)
    {
        super(context, layoutId, datas);
        checkStates = new SparseBooleanArray();
    }
    public void setOnDeleteTypeListener(OnDeleteTypeListener onDeleteTypeListener){
        this.deleteTypeListener = onDeleteTypeListener;
    }
    /**
     * Every call rebinds all rows. clearCheckMap true drops all checks, and false keeps them
     * across the mode switch; modifiedNames is not touched here.
     */
    public void setEditMode(boolean isEdit,boolean clearCheckMap){
        editMode = isEdit;
        if(clearCheckMap){
            checkStates = new SparseBooleanArray();
            checkedIdToPosition.clear();
        }
        notifyDataSetChanged();
    }



    /**
     * The current data is cleared and refilled from list, then mDatas is pointed at the caller's
     * list itself, so from here on the adapter shares that list with the caller.
     */
    public void setData(List<GoodType> list){
        getDatas().clear();
        getDatas().addAll(list);
        mDatas = list;
        notifyDataSetChanged();
    }


    /**
     * Returns the live map, not a copy, so a caller holding it sees later check changes.
     */
    public Map<Integer, Integer> getCheckedPositions()
    {
        return checkedIdToPosition;
    }

    public Map<Integer,String> getModifiedNames(){
        return modifiedNames;
    }


    @Override
    protected void convert(ViewHolder holder, final GoodType goodType, final int position)
    {
        final CheckBox checkBox=(CheckBox) holder.getView(R.id.check_type);
        final TextView tvTypename = (TextView) holder.getView(R.id.tvTypename);
        final LinearLayout llEdit = (LinearLayout) holder.getView(R.id.lledit);
        final SwipeItemLayout swipeItem=(SwipeItemLayout) holder.getView(R.id.swipe);
        TextView tvDelete=(TextView) holder.getView(R.id.delete);
        final EditText etTypename = (EditText) holder.getView(R.id.et_typename);

        // A recycled EditText still holds the watcher from its previous binding in a tag keyed by
        // its own id. Removing it first stops the setText calls below from firing that watcher,
        // which would record this row's name against the old row's category id.
        TextWatcher oldWatcher = (TextWatcher) etTypename.getTag(R.id.et_typename);
        if(oldWatcher!=null){
            etTypename.removeTextChangedListener(oldWatcher);
            etTypename.setTag(R.id.et_typename, null);
        }
        tvTypename.setText(getDatas().get(position).getCategoryName());
        etTypename.setText(getDatas().get(position).getCategoryName());

        // Resets a recycled row to closed so an open state does not carry over to another
        // category.
        swipeItem.close();
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v(logTag,"afterchange:");
                // position is the one captured at bind time, and the bounds check skips the update
                // if the list has since shrunk. Text is compared trimmed: with a stored name
                // "Fruit", typing "Fruit " leaves no entry and typing "Fruits" stores "Fruits"
                // under that id.
                if(position<GoodTypeAdapter.this.mDatas.size()&&GoodTypeAdapter.this.mDatas.get(position)!=null) {
                    if (!GoodTypeAdapter.this.mDatas.get(position).getCategoryName().equals(s.toString().trim())) {//名字有修改
                        modifiedNames.put(GoodTypeAdapter.this.mDatas.get(position).getId(), s.toString().trim());
                        Log.v(logTag, "afterchange:" + position);
                    } else if (modifiedNames.get(GoodTypeAdapter.this.mDatas.get(position).getId()) != null) {
                        modifiedNames.remove(GoodTypeAdapter.this.mDatas.get(position).getId());
                    }
                }
            }
        };
        // Only in edit mode is the watcher attached and kept in the tag for removal at the next
        // binding, so text set outside edit mode never reaches modifiedNames.
        if(editMode){
            etTypename.addTextChangedListener(textWatcher);
            etTypename.setTag(R.id.et_typename, textWatcher);
        }else{
            etTypename.removeTextChangedListener(textWatcher);
        }



        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteTypeListener!=null){
                    deleteTypeListener.onDeleteType(position);
                }
            }
        });

        // This listener is attached before the saved state is applied below, so a restore that
        // flips a recycled box also runs it. It writes back the same state and posts an unchanged
        // count.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {//意味着由未选中到选中
                    checkedIdToPosition.put(GoodTypeAdapter.this.mDatas.get(position).getId(), position);
                    checkStates.put(position, isChecked);
                } else
                {//意味着由选中到未选中
                    checkStates.put(position, isChecked);
                    checkedIdToPosition.remove(GoodTypeAdapter.this.mDatas.get(position).getId());
                }
                // The posted NumberHolder carries how many categories are checked, counted by
                // distinct id.
                EventBus.getDefault().post(new NumberHolder(checkedIdToPosition.size()));
            }
        });

        // Both starting to open and finishing the open close every other row, so at most one row
        // stays open once the gesture completes.
        swipeItem.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate()
        {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout)
            {
                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(swipeItemLayout.findViewById(R.id.delete));
                closeAllSwipes();
                openSwipeLayouts.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                openSwipeLayouts.remove(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                closeAllSwipes();
            }
        });

        if (checkStates!= null)
        {
            // SparseBooleanArray.get returns false for positions never checked, so a recycled box
            // is cleared unless its new position is checked.
            checkBox.setChecked(checkStates.get(position));
        }
        // Edit mode turns swiping off, shows the edit layout instead of the plain name and uses
        // the edit background; normal mode reverses all four.
        if(editMode){

            swipeItem.setSwipeAble(false);
            llEdit.setVisibility(View.VISIBLE);
            tvTypename.setVisibility(View.GONE);
            swipeItem.setBackgroundResource(R.color.posadd_goodandprice_bg);
        }else{
            swipeItem.setSwipeAble(true);
            llEdit.setVisibility(View.GONE);
            tvTypename.setVisibility(View.VISIBLE);
            swipeItem.setBackgroundResource(R.color.background);

        }


    }

    public  interface OnDeleteTypeListener{
        void onDeleteType(int position);
    }






    /**
     * Each tracked open row is closed with animation, and the list is cleared after the loop.
     */
    public void closeAllSwipes() {
        if (openSwipeLayouts.size() != 0) {
            for (SwipeItemLayout sil : openSwipeLayouts) {
                sil.closeWithAnim();
            }
            openSwipeLayouts.clear();
        }
    }

}
