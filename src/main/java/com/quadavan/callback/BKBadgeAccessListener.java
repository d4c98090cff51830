package com.quadavan.callback;

import android.content.ContentValues;

import java.util.List;

/**
 * Receives the badge list once it is available.
 */
public interface BKBadgeAccessListener {
    /**
     * @param badges : Badges List, each badge as ContentValues (key-value pairs)
     */
    void onBadgesAvailable(List<ContentValues> badges);
}
