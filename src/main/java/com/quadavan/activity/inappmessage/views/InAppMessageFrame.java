/*
 * Turns an in-app campaign into Android views and hands element clicks to the action code. The
 * constructor collects the campaign's image URLs and starts an ImageLoadTask, which downloads them
 * off the UI thread into a map keyed by URL. When the task finishes on the UI thread, buildLayout
 * turns that map and the campaign's sections into views and adds them to this frame, so the frame
 * is empty until every URL has been tried. buildLayout calls buildSection once per section, and
 * each button click goes through onElementClicked to ActionHandler, which runs the action, reports
 * it and updates the repeat data. getImageUrls sets imageFileName and hasShareAction, which
 * buildLayout reads later, so it must run first.
 */
package com.quadavan.activity.inappmessage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavan.R;
import com.quadavan.activity.inappmessage.InAppActionHandler;
import com.quadavan.activity.inappmessage.InAppViewUtils;
import com.quadavan.activity.inappmessage.pojos.InAppCampaign;
import com.quadavan.activity.inappmessage.pojos.InAppElement;
import com.quadavan.activity.inappmessage.pojos.InAppMessageSection;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityDataStore;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.apirequests.ActivityResponseHandler;
import com.quadavan.uicomponents.RoundedLinearLayout;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.ColorUtils;
import com.quadavan.utils.DeviceInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root view of one in-app message; views are added only after the image load completes, not in the
 * constructor.
 */
public class InAppMessageFrame extends RelativeLayout {

	/**
	 * Built once per frame and reused for every button click.
	 */
	private ActionHandler actionHandler;
	/**
	 * Starts at 1 and is overwritten in buildLayout from the message's layout type before any
	 * section is built.
	 */
	private int layoutType = 1;
	/**
	 * Holds the file name of the last image element found in getImageUrls: the image of layouts 4
	 * and 8 and the one shared.
	 */
	String imageFileName = "";
	/**
	 * Set by getImageUrls when any element has action type 7; buildLayout then stores the message
	 * image in the gallery.
	 */
	private boolean hasShareAction = false;
	/**
	 * Incremented once per button element (type 4) in getImageUrls, which the constructor calls
	 * once.
	 */
	int buttonCount = 0;
	private int buttonHeight = 0;

	/**
	 * Integer math truncates before the float conversion, e.g. percent 5 of total 1080 gives 5400
	 * / 100 = 54.
	 */
	private float percentOf(int percent, int total) {
		return (percent * total / 100);
	}

	SurveyCallback surveyCallback;
	/**
	 * The campaign whose message supplies the layout, sections and variables used throughout.
	 */
	private InAppCampaign inAppMessage;
	/**
	 * Given the ID IAM_ID_MAIN_LAYOUT; the close button and the circular image are placed in it
	 * next to innerLayout.
	 */
	RelativeLayout mainLayout;
	LinearLayout innerLayout;
	private Bitmap bitmap;
	private ActivityData activityData;

	public InAppMessageFrame(Context context) {
		super(context);
	}

	/**
	 * Reads the campaign from data, so data must be non-null and must carry in-app message data.
	 */
	public InAppMessageFrame(Context context, ActivityData data,SurveyCallback surveyCallback) {
		super(context);
		this.surveyCallback = surveyCallback;
		this.activityData = data;
		this.inAppMessage = activityData.getInAppMessageData();
		actionHandler = new ActionHandler(this);
		// Must run before the task starts because it fills imageFileName and hasShareAction, which
		// buildLayout reads.
		List<String> urls = getImageUrls();
		String[] urlArr = new String[urls.size()];


		// The array is sized to the list, so toArray fills it in place and passes every URL to the
		// task.
		new ImageLoadTask(this).execute(urls.toArray(urlArr));

	}

	/**
	 * 
	 * Building a section from sectionElements.
	 *
	 * @return
	 */
	private View buildSection(ArrayList<InAppElement> sectionElements,int sectionHeight, Map<String, Bitmap> cacheImages) {
		// Builds one horizontal, centered row; each element's size is a percentage of the
		// section's height and of sectionWidth.
		LinearLayout sectionLayout = new LinearLayout(getContext());
		sectionLayout.setOrientation(LinearLayout.HORIZONTAL);
		sectionLayout.setGravity(Gravity.CENTER);
		sectionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		int sectionWidth = 0;
		// A full-screen layout 8 gets its width from getScreenSize with 10 as the second argument;
		// all other layouts use 0.
		if ((layoutType == 8)
				&& (this.inAppMessage.getInAppMessage().getFullScreen() == 1)) {
			sectionWidth = InAppViewUtils.getScreenSize(true, 10,getContext());
		} else {
			sectionWidth = InAppViewUtils.getScreenSize(true,0,getContext());
		}

		// Elements of any type other than 1, 2, 3 or 4 add no view.
		for (int i = 0; i < sectionElements.size(); i++) {

			InAppElement element = sectionElements.get(i);
			double rawHeight;
			double rawWidth;

			// Example: sectionHeight 250 and heightPercent 60 give 150.0.
			rawHeight = (sectionHeight * element.getHeightPercent()) / 100.0;

			rawWidth = (sectionWidth * element.getWidthPercent()) / 100.0;

			BigDecimal elementHeight = new BigDecimal(rawHeight);
			elementHeight.setScale(2, BigDecimal.ROUND_CEILING);
			// The width is truncated, so 100.9 becomes 100.
			int elementWidth = (int) rawWidth;

			BKUtilLogger.showErrorLog("bk_test","section height:"+elementHeight+" section element type:"+element.getElementType()+" section width: "+rawWidth);
			// elementHeight still holds rawHeight, so the height passed here is rawHeight
			// truncated to an int.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(elementWidth, (int) elementHeight.floatValue());
			// Horizontal margins are a percentage of sectionWidth and vertical ones of
			// sectionHeight, each margin cast to int first.
			float marginLeft = percentOf((int) element.getMarginLeft(), sectionWidth);
			float marginRight = percentOf((int) element.getMarginRight(), sectionWidth);
			float marginTop = percentOf((int) element.getMarginTop(), sectionHeight);
			float marginBottom = percentOf((int) element.getMarginBottom(), sectionHeight);

			// element type 1: image
			if (element.getElementType() == 1) {
				// Layout 8 adds no view for an image element; buildLayout uses that image as the
				// inner layout's background instead.
				if (layoutType != 8) {
					ImageView image = new ImageView(getContext());

					// A taller-than-wide image gets a square box instead. Example: sectionHeight
					// 250, raw height 150, raw width 100 gives 250 * 75 / 100 = 187.
					if (rawHeight > rawWidth) {
						int dimension = (int) ((sectionHeight * (rawHeight - rawWidth + 25)) / 100.0);

						layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
					}

					image.setLayoutParams(layoutParams);
					// The same pixel values serve as both margins and padding, so the image gets
					// both gaps.
					layoutParams.setMargins((int) marginLeft,(int) marginTop, (int) marginRight, (int) marginBottom);
					image.setPadding((int) marginLeft, (int) marginTop,(int) marginRight, (int) marginBottom);
					InAppViewUtils.setViewBackground(cacheImages.get("file://"+ this.inAppMessage.getInAppMessage().getActDirPath()+ File.separator+ element.getImageFileName()), image,getContext());
					image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					sectionLayout.addView(image);
				}
			// element type 3: scrollable text
			} else if (element.getElementType() == 3) {

				// Type 3 wraps the text in a ScrollView so text longer than its box can scroll.
				ScrollView scroll=new ScrollView(getContext());
				RelativeLayout.LayoutParams scrollParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				scrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				scroll.setLayoutParams(scrollParams);
				TextView text = new TextView(getContext());
				RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				text.setLayoutParams(layoutParams);
				layoutParams.setMargins((int) marginLeft, (int) marginTop,
						(int) marginRight, (int) marginBottom);
				text.setPadding((int) marginLeft, (int) marginTop,
						(int) marginRight, (int) marginBottom);
				// On an invalid color only a log line is written and the text keeps its default
				// color.
				if (ColorUtils.isValidColor(element.getTextColor())) {
					text.setTextColor(Color.parseColor(element.getTextColor()));

				} else {
					BKUtilLogger.showErrorLog("bk","Invalid hexcode");
				}

				text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						InAppViewUtils.dpToScaledPx(element.getTextSize(),getContext()));

				// Variables from the message's inbox variables are substituted into the text
				// before it is shown.
				text.setText(inAppMessage.getInAppMessage().resolveVariables(
						element.getText()));
				InAppViewUtils.setTextGravity(element.getGravity(), text);

				InAppViewUtils
						.applyTextStyles(
								element.getTextStyles(),
								text,
								inAppMessage.getInAppMessage().resolveVariables(
										element.getText()));
				// This replaces the element-sized params set above, so inside the ScrollView the
				// text spans the full width and wraps its content height.
				text.setLayoutParams(param);
				scroll.addView(text);
				sectionLayout.addView(scroll);


			// element type 2: text
			} else if (element.getElementType() == 2) {
				TextView text = new TextView(getContext());
				text.setLayoutParams(layoutParams);
				// Layout 4 text gets margins but no padding.
				if(layoutType!=4) {
					text.setPadding((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
				}
				layoutParams.setMargins((int) marginLeft, (int) marginTop,
						(int) marginRight, (int) marginBottom);
				if (ColorUtils.isValidColor(element.getTextColor())) {
					text.setTextColor(Color.parseColor(element.getTextColor()));

				} else {
					BKUtilLogger.showErrorLog("bk","Invalid hexcode");
				}

				text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						InAppViewUtils.dpToScaledPx(element.getTextSize(),getContext()));

				text.setText(inAppMessage.getInAppMessage().resolveVariables(
								element.getText()));
				// Text that does not fit its fixed box is cut with an ellipsis at the end.
				text.setEllipsize(TextUtils.TruncateAt.END);
				sectionLayout.addView(text);
				InAppViewUtils
						.applyTextStyles(
								element.getTextStyles(),
								text,
								inAppMessage.getInAppMessage().resolveVariables(
										element.getText()));

				InAppViewUtils.setTextGravity(element.getGravity(), text);

			// element type 4: button
			} else if (element.getElementType() == 4) {

				Button button = new Button(getContext());

				button.setLayoutParams(layoutParams);
				// Holds the raw height of the last button built, truncated to an int.
				buttonHeight = (int) rawHeight;
				layoutParams.setMargins((int) marginLeft, (int) marginTop,
						(int) marginRight, (int) marginBottom);

				if (ColorUtils.isValidColor(element.getTextColor())) {
					button.setTextColor(Color.parseColor(element.getTextColor()));

				} else {
					BKUtilLogger.showErrorLog("bk","Invalid hexcode");
				}

				button.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						InAppViewUtils.dpToScaledPx(element.getTextSize(),getContext()));
				button.setText(inAppMessage.getInAppMessage().resolveVariables(element.getText()));
				button.setEllipsize(TextUtils.TruncateAt.END);

				InAppViewUtils
						.applyTextStyles(
								element.getTextStyles(),
								button,
								inAppMessage.getInAppMessage().resolveVariables(
										element.getText()));
				String bgColor = element.getBackgroundColor();
				if (ColorUtils.isValidColor(bgColor)) {

					// Gradient type 1 draws a bottom-to-top gradient between Color.parseColor and
					// InAppViewUtils.parseHexColor of the same string; any other type gets a flat
					// color.
					if (element.getGradientType() == 1) {

						int[] colors = {Color.parseColor(bgColor),
								InAppViewUtils.parseHexColor(bgColor)};
						GradientDrawable gradient = new GradientDrawable(
								GradientDrawable.Orientation.BOTTOM_TOP,
								colors);
						gradient.setCornerRadius(0);
						// setBackground exists from API 16; older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= 16)
							button.setBackground(gradient);
						else
							button.setBackgroundDrawable(gradient);
					} else
						button.setBackgroundColor(Color.parseColor(bgColor));

				} else {
					// On an invalid background color the button keeps its default background.
					BKUtilLogger.showErrorLog("bk","Invalid hexcode");
				}
				// The listener receives this frame, the element and the button.
				button.setOnClickListener(new ElementClickListener(this,
						element, button));
				sectionLayout.addView(button);

			}
		}
		return sectionLayout;
	}

	/**
	 * 
	 * Building a layout from sections related to the in-app message.
	 *
	 * @return
	 */
	private View buildLayout(Map<String, Bitmap> cacheImages) {
		// Fills the frame; the inner layout is sized from the layout type and centered, and it
		// stacks the sections vertically in sort order.
		RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mainLayout = new RelativeLayout(getContext());
		mainLayout.setLayoutParams(defaultParams);
		// The rule is added to the same params object already set on mainLayout, so it still
		// applies.
		defaultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout parent = new RelativeLayout(getContext());
		innerLayout = new LinearLayout(getContext());
		// Rounded corners need roundedCorners == 1 and API 16 or later; otherwise a plain
		// LinearLayout is kept.
		if(this.inAppMessage.getInAppMessage().getRoundedCorners()==1) {
			if(Build.VERSION.SDK_INT >= 16)
			innerLayout= new RoundedLinearLayout(getContext());
		}
		mainLayout.setId(R.id.IAM_ID_MAIN_LAYOUT);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setId(R.id.IAM_ID_INNER_LAYOUT);
		int layoutHeight = 0;

		// Full-screen layout 8 replaces this width below.
		int layoutWidth  = InAppViewUtils.getScreenSize(true,0,getContext());
		// Height of the message as a percentage of the screen, by layout type
		switch (inAppMessage.getInAppMessage().getLayoutType()) {

			case 1:
				layoutHeight = InAppViewUtils.getScreenSize(false,60, getContext());
				break;

			case 2:
			case 3:
			case 9:
				layoutHeight = InAppViewUtils.getScreenSize(false,50,getContext());
				break;

			case 4:
			case 7:
				layoutHeight = InAppViewUtils.getScreenSize(false,55, getContext());
				break;
			case 5:
			case 10:
				layoutHeight = InAppViewUtils.getScreenSize(false,40, getContext());
				break;
			case 6:
				layoutHeight = InAppViewUtils.getScreenSize(false,35, getContext());
				break;

			// Layout 8 is full screen only when fullScreen == 1; otherwise it takes 60 percent of
			// the screen height.
			case 8:
				if((inAppMessage.getInAppMessage().getFullScreen()==1))
				{
					layoutHeight=InAppViewUtils.getScreenSize(false,100, getContext());
					layoutWidth	=InAppViewUtils.getScreenSize(true,100, getContext());
				}

				else{
					layoutHeight=InAppViewUtils.getScreenSize(false,60, getContext());

				}
				break;

			// Unknown layout types get the same 60 percent height as layout 1.
			default:
				layoutHeight = InAppViewUtils.getScreenSize(false,60,getContext());
				break;
		}

		BKUtilLogger.showErrorLog("bk_test","layout height:"+layoutHeight);
		// Both innerLayout and parent use these centered params of the computed width and height.
		RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		innerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		innerLayout.setLayoutParams(innerLayoutParams);
		parent.setLayoutParams(innerLayoutParams);

		String bgImage = inAppMessage.getInAppMessage().getBackgroundImage();

		// Without a background image the background color must be a color string that
		// Color.parseColor accepts, or parsing throws.
		if (bgImage.isEmpty()) {

			innerLayout.setBackgroundColor(Color
					.parseColor(inAppMessage.getInAppMessage().getBackgroundColor()));
		} else {

			InAppViewUtils.setLayoutBackground(
					cacheImages.get("file://"
							+ this.inAppMessage.getInAppMessage().getActDirPath()
							+ File.separator + bgImage), innerLayout,
					getContext());
		}

		ArrayList<InAppMessageSection> sections = inAppMessage.getInAppMessage().getSections();
		// buildSection reads this field, so it must be set before the section loop below.
		this.layoutType = inAppMessage.getInAppMessage().getLayoutType();
		parent.setBackgroundColor(Color.WHITE);
		// Sorts the message's section list in place, undoing the image sort done in getImageUrls.
		Collections.sort(sections, new SectionOrderComparator(this));
		LinearLayout sectionsLayout = new LinearLayout(getContext());

		for (int i = 0; i < sections.size(); i++) {

			LinearLayout sectionContainer = new LinearLayout(getContext());
			InAppMessageSection currentSection = sections.get(i);

			// Example: layoutHeight 1000 and heightPercent 25 give 250.0, rounded to 250.
			double rawHeight = (layoutHeight * currentSection.getHeightPercent()) / 100.0;

			int sectionHeight = (int) Math.round(rawHeight);
			ViewGroup.LayoutParams sectionParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
                    sectionHeight);
			sectionContainer.setLayoutParams(sectionParams);

			sectionsLayout.setLayoutParams(sectionParams);
			View view = buildSection(currentSection.getElements(), sectionHeight, cacheImages);
			sectionContainer.addView(view);
			innerLayout.addView(sectionContainer);

		}

		mainLayout.addView(innerLayout);


		// Layout 8 uses the last image found by getImageUrls as the inner layout's background;
		// layout 4 shows it as a circle above the inner layout.
		if ((this.layoutType == 4)
				|| (this.layoutType == 8)) {
			if(this.layoutType == 8)
			{
				if(inAppMessage.getInAppMessage().getFullScreen()==1)
				{
					InAppViewUtils
							.setLayoutBackground(
									cacheImages.get("file://"
											+ this.inAppMessage.getInAppMessage().getActDirPath()
											+ File.separator + imageFileName),
									innerLayout, getContext());
				}
			}
			if(this.layoutType==8)
			{
				InAppViewUtils
						.setLayoutBackground(
								cacheImages.get("file://"
										+ this.inAppMessage.getInAppMessage().getActDirPath()
										+ File.separator + imageFileName),
								innerLayout, getContext());
			}
			if((this.layoutType==4))
			{

				// Added to mainLayout after innerLayout, which it is placed above.
				View imageElement = buildCircularImage(cacheImages);

				mainLayout.addView(imageElement);

			}
		}
		// When an element shares, the message image is stored in the device gallery. The returned
		// path is kept in the static imagePath, which onElementClicked passes to the action handler.
		bitmap = hasShareAction ? cacheImages.get("file://" + this.inAppMessage.getInAppMessage().getActDirPath()
				+ File.separator + imageFileName) : null;
		// insertImage returns the new image's URI string, or null when it fails; without a share
		// action imagePath keeps its previous value.
		if (bitmap != null)
			imagePath = MediaStore.Images.Media.insertImage(
					getContext().getContentResolver(), bitmap, "IAM", null);
		BKUtilLogger.showErrorLog("bk_test","Image path:"+imagePath+" bitmap:"+bitmap);
		// The close button is shown only when allowSkip is 1.
		if (inAppMessage.getInAppMessage().getAllowSkip() == 1) {
			ImageButton imgButton = createCloseButton();
			mainLayout.addView(imgButton);
		}



		return mainLayout;
	}

	/**
	 * 
	 * Creating a 'closeButton' if allowSkip is set to 1.
	 *
	 * @return
	 */
	private ImageButton createCloseButton() {
		// Placed at the top right of mainLayout, on top of the views added before it.
		ImageButton imageButton = new ImageButton(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.IAM_ID_MAIN_LAYOUT);
		imageButton.setId(R.id.IAM_ID_CLOSE_BUTTON);
		imageButton.setLayoutParams(layoutParams);
		imageButton.setImageResource(R.drawable.close_new);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		imageButton.setOnClickListener(new CloseClickListener(this));
		return imageButton;

	}

	/**
	 * Static, so it is shared by all frames and holds the path from whichever frame last stored a
	 * share image.
	 */
	public static String imagePath = "";

	/**
	 * Passes the current static imagePath, so a share action uses the image stored when the layout
	 * was built.
	 */
	protected void onElementClicked(final InAppElement element, final Button button) {
		actionHandler.performAction(element,button.getContext(),inAppMessage,surveyCallback,imagePath);

	}

	/**
	 * Reports which element of which message and campaign was acted on, with the action type under
	 * "reT" and platform details.
	 */
	protected static JSONObject buildActionJson(InAppElement element, InAppCampaign campaign){

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("activityId", campaign.getInAppMessage().getId());
			jsonObject.put("activityType", BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue());
			jsonObject.put("campaignId", campaign.getInAppMessage().getCampaignId());
			jsonObject.put("elementId", element.getElementId());
			jsonObject.put("reT", element.getActionType());

			JSONObject platform=new JSONObject();
			platform.put("platform", "Android");
			platform.put("version",DeviceInfo.getSdkVersion());
			jsonObject.put("platform",platform);

		} catch (JSONException e) {
			// The object is created before any put, so on failure a partly filled object is
			// returned, not null.
			BKUtilLogger.showErrorLog("bk_test","Json exception");
		}
		return jsonObject;
	}

	/**
	 * 
	 * Creating a circular 'imageView' for layout type 'circular image top' based on the sizes of the device screen.
	 *
	 * @return
	 */
	private View buildCircularImage(Map<String, Bitmap> cacheImages) {
		// The image is square, with the side taken from InAppMessageSizes.getSize.
		BKIAMCircularImageView imageView = new BKIAMCircularImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(InAppMessageSizes.getSize(getContext()), InAppMessageSizes.getSize(getContext()));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// With the ABOVE rule the image's bottom meets the inner layout's top; a negative bottom
		// margin of half the size (size 200 gives -100) moves it down so it overlaps the top edge
		// by half.
		layoutParams.setMargins(0, 0, 0, (-1 * InAppMessageSizes.getSize(getContext()) / 2));
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.IAM_ID_INNER_LAYOUT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(cacheImages.get("file://"
				+ inAppMessage.getInAppMessage().getActDirPath()
				+ File.separator + imageFileName));

		return imageView;


	}
	/**
	 * Static and holding the frame only weakly, so a running download does not keep a discarded
	 * frame alive.
	 */
	private static class ImageLoadTask extends AsyncTask<String, Void, Map<String, Bitmap>> {

		private WeakReference<InAppMessageFrame> weakFrame;

		private ImageLoadTask(InAppMessageFrame frame) {
			weakFrame = new WeakReference<>(frame);
		}

		@Override
		protected Map<String, Bitmap> doInBackground(String... urls) {
			return loadImages(urls);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Map<String, Bitmap> bitmaps) {
			// Runs on the UI thread, where building and adding views is allowed.
			showImages(bitmaps);
		}

		protected void showImages(Map<String, Bitmap> bitmaps) {
			super.onPostExecute(bitmaps);
			InAppMessageFrame frame = weakFrame.get();
			// If the frame has been collected, the loaded images are dropped and nothing is shown.
			if (frame != null) {
				frame.addView(frame.buildLayout(bitmaps));
			}

		}

		/**
		 * Runs on a background thread; duplicate URLs share one map entry, with the last download
		 * stored.
		 */
		protected Map<String, Bitmap> loadImages(String... params) {

			Map<String, Bitmap> cacheImages = new HashMap<String, Bitmap>();
			for (String url : params) {

				try {
					URL inputUrl = new URL(url);
					URLConnection connection;
					connection = inputUrl.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream iStream = connection.getInputStream();
					// decodeStream gives null for data it cannot decode, and that null is stored
					// under the URL.
					final Bitmap bitmap = BitmapFactory.decodeStream(iStream);
					cacheImages.put(url, bitmap);

				} catch (Exception e) {
					// A URL that fails to load is left out of the map, so later lookups for it get
					// null.
					BKUtilLogger.showErrorLog("bk_test"," image load exception="+ e.getMessage());

				}
			}
			return cacheImages;
		}
	}
	/**
	 * Runs the action of a clicked button and then reports it and updates the stored repeat data.
	 */
	private final class ActionHandler {

		private WeakReference<InAppMessageFrame> weakFrame;
		public ActionHandler(InAppMessageFrame frame) {
			this.weakFrame = new WeakReference<>(frame);
		}

		/**
		 * The action runs first; the report and the repeat update follow, whatever the action did.
		 */
		public void performAction(InAppElement element, Context context,InAppCampaign inAppMessage,SurveyCallback surveyCallback, String imagePath) {
			InAppActionHandler inAppActionHandler = new InAppActionHandler(context,element,surveyCallback,inAppMessage);
			inAppActionHandler.performAction(element.getActionType(), imagePath, BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue());
			JSONObject actionObject = buildActionJson(element, inAppMessage);
			// action type 7 is share
			if(element.getActionType()!=7) {

				// Every action except share is sent to ActivityResponseHandler.
				new ActivityResponseHandler(context).handleResponse(actionObject);
			}else{
				BKUtilLogger.showErrorLog("bk_test","Action type share");
			}

			// Repeat modes 1 and 2 differ only in the boolean passed to fetchRepeatCounts; mode 3
			// calls readActivityData instead.
			switch (element.getRepeatMode()) {

				case 1:
					new ActivityDataStore(context).fetchRepeatCounts(inAppMessage
							.getInAppMessage().getId(), inAppMessage.getInAppMessage()
							.getCampaignId(), false);
					break;

				case 2:
					new ActivityDataStore(context).fetchRepeatCounts(inAppMessage
							.getInAppMessage().getId(), inAppMessage.getInAppMessage()
							.getCampaignId(), true);
					break;
				case 3:
					new ActivityDataStore(context).readActivityData(inAppMessage
							.getInAppMessage().getId(), inAppMessage.getInAppMessage()
							.getCampaignId());
					break;

				// Any other repeat mode behaves like mode 1.
				default:
					new ActivityDataStore(context).fetchRepeatCounts(inAppMessage
							.getInAppMessage().getId(), inAppMessage.getInAppMessage()
							.getCampaignId(), false);
					break;
			}
		}
	}
	/**
	 * Returns the URLs of the background image and of every image element. An absent background
	 * image gives a URL ending in the separator. This method also counts buttons, notes a share
	 * action and sets imageFileName as a side effect.
	 */
	private List<String> getImageUrls() {
		List<String> list = new ArrayList<String>();
		String bgImage = "file://"
				+ inAppMessage.getInAppMessage().getActDirPath()
				+ File.separator + inAppMessage.getInAppMessage().getBackgroundImage();
		list.add(bgImage);
		ArrayList<InAppMessageSection> sections = inAppMessage.getInAppMessage().getSections();
		// Sorts the message's own section list in place, so imageFileName ends as the last image
		// in this order.
		Collections.sort(sections, new SectionImageComparator(this));
		for (int i = 0; i < sections.size(); i++) {

			InAppMessageSection currentSection = sections.get(i);
			for (int j = 0; j < currentSection.getElements().size(); j++) {
				// element type 1: image
				if (currentSection.getElements().get(j).getElementType() == 1) {
					// Each image element overwrites the name, so only the last one found is kept.
					imageFileName = currentSection.getElements().get(j).getImageFileName();
					list.add("file://" + this.inAppMessage.getInAppMessage().getActDirPath()
							+ File.separator + imageFileName);
				}
				if (currentSection.getElements().get(j).getActionType() == 7) {
					hasShareAction = true;
				}

				// element type 4: button
				if(currentSection.getElements().get(j).getElementType()==4) {
					buttonCount++;
				}
			}
		}

		return list;
	}

}
