/*
 * Gives app code the current user and token from CookieUserStore. A missing user or token is
 * treated as a lost session: it posts a DummyEntity event, unregisters push info and opens
 * LoginActivity. It also keeps an im_state flag in the "user_info" SharedPreferences.
 */
package com.dallalix.teldatro.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 *  User management
 * 
 */
public class SessionManager {

	/**
	 * Never returns null: without a stored user it starts the login flow and returns an empty
	 * User, so a non-null result does not mean someone is logged in.
	 */
	public static User getCurrentUser() {
		Context context = BaseApplication.getAppContext();
		User user = CookieUserStore.getInstance(context).loadUser(context);
		if (user == null) {
			EventBus.getDefault().post(new DummyEntity());
			BaseApplication.getInstance().unregisterPushInfo();
			Intent intent = new Intent(context, LoginActivity.class);
			// NEW_TASK is required because the activity is started from the application context,
			// not from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			user = new User();
		}
		return user;
	}
	
	/**
	 * Returns an empty string when the user or token is missing (after starting login) or when any
	 * exception occurs.
	 */
	public static String getToken(){
		String token = "";
		try {
			Context context = BaseApplication.getAppContext();
			User user = CookieUserStore.getInstance(context).loadUser(context);
			if (user == null || TextUtils.isEmpty(user.getToken())) {
				EventBus.getDefault().post(new DummyEntity());
				BaseApplication.getInstance().unregisterPushInfo();
				Intent intent = new Intent(context,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	public static void setImState(boolean isImConnected){
	    SharedPreferences sharedPreferences = BaseApplication.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    // apply writes in the background; isImState reads the same key and defaults to false when
	    // it was never set.
	    editor.putBoolean("im_state", isImConnected);
	    editor.apply();
    }

	public static boolean isImState(){
	    return BaseApplication.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("im_state", false);
    }

}
