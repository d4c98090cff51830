/*
 * Application subclass that keeps one lazily created TenetPhysicianService and one TenetCmsService
 * per process, both built with the application as their context, along with the selected slider
 * menu index. In onCreate it registers itself for activity lifecycle callbacks, and each of those
 * callback bodies is empty.
 */
package com.meltevel.model.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.meltevel.bk.TenetAuthenticateBK;
import com.meltevel.bk.TentBKAuthCallback;

@SuppressLint("NewApi")
public class TenetApplication extends Application implements Application.ActivityLifecycleCallbacks {
	public static final String TAG = TenetApplication.class.getSimpleName();
	private int ref;
	private Context context;
	private TenetPhysicianService mPhysicianService;
	private TenetCmsService mCmsService;
	/**
	 * Starts at 0 and changes only through its setter.
	 */
	private int selectedSliderMenuItem;

	public TenetApplication() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// Once registered, callbacks arrive for each activity created after this point.
		registerActivityLifecycleCallbacks(TenetApplication.this);
	}

	/**
	 * Created on the first call and the same instance is returned afterwards; getCmsService
	 * follows the same pattern.
	 */
	public TenetPhysicianService getPhysicianService() {
		if (mPhysicianService == null) {
			mPhysicianService = new TenetPhysicianService(this);
		}
		return mPhysicianService;
	}

	public TenetCmsService getCmsService() {
		if (mCmsService == null) {
			mCmsService = new TenetCmsService(this);
		}
		return mCmsService;
	}

	public int getSelectedSliderMenuItem() {
		return selectedSliderMenuItem;
	}

	public void setSelectedSliderMenuItem(int selectedSliderMenuItem) {
		this.selectedSliderMenuItem = selectedSliderMenuItem;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	/**
	 * Starts a TenetAuthenticateBK run for this application; its callback only logs, and only when
	 * authentication succeeded.
	 */
	private void initQuadaVan() {
		new TenetAuthenticateBK(this, new TentBKAuthCallback() {

			@Override
			public void onBKAuthneticationDone(boolean status) {
				if (status)
					Log.i("hi", "=======Auth status: Background" + status);
			}
		});
	}

}
