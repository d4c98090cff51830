/*
 * Applies the app's look to QuadaVan opinion poll views. The SDK calls each hook with a view and
 * an enum type, and the override sets the Gotham Medium font from assets. For chosen types it also
 * applies the orange theme colour, black text, a logo image, or custom check and radio bitmaps.
 * Each override first calls the empty base method, then changes the view in place; types without a
 * case keep what the SDK set.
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
 * Styles the QuadaVan opinion poll screens with the orange theme colour and the Gotham Medium
 * font from assets.
 */
public class TenetBKOpinionCustomization extends TenetBKCustomization {
	
	private Context mContext;
	/**
	 * This hex string is parsed with Color.parseColor each time it is used. It must stay in
	 * #RRGGBB or #AARRGGBB form, or parsing throws IllegalArgumentException.
	 */
	private String mthemeColor = "#EC6F13";
	private TenetApplication mApp;
	private Typeface mTypeface;
	
	public TenetBKOpinionCustomization(Context context, String theme) {
		// The context must remain usable while the SDK builds views, because assets and resources
		// are read from it on every hook call.
		mContext = context;
	}
	
	@Override
    public void customizeBGColor(BKUIPrefComponents.BKBGColors view, BKUIPrefComponents.BKActivityColorTypes type) {
        super.customizeBGColor(view, type);
        
        // Every case here ends in break, so all layouts keep the background the SDK gave them.
        switch (type) {
            case BKACTIVITY_ROOT_LAYOUT:
                break;
            case BKACTIVITY_TOPLAYOUT:
                break;
            case BKACTIVITY_MAIN_LAYOUT:
                break;
            case BKACTIVITY_SCROLLVIEW_MAIN_LAYOUT:
                break;
            case BKACTIVITY_SUBLAYOUT:
                break;
            case BKACTIVITY_BOOKMARK_LAYOUT:
                break;
            case BKACTIVITY_ICON_LAYOUT:
                break;
            case BKACTIVITY_CONTENT_LAYOUT:
                break;
            case BKACTIVITY_STAR_LAYOUT:
                break;
            case BKACTIVITY_TEXT_LAYOUT:
                break;
            case BKACTIVITY_FEEDBACK_LAYOUT:
                break;
            case BKACTIVITY_QUESTION_LAYOUT:
                break;
            case BKACTIVITY_ANSWER_LAYOUT:
                break;
        }
    }
	
	@Override
    public void customizeImageView(ImageView imageView, BKUIPrefComponents.BKActivityImageViewType type) {
        super.customizeImageView(imageView, type);
        // Every image view type gets the same treatment: it is made visible and given the
        // inside_logo drawable as its background, whatever the type.
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.inside_logo);
	}
	
	public void customizeTextView(BKUIPrefComponents.BKActivityTextViewTypes type, TextView textview) {
		super.customizeTextView(type, textview);
		// The font is read from assets on every call, so the file must exist at this path in the
		// app's assets.
		mTypeface=Typeface.createFromAsset(mContext.getAssets(),"fonts/gothammedium.ttf");
    	textview.setTypeface(mTypeface);
    	switch(type) {
    	case BKACTIVITY_HEADER_TV : {
    		
    		// Header and thank-you text get white on the orange theme, while question and option
    		// text are only turned black.
    		textview.setBackgroundColor(Color.parseColor(mthemeColor));
    		textview.setTextColor(Color.WHITE);
    		
    		break;
    	}
    	case BKACTIVITY_QUESTION_TV : {
    		textview.setTextColor(Color.BLACK);
    		break;
    	}
    	case BKACTIVITY_OPTION_TV : {
    		textview.setTextColor(Color.BLACK);
    		break;
    	}
    	case BKACTIVITY_THANK_YOU_TV : {
    		
    		textview.setBackgroundColor(Color.parseColor(mthemeColor));
    		textview.setTextColor(Color.WHITE);
    		
    		break;
    	}
    	}
	}
	
	public void customizeButton(Button button, BKUIPrefComponents.BKActivityButtonTypes type) {
		super.customizeButton(button, type);
		mTypeface=Typeface.createFromAsset(mContext.getAssets(),"fonts/gothammedium.ttf");
		button.setTypeface(mTypeface);
		switch(type){
		case BKACTIVITY_SUBMIT_BUTTON : {
			button.setBackgroundResource(R.drawable.tenet_bk_rounded_corners_orange);
			break;
		}
	}
	}
	
	public void customizeRadioButton(BKUIPrefComponents.BKUICheckBox radioButton, boolean isCheckBox) {
		super.customizeRadioButton(radioButton, isCheckBox);
		mTypeface=Typeface.createFromAsset(mContext.getAssets(),"fonts/gothammedium.ttf");
		// isCheckBox picks the bitmap pair: true uses the check drawables and false the radio
		// drawables. Both pairs are decoded from resources on each call.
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
}
