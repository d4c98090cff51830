/*
 * Builds a card-style dialog view: a full-screen layer holding a centered white inner card, with a
 * close button at its top right. The card stacks four sections by ID rules (logo, header,
 * description, bottom). The three-argument constructor creates each section once and keeps it in a
 * field, so the public setters can swap its contents later. Sizes come from getScreenDimension, a
 * fixed share of the display. The one-argument constructor builds none of this, so the setters
 * need the three-argument one.
 */
package com.quadavan.baseclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.R;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.survey.SurveyDimens;
import com.quadavan.activitymanager.BKActivityTypes;

public class BKActivityLayout extends RelativeLayout {

	private RelativeLayout innerLayout;
	private BKActivityTypes activityType;
	private ImageButton closeButton;
	private SurveyDimens surveyStyle;
	SurveyCallback surveyListener;

	private RelativeLayout logoLayout, headerLayout, descriptionLayout, bottomLayout;

	public BKActivityLayout(Context context) {
		super(context);
	}

	public BKActivityLayout(Context context, BKActivityTypes activityType, SurveyCallback surveyListener) {
		super(context);
		this.activityType = activityType;
		surveyStyle = new SurveyDimens(context);
		this.surveyListener = surveyListener;
		RelativeLayout backGroundLayout = createRootLayout();
		addView(backGroundLayout);
	}

	/**
	 * Returns 80% of the display width or 35% of its height in pixels, truncated; a 1080x1920
	 * display gives 864 or 672. If no WindowManager comes back, the metrics keep their default
	 * zeros and so does the result.
	 */
	public static int getScreenDimension(boolean isWidth, Context context) {
        // ---size of root view---
        int size;
		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if(window != null) {
            window.getDefaultDisplay().getMetrics(displaymetrics);
		}
		if (isWidth) {
			size = (int) (displaymetrics.widthPixels * 0.80);
		} else {
			size = (int) (displaymetrics.heightPixels * 0.35);
		}

		return size;
	}

	private RelativeLayout createRootLayout() {
		RelativeLayout rootLayout = new RelativeLayout(getContext());
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The inner card is added before the close button, so the button draws over it where they
		// overlap.
		rootLayout.addView(createInnerLayout());
		rootLayout.addView(createCloseButton());
		return rootLayout;
	}

	private ImageButton createCloseButton() {
		closeButton = new ImageButton(getContext());
		LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButtonParams.addRule(RelativeLayout.RIGHT_OF, R.id.ID_INNER_LAYOUT);
		closeButton.setId(R.id.ID_CLOSE_BUTTON);
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setImageResource(R.drawable.close_new);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		return closeButton;
	}

	private RelativeLayout createLogoLayout() {
		logoLayout = new RelativeLayout(getContext());
		// The logo is 20% of the 35%-of-height value, e.g. 672 gives 134 px.
		int logoHeight = (int) (getScreenDimension(false, getContext()) * 0.20);
		LayoutParams logoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, logoHeight);
		logoLayout.setId(R.id.ID_APP_LOGO_LAYOUT);
		// ALIGN_START exists only from API 17, so older devices skip this rule.
		if (Build.VERSION.SDK_INT >= 17) {
			logoLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.ID_HEADER_LAYOUT);
		}
		// The logo starts hidden until setLogoVisibility(true). While it is GONE, RelativeLayout
		// resolves the header's BELOW rule past it, and the header sits at the top of the card.
		logoLayout.setVisibility(GONE);
		logoLayout.setBackgroundColor(Color.WHITE);
		logoLayout.setLayoutParams(logoLayoutParams);
		return logoLayout;
	}

	private RelativeLayout createHeaderLayout() {
		headerLayout = new RelativeLayout(getContext());
		LayoutParams headerLayoutParams = new LayoutParams(getScreenDimension(true, getContext()),
				LayoutParams.WRAP_CONTENT);
		headerLayoutParams.addRule(RelativeLayout.BELOW, R.id.ID_APP_LOGO_LAYOUT);
		headerLayout.setId(R.id.ID_HEADER_LAYOUT);
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setLayoutParams(headerLayoutParams);
		headerLayout.setBackgroundColor(Color.WHITE);
		return headerLayout;
	}

	private RelativeLayout createDescriptionLayout() {
		descriptionLayout = new RelativeLayout(getContext());
		LayoutParams descriptionLayoutParams;
		// Survey descriptions size to their content; every other type gets a fixed 35%-of-height
		// section, e.g. 672 px on a 1920-px display.
		if (BKActivityTypes.ACTIVITY_SURVEY == activityType) {
			descriptionLayoutParams = new LayoutParams(getScreenDimension(true, getContext()),
					LayoutParams.WRAP_CONTENT);
		} else {
			descriptionLayoutParams = new LayoutParams(getScreenDimension(true, getContext()),
					getScreenDimension(false, getContext()));
		}
		descriptionLayoutParams.addRule(RelativeLayout.BELOW, R.id.ID_HEADER_LAYOUT);
		descriptionLayout.setId(R.id.ID_DESCRIPTION_LAYOUT);
		descriptionLayout.setBackgroundColor(Color.WHITE);
		descriptionLayout.setLayoutParams(descriptionLayoutParams);
		return descriptionLayout;
	}

	private RelativeLayout createBottomLayout() {
		bottomLayout = new RelativeLayout(getContext());
		// The bar is 20% of the 35% value, e.g. 134 px tall at 1920 px.
		LayoutParams buttonLayoutParams = new LayoutParams(getScreenDimension(true, getContext()),
				(int) (getScreenDimension(false, getContext()) * 0.2));
		buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.ID_DESCRIPTION_LAYOUT);
		bottomLayout.setId(R.id.ID_BOTTOM_LAYOUT);
		bottomLayout.setLayoutParams(buttonLayoutParams);
		// Together with the card's own setting below, this lets content in the bar draw beyond its
		// bounds.
		bottomLayout.setClipChildren(false);
		return bottomLayout;
	}

	private RelativeLayout createInnerLayout() {
		innerLayout = new RelativeLayout(getContext());
		// On API 16 and up, the plain layout just made is replaced by a RoundedRelativeLayout that
		// clips the card to rounded corners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			innerLayout = new RoundedRelativeLayout(getContext());
		}
		innerLayout.setId(R.id.ID_INNER_LAYOUT);
		LayoutParams innerLayoutParams = new LayoutParams(getScreenDimension(true, getContext()),
				LayoutParams.WRAP_CONTENT);
		innerLayoutParams.addRule(CENTER_IN_PARENT);
		innerLayout.setLayoutParams(innerLayoutParams);
		// The BELOW rules by ID set the vertical order, not the add order, so the header can be
		// added before the logo it sits under.
		innerLayout.addView(createHeaderLayout());
		innerLayout.addView(createLogoLayout());
		innerLayout.addView(createDescriptionLayout());
		innerLayout.addView(createBottomLayout());
		innerLayout.setBackgroundColor(Color.WHITE);
		innerLayout.startAnimation(createEntryAnimation());
		innerLayout.setClipChildren(false);
		innerLayout.setClipToPadding(false);
		return innerLayout;
	}

	private ScaleAnimation createEntryAnimation() {
		// Scales from 80% to full size about the card's center, with a bounce, over 600 ms.
		ScaleAnimation myAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		myAnimation.setInterpolator(new BounceInterpolator());
		myAnimation.setDuration(600);
		return myAnimation;
	}

	public void setLogoView(ImageView logoView) {
		logoLayout.removeAllViews();
		logoLayout.addView(logoView);
		logoLayout.requestLayout();
	}

	public RelativeLayout getInnerLayout() {
		return innerLayout;
	}

	/**
	 * Appends without clearing, so repeated calls stack views in the bottom bar.
	 */
	public void setBottomView(View bottomView) {
		bottomLayout.addView(bottomView);
	}

	/**
	 * Replaces the description content. With shouldAdjustHeight, the section becomes full card
	 * width and 40% of the 35% value (268 px at 1920 px tall). Its background becomes
	 * surveyBgColor, or the fixed default when that is 0, so a fully transparent color cannot be
	 * picked this way. Otherwise the size and background stay as they were.
	 */
	public void setDescriptionView(View view, boolean shouldAdjustHeight, int surveyBgColor) {
		descriptionLayout.removeAllViews();
		if (shouldAdjustHeight) {
			int descriptionLayoutHeight = (int) (getScreenDimension(false, getContext()) * 0.4);
			LayoutParams descriptionLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, descriptionLayoutHeight);
			descriptionLayoutParams.addRule(RelativeLayout.BELOW, R.id.ID_HEADER_LAYOUT);

			descriptionLayout.setLayoutParams(descriptionLayoutParams);
			if (surveyBgColor != 0) {
				descriptionLayout.setBackgroundColor(surveyBgColor);
			} else {
				descriptionLayout.setBackgroundColor(Color.parseColor("#458bba"));
			}
		}
		descriptionLayout.addView(view);
	}

	public void setHeaderText(TextView textView) {
		headerLayout.removeAllViews();
		// Header text is capped at two lines, ellipsized at the end, centered and padded on all
		// sides by the survey padding.
		textView.setMaxLines(2);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(surveyStyle.getPadding(), surveyStyle.getPadding(), surveyStyle.getPadding(), surveyStyle.getPadding());
        // The header copies the text's background color so the strip around the padded text
        // matches. The background must be null or a ColorDrawable, or this cast throws
        // ClassCastException.
        ColorDrawable viewColor = (ColorDrawable) textView.getBackground();
        if(viewColor != null) {
            int bgColor=viewColor.getColor();
            headerLayout.setBackgroundColor(bgColor);
        }
		headerLayout.addView(textView);
	}

	public void setLogoVisibility(boolean isVisible) {
		if (isVisible == false) {
			if (null != logoLayout) {
				logoLayout.setVisibility(View.GONE);
			}
		} else {
			logoLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only hides the button; passing true does nothing, and setThanksView is what can show it
	 * again.
	 */
	public void setSkipVisibility(boolean isVisible) {
		if (isVisible == false) {
			if (null != closeButton) {
				closeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Replaces the description content with a thank-you view. hideParentLayout hides the other
	 * sections and the close button. With fadeOutLayout as well, a DelayedAnimationTask holding
	 * this layout and the 800 ms fill-after animation is posted to run 2.5 s later on the calling
	 * thread's Looper, which must exist. showCloseButton is applied after the hiding, so it wins.
	 */
	public void setThanksView(View thankView, boolean hideParentLayout, boolean fadeOutLayout,
			boolean showCloseButton, boolean showToastOnClick) {
		descriptionLayout.removeAllViews();
		ScaleAnimation myAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		myAnimation.setDuration(800);
		myAnimation.setFillAfter(true);

		if (hideParentLayout) {
			closeButton.setVisibility(View.GONE);
			logoLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			if (fadeOutLayout) {
				Handler hideThankViewHandler = new Handler();
				hideThankViewHandler.postDelayed(new DelayedAnimationTask(this, myAnimation), 2500);
			}
		}
		if (showCloseButton) {
			closeButton.setVisibility(View.VISIBLE);
		}

		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the view is detached first.
		if (thankView.getParent() != null) {
			((ViewGroup) thankView.getParent()).removeView(thankView);
		}
		descriptionLayout.addView(thankView);
		descriptionLayout.setGravity(Gravity.CENTER);

	}
}
