/*
 * Maps chart X-axis values to date labels taken from a list of LastSevenDataFlowModel records.
 */
package com.dallalix.teldatro.widgets.homepage;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dallalix.teldatro.model.LastSevenDataFlowModel;

import java.util.List;

/**
 * 功能：日期的格式化
 * 背景：利用IAxisValueFormatter 进行X轴的日期格式化，表示一个星期的日期
 */
public class DayFormat implements IAxisValueFormatter {


    //测试单位
    private final String TAG = "DayFormat";

    //声明一个日期列表
    private List<LastSevenDataFlowModel> list;

    //构造函数
    public DayFormat(List<LastSevenDataFlowModel> list ) {
        this.list = list;
    }

    /**
     * Adding the size before the remainder wraps small negative values: with 7 entries, 9 gives
     * index 2 and -1 gives 6. The list must be non-empty.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        //拿到 int 类型的值
        int intValue = (int) value;
        //调用方法获取 日期
        return list.get((int) (value + list.size()) % list.size()).getRecordTime();
    }


}
