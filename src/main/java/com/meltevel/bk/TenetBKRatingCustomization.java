/*
 * Styles QuadaVan rating screens. Like and dislike buttons get selector drawables, submit gets the
 * rounded orange drawable, survey next and previous get orange text on white, and thank-you text
 * gets white on orange. Every hook calls the empty base method first, then edits the given view;
 * any type without a case keeps the SDK styling.
 */
package com.meltevel.bk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.BKUIPrefComponents;
import com.meltevel.model.data.TenetApplication;
import com.thc.hahnemann.R;

/**
 * This suppresses lint's NewApi check for the whole class, so calls above the minimum API level
 * are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class TenetBKRatingCustomization extends TenetBKCustomization {
	
	private Context mContext;
	/**
	 * This holds the same orange hex value as the other customization classes. Each copy is
	 * separate, so changing the theme means editing every one.
	 */
	private String mthemeColor = "#EC6F13";
	private TenetApplication mApp;
	private Typeface mTypeface;
	
	public TenetBKRatingCustomization(Context context, String theme) {
		mContext = context;
	}
	
	@Override
    public void customizeImageView(ImageView imageView, BKUIPrefComponents.BKActivityImageViewType type) {
        super.customizeImageView(imageView, type);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.inside_logo);
    }
	
	@Override
    public void customizeBGColor(BKUIPrefComponents.BKBGColors view, BKUIPrefComponents.BKActivityColorTypes type) {
        super.customizeBGColor(view, type);
        // The enum's numeric value is switched on, but the switch has no cases, so no background
        // is changed.
        int colortype = type.getValue();
        switch (colortype) {
        }
    }
	
	@Override
    public void customizeButton(Button button, BKUIPrefComponents.BKActivityButtonTypes type) {
        super.customizeButton(button, type);
        // The font is loaded before the switch, so every button type, listed or not, gets Gotham
        // Medium.
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gothammedium.ttf");
        button.setTypeface(mTypeface);
        switch (type) {
            case BACTIVITY_RATING_LIKE_BUTTON:
                button.setBackgroundResource(R.drawable.rating_like_selector);
                break;

            case BACTIVITY_RATING_DISLIKE_BUTTON:
                button.setBackgroundResource(R.drawable.rating_dislike_selector);
                break;
            case BKACTIVITY_SUBMIT_BUTTON:
                button.setBackgroundResource(R.drawable.tenet_bk_rounded_corners_orange);
                break;
                
            // Next and previous share one style: theme-coloured text on a white background.
            case BKACTIVITY_SURVEY_NEXT_BUTTON:
                button.setTextColor(Color.parseColor(mthemeColor));
                button.setBackgroundColor(Color.WHITE);
                break;

            case BKACTIVITY_SURVEY_PREVIOUS_BUTTON:
                button.setTextColor(Color.parseColor(mthemeColor));
                button.setBackgroundColor(Color.WHITE);
                break;
        
        }
    }
	
	/**
	 * This only delegates to the empty base method, so check boxes and radio buttons keep the
	 * SDK's images.
	 */
	public void customizeRadioButton(BKUIPrefComponents.BKUICheckBox radioButton, boolean isCheckBox) {
		super.customizeRadioButton(radioButton, isCheckBox);
	}
		
	@Override
    public void customizeRating(BKUIPrefComponents.BKUIRating ratingBar, BKUIPrefComponents.BKActivityRatingTypes featurerratingType) {
        super.customizeRating(ratingBar, featurerratingType);
        // BKACTIVITY_MAIN_RATINGBAR has a case that only breaks, so the rating bar keeps its SDK
        // look.
        switch (featurerratingType) {

            case BKACTIVITY_MAIN_RATINGBAR:

                break;
        }
    }
	
	@Override
    public void customizeTextView(BKUIPrefComponents.BKActivityTextViewTypes type, TextView textview) {
        super.customizeTextView(type, textview);
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gothammedium.ttf");
        textview.setTypeface(mTypeface);
        switch (type) {

            case BKACTIVITY_THANK_YOU_TV:
                textview.setTextColor(Color.WHITE);
                textview.setBackgroundColor(Color.parseColor(mthemeColor));
                break;
                
            case BKACTIVITY_HEADER_TV:
            	textview.setTextColor(Color.BLACK);
                break;
            case BKACTIVITY_RATING_DISLIKE_CAPTION_TV:
            	textview.setTextColor(Color.BLACK);
                break;
            case BKACTIVITY_RATING_LIKE_CAPTION_TV:
            	textview.setTextColor(Color.BLACK);
                break;

        }
    }
}
