/*
 * Shows a dropdown list of saved user entries under an anchor view, sized to the number of entries
 * and capped at half the screen height. The constructor inflates the layout, builds the popup and
 * wires the list to a UserSpinnerAdapter. refresh replaces the adapter's rows, and show sizes the
 * popup and opens it below the anchor. The callback is only handed to the adapter; this class
 * never calls it itself.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.db.UserPassWordData;
import com.dallalix.teldatro.ui.adapter.UserSpinnerAdapter;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSpinnerPopWindow {
	
    private PopupWindow popupWindow;  
    private ListView mListView = null;
    private List<UserPassWordData> list = new ArrayList<UserPassWordData>();
    private UserSpinnerAdapter adapter = null;
    private Activity activity = null;
    private IUserSpinnerActionCallBack callBack;
    public UserSpinnerPopWindow(Activity activity, List<UserPassWordData> list, IUserSpinnerActionCallBack callBack) {
    	this.activity = activity;
    	this.list = list;
    	this.callBack = callBack;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = inflater.inflate(R.layout.pop_window_user, null);  
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        // The background, the focusable flag above and setOutsideTouchable in init work together
        // so a touch outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        init(view);
    }
    
    private void init(View view){
    	mListView = (ListView) view.findViewById(R.id.pop_window_user_list);
    	adapter = new UserSpinnerAdapter(activity, callBack);
    	// A null or empty list is not passed on, so the adapter starts with no rows.
    	if(!CollectionUtils.isEmpty(list))
    	adapter.setList(list);
    	mListView.setAdapter(adapter);
    	popupWindow.setOutsideTouchable(true);
    }
    
    public void dismiss(){
    	if(popupWindow != null && popupWindow.isShowing()){
    		 popupWindow.dismiss();
    	}
    }
    
    public boolean isShowing(){
    	return popupWindow.isShowing();
    }
    
    public void refresh(List<UserPassWordData> list){
    	// Clearing first means a null or empty list shows no rows instead of the previous ones.
    	adapter.clearList();
    	if(!CollectionUtils.isEmpty(list))
    	adapter.setList(list);
    	adapter.notifyDataSetChanged();
    }
    
    public void show(View view){
   	try {
		// The popup takes the anchor's width, which is 0 if the anchor has not been laid out yet.
		int widthPop = view.getWidth();
			int height = 0;
			if(!CollectionUtils.isEmpty(list)){
				int everyHeight = activity.getResources().getDimensionPixelOffset(R.dimen.button_height_low);
				// One row height per entry: 3 entries at 48 px give 144 px, and no entries leave
				// the height at 0.
				height = list.size() * everyHeight;
			}
			// never taller than half of the screen
			int max = activity.getResources().getDisplayMetrics().heightPixels/2;
			// On a 1920 px screen max is 960, so 30 entries at 48 px (1440 px) are cut to 960 px.
			height = Math.min(height, max);
			popupWindow.setWidth(widthPop);
			popupWindow.setHeight(height);
			popupWindow.update();
			popupWindow.showAsDropDown(view,0,0);
	} catch (Exception e) {
		e.printStackTrace();
	}
    	}
    
    public interface IUserSpinnerActionCallBack{
    	void onItemClick(int position);
    	void onDelete(int position);
    }
}
