/*
 * Builds search metadata maps from form strings, sends them as custom QuadaVan events, and
 * requests QuadaVan activities by tag. The two builder methods turn null or empty optional fields
 * into "", and the caller then passes the resulting map with an event id to createCustomEvent.
 * getTagAndShowActivity turns a menu key into a tag through TenetBKUtils.getActivitiesTag and
 * records it in the shared TenetSingleton tag collection, so a tag is requested at most once while
 * it stays there, then calls showActivity. Each call into QuadaVan is skipped when getBKInstance
 * returns null.
 */
package com.meltevel.bk;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.BKProperties;
import com.quadavan.QuadaVan;
import com.quadavan.activitymanager.BKActivityTypes;
import com.quadavan.callback.BKActivityCallback;
import com.meltevel.utils.TenetSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Helpers that build search metadata and trigger QuadaVan events and activities.
 */
public class TenetBKevents {

    /**
     * This method will format and create
     * hashmap with the input strings.
     */
    public static HashMap<String, Object> createAdvSearchParamsArray(String strLastName, String strZipCode, String strZipRadius , String strLocation,
                                     String strSpeciality ,
                                     String strInsurance,
                                     String strLanguage ,
                                     String strInterest ,
                                     String strGender,
                                     String strLocationName,
                                     String strSpecialityDesc,
                                     String strInsuranceDesc,
                                     String strInterestDesc,
                                     String strLanguageDesc ) throws JSONException {
        // Produces 14 keys. Optional fields go through TextUtils.isEmpty, which is true both for
        // null and for zero length, so either case stores ""; for example a null strGender yields
        // "gender" mapped to "".
        HashMap<String, Object> metaData = new HashMap<String, Object>();

        if(TextUtils.isEmpty(strLastName)){
            metaData.put("lastName", "");
        }else{
            metaData.put("lastName", strLastName);
        }

        // zip, radius and location, like locationName below, are stored exactly as passed, so a
        // null argument stays null in the map, which HashMap allows.
        metaData.put("zip", strZipCode);
        metaData.put("radius", strZipRadius);
        metaData.put("location", strLocation);

        if(TextUtils.isEmpty(strSpeciality)){
            metaData.put("speciality", "");
        }else{
            metaData.put("speciality", strSpeciality);
        }

        if(TextUtils.isEmpty(strInsurance)){
            metaData.put("insurance", "");
        }else{
            metaData.put("insurance", strInsurance);
        }

        if(TextUtils.isEmpty(strLanguage)){
            metaData.put("language", "");
        }else{
            metaData.put("language", strLanguage);
        }

        if(TextUtils.isEmpty(strInterest)){
            metaData.put("interest", "");
        }else{
            metaData.put("interest", strInterest);
        }

        if(TextUtils.isEmpty(strGender)){
            metaData.put("gender", "");
        }else{
            metaData.put("gender", strGender);
        }

        metaData.put("locationName", strLocationName);

        if(TextUtils.isEmpty(strSpecialityDesc)){
            metaData.put("specialityDesc", "");
        }else{
            metaData.put("specialityDesc", strSpecialityDesc);
        }

        if(TextUtils.isEmpty(strInsuranceDesc)){
            metaData.put("insuranceDesc", "");
        }else{
            metaData.put("insuranceDesc", strInsuranceDesc);
        }

        if(TextUtils.isEmpty(strLanguageDesc)){
            metaData.put("languageDesc", "");
        }else{
            metaData.put("languageDesc", strLanguageDesc);
        }

        // The interest description is added last although its parameter comes before
        // strLanguageDesc; a HashMap keeps no insertion order, so only the keys matter.
        if(TextUtils.isEmpty(strInterestDesc)){
            metaData.put("interestDesc", "");
        }else{
            metaData.put("interestDesc", strInterestDesc);
        }

        return  metaData;
    }

    /**
     * This method will format and create
     * hashmap with the input strings.
     */
    public static HashMap<String, Object> createSearchParamsArray(String strLastName, String strZipCode, String strZipRadius , String strLocation,
                                                                      String strSpeciality ,
                                                                      String strInsurance,
                                                                      String strLanguage ,
                                                                      String strInterest ,
                                                                      String strGender,
                                                                      String strLocationName,
                                                                      String strSpecialityDesc) throws JSONException {
        // Yields the same first eleven keys as createAdvSearchParamsArray but without
        // insuranceDesc, languageDesc and interestDesc, so code reading the map must not assume
        // those keys exist.
        HashMap<String, Object> metaData = new HashMap<String, Object>();

        if(TextUtils.isEmpty(strLastName)){
            metaData.put("lastName", "");
        }else{
            metaData.put("lastName", strLastName);
        }

        // Stored without the empty-string normalisation, as in the advanced builder.
        metaData.put("zip", strZipCode);
        metaData.put("radius", strZipRadius);
        metaData.put("location", strLocation);

        if(TextUtils.isEmpty(strSpeciality)){
            metaData.put("speciality", "");
        }else{
            metaData.put("speciality", strSpeciality);
        }

        if(TextUtils.isEmpty(strInsurance)){
            metaData.put("insurance", "");
        }else{
            metaData.put("insurance", strInsurance);
        }

        if(TextUtils.isEmpty(strLanguage)){
            metaData.put("language", "");
        }else{
            metaData.put("language", strLanguage);
        }

        if(TextUtils.isEmpty(strInterest)){
            metaData.put("interest", "");
        }else{
            metaData.put("interest", strInterest);
        }

        if(TextUtils.isEmpty(strGender)){
            metaData.put("gender", "");
        }else{
            metaData.put("gender", strGender);
        }

        metaData.put("locationName", strLocationName);

        if(TextUtils.isEmpty(strSpecialityDesc)){
            metaData.put("specialityDesc", "");
        }else{
            metaData.put("specialityDesc", strSpecialityDesc);
        }



        return  metaData;
    }

    /**
     * This method will create custom event and send data to BK server.
     *
     * @param metaData
     * @param eventId
     */
    public static void createCustomEvent(HashMap<String, Object> metaData, int eventId){
        // When no QuadaVan instance exists the event is silently skipped, with no queueing and
        // no authentication attempt.
        if(QuadaVan.getBKInstance() != null) {
            // Fetches the instance a second time and passes the caller's map and eventId with the
            // custom event type and a false flag.
            QuadaVan.getBKInstance().createEvent(BKProperties.BKEventType.BK_EVENT_CUSTOM, eventId, metaData, false);
        }
    }

    /**
     * This method will get the tag name for the given attribute and shows up the
     * activity, once per tag.
     *
     * @param attribute Menu item
     * @param activity Activity
     */
    public static void getTagAndShowActivity(String attribute, Context activity){
        String strTagName = TenetBKUtils.getActivitiesTag(attribute);
        // Checks the shared collection, so repeated calls for the same key request the activity
        // only the first time.
        if(!TextUtils.isEmpty(strTagName) && !TenetSingleton.getInstance().tenetBKTags.contains(strTagName)){
            // The tag is recorded before showActivity runs, so if no QuadaVan instance exists at
            // that moment, the tag is still marked and later calls do nothing; for example a
            // second tap on "news" finds "tgNews" already present.
            TenetSingleton.getInstance().tenetBKTags.add(strTagName);
            showActivity(strTagName, activity);
        }
    }

    /**
     * Get Activity for the provided tag.
     * @param tagName The Activity Tag Name, Name of the activity tag defined in QuadaVan Portal.
     * @param activity Context in which this method is called.
     */
    public static void showActivity(String tagName, Context activity){
        QuadaVan quadaVan = QuadaVan.getBKInstance();
        // Both a missing instance and an empty tag skip the request, so an empty string from
        // TenetBKUtils.getPageTag passed here causes no call.
        if(quadaVan != null && !TextUtils.isEmpty(tagName)) {
            // Requests the tag with ACTIVITY_ANY as the type, and the callback supplies fixed
            // answers for every type it is asked about.
            quadaVan.getActivity(activity, BKActivityTypes.ACTIVITY_ANY, tagName,
                    new BKActivityCallback() {
                        // The handlers for actions, errors and lifecycle notifications are empty,
                        // so an error code from onActivityError is discarded and the tag stays
                        // recorded in the shared collection.
                        @Override
                        public void quadaVanActivityPerformedActionWithParams(BKActivityTypes bkActivityTypes,
                                                                                  Map<String, Object> map) {

                        }

                        @Override
                        public void onActivityError(int errorCode) {

                        }

                        @Override
                        public void onActivityCreated() {

                        }

                        @Override
                        public void onActivityDestroyed() {

                        }

                        // The three boolean answers are constant and ignore the activity type
                        // passed in: false for repeating a skipped activity, and true for
                        // redirecting and for the tap gesture.
                        @Override
                        public boolean repeatUserSkippedActivity(BKActivityTypes bkActivityTypes) {
                            return false;
                        }

                        @Override
                        public boolean quadaVanShouldRedirectForActivityType(BKActivityTypes bkActivityTypes) {
                            return true;
                        }

                        @Override
                        public boolean quadavanShouldEnableTapGusture(BKActivityTypes bkActivityTypes) {
                            return true;
                        }
                    });
        }
    }
}
