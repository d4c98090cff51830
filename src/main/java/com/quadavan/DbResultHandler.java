/*
 * Routes every database callback from UserInfoSync by request code and moves its sync chain along.
 * An insert (5) or code 4 starts a query for unsent rows. That query's rows (2) are grouped and
 * uploaded. The post-upload app uid query (1212123) prunes other users and updates the shared
 * AppState. Codes without a case do nothing, and the table and appuid maintenance codes only log.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class DbResultHandler implements com.quadavan.database.DatabaseCallback {
    final UserInfoSync owner;

    DbResultHandler(UserInfoSync owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ArrayList<ContentValues> result, byte operationStatus, int requestCode) {
        AppState appState = (AppState.getInstance());

        switch (requestCode) {
            case 5:
                owner.fetchPendingValues();
                break;
            case 1212123:
                // Rows are handled in turn, so with several rows deleteOtherUsers is issued once
                // per row and AppState keeps the last row's value.
                if (result != null) {
                    for (ContentValues cv : result) {
                        String appUid = cv.getAsString("fieldValue");
                        owner.queryUpdatedField(appUid);
                        if (null != appState)
                            appState.appUid = appUid;
                    }
                }
                break;
            case 4:
                BKUtilLogger.showErrorLog("bk_test", "UserInfo getUpdatedValuesFromDB response insert :");
                owner.fetchPendingValues();
                break;
            case 2: {
                // The rows are kept in pendingValues before grouping because
                // refreshFieldsFromBundle reads them when the owner has no bundle.
                if (result != null && result.size() > 0) {
                    owner.pendingValues = result;
                    owner.groupAndUploadValues(result);
                } else {
                    BKUtilLogger.showErrorLog("bk_test", "fetch failed");
                }
                break;
            }

            case 56565656:
                BKUtilLogger.showErrorLog("bk_test", "updated empty appUId with gievn appuid");
                break;

            case 565656:
                BKUtilLogger.showErrorLog("bk_test", "create table");

                break;

            case 5656:
                BKUtilLogger.showErrorLog("bk_test", "drop table");
                break;

            case 121212:
                if (null != appState) {
                    if (null != result) {
                        for (ContentValues value : result) {
                            String initialAppUid = value.getAsString("fieldValue");
                            BKUtilLogger.showErrorLog("bk_test", "appuid cv:" + initialAppUid);
                            // Null values are skipped, so the last non-null fieldValue among the
                            // rows wins.
                            if (initialAppUid != null) {
                                appState.appUid = initialAppUid;
                            }
                        }
                    }
                }
                break;

        }
    }

}
