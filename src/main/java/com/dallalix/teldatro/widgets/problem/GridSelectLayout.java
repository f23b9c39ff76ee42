/*
 * Builds a filter panel of checkable RoundStokeTextView cells from a ProblemFilterData list,
 * either as a titled single row (item 0 becomes the title, the rest become cells) or as a grid of
 * COLUMN cells per row. Each cell click either writes that cell's checked state into dataList and
 * forwards it to the external callback, or, in GRID_UNIC mode, copies every cell's state into
 * dataList and reports one combined ProblemFilterData. dataList and viewList are the shared state:
 * in the grid their indexes line up, while in the single row cell k holds dataList item k+1.
 * setWidth, setPadding and setHasNum only affect cells built after they are called, so they belong
 * before initSingleRow or initNoTitle.
 */
package com.dallalix.teldatro.widgets.problem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ProblemFilterListener;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格形式的view 筛选栏
 *
 */

public class GridSelectLayout extends LinearLayout {

    /**
     *      ----------title
     *      TV TV TV
     *      TV TV TV
     *      ...
     */
    public static final int GRID_NORMAL = 1;

    /** 无标题, item可以多选 */
    public static final int GRID_NO_TITLE = 2;

    /** 点击item后同步选中状态并回调汇总结果 **/
    public static final int GRID_UNIC = 3;

    /**
     * Read at click time and in refreshData, so changing it after the cells are built changes how
     * existing cells report clicks and how refreshData maps items to cells.
     */
    private int type = GRID_NORMAL;

    private  ProblemFilterListener callback;

    /**
     * Pixel size taken from dp10 in initView; cells use it as horizontal padding, half of it as
     * vertical padding, and as their margins.
     */
    private  int padding;
    /**
     * Grid cell width in pixels including margins; it stays 0 until setWidth is called.
     */
    private int width;
    /**
     * Cells per grid row; initNoTitle uses it to compute the row count and each row's start index.
     */
    private int COLUMN = 3;

    /**
     * Set to true only after a non-empty list has been built into views; setLoad can clear it
     * again.
     */
    private  boolean isLoad = false;
    /**
     * When true, grid cells and refreshData show each item as "name(num)" instead of just the
     * name.
     */
    private boolean hasNum = false;

    /**
     * Holds the caller's list by reference, so setChecked calls from cell clicks change the
     * caller's own ProblemFilterData objects.
     */
    private List<ProblemFilterData> dataList = new ArrayList<ProblemFilterData>();
    /**
     * Cells in creation order; resetAllView, setDataListChecked, isSelectAll and refreshData all
     * walk it by index.
     */
    private List<RoundStokeTextView>viewList = new ArrayList<>();

    public GridSelectLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public GridSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GridSelectLayout(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
        setGravity(Gravity.CENTER);
    }

    /**
     * Does nothing for an empty list. Item 0's name, followed by the small grey name argument, is
     * rendered through Html as the title, and items 1..n-1 become cells in one horizontal row. For
     * a 4-item list this gives a title and 3 cells at positions 1, 2 and 3. colorId goes straight
     * to setTextColor, and textSize is read as pixels. Existing children and viewList are kept, so
     * each call adds to them.
     */
    public void initSingleRow(Context mContext, List<ProblemFilterData> list,String name,int colorId,int textSize) {
        if (!CollectionUtils.isEmpty(list)) {
            this.dataList = list;
            setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(mContext);
            StringBuilder sb = new StringBuilder();
            sb.append(list.get(0).getName())
                    .append(" ")
                    .append("<small><small><font color=\"#FF666666\">").append(name).append("</font></small></small>");

            textView.setText(Html.fromHtml(sb.toString()));
            textView.setTextColor(colorId);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(padding,padding,padding,padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(textView,titleParam);

            LinearLayout linearLayout = new LinearLayout(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(HORIZONTAL);

            // Starts at 1 because item 0 has already been used as the title.
            for (int i = 1; i < list.size(); i++) {
                RoundStokeTextView TV = new RoundStokeTextView(mContext);
                TV.setWidth(width);
                TV.setText(list.get(i).getName());
                TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.micro_text));
                TV.setPressAble(true);
                // The position equals the item's dataList index, so the click handler below can
                // index dataList directly without an offset.
                TV.setPosition(i);
                TV.setMaxLines(1);
                TV.setEllipsize(TextUtils.TruncateAt.END);
                TV.setPadding(padding,padding/2,padding,padding/2);
                TV.setGravity(Gravity.CENTER);
                TV.setChecked(list.get(i).isChecked());
                TV.setCallback(new ProblemFilterListener() {
                    @Override
                    public void onItemSelected(ProblemFilterData problemFilterData) {

                    }

                    @Override
                    public void onItemClick(View view, int position, boolean isCheck) {
                        dataList.get(position).setChecked(isCheck);
                        if(callback != null){
                            callback.onItemClick(view,position,isCheck);
                        }
                    }
                });

                // With weight 1.0 on every cell, the row's leftover width is shared among the
                // cells.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                param.setMargins(padding,0,padding,0);
                viewList.add(TV);
                linearLayout.addView(TV,param);
            }
            addView(linearLayout);
            isLoad = true;
        }
    }

    /**
     * Clears earlier cells and children first, so repeated calls rebuild the grid rather than
     * appending to it. Does nothing for an empty list.
     */
    public void initNoTitle(Context mContext, List<ProblemFilterData> list) {
        if (!CollectionUtils.isEmpty(list)) {
            this.dataList = list;
            viewList.clear();
            removeAllViews();
            setOrientation(LinearLayout.VERTICAL);
            // Rounds up so a partial last row is still built; for example, 7 items with COLUMN 3
            // give ceil(2.33) = 3 rows starting at indexes 0, 3 and 6.
            int row = (int) Math.ceil((double) list.size() / (double) COLUMN);
            for (int i = 0; i < row; i++) {
                addViewOneRow(mContext, list, COLUMN * i);
            }
            isLoad = true;
        }
    }

    public int getPadding() {
        return padding;
    }

    /**
     * This one-argument overload only stores the field. It leaves this layout's own padding alone
     * and only changes cells built afterwards.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Adds one horizontal row holding the cells for indexes index through index+COLUMN-1 that
     * exist in list.
     */
    private void addViewOneRow(Context mContext, List<ProblemFilterData> list, int index) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(HORIZONTAL);

        for (int i = index; i < COLUMN + index; i++) {
            // Skips indexes past the end of the list; with 7 items, the row starting at 6 gets a
            // single cell.
            if (list.size() - 1 >= i) {
                RoundStokeTextView TV = new RoundStokeTextView(mContext);
                if (hasNum) {
                    TV.setText(new StringBuilder()
                            .append(list.get(i).getName())
                            .append("(")
                            .append(list.get(i).getNum())
                            .append(")")
                            .toString());
                } else {
                    TV.setText(list.get(i).getName());
                }
                TV.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.micro_text));
                TV.setPressAble(true);
                // The position is the absolute list index, which keeps viewList and dataList
                // indexes aligned in the grid.
                TV.setPosition(i);
                TV.setMaxLines(1);
                TV.setEllipsize(TextUtils.TruncateAt.END);
                TV.setPadding(padding,padding/2,padding,padding/2);
                TV.setGravity(Gravity.CENTER);
                TV.setChecked(list.get(i).isChecked());
                TV.setCallback(new ProblemFilterListener() {
                    @Override
                    public void onItemSelected(ProblemFilterData problemFilterData) {

                    }

                    @Override
                    public void onItemClick(View view, int position, boolean isCheck) {
                        // GRID_NORMAL and GRID_NO_TITLE update only the clicked item and pass the
                        // click through. Any other type value ignores the click.
                        switch (type){
                            case GRID_NORMAL:
                            case GRID_NO_TITLE:
                                dataList.get(position).setChecked(isCheck);
                                if(callback != null){
                                    callback.onItemClick(view,position,isCheck);
                                }
                                break;
                            // In this mode the external callback gets only onItemSelected with the
                            // combined data, never onItemClick.
                            case GRID_UNIC:
                                // 同步全部选中状态后回调汇总结果
                                setDataListChecked();
                                if(callback != null){
                                    callback.onItemSelected(getShowName());
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });

                // A fixed width of width minus both side margins keeps each cell plus margins
                // equal to width; for example, width 300 with padding 20 gives a 260 px cell and
                // 40 px of margin.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width - padding * 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(padding,padding,padding,padding);
                viewList.add(TV);
                linearLayout.addView(TV,param);
            }
        }
        addView(linearLayout);

    }

    /**
     * Sets every cell and every data item to the same checked state. Nothing happens unless both
     * lists are non-empty.
     */
    public void resetAllView(boolean hasSelectAll){
        if(!CollectionUtils.isEmpty(viewList) && !CollectionUtils.isEmpty(dataList)){
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setChecked(hasSelectAll);
            }
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setChecked(hasSelectAll);
            }
        }
    }

    /**
     * Copies cell i's checked state to dataList item i. This requires dataList to have at least as
     * many entries as viewList, as it does after initNoTitle.
     */
    private void setDataListChecked(){
        if(!CollectionUtils.isEmpty(viewList)){
            for (int i = 0; i < viewList.size(); i++) {
                dataList.get(i).setChecked(viewList.get(i).isChecked());
            }
        }
    }

    /**
     * True only when there are at least two cells and every cell from index 1 onward is checked;
     * cell 0 is ignored. For example, cell states [false, true, true] give true.
     */
    private boolean isSelectAll(){
        if(!CollectionUtils.isEmpty(viewList) && viewList.size() > 1){
            for (int i = 1; i < viewList.size(); i++) {
                if(!viewList.get(i).isChecked()){
                    return false;
                }
            }

            return true;
        }else {
            return false;
        }
    }

    /**
     * Joins the names of the checked items with no separator and sums their ids and nums; for
     * example, checked items with ids 2 and 4 give id 6. With nothing checked, the name falls back
     * to the problem_type string. An empty dataList returns a new object with default fields.
     */
    public ProblemFilterData getShowName(){
        ProblemFilterData data = new ProblemFilterData();
        if (!CollectionUtils.isEmpty(dataList)) {
            StringBuilder sb = new StringBuilder();
            int id  = 0;
            int num = 0;

            for (ProblemFilterData obj:dataList) {
                if(obj.isChecked()){
                    sb.append(obj.getName());
                    id += obj.getId();
                    num += obj.getNum();
                }
            }


            data.setName(TextUtils.isEmpty(sb.toString()) ? getContext().getString(R.string.problem_type):sb.toString());
            data.setId(id);
            data.setNum(num);
        }

        return data;
    }

    /**
     * 不包含第一项的选中项id相加, 结果减1
     */
    public int getSelectedItemIdsPlus(){
        int sumIds = 0;
        for (int i = 1; i < dataList.size(); i++) {
            if(dataList.get(i).isChecked()){
                sumIds += dataList.get(i).getId();
            }
        }

        // For example, checked items 1 and 2 with ids 2 and 4 give 5; with nothing checked after
        // item 0 the result is -1.
        return sumIds - 1;
    }

    /**
     * Joins the ids of all checked items, including item 0, with commas; ids 3 and 5 give "3,5".
     */
    public String getSelectedItemIds(){
        StringBuilder stringBuilder = new StringBuilder();

        for (ProblemFilterData obj : dataList) {
            if(obj.isChecked()){
                stringBuilder.append(obj.getId()).append(",");
            }
        }

        // Drops the trailing comma, and returns an empty string when nothing is checked.
        return stringBuilder.length() > 0 ? stringBuilder.substring(0,stringBuilder.length()-1):"";
    }

    public void setHasNum(boolean hasNum) {
        this.hasNum = hasNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    /**
     * Must be called before building because cells read width only when they are created.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public ProblemFilterListener getCallback() {
        return callback;
    }

    public void setCallback(ProblemFilterListener callback) {
        this.callback = callback;
    }

    //刷新文字与选中状态
    public void refreshData(List<ProblemFilterData> dataList){
        // Changes only the existing cells. The parameter shadows the field, so dataList itself is
        // not replaced or updated. If the sizes don't match the expected mapping, the call
        // silently does nothing.
        if(!CollectionUtils.isEmpty(viewList)){
            if(!CollectionUtils.isEmpty(dataList)){
                switch (type){
                    case GRID_NO_TITLE:
                    case GRID_UNIC:
                        if(dataList.size() == viewList.size()){
                            for (int i = 0; i < dataList.size(); i++) {
                                // Without hasNum the text is left as is, and only the checked
                                // state is refreshed.
                                if(hasNum){
                                    viewList.get(i).setText(dataList.get(i).getName()+"("+dataList.get(i).getNum()+")");
                                }
                                viewList.get(i).setChecked(dataList.get(i).isChecked());
                            }
                        }
                        break;
                    case GRID_NORMAL:
                        // GRID_NORMAL expects one extra leading title item, which is skipped; 4
                        // items map to 3 cells, with item i going to cell i-1.
                        if(dataList.size() == viewList.size()+1){
                            for (int i = 1; i < dataList.size(); i++) {
                                if(hasNum){
                                    viewList.get(i-1).setText(dataList.get(i).getName()+"("+dataList.get(i).getNum()+")");
                                }
                                viewList.get(i-1).setChecked(dataList.get(i).isChecked());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
