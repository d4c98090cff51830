/*
 * Turns parallel color and label arrays into legend rows for a grid, each position showing the
 * color and text at the same index. getCount follows labels, so colors must hold at least as many
 * entries as labels. New rows are built with their data and tagged with a holder. Recycled rows
 * are found through that tag, and their first child is recolored and their second child relabeled.
 */
package com.quadavan.activity.opinionpoll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavan.activity.opinionpoll.Views.BKOpinionPollSummaryListRow;

public class OpinionPollSummaryAdapter extends BaseAdapter {
    private int[] colors;
    private String[] labels;

    public OpinionPollSummaryAdapter(Context context, int[] colors, String[] labels) {
        this.colors = colors;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        return labels[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is rebound to position i: its color square and its label.
        View convertView = view;
        final BKOpinionPollSummaryListRow row;
        if (convertView == null) {
            // A fresh row gets its label and color when it is constructed, so only the recycled
            // branch has to set them by hand.
            row = new BKOpinionPollSummaryListRow(viewGroup.getContext(), labels[i], colors[i]);
            final ViewHolder holder = new ViewHolder();
            holder.row = row;
            convertView = row;
            convertView.setTag(holder);
        } else {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.row.getChildAt(0).setBackgroundColor(colors[i]);
            ((TextView) holder.row.getChildAt(1)).setText(labels[i]);
        }
        return convertView;
    }

    private static final class ViewHolder {
        BKOpinionPollSummaryListRow row;
    }
}
