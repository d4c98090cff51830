package com.meltevel.bk;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.BKUIPrefComponents;

/**
 * Base for QuadaVan UI styling hooks; every method is empty, so a subclass overrides only the
 * views it wants to change and leaves the rest as the SDK draws them.
 */
public class TenetBKCustomization {
	
	/* Below are the functions that are responsible for the customization of the individual views. In 
	 * each function, there is a type parameter (Enum datatype) that can help you determine which view 
	 * is being customized (say Survey Title or Rating caption) and you can then write your own code to 
	 * style the view (font, color..etc)
	 * 
	 * Similarly, each views for example buttons() will have their own types, see below..
	 */
	public void customizeRating(BKUIPrefComponents.BKUIRating ratingBar, BKUIPrefComponents.BKActivityRatingTypes type) {
		
	}
	
	/**
	 * For every textview creation you can configure your own style here
	 * (font, text color, background color or background image)
	 * 
	 * @param type
	 * @param textview
	 */
	public void customizeTextView(BKUIPrefComponents.BKActivityTextViewTypes type, TextView textview) {}
	
	/**
	 * For every button creation you can configure your own style here 
	 * (font, text color, background color or background image)
	 * 
	 * @param button
	 * @param type
	 */
	public void customizeButton(Button button, BKUIPrefComponents.BKActivityButtonTypes type) {
		
	}
	
	/**
	 * For every radiobutton or checkbox creation you can configure your own style here 
	 * (for example the selected and unselected images)
	 * 
	 * @param radioButton
	 * @param isCheckBox
	 */
	public void customizeRadioButton(BKUIPrefComponents.BKUICheckBox radioButton, boolean isCheckBox) {}
	
	/**
	 * Called with a view type per layout region; the empty default keeps the SDK's own background.
	 */
	public void customizeBGColor(BKUIPrefComponents.BKBGColors view, BKUIPrefComponents.BKActivityColorTypes type) {}
	
	/**
	 * Empty by default, so image views keep whatever the SDK sets unless a subclass overrides
	 * this.
	 */
	public void customizeImageView(ImageView imageView, BKUIPrefComponents.BKActivityImageViewType type) {
		
	}
	
	
}
