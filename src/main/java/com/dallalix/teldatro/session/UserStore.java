/*
 * Contract for loading, saving and clearing the stored logged-in User, each call given an Android
 * Context.
 */
package com.dallalix.teldatro.session;

import android.content.Context;

import com.dallalix.teldatro.model.User;

public interface UserStore {
	
	public abstract User loadUser(Context ctx);
	
	public abstract void saveUser(Context ctx, User currentUser);
	
	public abstract void clearUser(Context ctx);

}
