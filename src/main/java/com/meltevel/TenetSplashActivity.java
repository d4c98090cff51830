/*
 * Splash screen that gets the app data ready before the home screen opens. It first runs the CMS
 * setup. When that finishes, it loads physician reference data, either fresh (from the network or
 * from a bundled zip) or from the local database. Navigation waits on a shared countdown that each
 * physician-service completion lowers.
 */
package com.meltevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltevel.cms.TenetCmsSetup;
import com.meltevel.model.data.TenetServices;
import com.meltevel.utils.Debug;
import com.meltevel.utils.Decompress;
import com.meltevel.utils.TenetFileManager;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

import java.io.File;

public class TenetSplashActivity extends TenetBaseActivity implements TenetConstants{

    private Context mContext;
    private TenetCmsSetup cmsSetup;
    /**
     * Number of completion callbacks to wait for before opening the home screen.
     */
    private int physicianApiCount = 4;
    /**
     * True when reference data should be read from the unpacked asset files instead of the
     * network.
     */
    private boolean isFromAssetsFolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;


        cmsSetup=new TenetCmsSetup(mApp,mContext);
        cmsSetup.makeCmsSetup(new TenetServices.IServiceCallBack() {

            // The physician data step runs whatever errorCode is returned.
            @Override
            public void jobDone(byte errorCode, Object data) {
                getPhyscianData();
            }
        });
}
    private void getPhyscianData(){


        if (mApp.getPhysicianService().isReferenceDataRequired()){

            String tenetPhysicainDataPath = mContext.getFilesDir().getAbsolutePath() + File.separator + "PhysiciansData";
            // If the folder already exists, data comes from the network only when a connection is
            // available. Otherwise it is read from the unpacked files in that folder.
            if (TenetFileManager.isExistFolder(tenetPhysicainDataPath)){
                if (TenetUtils.isNetworkAvailable(mContext)){
                    isFromAssetsFolder = false;
                }else{
                    isFromAssetsFolder = true;
                }
            }else{
                // unzip the zip file from the assets to a folder
                isFromAssetsFolder = true;
                Decompress decompress = new Decompress();
                String zipFileName = "PhysiciansData.zip";
                decompress.unzipFromAssets(mContext,zipFileName,mContext.getFilesDir().getAbsolutePath());
            }
            // Depends on the CMS data loaded by makeCmsSetup; getCMSData can return null.
            String hospitalCode = getCMSData().getHspCode();
            mApp.getPhysicianService().getReferenceData(hospitalCode,isFromAssetsFolder,operationComplete);
        }else{
            mApp.getPhysicianService().getReferenceDataFromDB(operationComplete);
        }
    }

    OperationComplete operationComplete = new OperationComplete() {
        @Override
        public void onOperationComplete(boolean status) {
            Debug.i("hi"," Status: "+status);
            // The status is only logged. When the fourth callback arrives, the home screen opens
            // and the splash closes, whether or not the calls succeeded.
            physicianApiCount--;
            if (physicianApiCount == 0) {
                startActivity(new Intent(TenetSplashActivity.this, TenetHomeScreenActivity.class));
                finish();
            }

        }
    };

}
