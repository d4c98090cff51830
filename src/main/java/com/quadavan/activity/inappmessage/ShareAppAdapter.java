/*
 * Fills the share grid with one cell per app that can receive the share intent, showing each app's
 * icon and label from its ResolveInfo through the PackageManager. getView inflates a listitem cell
 * only when no recycled view is offered. It keeps the cell's child views in a ViewHolder stored as
 * the view tag, then binds the app at the given position.
 */
package com.quadavan.activity.inappmessage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.R;
import com.quadavan.utils.BKUtilLogger;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView title;
		ImageView icon;

		/**
		 * Finds the text and image children once per inflated cell, so recycled cells skip the
		 * lookups.
		 */
		ViewHolder(View v) {

			title = (TextView) v.findViewById(R.id.text);
			icon = (ImageView) v.findViewById(R.id.image);
		}
	}

	LayoutInflater inflater;

	List<ResolveInfo> resolveInfos;

	PackageManager packageManager;

	public ShareAppAdapter(Context context, List<ResolveInfo> resolveInfos) {

		// The list is kept by reference, so it is the same list the share activity holds.
		this.resolveInfos = resolveInfos;

		inflater = LayoutInflater.from(context);

		packageManager = context.getPackageManager();
	}

	private void bindView(ViewHolder holder, int position) {

		// setBackground exists from Jelly Bean on; older versions set the same icon through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.icon.setBackground(resolveInfos.get(position).loadIcon(packageManager));

			String label = resolveInfos.get(position).loadLabel(packageManager).toString();

			holder.title.setText(label);
			BKUtilLogger.showErrorLog("bk_test", "====" + resolveInfos.get(position).loadLabel(packageManager));
		} else {

			holder.icon.setBackgroundDrawable(resolveInfos.get(position).loadIcon(packageManager));

			String label = resolveInfos.get(position).loadLabel(packageManager).toString();

			holder.title.setText(label);
			BKUtilLogger.showErrorLog("bk_test", "====" + resolveInfos.get(position).loadLabel(packageManager));
		}
	}

	@Override
	public int getCount() {
		return resolveInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.listitem, parent, false);

			holder = new ViewHolder(convertView);

			convertView.setTag(holder);

		} else {

			// A recycled cell already carries its ViewHolder as the tag set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(holder, position);

		return convertView;
	}
}
