package com.quadavan.activity.opinionpoll.Views;

import android.view.View;

/**
 * OnClickListener of the graph view, forwarding the click to the action listener of {@link OpinionPollView}.
 */
/* package */class GraphClickListener implements View.OnClickListener {
    /**
     * Clicks only forward to the graph's action listener, so that listener must be set before any
     * click arrives.
     */
    final BKOpinionGraphView graphView;

    GraphClickListener(BKOpinionGraphView graphView) {
        this.graphView = graphView;
    }

    @Override
    public void onClick(final View v) {
        graphView.actionListener.onSubmit(v);
    }
}
