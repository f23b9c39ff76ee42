/*
 * Persists the logged-in User as encrypted JSON in two places, a SharedCache entry and a file on
 * external storage, and reads it back. getInstance creates the single shared instance and
 * recomputes the file path on every call, and the other methods use that path. saveUser writes the
 * same ciphertext to both places, loadUser prefers the cache and falls back to the file, and
 * clearUser removes both. The file copy is touched only while external storage reports
 * MEDIA_MOUNTED.
 */
package com.dallalix.teldatro.session;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.model.User;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CryptoUtils;

import java.io.File;

/**
 * Session file storage
 * 
 */
public class CookieUserStore implements UserStore {

	/**
	 * Full path of the store file, set only by getInstance; the instance methods are reached only
	 * through getInstance, so the path is set before they run.
	 */
	private static String cookiePath = null;

    private static final String cookieFileName = "Teldatro.cookies.store";
	
	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	private static CookieUserStore instance = null;
	
	
	private CookieUserStore() {
		
	}
	
	/**
	 * @return User store
	 */
	public static CookieUserStore getInstance(Context ctx) {
		if (instance == null) {
			instance = new CookieUserStore();
		}
		// application id of this build
        switch ("com.dallalix.teldatro.laiyifen") {
	        // The switched value is a fixed string, so only the case equal to it runs and picks
	        // the directory; the other cases map other application ids, and APP_DATA_DIR is the
	        // fallback.
	        case "com.dallalix.teldatro":
	        	cookiePath = Constants.StoragePaths.DATA_DIR;
		    	break;
	        case "com.dallalix.ovoparklbx":
    			cookiePath = Constants.StoragePaths.APP_DATA_S_DIR;
            	break;
		    case "com.dallalix.teldatro.laiyifen":
		    	cookiePath = Constants.StoragePaths.APP_DATA_L_DIR;
			    break;
		    case "com.dallalix.ovoparkzyy":
		    	cookiePath =  Constants.StoragePaths.APP_DATA_Z_DIR;
			    break;
			case "com.dallalix.teldatro.trendy":
				cookiePath = Constants.StoragePaths.APP_DATA_H_DIR;
				break;
			case "com.dallalix.teldatro.cultural":
				cookiePath = Constants.StoragePaths.APP_DATA_WHG_DIR;
				break;
			case "com.dallalix.teldatro.mannings":
				cookiePath = Constants.StoragePaths.APP_DATA_WN_DIR;
				break;
			case "com.dallalix.teldatro.taiji":
				cookiePath = Constants.StoragePaths.APP_DATA_TJ_DIR;
				break;
			case "com.dallalix.teldatro.rise":
				cookiePath = Constants.StoragePaths.APP_DATA_RISE_DIR;
				break;
	        default:
		    	cookiePath =  Constants.StoragePaths.APP_DATA_DIR;
			    break;
        }
        // The switch resets cookiePath before this append, so repeated calls give the same path
        // instead of stacking file names.
        cookiePath =  cookiePath + BitmapSaver.resolveFileName(cookieFileName);
		return instance;
	}

	/* (non-Javadoc)
	 * @see com.dallalix.teldatro.session.UserStore#loadUser(android.content.Context)
	 */
	@Override
	public User loadUser(Context ctx) {
		if (ctx == null){
			return null;
		}
		User loginUser = null;

		// The cache is checked first; the file below is read only when this step yields no user.
		SharedCache cache = SharedCache.get(ctx, "TeldatroCache");

		if (cache != null) {
			String cacheJson = cache.getAsString("CookiesKey");
			if (!TextUtils.isEmpty(cacheJson)) {
				// Uses the same fixed key that saveUser encrypts with; a null result leaves
				// loginUser null so the file fallback runs.
				String jsonCacheRes = CryptoUtils.decrypt(cacheJson, "CHANGEME");
				if (jsonCacheRes != null) {
					loginUser = JSON.parseObject(jsonCacheRes, User.class);
				}
			}
		}
		if (loginUser == null) {
			// A file copy exists only if a save happened while storage was mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File file = new File(cookiePath);
				String encrpted = BitmapSaver.readFile(file);
				if (!TextUtils.isEmpty(encrpted)) {
					String decrypted = CryptoUtils.decrypt(encrpted, "CHANGEME");
					loginUser = JSON.parseObject(decrypted, User.class);
				}
			}
		}
		return loginUser;
	}

	/* (non-Javadoc)
	 * @see com.dallalix.teldatro.session.UserStore#saveUser(android.content.Context, com.dallalix.teldatro.model.User)
	 */
	@Override
	public void saveUser(Context ctx, User user) {
		if (user == null || ctx == null) {
			return;
		}
		String userStr = JSON.toJSONString(user);
		
		// An empty serialization is not stored, and any earlier copy stays in place.
		if (TextUtils.isEmpty(userStr)) {
			return;
		}
		
		// One ciphertext goes to both the cache and the file, so loadUser can decode either with
		// the same key.
		String encrypted = CryptoUtils.encrypt(userStr, "CHANGEME");
		
		SharedCache.get(ctx, "TeldatroCache").put(
				"CookiesKey", encrypted);
		
		// If storage is not mounted, only the cache copy is updated and an older file may remain.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BitmapSaver.writeFile(cookiePath, encrypted);
		}
	}

	/* (non-Javadoc)
	 * @see com.dallalix.teldatro.session.UserStore#clearUser(android.content.Context)
	 */
	@Override
	public void clearUser(Context ctx) {
		// A null context clears nothing.
		if (ctx != null) {
			SharedCache.get(ctx, "TeldatroCache").remove("CookiesKey");
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(cookiePath);
				BitmapSaver.deleteFile(file);
			}
		}
	}

}
