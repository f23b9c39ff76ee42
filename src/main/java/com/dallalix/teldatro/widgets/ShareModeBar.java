/*
 * Builds and shows a share sheet anchored to the bottom of the screen in one static call, and the
 * class itself cannot be instantiated. Each share entry is shown only when its key is present in
 * typeMap, and an application-id switch may then hide more entries. Every button first calls its
 * listener method and then dismisses the dialog. The shown dialog is returned so the caller can
 * close it later.
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.DrawableText;

import java.util.HashMap;

public class ShareModeBar
{
    
    public interface OnShareModeBarClickListener
    {
        /**
         * wechat clk
         */
        public void onWeChatClick();
        
        /**
         * wechat firend clk
         */
        public void onWeChatFirendClick();
        
        /**
         * weibo clk
         */
        public void onWeiboClick();
        
        /**
         * email clk
         */
        public void onEmailClick();
        
        /**
         * cancel clk
         */
        
        public void onCancelClick();
        
    }
    
    /**
     * The private constructor keeps callers on the static showShareMode method.
     */
    private ShareModeBar()
    {
    }
    
    /**
     * showShareMode
     * 
     * @param context
     * @param typeMap
     *            :“WeChat” “WeChatFriend” “Weibo” “QQ” ...
     * @param onShareModeBarClickListener
     * @param cancelListener
     * @return dlg.
     */
    public static Dialog showShareMode(Context context, HashMap<String, Boolean> typeMap,
        final OnShareModeBarClickListener onShareModeBarClickListener, DialogInterface.OnCancelListener cancelListener)
    {
        // The click handlers call onShareModeBarClickListener without a null check, so the caller
        // must pass a listener.
        final Dialog dlg = new Dialog(context, R.style.ShareModeBar);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.share_mode_bar, null);
        // The minimum width is far larger than any screen, so the bar stretches to the full width
        // the dialog window allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        
        final DrawableText mWeChat = (DrawableText)layout.findViewById(R.id.share_mode_bar_wechat);
        final DrawableText mWeChatFriend = (DrawableText)layout.findViewById(R.id.share_mode_bar_wechat_friend);
        final DrawableText mWeibo = (DrawableText)layout.findViewById(R.id.share_mode_bar_weibo);
        final DrawableText mEmail = (DrawableText)layout.findViewById(R.id.share_mode_bar_email);
        final Button mCancel = (Button)layout.findViewById(R.id.share_cancel_btn);
        
        // Only the presence of a key is checked, so a key mapped to false still shows its entry.
        if (typeMap.containsKey("WeChat"))
        {
            mWeChat.setVisibility(View.VISIBLE);
            
        }
        else
        {
            mWeChat.setVisibility(View.GONE);
        }
        
        if (typeMap.containsKey("WeChatFriend"))
        {
            mWeChatFriend.setVisibility(View.VISIBLE);
            
        }
        else
        {
            mWeChatFriend.setVisibility(View.GONE);
        }
        
        if (typeMap.containsKey("Weibo"))
        {
            mWeibo.setVisibility(View.VISIBLE);
        }
        else
        {
            mWeibo.setVisibility(View.GONE);
        }
        
        // The "QQ" key controls the view held in mEmail.
        if (typeMap.containsKey("QQ"))
        {
            mEmail.setVisibility(View.VISIBLE);
            
        }
        else
        {
            mEmail.setVisibility(View.GONE);
        }
        
        // Some app variants hide further share targets
        final String applicationId = "com.example.retail.main";
        // The switch runs after the map has been applied, so it can only hide entries and never
        // show them. The ids listed first hide one entry; the last id hides two.
        switch (applicationId)
		{
		case "com.example.retailbranda":
		case "com.example.retailbrandb":
			mWeibo.setVisibility(View.GONE);
			break;
		case "com.example.retail.brandc":
			mWeibo.setVisibility(View.GONE);
			mEmail.setVisibility(View.GONE);
			break;
		default:
			break;
		}
        
        
        mWeChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener runs before the dialog closes, so it can still read the dialog's
                // state.
                onShareModeBarClickListener.onWeChatClick();
                dlg.dismiss();
            }
        });
        
        mWeChatFriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShareModeBarClickListener.onWeChatFirendClick();
                dlg.dismiss();
            }
        });
        
        mWeibo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShareModeBarClickListener.onWeiboClick();
                dlg.dismiss();
            }
        });
        
        mEmail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShareModeBarClickListener.onEmailClick();
                dlg.dismiss();
            }
        });
        
        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShareModeBarClickListener.onCancelClick();
                dlg.dismiss();
            }
        });
        
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        
        wlp.x = 0;
        // With Gravity.BOTTOM, y counts upward from the bottom edge, so this large negative offset
        // pushes the sheet against that edge.
        final int cMakeBottom = -1000;
        wlp.y = cMakeBottom;
        wlp.gravity = Gravity.BOTTOM;
        // Hands the edited attributes to the window so the position takes effect.
        dlg.onWindowAttributesChanged(wlp);
        
        dlg.setCanceledOnTouchOutside(true);
        // The cancel listener fires only on a cancel, such as a back press or a touch outside the
        // sheet. The buttons call dismiss(), which does not trigger it, so their outcome reaches
        // the caller only through the click listener.
        if (cancelListener != null)
        {
            dlg.setOnCancelListener(cancelListener);
        }
        
        // The layout is attached after the window is set up, and show() comes last, so the sheet
        // opens already in its bottom position.
        dlg.setContentView(layout);

        
        dlg.show();
        return dlg;
    }
    
}
