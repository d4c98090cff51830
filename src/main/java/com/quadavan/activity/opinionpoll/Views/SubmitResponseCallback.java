package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadavan.apirequests.OpinionPollRequest;
import com.quadavan.networking.NetworkResponseListener;

/**
 * Current vote counts from the server: on success they replace the stored counts; the graph is
 * drawn in either case (on the main thread).
 */
class SubmitResponseCallback implements NetworkResponseListener {
	final OpinionPollView pollView;
	final Context context;

	SubmitResponseCallback(OpinionPollView pollView, Context context) {
		this.pollView = pollView;
		this.context = context;
	}

	@Override
	public void onResponse(int requestId, String tag, int status, Object body, String error) {
		// Only status 0 with a body counts as success. Otherwise the graph shows the counts
		// pollData already holds.
		if (status == 0 && body != null) {
			new OpinionPollRequest().applyResults(body, pollView.pollData);
		}
		// The response may arrive off the main thread, and the graph view has to be changed on the
		// main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pollView.graphView.animateAndSetData(pollView.selectedIndex);
			}
		});
	}
}
