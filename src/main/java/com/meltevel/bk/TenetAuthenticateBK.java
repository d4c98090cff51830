package com.meltevel.bk;

import android.content.Context;
import android.os.Bundle;

import com.quadavan.QuadaVan;
import com.quadavan.callback.BKAuthCallback;

/**
 * Starts the QuadaVan SDK as a side effect of construction; the callback is told the outcome
 * once authentication completes.
 */
public class TenetAuthenticateBK {
	
	private Context mContext;
	private TentBKAuthCallback mCallback;
	
	public TenetAuthenticateBK(Context context, TentBKAuthCallback callback) {
		mContext = context; 
		mCallback = callback;
		// Runs last so both fields are set before the SDK callback can read mCallback.
		authenticateBK();
	}
	
	private void authenticateBK() {
		Bundle bkPrefsBundle = new Bundle();
        bkPrefsBundle.putString("bkApplicationID", TenetBKUtils.BK_APP_ID);
        bkPrefsBundle.putString("bkApplicationOwnerID", TenetBKUtils.BK_OWNER_ID);
        bkPrefsBundle.putBoolean("bkFetchLocation", false);
        bkPrefsBundle.putBoolean("bkDebugLogger", false);
        bkPrefsBundle.putBoolean("bkUseCellularData", true);
        bkPrefsBundle.putBoolean("bkDemoRun", false);
        bkPrefsBundle.putBoolean("bkAdvertisingID", false);
        bkPrefsBundle.putBoolean("bkExceptionHandler", false);
        // The callback reports only the success flag; the QuadaVan instance passed back is
        // dropped here.
        QuadaVan.initialiseQuadaVan(mContext, bkPrefsBundle, new BKAuthCallback() {
            @Override
            public void onAuthenticationComplete(boolean isSuccess, QuadaVan quadaVan) {
            	mCallback.onBKAuthneticationDone(isSuccess); 
            }
        });
	}
}
