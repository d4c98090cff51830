/*
 * Styles QuadaVan survey screens through the same hooks as the other customization classes. Every
 * text view and button gets Gotham Medium from assets, and chosen types get the orange theme or
 * black text. Every image view shows the inside_logo drawable, and check boxes and radio buttons
 * get custom selected and unselected bitmaps. Each override calls the empty base first and changes
 * the given view in place; unlisted types keep the SDK defaults.
 */
package com.meltevel.bk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Styles QuadaVan survey screens with the theme colour, the Gotham Medium font and custom
 * check box and radio images.
 */
public class TenetBKSurveyCustomization extends TenetBKCustomization {
	
	private Context mContext;
	private String mthemeColor = "#EC6F13";
	/**
	 * Unlike the other fields this one is package-private, so classes in com.meltevel.bk can read
	 * or set it directly.
	 */
	TenetApplication mApp;
	private Typeface mTypeface;
	
	public TenetBKSurveyCustomization(Context context, String theme) {
		// Every hook reads assets or resources through this context, so it has to outlive the
		// survey views.
		mContext = context;

	}

	@Override
    public void customizeImageView(ImageView imageView, BKUIPrefComponents.BKActivityImageViewType type) {
        super.customizeImageView(imageView, type);
        // The image type is not checked; each image view becomes visible with the same logo
        // background.
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.inside_logo);

	}

	public void customizeRadioButton(BKUIPrefComponents.BKUICheckBox radioButton, boolean isCheckBox) {
		super.customizeRadioButton(radioButton, isCheckBox);
		mTypeface=Typeface.createFromAsset(mContext.getAssets(),"fonts/gothammedium.ttf");
		// The flag chooses which drawable pair is decoded. The selected bitmap is set first and
		// the unselected one second, and each is decoded fresh per call.
		if(isCheckBox) {
			Bitmap checkselected = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tenet_bk_check_selected);
            Bitmap checkunselected = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tenet_bk_check_unselected);
            radioButton.setSelectedCheckBox(checkselected);
            radioButton.setUnselectedCheckBox(checkunselected);
		} else {
			Bitmap radioselected = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tenet_bk_radio_selected);
            Bitmap radiounselected = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tenet_bk_radio_unselected);
            radioButton.setSelectedCheckBox(radioselected);
            radioButton.setUnselectedCheckBox(radiounselected);
		}

	}
	
	@Override
    public void customizeButton(Button button, BKUIPrefComponents.BKActivityButtonTypes type) {
        super.customizeButton(button, type);
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gothammedium.ttf");
        button.setTypeface(mTypeface);
        // Next and previous use theme-coloured text on white, while continue reverses it to white
        // text on a theme-coloured background.
        switch (type) {
            case BKACTIVITY_SURVEY_NEXT_BUTTON:
                button.setTextColor(Color.parseColor(mthemeColor));
                button.setBackgroundColor(Color.WHITE);
                break;

            case BKACTIVITY_SURVEY_PREVIOUS_BUTTON:
            	button.setTextColor(Color.parseColor(mthemeColor));
                button.setBackgroundColor(Color.WHITE);
                break;
                
            case BKACTIVITY_SUBMIT_BUTTON:
                button.setBackgroundResource(R.drawable.tenet_bk_rounded_corners_orange);
                break;
                
            case BKACTIVITY_SURVEY_CONTINUE_BUTTON:
                button.setBackgroundColor(Color.parseColor(mthemeColor));
                button.setTextColor(Color.WHITE);
                break;
        }
    }
	
	@Override
    public void customizeBGColor(BKUIPrefComponents.BKBGColors view, BKUIPrefComponents.BKActivityColorTypes type) {
        super.customizeBGColor(view, type);
        // The numeric value of the colour type is read, but the switch holds no cases, so
        // backgrounds stay as the SDK drew them.
        int colortype = type.getValue();
        switch (colortype) {
        }
    }
	
	@Override
    public void customizeRating(BKUIPrefComponents.BKUIRating ratingBar, BKUIPrefComponents.BKActivityRatingTypes featureratingType) {
        super.customizeRating(ratingBar, featureratingType);
        // The main rating bar case only breaks, leaving the bar with its SDK look.
        switch (featureratingType) {

            case BKACTIVITY_MAIN_RATINGBAR:

                break;
        }
    }
	
	@Override
    public void customizeTextView(BKUIPrefComponents.BKActivityTextViewTypes type, TextView textview) {
        super.customizeTextView(type, textview);
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gothammedium.ttf");
        textview.setTypeface(mTypeface);
        // Question text turns black, while header and thank-you text get white on the theme
        // colour, parsed from mthemeColor each time.
        switch (type) {

            case BKACTIVITY_QUESTION_TV:
                textview.setTextColor(Color.BLACK);
				break;
            case BKACTIVITY_HEADER_TV:
                textview.setBackgroundColor(Color.parseColor(mthemeColor));
                textview.setTextColor(Color.WHITE);
                break;

            case BKACTIVITY_THANK_YOU_TV:
                textview.setBackgroundColor(Color.parseColor(mthemeColor));
                textview.setTextColor(Color.WHITE);
                break;
        }
    }

}
