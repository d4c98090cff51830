/*
 * Gathers the keys the app uses with the QuadaVan SDK: screen tags built from one prefix, activity
 * class names, screen names, custom event names and two shared maps. Every field of an interface
 * is implicitly public, static and final, so an implementing class sees these names unqualified,
 * and each one holds a single value for the whole process.
 */
package com.meltevel.bk;

import java.util.HashMap;

/**
 * Shared keys for QuadaVan screen tags, activity names and custom events; classes implement
 * this interface to use the names unqualified.
 */
public interface TenetBKConstants { 
	
	/**
	 * Distinct codes 1 to 5. As compile-time constants they are copied into the classes that read
	 * them, so a changed value takes effect there only after those classes are recompiled.
	 */
	int SUB_TYPE_BOOK_APP = 1;
	int SUB_TYPE_DR_DETAILS = 2;
	int SUB_TYPE_SEARCH = 3;
	int SUB_TYPE_ADV_SEARCH = 4;
	int SUB_TYPE_CALL = 5;
    
    // common prefix of the tag constants
    public static final String TAG  = "tg"; 	
    /**
     * Each tag is the prefix plus a suffix and is still a compile-time constant. For example,
     * TAG_Home is "tg" + "Home", giving "tgHome", and TAG_WebClassesEvents gives "tgCANDE".
     */
    public static final String TAG_Home = TAG + "Home";
    public static final String TAG_DR_DETAILS = TAG + "DrDetails";
    public static final String TAG_DR_LIST = TAG + "DrList";
    public static final String TAG_WebSymptom = TAG + "Symptom";
    public static final String TAG_WebMaps = TAG + "Maps";
    public static final String TAG_WebNews = TAG + "News";
    public static final String TAG_WebServices = TAG + "Services";
    public static final String TAG_WebClassesEvents = TAG + "CANDE";
    public static final String TAG_WebAbout = TAG + "About";
    public static final String TAG_WebBookAppointment = TAG + "BookAppointment";
    public static final String TAG_WebER = TAG + "ER";
    public static final String TAG_WebSiteUrl = TAG + "WebSiteUrl";
    public static final String TAG_Urgent = TAG + "UrgentCare";
    public static final String TAG_TermsAndConditions = TAG + "TermsAndConditions";
    public static final String TAG_FPHY = TAG + "FPHY";
    public static final String TAG_MyHealthRec = TAG + "MyHealthRec";
    public static final String TAG_FindUCC = TAG + "FindUCC";
    public static final String TAG_WebSocialFB = TAG + "SocialFB";
    public static final String TAG_WebSocialGP = TAG + "SocialGP";
    public static final String TAG_WebSocialLI = TAG + "SocialLI";
    public static final String TAG_WebSocialTW = TAG + "SocialTW";
    public static final String TAG_WebSocialYT = TAG + "SocialYT";
    
    //Activity Class Names 
    
    public static final String TNT_CLASS_SPLASH = "TenetSplashActivity";
    /**
     * These are plain literals, not taken from Class.getSimpleName(), so renaming an activity
     * leaves the matching entry unchanged until it is edited by hand.
     */
    public static final String TNT_CLASS_HOME = "TenetHomeScreenActivity";
    public static final String TNT_CLASS_WEB_VIEW = "TenetWebActivity";
    public static final String TNT_CLASS_SOCIAL_WEBVIEW = "TenetSocialActivity";
    public static final String TNT_CLASS_URGENT_CARE = "TenetFindAnUrgentCareActivity";
    public static final String TNT_CLASS_FIND_PHY = "TenetBasicPhysicainSearchActivity";
    public static final String TNT_CLASS_FIND_PHY_ADV_SEARCH = "TenetAdvancedPhysicianSearchActivity";
    public static final String TNT_CLASS_FIND_PHY_SEARCHRESULTS_DETAILS = "TenetChosenResultActivity";
    public static final String TNT_CLASS_SEARCH_RESULTS = "TenetPhysicianSearchResultsActivity";
    public static final String TNT_CLASS_SELECT_ACTIVITY = "TenetSelectActivity";

    //BK Tags
    
    public static final String TNT_Launch = "Launch";
    /**
     * Screen names as sent to QuadaVan; a changed value appears as a new screen there rather
     * than a rename.
     */
    public static final String TNT_HomeScreen = "Home";
    public static final String TNT_WebView = "WebView";
    public static final String TNT_Social = "Webview";
    public static final String TNT_WEB_WebSymptom = "Symptom";
    public static final String TNT_WEB_WebMaps = "Maps";
    public static final String TNT_WEB_WebNews = "News";
    public static final String TNT_WEB_WebServices = "Services";
    public static final String TNT_WEB_WebClassesEvents = "CANDE";
    public static final String TNT_WEB_WebAbout = "About";
    public static final String TNT_WEB_WebBookAppointment = "BookAppointment";
    public static final String TNT_WEB_WebER = "ER";
    public static final String TNT_WEB_WebSiteUrl = "WebSiteUrl";
    public static final String TNT_WEB_Urgent = "UrgentCare";
    public static final String TNT_WEB_TermsAndConditions = "TermsAndConditions";
    public static final String TNT_WEB_MyHealthRec = "MyHealthRec";
    public static final String TNT_WEB_FindUCC = "FindUCC";
    public static final String TNT_FindPHY = "FindPhysician";
    public static final String TNT_FindPHYAdvSearch = "FindPhyAdvSearch";
    public static final String TNT_FindPHYSearchResult = "FindPhySearchResults";
    public static final String TNT_FindPHYSearchResultsDetails = "FindPhyDrDetails";
    public static final String TNT_Menu = "Menu";
    public static final String TNT_Facebook = "Facebook";
    public static final String TNT_Twitter = "Twitter";
    public static final String TNT_Search = "Search";
    /**
     * The value here is "ER-CheckIn", a different string from TNT_WEB_WebER ("ER"), so the two are
     * reported as separate names.
     */
    public static final String TNT_ER = "ER-CheckIn";
    /**
     * This string differs from TNT_WEB_WebClassesEvents ("CANDE"), so the two are counted apart
     * wherever they are sent.
     */
    public static final String TNT_WEB_CANDE = "ClassesAndEvents";
    public static final String TNT_WEB_WebSocialFB = "SocialFB";
    public static final String TNT_WEB_WebSocialGP = "SocialGP";
    public static final String TNT_WEB_WebSocialLI = "SocialLI";
    public static final String TNT_WEB_WebSocialTW = "SocialTW";
    public static final String TNT_WEB_WebSocialYT = "SocialYT";
    public static final String TNT_FindUrgentCare = "FindUrgentCare";
    
    
    //Custom Events BK 
    
    public static final String CE_PHY_CALL = "cePhyCall";
    /**
     * Custom event names share the "ce" prefix, which keeps them apart from the "tg" screen tags
     * above.
     */
    public static final String CE_ACTION_DR_DETAILS = "ceDrDetails";
    public static final String CE_ACTION_ADVSEARCH = "ceAdSearch";
    public static final String CE_ACTION_SEARCH = "ceSearch";
    public static final String CE_ACTION_BOOKAPPOINTMENT = "ceBookAppt";
    
    /**
     * A single map is created when the interface is initialised and shared by every class that
     * uses the name. Final fixes only the reference, so entries put by one caller stay visible to
     * all others until removed.
     */
    HashMap<String, Object> ceAdvSearchData = new HashMap<String, Object>();
    
    /**
     * The same sharing rule as ceAdvSearchData applies: one process-wide map whose contents
     * persist between uses.
     */
    HashMap<String, Object> phoneNo = new HashMap<String, Object>();
    
    
}
