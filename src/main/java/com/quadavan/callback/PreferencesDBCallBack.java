package com.quadavan.callback;

/**
 * Receives the stored-auth lookup that startAuthCheck hands on.
 */
public interface PreferencesDBCallBack extends BKAuthStatusPresenceListener {
}
