/*
 * Answers the preference lookup started by QuadaVanBase.startAuthCheck and turns the first
 * returned row into a call on the owner's authStatusListener. For request code 3 it reports three
 * flags: whether any row came back, whether the row's app and owner ids match the launch extras,
 * and the stored AppStatus read as a boolean. Other request codes report nothing.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

/**
 * Handles preference loads for QuadaVanBase. The request code selects which request is being
 * answered.
 */
class AppStatusDbCallback implements DatabaseCallback{
    /**
     * The owner supplies launchExtras and authStatusListener. startAuthCheck sets both before it
     * issues request 3, so they are ready when this callback runs.
     */
    private final QuadaVanBase owner;

    public AppStatusDbCallback(QuadaVanBase owner){
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> arrayList, byte status, int requestCode) {
        String appStatus;
        switch (requestCode) {
            case 3:
                if(arrayList!=null && arrayList.size()>0){
                    // Only the first row is checked, and the ids are compared ignoring case. For
                    // example, a stored AppId "Abc" matches a launch id "abc".
                    if((owner.launchExtras.getString("bkApplicationID").equalsIgnoreCase(arrayList.get(0).get("AppId").toString())) &&
                            (owner.launchExtras.getString("bkApplicationOwnerID").equalsIgnoreCase(arrayList.get(0).get("OwnerId").toString()))){
                        appStatus=arrayList.get(0).get("AppStatus").toString();
                        BKUtilLogger.showErrorLog("bk_test", "App status from DB match =====" + appStatus);
                        // Boolean.parseBoolean yields true only for the text "true" in any letter
                        // case, so any other stored status reports false.
                        owner.authStatusListener.isPresentInDB(true, true, Boolean.parseBoolean(appStatus));
                    }else{
                        BKUtilLogger.showErrorLog("bk_test", "App Status from DB mismatch=========false");
                        owner.authStatusListener.isPresentInDB(true, false, false);
                    }
                }else{
                    BKUtilLogger.showErrorLog("bk_test", "App Status from DB=========false");
                    // A null or empty result reports (false, false, false): no row, no match, no
                    // status.
                    owner.authStatusListener.isPresentInDB(false, false, false);
                }
                break;
            case 100:
                if(arrayList!=null && arrayList.size()>0){
                }
                break;
        }
    }
}
