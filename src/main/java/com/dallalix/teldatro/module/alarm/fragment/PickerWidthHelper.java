/*
 * Finds the NumberPicker spinners inside a picker widget and gives each a fixed width, taken as a
 * fraction of what remains of two thirds of the screen width. adjustPickerWidths collects the
 * spinners with findNumberPickers and sizes each one with applyPickerWidth.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dallalix.teldatro.util.ScreenUtils;
import com.teldatro.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PickerWidthHelper {
	
	public static void adjustPickerWidths(FrameLayout frameLayout) {
        try {
            List<NumberPicker> npList = findNumberPickers(frameLayout);
            // based on how many pickers are present, adjust the widths as per the percentage factors in array below
            float[] widths = null;
            // Three pickers get the fractions 0.25, 0.2 and 0.2 in order, and two pickers get
            // 0.175 each; any other count leaves widths null and changes nothing.
            if(npList.size() == 3) {
                widths = new float[] {0.25f, 0.2f,0.2f};
            } else if(npList.size() == 2) {
                widths = new float[] {0.175f, 0.175f};
            }
            for(int i=0; i<npList.size(); i++) {
                NumberPicker np = npList.get(i);
                if(widths != null)
                    applyPickerWidth(np, widths[i]);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
	private static void applyPickerWidth(NumberPicker np, float prec) {
        int margin = DensityUtils.dpToPxRounded(np.getContext(), 5);
        int dp32 = DensityUtils.dpToPxRounded(np.getContext(), 32);
        // The width is (screen width * 2/3 - 32dp - ten 5dp margins) * fraction. For example, a
        // 1080 px screen where 5dp is 15 px and 32dp is 96 px gives (720 - 96 - 150) * 0.25 = 118
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(((ScreenUtils.getScreenWidth(np.getContext())*2/3) - dp32 - margin*10) * prec), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, 0);
        np.setLayoutParams(params);
    }
    
    /**
     * Only LinearLayout children are searched deeper. The first such child whose subtree holds any
     * pickers becomes the whole result, leaving out pickers already collected at this level.
     */
    private static List<NumberPicker> findNumberPickers(ViewGroup viewGroup){
        List<NumberPicker> npList= new ArrayList<NumberPicker>();
        if (viewGroup != null)
            for(int i=0;i<viewGroup.getChildCount();i++){
                View child= viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                } else if(child instanceof LinearLayout){
                    List<NumberPicker> result=findNumberPickers((ViewGroup)child);
                    if(result.size()>0)
                        return result;
                }
            }
        return npList;
    }

}
