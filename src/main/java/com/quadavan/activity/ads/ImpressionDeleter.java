package com.quadavan.activity.ads;

import android.content.Context;

import com.quadavan.database.operations.AdOperations;

/**
 * Deletes used-up ad impressions from the database.
 */
class ImpressionDeleter {
    private AdOperations dbOperations = null;

    /**
     * One AdOperations per deleter, built from the given context and reused for every delete.
     */
    ImpressionDeleter(Context context) {
        dbOperations = new AdOperations(context);
    }

    void deleteImpression(String adName, String impressionId) {
        // Request code 15 tags this delete; ImpressionsDeletedCallback only logs it.
        dbOperations.deleteImpression(adName, impressionId, 15, new ImpressionsDeletedCallback(this, impressionId));
    }
}
