/*
 * Builds the poll results panel: a bar or pie chart placed above a two-column legend grid, on a
 * background taken from UI preferences or else white. The constructor only lays the views out. The
 * chart stays empty until animateAndSetData fills it from the poll's options, adding one vote to a
 * chosen option, and then animates it. graphType decides which chart exists, and the same test in
 * animateAndSetData decides which chart receives data, so the two tests must stay in step. The
 * labels and colors given to the chart are the same arrays given to the legend adapter, which
 * keeps each swatch matched to its bar or slice by index.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.quadavan.AppState;
import com.quadavan.BKUIPrefComponents;
import com.quadavan.R;
import com.quadavan.activity.opinionpoll.OpinionGraphTypes;
import com.quadavan.activity.opinionpoll.OpinionPollSummaryAdapter;
import com.quadavan.activity.opinionpoll.PollActionCallback;
import com.quadavan.activity.opinionpoll.pojos.GraphColors;
import com.quadavan.activity.opinionpoll.pojos.OpinionPoll;
import com.quadavan.activity.opinionpoll.pojos.OpinionPollOption;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

public class BKOpinionGraphView extends RelativeLayout implements OpinionGraphTypes {

    PollActionCallback actionListener;
    /**
     * Compared with the bar style's code; any other value, including an unknown one, gives a pie
     * chart.
     */
    private int graphType;
    private OpinionPoll pollData;
    private BKOpinionPollPieView pieView;
    private BKOpinionPollBarView barView;
    GridView legendGridView;
    /**
     * Forwards clicks to actionListener.onSubmit through GraphClickListener.
     */
    View.OnClickListener clickListener = new GraphClickListener(this);

    public BKOpinionGraphView(final Context context, int type, OpinionPoll pollData,
                              PollActionCallback actionListener) {
        super(context);
        this.graphType = type;
        this.pollData = pollData;
        this.actionListener = actionListener;
        addView(buildRootLayout());
    }

    private View buildRootLayout() {
        RelativeLayout.LayoutParams params;
        RelativeLayout root = new RelativeLayout(getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        root.addView(buildContentLayout());
        root.setLayoutParams(params);


        // Starts as white; when UI preferences exist, they may overwrite it before it is applied.
        BKUIPrefComponents.BKBGColors colors = new BKUIPrefComponents.BKBGColors();
        colors.setColor(Color.WHITE);
        if (AppState.getInstance().uiPreferences != null) {
            AppState.getInstance().uiPreferences.setPreferencesForUIColor(colors, BKActivityTypes.ACTIVITY_OPINION_POLL,
                    BKUIPrefComponents.BKActivityColorTypes.BKACTIVITY_BG_COLOR);
        }
        root.setBackgroundColor(colors.getColor());

        return root;
    }

    private View buildContentLayout() {
        RelativeLayout content = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(params);
        content.addView(getLegendsGridLayout());
        content.addView(getGraphLayout());
        return content;
    }

    /**
     * Copies each option's vote count and adds one at index bias; e.g. counts [3, 5, 2] with bias
     * 1 give [3, 6, 2]. A bias outside 0..size-1 leaves every count unchanged.
     */
    private int[] buildHighlightedCounts(final int bias) {
        ArrayList<OpinionPollOption> pollOptions = pollData.getOptions();
        int[] highlighted = new int[pollOptions.size()];
        for (int i = 0; i < pollOptions.size(); i++) {
            if (i == bias) {
                highlighted[i] = pollOptions.get(i).getVoteCount() + 1;
            } else {
                highlighted[i] = pollOptions.get(i).getVoteCount();
            }
        }
        return highlighted;
    }

    private String[] getGraphLabels() {
        ArrayList<OpinionPollOption> pollOptions = pollData.getOptions();
        String[] labels = new String[pollOptions.size()];
        for (int i = 0; i < pollOptions.size(); i++) {
            labels[i] = pollOptions.get(i).getText();
        }
        return labels;
    }

    private View getGraphLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        // The ABOVE rule is added to the params object already attached to this layout, which
        // keeps the chart over the bottom-aligned legend identified by OPINION_LEGEND_VIEW.
        params.addRule(RelativeLayout.ABOVE, R.id.OPINION_LEGEND_VIEW);
        // Only the matching chart field is created and the other stays null, so callers must
        // branch on graphType in the same way.
        if (graphType == GraphStyle.OPINION_GRAPH_BAR.getValue()) {
            barView = new BKOpinionPollBarView(getContext());
            layout.addView(barView);
        } else {
            pieView = new BKOpinionPollPieView(getContext());
            layout.addView(pieView);
        }
        return layout;
    }

    private View getLegendsGridLayout() {
        RelativeLayout parent = new RelativeLayout(getContext());
        LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This id is the target of the chart layout's ABOVE rule.
        parent.setId(R.id.OPINION_LEGEND_VIEW);
        params.setMargins(20, 0, 20, 0);
        parent.setGravity(Gravity.CENTER);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.setLayoutParams(params);
        legendGridView = new GridView(getContext());
        // With two columns, four options fill two legend rows.
        legendGridView.setNumColumns(2);
        legendGridView.setHorizontalSpacing(0);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        legendGridView.setLayoutParams(gridParams);
        legendGridView.setScrollbarFadingEnabled(false);
        legendGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        legendGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        parent.addView(legendGridView);

        return parent;
    }

    /**
     * bias is the index of the option shown with one extra vote. The adapter reads colors by label
     * index, so GraphColors.getColors() must supply at least one color per option.
     */
    public void animateAndSetData(int bias) {
        BKUtilLogger.showErrorLog("bk_test", " OP animateViewAndSetData");
        int[] highLighted = buildHighlightedCounts(bias);
        String[] labels = getGraphLabels();
        int[] colors = GraphColors.getColors();
        if (graphType == GraphStyle.OPINION_GRAPH_BAR.getValue()) {
            barView.setDataToBarView(highLighted, labels, colors);
            legendGridView.setAdapter(new OpinionPollSummaryAdapter(getContext(), colors, labels));
            barView.chart.animateY(1000);
        } else {
            pieView.setData(highLighted, labels, colors);
            legendGridView.setAdapter(new OpinionPollSummaryAdapter(getContext(), colors, labels));
            pieView.chart.animateXY(1000, 1000);
        }
    }

}
