/*
 * Share screen: its button opens a ShareModeBar with four channels enabled, and each channel
 * callback shares the app link through ShareUtil with its own SHARE_MEDIA target. initData sets
 * the title and, when its check holds, swaps the tips text and hides the button. Activity results
 * go on to the Umeng share API, which is released in onDestroy.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.widgets.ShareModeBar;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class ShareActivity extends ToolbarActivity {
	@ViewInject(R.id.share_tips)
	private TextView tipsView;
	@ViewInject(R.id.share_btn)
	private Button shareButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One true flag per channel name is handed to ShareModeBar.showShareMode to choose
				// which channels the bar offers.
				final HashMap<String, Boolean> typeMap = new HashMap<String, Boolean>();
				typeMap.put("WeChat", true);
				typeMap.put("QQ", true);
				typeMap.put("WeChatFriend", true);
				typeMap.put("Weibo", true);
				ShareModeBar.showShareMode(ShareActivity.this, typeMap, new ShareModeBar.OnShareModeBarClickListener() {

					@Override
					public void onWeiboClick() {
						ShareUtil.shareAppLink(ShareActivity.this, SHARE_MEDIA.SINA);
					}

					@Override
					public void onWeChatFirendClick() {
						// Both WeChat callbacks share the same link; this one targets
						// WEIXIN_CIRCLE and the next targets WEIXIN.
						ShareUtil.shareAppLink(ShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
					}

					@Override
					public void onWeChatClick() {
						ShareUtil.shareAppLink(ShareActivity.this, SHARE_MEDIA.WEIXIN);
					}

					@Override
					public void onEmailClick() {
						ShareUtil.shareAppLink(ShareActivity.this, SHARE_MEDIA.QQ);
					}

					@Override
					public void onCancelClick() {

					}

				}, null);
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.mine_share);
		if ("com.example.shop.partner".equals("com.example.shop.partner")) {
			tipsView.setText(R.string.share_tips_other);
			shareButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Umeng share API after the base class has handled it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what the share API holds for this activity once it is destroyed.
		UMShareAPI.get(this).release();
	}

}
