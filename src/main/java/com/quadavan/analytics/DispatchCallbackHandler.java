/*
 * Moves a dispatch to its next step when a database operation started by EventDispatcher reports
 * back, choosing the step by operation id. A regular dispatch counts (5018), fetches up to 20
 * ended events (5016), then uploads them and marks them sent (5023). A dispatch of all events may
 * end open events first (5022), then counts (5020) and fetches batches (5019). AppState's
 * dispatchAllInProgress decides which listener hears the end.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.AppState;
import com.quadavan.database.DatabaseCallback;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

class DispatchCallbackHandler implements DatabaseCallback
{

    final EventDispatcher dispatcher;

    DispatchCallbackHandler(EventDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data,
            byte sqlStatus, int operationId)
    {
        switch (operationId)
        {
	        // event count for a regular dispatch
	        case 5018:
		        // Needs at least one row holding the SQLite count() column; a zero count ends the
		        // regular dispatch without fetching anything.
		        if (Integer.parseInt(data.get(0).get("count()").toString()) > 0)
			        this.dispatcher.dbOperations.getEndedEvents(20,
					        5016, this.dispatcher.dbListener);
		        else
			        this.dispatcher.completionHandler.onDispatchCompleted();
		        break;

	        // next batch of a regular dispatch
	        case 5016:

		        if (data != null && !data.isEmpty()) {
			        this.dispatcher.dispatchEvents(data);
			        // Marking the rows sent runs alongside the upload and reports back under 5023;
			        // no further batch is requested from here.
			        this.dispatcher.markEventsSynced(data);
		        } else {
			        this.dispatcher.completionHandler.onDispatchCompleted();
		        }
		        break;

	        // events marked as sent
	        case 5023:
		        BKUtilLogger.showErrorLog("bk_test", "update sync tried event status:" + sqlStatus);
		        break;

	        // event count for a dispatch of all events
	        case 5020:
		        if (Integer.parseInt(data.get(0).get("count()").toString()) > 0)
			        this.dispatcher.dbOperations.getEndedEvents(20,
					        5019, this.dispatcher.dbListener);
		        else
		        {
			        // At zero, a dispatch of all events clears the flag and reports success to
			        // BKDispatchCallback only; otherwise only the completion listener hears.
			        if(AppState.getInstance().dispatchAllInProgress)
			        {
				        AppState.getInstance().dispatchAllInProgress = false;
				        this.dispatcher.dispatchCallback.onDispatchComplete(true);
			        }
			        else
				        this.dispatcher.completionHandler.onDispatchCompleted();

		        }
		        break;

	        case 5021:
		        BKUtilLogger.showErrorLog("bk_test", "All events deleted");
		        this.dispatcher.dbOperations.countEvents(5020, this.dispatcher.dbListener);
		        break;

	        // next batch of a dispatch of all events
	        case 5019:

		        if (data != null && !data.isEmpty()) {
			        this.dispatcher.dispatchEvents(data);
			        this.dispatcher.markEventsSynced(data);
		        } else {
			        // An empty batch tells both listeners, and the flag is cleared between the two
			        // calls.
			        this.dispatcher.dispatchCallback.onDispatchComplete(true);
			        AppState.getInstance().dispatchAllInProgress = false;
			        this.dispatcher.completionHandler.onDispatchCompleted();
		        }
		        break;

	        // open events ended
	        case 5022:
		        // A status other than 0 ends the dispatch as failed.
		        if (sqlStatus == 0)
			        this.dispatcher.dbOperations.countEvents(5020, this.dispatcher.dbListener);
		        else
		        {
			        // Clearing the flag lets performUpload start regular dispatches again.
			        AppState.getInstance().dispatchAllInProgress = false;
			        this.dispatcher.dispatchCallback.onDispatchComplete(false);
			        this.dispatcher.completionHandler.onDispatchCompleted();
		        }
		        break;
	        case 5017:
		        // performUpload ignores this while a dispatch of all events is in progress.
		        this.dispatcher.performUpload();
		        break;
	        default:
		        break;
        }
    }
}
