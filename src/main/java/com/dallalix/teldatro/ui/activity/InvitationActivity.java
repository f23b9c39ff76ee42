/*
 * Shows the signed-in user's invitation code and offers to copy it or to share a registration link
 * that carries it. initData sets the title and starts loadInvitationCode. Its response handler
 * stores the code and fills the text view only when the server answers with result "ok", and until
 * then invitationCode stays null. initView wires the copy and share buttons, and onDestroy
 * releases the UMShareAPI instance for this activity.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.widgets.ShareModeBar;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InvitationActivity extends ToolbarActivity {
	
	@ViewInject(R.id.invitation_code)
	private TextView invitationCodeView;
	
	@ViewInject(R.id.invitation_copy)
	private Button copyButton;
	
	@ViewInject(R.id.invitation_share)
	private Button shareButton;
	
	/**
	 * Set only by a response whose result is "ok"; the copy button does nothing while it is null
	 * or empty.
	 */
	private String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invitation;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		
	}
	
	
	@Override
	public void onClick(View view)
	{
	    
	}
	
	@Override
    protected void initView() {
        copyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                if(!TextUtils.isEmpty(invitationCode)){
                    ClipboardManager cmb =  (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clipboard gets the code with surrounding whitespace trimmed and no
                    // label.
                    cmb.setPrimaryClip(ClipData.newPlainText(null,invitationCode.trim()));
                    ToastUtils.show(InvitationActivity.this, getString(R.string.copy_success));
                }
            }
        });
        
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                String title=getResources().getString(R.string.app_name);
		    	String text=getResources().getString(R.string.join_enterprise);
		    	// Removes every "service/" from the API base URL, then adds the registration page
		    	// path, the code as the activeCode query value and the "#/join" fragment at the
		    	// end. String concatenation turns a code that has not loaded yet into the text
		    	// null.
		    	String url=ApiConfig.getInstance().getBaseUrl().replace("service/", "")+"webview/register/index.html" + "?activeCode=" + invitationCode + "#/join" ;
                HashMap<String, Boolean> shareMap = new HashMap<String, Boolean>();
				shareMap.put("WeChat", true);
				shareMap.put("QQ", true);
				// Each callback below shares the same title, text and link, to SINA,
				// WEIXIN_CIRCLE, WEIXIN and QQ in turn, while cancel does nothing.
				ShareModeBar.showShareMode(InvitationActivity.this, shareMap,
						new ShareModeBar.OnShareModeBarClickListener() {
							@Override
							public void onWeiboClick() {
								ShareUtil.shareWebPage(
										InvitationActivity.this,
										SHARE_MEDIA.SINA, title, text, url);
							}

							@Override
							public void onWeChatFirendClick() {
								ShareUtil.shareWebPage(
										InvitationActivity.this,
										SHARE_MEDIA.WEIXIN_CIRCLE,title, text, url);
							}

							@Override
							public void onWeChatClick() {
								ShareUtil.shareWebPage(
										InvitationActivity.this,
										SHARE_MEDIA.WEIXIN, title,text,url);
							}

							@Override
							public void onEmailClick() {
								ShareUtil.shareWebPage(
										InvitationActivity.this,
										SHARE_MEDIA.QQ, title,text,url);
							}

							@Override
							public void onCancelClick() {

							}
						}, null);
            }
        });
    }
	
	
	
	private void loadInvitationCode()
	{
	    final RequestParams params = new RequestParams(this);
	    // The request carries the current user's token as its only parameter.
	    params.put("token", this.getCurrentUser().getToken());
	    HttpClient.post("getInvitationCode.action", params, new JsonResponseHandler()
	    {
	        @Override
	        protected void onSuccess(Object jsonObject){
	            // The handler must deliver the body as a String, because any other type fails this
	            // cast.
	            this.parseResponse((String)jsonObject);  
	        }
	        
	        protected void parseResponse(String response)
	        {
	            super.onSuccess(response);
	            JSONTokener jsonParser = new JSONTokener(response);
	            JSONObject reg_response;
	            try
	            {
	                reg_response = new JSONObject(jsonParser);
	                // Expects a body with a top-level "result" string and a "data" object that
	                // holds "invitationCode".
	                JSONObject data = reg_response.getJSONObject("data");
	                // The field and the view are updated only when result is "ok". A missing
	                // key throws JSONException, which is printed and otherwise ignored.
	                String code = data.getString("invitationCode");
	                String result = reg_response.getString("result");
	                if(result.equals("ok")){
	                    invitationCode = code;
	                    invitationCodeView.setText(invitationCode);
	                }
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        
	        @Override
	        public void onFinish(){
	            super.onFinish();
	        }
	    });
	}
	
	@Override
	protected void initData() {
	    setTitle(getString(R.string.mine_Invitefriends));
	    loadInvitationCode();
	}
	
	@Override
    public void initListeners(){
	    
	}
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType){
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API held for this activity once the activity is destroyed.
        UMShareAPI.get(this).release();
    }
}
