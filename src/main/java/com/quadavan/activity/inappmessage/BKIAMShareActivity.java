/*
 * Shows a bottom-anchored, title-less screen that lists the apps able to receive a send intent
 * built from an in-app element. onCreate reads the element, campaign, image path and activity type
 * from the extras that InAppActionHandler.launchShareActivity writes. It builds an ACTION_SEND
 * intent from the element's share type and asks the PackageManager which activities can handle it.
 * The result fills the grid through ShareAppAdapter, and the same intent goes to
 * ShareItemClickListener. A back press records a "Cancel" share response through trackShareEvent,
 * which reads the campaign and activity ids from the stored campaign.
 */
package com.quadavan.activity.inappmessage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.R;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppElement;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.utils.BKUtilLogger;

import java.util.HashMap;
import java.util.List;

public class BKIAMShareActivity extends Activity {
    private GridView gridView;
    /**
     * Apps that can receive the share intent; the same list object is handed to ShareAppAdapter,
     * so grid positions index into it.
     */
    List<ResolveInfo> resolveInfos;
    String text = "";
    private InAppCampaign inAppMessage;
    InAppElement element;
    /**
     * Activity type reported with share events; it falls back to the in-app message type when the
     * launching intent has no actType extra.
     */
    int activityType;

    /**
     * Builds the share-response payload and emits it only when a QuadaVan instance exists;
     * otherwise nothing is recorded. inAppMessage and element must be non-null here.
     */
    final void trackShareEvent(InAppElement element, int activityType, String identifier, int shared){
        HashMap<String, Object> data = new HashMap<>();
        data.put("campaignId", inAppMessage.getActivityInfo().getCampaignId());
        data.put("activityId", inAppMessage.getActivityInfo().getActivityId());
        data.put("activityType", activityType);
        data.put("elementId", element.getElementId());
        // reT carries the element's action type, next to shareType, which holds the share target
        // identifier such as "Cancel".
        data.put("reT", element.getActionType());
        data.put("shareType", identifier);
        data.put("shared", shared);

        QuadaVan bkInstance = QuadaVan.getBKInstance();
        if (bkInstance != null) {
            String eventData = bkInstance.createEvent(BKProperties.BKEventType.BK_EVENT_ACTIVITY,
                    BKProperties.BKEventSubType.BK_SEVENT_ACTIVITY_RESPONDED.getValue(), data, false);
            BKUtilLogger.showErrorLog("bk_test", eventData + "data: " + data);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first; the back press is then recorded as a cancelled share
        // with shared set to 0.
        trackShareEvent(element, activityType, "Cancel", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.sharelist);
        gridView = (GridView) findViewById(R.id.shareGridView);
        // getExtras returns null for a launch without extras, so the next line would throw;
        // launchShareActivity always supplies all four keys read here.
        Bundle bundle = getIntent().getExtras();
        String imagePath = bundle.getString("imagePath");
        inAppMessage = (InAppCampaign) bundle.get("iamObject");
        element = (InAppElement) bundle.get("sectionObject");
        activityType = bundle.getInt("actType", BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue());
        // With no element the grid stays empty and no share intent is built.
        if (element != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Share type 1 sends only the image, 2 only text, and 3 both under an image type; any
            // other value leaves the intent with just ACTION_SEND and no MIME type.
            switch (element.getShareType()) {
            case 1:
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                shareIntent.setType("image/jpeg");
                BKUtilLogger.showErrorLog("bk_test", "Image path showShareIntent:" + imagePath);
                break;
            case 2:
                shareIntent.putExtra(Intent.EXTRA_TEXT, element.getShareText());
                shareIntent.setType("text/plain");
                break;
            case 3:
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                shareIntent.putExtra(Intent.EXTRA_TEXT, element.getShareText());
                shareIntent.setType("image/jpeg");
                break;

            default:
                break;
            }
            PackageManager pm = this.getPackageManager();
            resolveInfos = pm.queryIntentActivities(shareIntent, 0);
            // When no installed app matches, a toast is shown and onCreate returns before the grid
            // gets an adapter or a click listener.
            if (resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                }
                if (resolveInfos.isEmpty()) {
                    Toast.makeText(this, "Cant share your data", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            gridView.setAdapter(new ShareAppAdapter(getApplicationContext(), resolveInfos));
            // The click listener gets the same intent the apps were resolved against.
            gridView.setOnItemClickListener(new ShareItemClickListener(this, shareIntent));
        }
    }
}
