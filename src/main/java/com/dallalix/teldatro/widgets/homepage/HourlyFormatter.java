/*
 * Maps chart X-axis values to hour labels by indexing a list of HourlyFlow entries and returning
 * that entry's name.
 */
package com.dallalix.teldatro.widgets.homepage;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dallalix.teldatro.model.HourlyFlow;

import java.util.List;

/**
 * 功能：使用的x轴的日期格式化的功能(过去12小时的客流：x轴的值为时间)
 * 背景：首页的数据显示
 */
public class HourlyFormatter implements IAxisValueFormatter {


    //获取测试的单位
    private final String TAG = "hourly";

    //存储的数据
    private List<HourlyFlow> listFlow;

    public HourlyFormatter(List<HourlyFlow> listFlow) {
        this.listFlow = listFlow;
    }
    /**
     * The value is truncated to int and then taken modulo the list size, so with 12 entries 13.7
     * gives index 1. The list must be non-empty.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        //将float 类型转化为int
        int i = (int) value;

        Log.v(TAG, i+ "" );
        //返回对应显示的标签值
        return listFlow.get((int) value % listFlow.size()).getName();
    }
}
