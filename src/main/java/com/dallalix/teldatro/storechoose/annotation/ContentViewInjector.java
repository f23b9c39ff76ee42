/*
 * Sets an activity's layout from the ContentView annotation on its runtime class. Null activities
 * and classes without the annotation are left alone, and errors are only printed.
 */
package com.dallalix.teldatro.storechoose.annotation;

import android.app.Activity;

public class ContentViewInjector {

	public static void injectContentView(Activity mActivity){
		if(null!=mActivity){
			try {
				Class<? extends Activity> mClass = mActivity.getClass();
				if(mClass.isAnnotationPresent(ContentView.class)){
					ContentView mc = mClass.getAnnotation(ContentView.class);
					mActivity.setContentView(mc.value());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
