/*
 * Maps screen class names and web-view menu keys onto the fixed strings used for QuadaVan page
 * views, tags and activity lookups, and forwards push notification bundles to the QuadaVan
 * instance. Each mapping method is a string switch with no shared state. For an unknown key,
 * getPageViewName and getPageTag return an empty string, getWebViewTag and getWebViewNames return
 * the input unchanged, and getActivitiesTag returns a "tg"-prefixed value. Push delivery starts at
 * sendPushToBK, which sends at once when an instance exists, or first runs TenetAuthenticateBK and
 * sends only if its callback reports success.
 */
package com.meltevel.bk;

import android.content.Context;
import android.os.Bundle;

import com.quadavan.QuadaVan;
import com.quadavan.pushnotifications.BKPushListener;
import com.meltevel.TenetConstants;

/**
 * This helper class will have set of common constants and methods used
 * in QuadaVan participation.
 */
public class TenetBKUtils implements TenetBKConstants, TenetConstants {

    /**
     * These identifier fields are public and not final, so any code can reassign them at runtime;
     * PUSH_KEY below is the only true constant among the fields.
     */
    public static String BK_APP_ID = "YOUR_BK_APP_ID";

    public static String BK_OWNER_ID = "YOUR_BK_OWNER_ID";

    public static String BK_PREFERENCES = "ApplicationPreference";
    public static String BK_PAGE_FROM = "PageFrom";
    public static String BK_PAGE_TO = "PageTo";
    public static String BK_EVENT_ID = "EventID";

    public static final String PUSH_KEY="bk";
    public static String pushKeyId;

    /**
     * Page view name for a given class name
     */
    public static String getPageViewName(String pageName){
        // Starts empty so that an unrecognised class name falls through every case unchanged; for
        // example getPageViewName("TenetFooActivity") returns "".
        String viewName = "";

        // A switch on a String calls hashCode on the argument, so a null pageName throws
        // NullPointerException instead of returning the empty default; the same holds for every
        // switch in this class.
        switch (pageName){
            case "TenetSplashActivity":
                viewName = "Launch";
                break;
            case "TenetHomeScreenActivity":
                viewName = "Home";
                break;
            case "TenetBasicPhysicainSearchActivity":
                viewName = "FindPhysician";
                break;
            case "TenetAdvancedPhysicianSearchActivity":
                viewName = "FindPhyAdvSearch";
                break;
            case "TenetPhysicianSearchResultsActivity":
                viewName = "FindPhySearchResults";
                break;
            case "TenetChosenResultActivity":
                viewName = "FindPhyDrDetails";
                break;
            case "TenetFindAnUrgentCareActivity":
                viewName = "FindUrgentCare";
                break;
            case "TenetWebActivity":
                viewName = "WebView";
                break;
            case "TenetSelectActivity":
                viewName = "Search";
                break;
            case "TenetSocialActivity" :
                viewName = "Webview";
                break;
        }

        return viewName;
    }

    /**
     * Only five screens have a tag here; any other class name, including TenetSplashActivity,
     * which does have a page view name, gets "". TenetBKevents.showActivity skips an empty tag if
     * one is passed to it.
     */
    public static String getPageTag(String className){
        String tag = "";

        switch (className){
            case "TenetHomeScreenActivity":
                tag = "tgHome";
                break;
            case "TenetBasicPhysicainSearchActivity":
                tag = "tgFPHY";
                break;
            case "TenetFindAnUrgentCareActivity":
                tag = "tgUrgentCare";
                break;
            case "TenetChosenResultActivity":
                tag = "tgDrDetails";
                break;
            case "TenetPhysicianSearchResultsActivity":
                tag = "tgDrList";
                break;
        }

        return tag;
    }

    /**
     * This will return the tag of an item
     * clicked in webview.
     */
    public static String getWebViewTag(String attribute){

        // The parameter itself is reassigned, so a key with no case comes back unchanged rather
        // than emptied; for example "gallery" returns "gallery", while "classesandevents" becomes
        // "CANDE".
        switch (attribute){
            case "services" :
                attribute = "Services";
                break;
            case "ercheckin":
                attribute = "ER";
                break;
            case "mapsanddirections":
                attribute = "Maps";
                break;
            case "news":
                attribute = "News";
                break;
            case "classesandevents":
                attribute = "CANDE";
                break;
            case "contactinfo":
                attribute = "About";
                break;
            case "symptomchecker":
                attribute = "Symptom";
                break;
            case "termsandconditions":
                attribute = "TermsAndConditions";
                break;
            case "myhealthrec":
                attribute = "MyHealthRec";
                break;
            case "finducc":
                attribute = "FindUCC";
                break;
            case "bookappointment":
                attribute = "BookAppointment";
                break;
            case "websiteurl":
                attribute = "WebSiteUrl";
                break;
            case "facebook":
                attribute = "SocialFB";
                break;
            case "twitter":
                attribute = "SocialTW";
                break;
            case "googleplus":
                attribute = "SocialGP";
                break;
            case "linkedin":
                attribute = "SocialLI";
                break;
            case "youtube":
                attribute = "SocialYT";
                break;
        }

        return attribute;
    }

    /**
     * Takes the same keys as getWebViewTag but gives different output for some of them:
     * "classesandevents" gives "ClassesAndEvents" instead of "CANDE", and the five social keys
     * stay in their lowercase form instead of the Social-prefixed codes.
     */
    public static String getWebViewNames(String attribute){

        switch (attribute){
            case "services" :
                attribute = "Services";
                break;
            case "ercheckin":
                attribute = "ER";
                break;
            case "mapsanddirections":
                attribute = "Maps";
                break;
            case "news":
                attribute = "News";
                break;
            case "classesandevents":
                attribute = "ClassesAndEvents";
                break;
            case "contactinfo":
                attribute = "About";
                break;
            case "symptomchecker":
                attribute = "Symptom";
                break;
            case "termsandconditions":
                attribute = "TermsAndConditions";
                break;
            case "myhealthrec":
                attribute = "MyHealthRec";
                break;
            case "finducc":
                attribute = "FindUCC";
                break;
            case "bookappointment":
                attribute = "BookAppointment";
                break;
            case "websiteurl":
                attribute = "WebSiteUrl";
                break;
            // Each social case assigns the value the parameter already holds, so these five cases
            // return the same result as an unknown key would.
            case "facebook":
                attribute = "facebook";
                break;
            case "twitter":
                attribute = "twitter";
                break;
            case "googleplus":
                attribute = "googleplus";
                break;
            case "linkedin":
                attribute = "linkedin";
                break;
            case "youtube":
                attribute = "youtube";
                break;
        }

        return attribute;
    }

    /** Use this method to get the exact activity tag name for a given tag
     */
    public static String getActivitiesTag(String item){

        // Known menu keys map to fixed tag names, which do not always follow the raw key; for
        // example "classesandevents" becomes "tgCANDE", not "tgclassesandevents".
        switch (item){

            case "services":
                item = "tgServices";
                break;
            case "ercheckin":
                item = "tgER";
                break;
            case "mapsanddirections":
                item = "tgMaps";
                break;
            case "news":
                item = "tgNews";
                break;
            case "classesandevents":
                item = "tgCANDE";
                break;
            case "contactinfo":
                item = "tgAbout";
                break;
            case "symptomchecker":
                item = "tgSymptom";
                break;
            case "termsandconditions":
                item = "tgTermsAndConditions";
                break;
            case "myhealthrec":
                item = "tgMyHealthRec";
                break;
            case "finducc":
                item = "tgFindUCC";
                break;
            case "bookappointment":
                item = "tgBookAppointment";
                break;
            case "websiteurl":
                item = "tgWebSiteUrl";
                break;


            case "facebook":
                item = "tgSocialFB";
                break;
            case "twitter":
                item = "tgSocialTW";
                break;
            case "googleplus":
                item = "tgSocialGP";
                break;
            case "linkedin":
                item = "tgSocialLI";
                break;
            case "youtube":
                item = "tgSocialYT";
                break;
            // Unlisted keys still get a tag by prefixing; for example "pharmacy" becomes
            // "tgpharmacy" and "" becomes "tg". This method therefore never returns an empty
            // string for a non-null input.
            default:
                item = "tg"+item;
        }

        return item;
    }


    /**
     * This method will send the parsed notification to BK. If BK instance is
     * already available there is no need of initialize again. Else authenticate
     * first and send.
     */
    public static void sendPushToBK(final Context context, final Bundle pushBundle) {
        // An existing instance is checked first, so the authentication round trip is made only
        // when getBKInstance returns null.
        if(QuadaVan.getBKInstance() != null) {
            sendPush(pushBundle, context);
        }else{
            // No reference to the TenetAuthenticateBK object is kept. The anonymous callback
            // carries the context and bundle forward, and when isDone is false the push bundle is
            // dropped with no retry.
            new TenetAuthenticateBK(context, new TentBKAuthCallback() {
                @Override
                public void onBKAuthneticationDone(boolean isDone) {
                    if (isDone) {
                        sendPush(pushBundle, context);
                    }
                }
            });
        }
    }

    /**
     * This method will send the push notification to BK end.
     */
    private static void sendPush(Bundle pushBundle, Context context){
        // Fetches the instance again instead of receiving it as a parameter, so this must only be
        // reached once an instance exists, which both paths in sendPushToBK arrange. The listener
        // ignores whether the push was handled.
        QuadaVan.getBKInstance().handlePushNotification(context, pushBundle, new BKPushListener() {
            @Override
            public void onPushReceived(boolean handled) {

            }
        });
    }
}
