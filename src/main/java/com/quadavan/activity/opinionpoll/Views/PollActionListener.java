package com.quadavan.activity.opinionpoll.Views;

import android.os.Handler;
import android.view.View;

import com.quadavan.activity.opinionpoll.PollActionCallback;
import com.quadavan.apirequests.ActivityResponseHandler;
import com.quadavan.apirequests.OpinionPollRequest;
import com.quadavan.activitymanager.ActivityDataStore;

import org.json.JSONObject;

/**
 * Action listeners for the {@link OpinionPollView} and its dependents.
 */
/* package */class PollActionListener implements PollActionCallback {
    final OpinionPollView pollView;

    /**
     * Creates an instance of {@link PollActionListener}
     *
     * @param pollView parent for the current action listener
     */
    PollActionListener(final OpinionPollView pollView) {
        this.pollView = pollView;
    }

    /**
     * Stores the selected position and starts the flip animation
     *
     * @param position position of selected item
     * @param view     view causing the action
     */
    @Override
    public void onOptionSelected(final int position, final View view) {
        // The index must be stored before the flip starts, because the flip's end handler reads it
        // to draw the graph.
        pollView.selectedIndex = position;
        pollView.startFlipAnimation(view.getContext());
    }

    /**
     * Shows the thank-you view and sends the poll response
     */
    @Override
    public void onSubmit(final View view) {
        // Shows the thank-you view, records the poll response, reloads this activity from the
        // inbox store and refreshes its repeat counts. A follow-up task then runs after an 800 ms
        // delay.
        pollView.showDescription(view.getContext());
        JSONObject json = new OpinionPollRequest().toJson(pollView.activityData);
        new ActivityResponseHandler(view.getContext()).handleResponse(json);
        pollView.loadData(pollView.activityData.getActivityId(),
                pollView.activityData.getCampaignId());

        ActivityDataStore db = new ActivityDataStore(view.getContext());
        db.fetchRepeatCounts(pollView.activityData.getActivityId(), pollView.activityData.getCampaignId(), false);

        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new PostSubmitTask(this),
                800);

    }
}
