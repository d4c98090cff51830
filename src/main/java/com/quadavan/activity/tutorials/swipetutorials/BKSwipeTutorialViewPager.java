/*
 * Builds the pager part of the swipe tutorial: a full-size ViewPager plus a bottom panel holding a
 * row of page dots and a row of buttons taken from the tutorial data. BKSwipeTutorialView finds
 * the pager and the dot row by the ids that getPagerId and getBottomLayoutId return. Each button
 * gets its own ButtonClickListener holding this view, and the listener reads pageCount and
 * surveyCallback from it. slideUp and getShaderView work from shared translation offsets.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadavan.R;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activity.tutorials.Tutorial;
import com.quadavan.activity.tutorials.TutorialButton;
import com.quadavan.activity.tutorials.TutorialSlideCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.baseclass.BKActivityLayout;
import com.quadavan.utils.BKUtilLogger;
import com.quadavan.utils.ColorUtils;

import java.util.List;

public class BKSwipeTutorialViewPager extends RelativeLayout
{
	SurveyCallback surveyCallback;
	TutorialSlideCallback onSlideComplete;
	private float translationX;
	private float translationY;
	private RelativeLayout slideContainer;
	private LinearLayout shaderView;

	public BKSwipeTutorialViewPager(Context context, int count, ActivityData activity,
			SurveyCallback surveyCallback)
	{
		super(context);
		// pageCount and activityData must be set before the layout methods run, because
		// createBottomLayout loops over pageCount and reads the tutorial from activityData. The
		// ViewPager is added first, so the bottom panel draws above the pager's lower edge.
		this.pageCount = count;
		activityData = activity;
		this.surveyCallback = surveyCallback;
		buildLayout();
		addView(createPager());
		addView(createBottomLayout());

	}

	/**
	 * Each flag counts only when it equals 1. Underlining sets the whole button text again as a
	 * span, and because this runs after setText it replaces the plain text.
	 */
	private void styleButton(Button button, TutorialButton tutorialButton)
	{

		if (tutorialButton.getBold() == 1)
		{
			button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		if (tutorialButton.getItalic() == 1)
		{
			button.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		}
		if (tutorialButton.getUnderline() == 1)
		{
			String buttonName = tutorialButton.getText();
			SpannableString underlinedButtonName = new SpannableString(buttonName);
			underlinedButtonName.setSpan(new UnderlineSpan(), 0, buttonName.length(), 0);
			button.setText(underlinedButtonName);

		}
	}

	private void buildLayout()
	{
		FrameLayout frameLayout = new FrameLayout(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		frameLayout.setLayoutParams(layoutParams);
		frameLayout.addView(createPager());
		frameLayout.addView(createBottomLayout());
	}

	private ViewPager createPager()
	{
		ViewPager viewPager = new ViewPager(getContext());
		viewPager.setId(R.id.TUTORIAL_PAGER_LAYOUT_ID);
		LayoutParams rlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// END_OF has the number of Gravity.CENTER, 17; a RelativeLayout reads it as a rule, here
		// without an anchor, rather than as a gravity value.
		rlLayoutParams.addRule(RelativeLayout.END_OF);
		viewPager.setLayoutParams(rlLayoutParams);
		return viewPager;
	}

	@SuppressLint("ResourceAsColor") private LinearLayout createBottomLayout()
	{
		LinearLayout bottomLayout = new LinearLayout(getContext());
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.setPadding(5, 5, 5, 10);
		bottomLayout.setId(R.id.TUTORIAL_BOTTOM_LAYOUT_ID);
		LayoutParams blLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		blLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(blLayoutParams);

		LinearLayout bottomDotLayout = new LinearLayout(getContext());
		LayoutParams bdlLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		blLayoutParams.setMargins(0, 5, 5, 5);
		bottomDotLayout.setLayoutParams(bdlLayoutParams);
		bottomDotLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomDotLayout.setGravity(Gravity.CENTER);
		bottomDotLayout.setId(R.id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID);
		// Each dot takes its page index, from 0 to pageCount-1, as its id, and BKSwipeTutorialView
		// finds dots by these ids. With pageCount 0 no dots are added and lastIndex stays 0.
		for (int index = 0; index < pageCount; index++)
		{
			LayoutParams params = new LayoutParams(30, 20);
			ImageView dotView = new ImageView(getContext());
			dotView.setImageResource(R.drawable.dot_unselected);
			dotView.setId(index);
			lastIndex = index;
			dotView.setLayoutParams(params);
			bottomDotLayout.addView(dotView);
		}
		bottomDotLayout.setGravity(Gravity.CENTER);
		bottomDotLayout.setClickable(false);
		bottomLayout.addView(bottomDotLayout);

		Tutorial tutorial = activityData.getTutorialData();
		List<TutorialButton> arrButtons = tutorial.getButtons();
		int weight = arrButtons.size();

		LinearLayout buttonLayout = new LinearLayout(getContext());
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setId(R.id.TUTORIAL_BOTTOM_BUTTON_LAYOUT_ID);
		// A weightSum equal to the button count, with weight 1 and width 0 for each button, splits
		// the row evenly, so three buttons each get a third less their margins.
		buttonLayout.setWeightSum(weight);
		Button button = null;

		for (int index = 0; index < weight; index++)
		{

			TutorialButton btn = arrButtons.get(index);
			double size = 0.3;
			// The height is 0.3 times BKActivityLayout.getScreenDimension(false, ...), truncated
			// by the int cast, so 1001 gives 300.
			int height = (int)( size * BKActivityLayout.getScreenDimension(false, getContext()));
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, height);
			buttonParams.setMargins(5, 5, 5, 0);
			buttonParams.weight = 1.0f;
			button = new Button(getContext());
			button.setLayoutParams(buttonParams);
			button.setText(btn.getText());
			button.setMaxLines(2);
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setTextSize(btn.getTextSize());
			styleButton(button, btn);
			
			String bgColor = btn.getBackgroundColor();
			// A background is applied only for a colour that ColorUtils accepts. cornerStyle 1
			// draws a rounded GradientDrawable with radius 10, and any other value draws a flat
			// colour. Below Jelly Bean the older setBackgroundDrawable is used, because
			// setBackground exists only from API 16.
			if (ColorUtils.isValidColor(bgColor))
			{
				if (btn.getCornerStyle() == 1)
				{
					GradientDrawable shape = new GradientDrawable();
					shape.setCornerRadius(10);
					shape.setColor(Color.parseColor(bgColor));
					int version = Build.VERSION.SDK_INT;
					if (version < Build.VERSION_CODES.JELLY_BEAN)
					{
						button.setBackgroundDrawable(shape);
					}
					else
					{
						button.setBackground(shape);
					}
				}
				else
				{
					button.setBackgroundColor(Color.parseColor(bgColor));
				}
			}
			else
			{
				BKUtilLogger.showErrorLog("bk", "Invalid hexcode");
			}
			// An invalid text color leaves the button's default text color.
			if (ColorUtils.isValidColor(btn.getTextColor()))
			{
				button.setTextColor(Color.parseColor(btn.getTextColor()));
			}
			String deepLink = btn.getDeepLink().isEmpty() ? "" : btn.getDeepLink();
			button.setOnClickListener(new ButtonClickListener(this, deepLink, tutorial, btn));
			buttonLayout.addView(button);
		}
		bottomLayout.addView(buttonLayout);

		return bottomLayout;
	}

	/**
	 * Each call moves the offset 50 pixels down. Calls one to four translate slideContainer to 50,
	 * 100, 150 and 200; the fifth reaches 250 and calls onSlideComplete instead of moving. Steps
	 * of 50 are exact in float, so the equality test matches.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public void slideUp()
	{
		translationY = translationY + 50;
		BKUtilLogger.showErrorLog("bk_test", "y=" + translationY);
		if (translationY == 250)
		{
			onSlideComplete.onComplete();
		}
		else
		{
			slideContainer.setTranslationY(translationY);
		}
	}

	int lastIndex = 0;
	private ActivityData activityData;
	int pageCount;

	/**
	 * Returns the id of the dot row, not of the outer bottom panel.
	 */
	public int getBottomLayoutId()
	{
		return R.id.TUTORIAL_BOTTOM_SLIDE_LAYOUT_ID;
	}

	public int getPagerId()
	{
		return R.id.TUTORIAL_PAGER_LAYOUT_ID;
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			BKUtilLogger.showErrorLog("bk_test", "Inside showToastForChangedFrames:" + v.getId());
		}
	};

	/**
	 * Builds a fixed 260 by 60 pixel strip at the current translation, shifted 90 pixels lower in
	 * Y. The empty click listener makes the strip clickable, so taps on it stop there instead of
	 * reaching the views beneath.
	 */
	@SuppressLint("ResourceAsColor") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public LinearLayout getShaderView()
	{
		shaderView = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(260, 60);
		shaderView.setLayoutParams(layoutParams);
		shaderView.setTranslationX(translationX);
		shaderView.setTranslationY(translationY + 90);
		shaderView.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
			}
		});
		return shaderView;
	}

}
