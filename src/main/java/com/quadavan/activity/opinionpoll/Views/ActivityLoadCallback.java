/*
 * For a LOAD_REQUEST result, it parses the row's ActivityData JSON and copies each live option's
 * vote count into the stored option with the same id. It then writes the JSON back through
 * InboxOperations under UPDATE_REQUEST, with this object as the callback. That update's result
 * returns here and is dropped by the request-code check.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.ContentValues;

import com.quadavan.activity.opinionpoll.pojos.OpinionPollOption;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the stored poll row (OpinionPollView.loadData) and writes the poll's current vote
 * counts into its stored data, so a later offline showing starts from them.
 */
class ActivityLoadCallback implements DatabaseCallback {
	static final int LOAD_REQUEST = 44;
	static final int UPDATE_REQUEST = 45;
	final OpinionPollView pollView;

	ActivityLoadCallback(OpinionPollView pollView) {
		this.pollView = pollView;
	}

	@Override
	public void onResult(ArrayList<ContentValues> rows, byte status, int requestCode) {
		// Stops on any other request code, on no rows, or on a row without ActivityData; only the
		// first row is read.
		if (requestCode != LOAD_REQUEST || rows == null || rows.isEmpty() || rows.get(0).getAsString("ActivityData") == null) {
			return;
		}
		try {
			JSONObject data = new JSONObject(rows.get(0).getAsString("ActivityData"));
			JSONArray options = data.getJSONArray("options");
			for (int i = 0; i < options.length(); i++) {
				JSONObject stored = options.getJSONObject(i);
				for (OpinionPollOption option : pollView.pollData.getOptions()) {
					// Ids are compared as strings, so a stored numeric 7 matches "7". A missing id
					// becomes "null". Stored options with no match keep their old optionValue.
					if (option.getOptionId().equals(stored.opt("optionId") + "")) {
						stored.put("optionValue", option.getVoteCount());
					}
				}
			}
			new InboxOperations(pollView.activityLayout.getContext()).updateActivityData(
					pollView.activityData.getActivityId(), pollView.activityData.getCampaignId(),
					data.toString(), UPDATE_REQUEST, this);
		} catch (JSONException e) {
			// Malformed JSON or a missing "options" array skips the update entirely.
			BKUtilLogger.showErrorLog("bk_test", "poll counts not stored: " + e.getMessage());
		}
	}
}
