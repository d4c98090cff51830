/*
 * Shows the stored inbox as one flat list of date-header strings and messages, shared with
 * InboxRowAdapter. InboxManager loads messages and calls back into onInboxLoaded or onInboxError.
 * A tap on a message row opens it through ActivityLauncher and, if unread, marks it read both
 * locally and on the server. Creation and destruction are also reported to the app's
 * BKActivityCallback when one is set.
 */
package com.quadavan.inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavan.AppState;
import com.quadavan.BKBaseActivity;
import com.quadavan.R;
import com.quadavan.activitymanager.ActivityLauncher;
import com.quadavan.apirequests.ApiRequestFactory;
import com.quadavan.callback.BKActivityCallback;
import com.quadavan.database.operations.InboxOperations;
import com.quadavan.inbox.pojos.InboxMessage;
import com.quadavan.networking.NetworkManager;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The inbox screen started by QuadaVan.showInbox: messages grouped under date headers, newest
 * first. A tap opens the message's activity and marks the message read.
 */
public class BKInboxActivity extends BKBaseActivity implements InboxListener, AdapterView.OnItemClickListener {
	/** MsgStatus value of a read message, as InboxOperations.updateInboxStatus writes it. */
	static final int STATUS_READ = 2;
	/**
	 * The adapter holds this same list object, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private final ArrayList<Object> rows = new ArrayList<>();
	private final InboxManager inbox = new InboxManager();
	private InboxRowAdapter adapter;
	private TextView emptyView;
	private View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox_activity);
		ListView listView = (ListView) findViewById(R.id.inbox_list);
		emptyView = (TextView) findViewById(R.id.inbox_empty);
		progressView = findViewById(R.id.inbox_progress);
		adapter = new InboxRowAdapter(this, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.inbox_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The callback is optional; a null callback just skips the notification.
		BKActivityCallback callback = AppState.getInstance().activityCallback;
		if (callback != null) {
			callback.onActivityCreated();
		}
		// Starts the load; results arrive later through onInboxLoaded or onInboxError on this
		// activity.
		inbox.initialize(this, this, true);
	}

	@Override
	protected void onDestroy() {
		BKActivityCallback callback = AppState.getInstance().activityCallback;
		if (callback != null) {
			callback.onActivityDestroyed();
		}
		super.onDestroy();
	}

	@Override
	public void onInboxLoaded(boolean isEmpty, ArrayList<InboxMessage> messages, ArrayList<String> dateHeaders,
			HashMap<String, ArrayList<InboxMessage>> messagesByDate) {
		// Rebuilt from scratch on each load, so a second load replaces rows instead of appending
		// duplicates.
		rows.clear();
		for (String header : dateHeaders) {
			ArrayList<InboxMessage> group = messagesByDate.get(header);
			// A header with a missing or empty group is left out, so no header ever appears
			// without a message under it.
			if (group != null && !group.isEmpty()) {
				rows.add(header);
				rows.addAll(group);
			}
		}
		adapter.notifyDataSetChanged();
		progressView.setVisibility(View.GONE);
		emptyView.setText(R.string.inbox_empty);
		// With the loaded rows empty, the empty view shows the empty-inbox text.
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onInboxError(String message) {
		BKUtilLogger.showErrorLog("bk_test", "inbox error: " + message);
		// The error text shows only when nothing is listed, so a failed reload keeps the rows
		// already shown.
		if (rows.isEmpty()) {
			emptyView.setText(R.string.inbox_error);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityOpened() {
		BKUtilLogger.showDebugLog("bk_test", "inbox activity opened");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map straight to rows; header rows are disabled in the adapter, but the type
		// check still ignores them.
		Object row = rows.get(position);
		if (row instanceof InboxMessage) {
			InboxMessage message = (InboxMessage) row;
			// Already-read messages skip the database and server updates but still open.
			if (message.getStatus() != STATUS_READ) {
				markRead(message);
			}
			// The activity passes itself as listener, so onActivityOpened is told when the
			// message's activity opens.
			new ActivityLauncher(this, message, this);
		}
	}

	/** Stores the read state and reports it to the server. */
	private void markRead(InboxMessage message) {
		// The in-memory status changes first so the row redraws with the read dot right away,
		// before storage confirms.
		message.setStatus(STATUS_READ);
		adapter.notifyDataSetChanged();
		new InboxOperations(this).updateInboxStatus(message.getMessageId(), 504, new InboxDbCallback(inbox));
		// A null listener means the server's reply is not observed.
		NetworkManager.execute(new ApiRequestFactory(this).buildMessageStatusRequest(message.getMessageId()), null);
	}
}
