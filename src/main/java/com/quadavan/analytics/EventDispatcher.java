package com.quadavan.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quadavan.AppState;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.callback.BKDispatchCallback;
import com.quadavan.callback.BKUpdateEndTimeCallback;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.database.DatabaseSchema;
import com.quadavan.database.operations.AnalyticsOperations;
import com.quadavan.networking.NetworkManager;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.NetworkUtils;
import com.quadavan.utils.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;

/**********************************************************
 * This class manages the sending of events to the server
 * (startDispatch, startDispatchAll, performUpload) and
 * reports the results via DispatchCompletionListener and
 * BKDispatchCallback.
 **********************************************************/
public class EventDispatcher implements DatabaseSchema
{

	private Context context = null;

	AnalyticsOperations dbOperations = null;

	private PreferenceStore preferences = null;

	DispatchCompletionListener completionHandler = null;

	BKDispatchCallback dispatchCallback = null;

	/**
	 * Holds the ID list of the batch most recently handed to uploadEvents.
	 */
	private String eventIds = "";


	/**
	 * All database results for this dispatcher come back through this handler, keyed by operation
	 * id.
	 */
	DatabaseCallback dbListener = new DispatchCallbackHandler(this);

	/**
	 * IDs are wrapped in double quotes and joined with commas, e.g. A and B become "A","B", and
	 * the whole batch is marked as sent.
	 */
	protected void markEventsSynced(ArrayList<ContentValues> data) {

		String[] tempArray = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			tempArray[i] = "\"" + data.get(i).get("EventID").toString() + "\"";
		}
		String eventIds = TextUtils.join(",", tempArray);

		dbOperations.markEventsSent(eventIds, 5023, dbListener);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 *            for application context
	 * @param dbOperations
	 *            database operations instance
	 * @param completionListener
	 *            for dispatch completion results
	 * @param bkDispatchCallback
	 *            notified when a dispatch of all events completes
	 */
	public EventDispatcher(Context context, AnalyticsOperations dbOperations,
						   DispatchCompletionListener completionListener, BKDispatchCallback bkDispatchCallback) {
		this.dbOperations = dbOperations;
		this.context = context;
		this.completionHandler = completionListener;
		preferences = new PreferenceStore(context);
		if (bkDispatchCallback != null)
			this.dispatchCallback = bkDispatchCallback;
	}

	/**
	 * Without a usable network nothing is sent and the completion listener is told the dispatch is
	 * done; a dispatch of all events also ends, as failed.
	 */
	private void uploadEvents(JSONArray events, String eventIds,
							  String sessionId, boolean state)
	{

		this.eventIds = eventIds;

		if (NetworkUtils.isNetworkUsable(context)) {

			ApiRequestFactory eventsRequest = new ApiRequestFactory(context);

			// sessionId is always sent empty here; the session value on each event inside the data
			// carries it instead.
			NetworkManager.execute(
					eventsRequest.buildEventStatusRequest(events.toString(),
							true, "",state),
					new EventUploadListener(this, eventIds));

		} else {
			if (AppState.getInstance().dispatchAllInProgress) {
				AppState.getInstance().dispatchAllInProgress = false;
				if (dispatchCallback != null)
					dispatchCallback.onDispatchComplete(false);
			}
			completionHandler.onDispatchCompleted();
		}
	}

	/**
	 * Empty or null input is ignored. The upload is flagged with state 1 if any event in the batch
	 * has State equal to "1".
	 */
	final void dispatchEvents(ArrayList<ContentValues> events)
	{
		if(events != null && !events.isEmpty()) {
			String[] tempArray = new String[events.size()];
			for (int i = 0; i < events.size(); i++) {
				tempArray[i] = "\"" + events.get(i).get("EventID").toString() + "\"";
			}
			String eventIds = TextUtils.join(",", tempArray);

			String sessionId = (String) events.get(0).get("SessionID");
			boolean state = false;
			for (int i = 0; i < events.size(); i++)
			{
				String eventState = events.get(i).get("State").toString();
				state = eventState.equals(String.valueOf(1));
				if(state)
					break;
			}
			EventJsonBuilder jsonbuilder = new EventJsonBuilder(context, events);
			JSONArray eventArray = jsonbuilder.toJsonArray();

			// Skips the request when no event could be turned into JSON.
			if (eventArray.length() > 0) {
				uploadEvents(eventArray, eventIds, sessionId, state);
			}
		}
	}

	/**
	 * The dispatch timer is stopped first, and the upload starts only after session data has been
	 * updated.
	 */
	public void startDispatch()
	{
		if (context != null) {
			AnalyticsManager.getInstance(context).stopDispatchTimer();
			SessionUpdater updater = new SessionUpdater(context, dbOperations,
					new BKUpdateEndTimeCallback()
					{

						@Override
						public void onEndTimeUpdatedForAllEvents()
						{
							performUpload();
						}
					});
			updater.start();
		}
	}

	/**
	 * Sets the in-progress flag first so performUpload stays idle until this dispatch of all
	 * events ends; with endOpenEvents, open events are ended before counting.
	 */
	public void startDispatchAll(boolean endOpenEvents)
	{
		AppState.getInstance().dispatchAllInProgress = true;

		if(endOpenEvents)
			dbOperations.endOpenEvents(5022,dbListener);
		else
		{
			dbOperations.countEvents(5020,dbListener);
		}

	}

	/**
	 * Driver Method to perform upload. Counts the stored events and starts
	 * the dispatch flow unless a dispatch of all events is in progress.
	 */
	public void performUpload()
	{
		// While a dispatch of all events runs, regular uploads are skipped and only logged.
		if(!AppState.getInstance().dispatchAllInProgress)
		{
			AppState.getInstance().dispatchInProgress = true;
			dbOperations.countEvents(5018,dbListener);
		}
		else
		{
			BKUtilLogger.showErrorLog("bk_test", "getSessionsAndPerformUpload dispatchAllInProgress : " + AppState.getInstance().dispatchAllInProgress);
		}

	}

}
