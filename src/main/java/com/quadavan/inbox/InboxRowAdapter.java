/*
 * Adapts the activity's mixed row list to a ListView: String rows become header rows, InboxMessage
 * rows become message rows. Declaring two view types makes the list recycle a row view only into a
 * row of the same type. That recycling is why getView can reuse convertView without checking its
 * layout.
 */
package com.quadavan.inbox;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavan.R;
import com.quadavan.inbox.pojos.InboxMessage;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the inbox screen: a String is a date header, an InboxMessage a message.
 */
class InboxRowAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_MESSAGE = 1;
	private final Context context;
	/**
	 * This is the list object the activity mutates; the adapter neither copies nor sorts it.
	 */
	private final ArrayList<Object> rows;

	InboxRowAdapter(Context context, ArrayList<Object> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are rebuilt.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, here header and
		// message.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (rows.get(position) instanceof InboxMessage) ? TYPE_MESSAGE : TYPE_HEADER;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected; only message rows reach the item click
		// listener.
		return getItemViewType(position) == TYPE_MESSAGE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (!(row instanceof InboxMessage)) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.inbox_header_row, parent, false);
			}
			((TextView) convertView.findViewById(R.id.inbox_header_text)).setText(row.toString());
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inbox_message_row, parent, false);
		}
		InboxMessage message = (InboxMessage) row;
		((TextView) convertView.findViewById(R.id.inbox_message_title)).setText(message.getTitle());
		String time = "";
		try {
			// getDate is read as epoch seconds and multiplied by 1000 for Date's milliseconds. A
			// null or non-numeric value throws NumberFormatException and leaves the time empty.
			time = DateFormat.getTimeFormat(context).format(new Date(Long.parseLong(message.getDate()) * 1000));
		} catch (NumberFormatException e) {
			// no time shown for a date that is not epoch seconds
		}
		((TextView) convertView.findViewById(R.id.inbox_message_time)).setText(time);
		// A status equal to STATUS_READ gets the read dot; any other value gets the unread dot.
		convertView.findViewById(R.id.inbox_message_status).setBackgroundResource(
				message.getStatus() == BKInboxActivity.STATUS_READ ? R.drawable.inbox_read_dot : R.drawable.inbox_unread_dot);
		return convertView;
	}
}
