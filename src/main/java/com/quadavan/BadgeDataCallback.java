/*
 * Receives badge rows from a database query and checks whether each badge's image file exists on
 * disk, requesting a download for any that are missing. It then hands the whole list to the badge
 * listener. The downloads are requested before the listener is called.
 */
package com.quadavan;

import android.content.ContentValues;

import com.quadavan.callback.BKBadgeAccessListener;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.inbox.InboxManager;
import com.quadavan.utils.BKUtilLogger;

import java.io.File;
import java.util.ArrayList;

class BadgeDataCallback implements DatabaseCallback {
    private final QuadaVan owner;
    private final BKBadgeAccessListener badgeAccessListener;

    public BadgeDataCallback(QuadaVan quadaVan, BKBadgeAccessListener badgeAccessListener) {
        this.owner = quadaVan;
        this.badgeAccessListener=badgeAccessListener;
    }

    @Override
    public void onResult(ArrayList<ContentValues> messagesList,byte status, int requestApi) {
        if(messagesList!=null){
            for(ContentValues values:messagesList){
                String messageImage=values.getAsString("badgeImage");
                String messageImageName=values.getAsString("badgeImageName");
                // The badgeImageName value is used both as the file path to check and as the
                // download target, so a later call finds the saved file and skips the download.
                File imageFile=new File(messageImageName);
                boolean fileExists=imageFile.exists();
                if(!fileExists){
                    InboxManager.downloadImage(owner.appContext, messageImage, messageImageName);
                }
            }

            // With a null listener the downloads still happen; only the hand-off is skipped.
            if(badgeAccessListener!=null){
                badgeAccessListener.onBadgesAvailable(messagesList);
            }
        }else{
            BKUtilLogger.showErrorLog("bk_test", "Badges data not available:"+messagesList);
        }
    }
}
