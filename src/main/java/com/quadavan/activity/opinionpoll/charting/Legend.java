package com.quadavan.activity.opinionpoll.charting;

public class Legend {
    /**
     * On by default.
     */
    private boolean enabled = true;

    /** Shows or hides the legend. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
