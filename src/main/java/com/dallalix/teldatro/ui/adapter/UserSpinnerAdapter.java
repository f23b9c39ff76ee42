/*
 * Fills the username drop-down with saved user entries, one row per UserPassWordData, each showing
 * its user name and a delete icon. Taps on either view are passed by position to the callback from
 * UserSpinnerPopWindow, which decides what selecting or deleting does.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.db.UserPassWordData;
import com.dallalix.teldatro.widgets.UserSpinnerPopWindow;

/**
 * 用户名下拉窗口的适配器
 */
public class UserSpinnerAdapter extends BaseListAdapter<UserPassWordData>
{
    
    class UserSpinnerViewHolder
    {
        TextView nameText;
        
        ImageView deleteIcon;
    }
    
    /**
     * May be null; the row taps are then ignored.
     */
    private UserSpinnerPopWindow.IUserSpinnerActionCallBack callback;
    
    public UserSpinnerAdapter(Activity activity, UserSpinnerPopWindow.IUserSpinnerActionCallBack callback)
    {
        super(activity);
        this.callback = callback;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        UserSpinnerViewHolder holder = null;
        if (convertView == null)
        {
            holder = new UserSpinnerViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.item_user_spinner, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.item_user_spinner_name);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.item_user_spinner_delete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (UserSpinnerViewHolder)convertView.getTag();
        }
        
        UserPassWordData obj = mList.get(position);
        holder.nameText.setText(obj.getUser());
        // Listeners are reassigned on every bind so that a recycled row reports the position it
        // shows now, not the one it was created for.
        holder.nameText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    // Only the name text acts as a selection; this adapter sets no listener on the
                    // rest of the row.
                    callback.onItemClick(position);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    callback.onDelete(position);
                }
            }
        });
        return convertView;
    }
    
}
