/*
 * Receives Tencent IM user profiles, either as a list with a count or as a single profile.
 */
package com.dallalix.teldatro.tencentlive.callback;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface UserProfileListener {
	void onProfilesLoaded(int count, List<TIMUserProfile> profiles);

	void onProfileLoaded(TIMUserProfile profile);
}
