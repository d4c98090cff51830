package com.quadavan.activitymanager;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.utils.BKUtilLogger;

import java.util.HashMap;

/**
 * Static wrappers that do nothing when no QuadaVan instance exists.
 */
public class EventHelper {

    /**
     * Returns null when no QuadaVan instance exists, so callers must accept a null id.
     */
    public static String createEvent(int eventSubType, HashMap<String, Object> hashMap, boolean persist) {
        String eventId = null;
        QuadaVan quadaVan = QuadaVan.getBKInstance();
        if (quadaVan != null) {
            BKUtilLogger.showErrorLog("bk_test", "create event with subtype:" +
                    eventSubType + hashMap);
            eventId = quadaVan.createEvent(BKProperties.BKEventType.BK_EVENT_ACTIVITY, eventSubType,
                    hashMap, persist);
        }

        return eventId;
    }

    public static void closeEvent(String eventId) {
        QuadaVan quadaVan = QuadaVan.getBKInstance();
        if (quadaVan != null) {
            quadaVan.closeEvent(eventId);
        }
    }

}
