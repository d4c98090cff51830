/*
 * Holds the shared constants for the app: keys for stored preferences and intent extras, CMS and
 * physician-search service URLs and operation names, map query and JSON keys, request codes, asset
 * paths and per-site identifiers. No code runs here. Callers read these values and match them
 * against server responses, stored data and each other, so several groups must stay in step: each
 * operation name appears in more than one form, the `*_KEY` values repeat the `API_CONSTANTS`
 * field names, and URL templates expect their `~` markers to be filled in a fixed order.
 */
package com.meltevel;

/**
 * Fields in an interface are implicitly public, static and final, and primitive or String literals
 * become compile-time constants that are copied into each class that reads them. Changing a value
 * here therefore needs every dependent class recompiled. Nested interfaces are implicitly static
 * and are reached as, for example, `TenetConstants.MAP_CONSTANS.ROUTES`.
 */
public interface TenetConstants {

    /**
     * These are key strings, not the stored values themselves. If either value is changed,
     * anything saved under the old key is no longer found by lookups that use the new one.
     */
    String SHAREDPREF_DATALOADER_CHECK = "dataloadercheck";
    String SHAREDPREF_DATALOADER_DATE = "dataloaderdate";
    String DEFALUT_HOSPITAL = "HAHNEMANN UNIVERSITY HOSPITAL";
    /**
     * The values 1, 2 and 4 are distinct powers of two, so they can be OR-ed into one byte and
     * tested separately. For example, `HOME_LEFT | HAMBURGER_LEFT` is 5, and `5 & HOME_RIGHT` is
     * 0.
     */
    byte HOME_LEFT = 1;
    byte HOME_RIGHT = 2;
    byte HAMBURGER_LEFT=4;

    /**
     * Each delay is written as seconds times 1000: these give 5000, 1000 and 2000. Keep any new
     * delay in the same unit so it compares correctly with these.
     */
    int BOTTOM_BAR_TIMER_DELAY = 5 * 1000;
    int SILDER_TIME_DELAY = 1 * 1000;
    /**
     * The float ratios here are fractions such as 0.8, while the int ratios beside them are whole
     * numbers. If an int ratio is used as a divisor of an int, Java truncates the result: 800 / 3
     * gives 266, not 266.67.
     */
    float SLIDER_NAVIGATION_RATIO = 0.8f;
    int DEVICE_TITLEBAR_RATIO = 25;
    int HOME_ICONS_HEIGHT_RATIO = 3;
    float HOME_ICONS_WIDTH_RATIO = 0.6f;
    int HOME_RIGHT_MENU_ITEM_HEIGHT_RATIO = 5;
    int SPLASH_TIME_OUT = 2 * 1000;
    /**
     * The trailing space lets a name be appended directly, so `DOCTOR + "NAME"` gives "DR. NAME".
     */
    String DOCTOR = "DR. ";
    /**
     * The template has five `~` markers, filled in this order: app_id, user_id, authorized, token,
     * extras. A filler that substitutes markers in sequence depends on that order.
     */
    String PUSH_NOTIFICATION_URL = "https://mobilecms.hospital-cms.example/v2/api/app/push_authorization.json?app_id=~&user_id=~&authorized=~&token=~&extras=~";
    String STR_UDID = "UDID";
    /**
     * The value starts with a space, so `"X" + STR_UCC` yields "X UCC" with no extra separator.
     */
    String STR_UCC = " UCC";

    /**
     * `MAP_PATH_MODE` is the value sent under the `MAP_CONSTANS.MODE` query parameter. "driving"
     * is one of the travel modes the Google Directions API accepts.
     */
    int CAMERA_ZOOM = 13;
    String MAP_PATH_MODE = "driving";
    String CMS_APPID = "YOUR_CMS_APP_ID";
    // Placeholder marker in the URL templates
    String SYM_STRING_CONCAT = "~";
    /**
     * This base is also the literal prefix of `PUSH_NOTIFICATION_URL` and
     * `CMS_API.CMS_CHECK_UPDATE_URL`. Those are full strings, not built from this field, so
     * changing the host here does not change them.
     */
    String CMS_BASE_URL = "https://mobilecms.hospital-cms.example/v2";

    String DESC = "DESC";
    String CODE = "CODE";
    /**
     * The QA and production endpoints share the same service path and differ only in host.
     * Switching environments means choosing one of the two fields.
     */
    String QA_URL_PHYSICIAN = "https://physicians-qa.search-service.example/EchoServices/PhysicianSearchService.svc";

    String PRODUCTION_URL_PHYSICIAN = "https://physicians.search-service.example/EchoServices/PhysicianSearchService.svc";

    /**
     * In SimpleDateFormat-style patterns, uppercase MM is the month and lowercase mm would be
     * minutes. This pattern produces two-digit day, then month, then four-digit year, separated by
     * hyphens.
     */
    String DATE_FORMAT = "dd-MM-yyyy";

    /**
     * The part after the slash in each action equals an operation name in `API_CONSTANTS`, for
     * example `FIND_PHYSICIANS`. An action and its request element must be renamed together.
     */
    String ACTION_FIND_PHYSICIANS = "urn:IPhysicianSearchService/FindPhysicians";
    String ACTION_GET_INSURANCE_REFERENCE_DATA = "urn:IPhysicianSearchService/GetInsuranceReferenceData";
    String ACTION_GET_INTEREST_REFERENCE_DATA = "urn:IPhysicianSearchService/GetInterestReferenceData";
    String ACTION_GET_LANGUAGE_REFERENCE_DATA = "urn:IPhysicianSearchService/GetLanguageReferenceData";
    String ACTION_GET_PHYSICIAN_DETAILS = "urn:IPhysicianSearchService/GetPhysicianDetails";
    String ACTION_GET_SPECIALTY_REFERENCE_DATA = "urn:IPhysicianSearchService/GetSpecialtyReferenceData";

    /**
     * Holds query parameter names for the directions request and key names used to read its JSON
     * reply.
     */
    interface MAP_CONSTANS{
        String DESTINATION = "destination";
        /**
         * The URL ends with "?", so parameters are appended straight after it as `name=value`
         * pairs joined by "&". Note that it uses http, not https.
         */
        String GOOGLE_DIRECTIONS_API = "http://maps.googleapis.com/maps/api/directions/json?";
        String MODE = "mode";
        String ORIGIN = "origin";
        /**
         * In a Directions API reply, the encoded path sits at `routes` → each route's
         * `overview_polyline` → `points`. These three keys are read in that order.
         */
        String OVERVIEW_POLYLINE = "overview_polyline";
        String POINTS = "points";
        String ROUTES = "routes";
        String SENSOR = "sensor";
        String UNITS = "units";

    }

    /**
     * Each request code must differ from every other code used in the same screen, or results
     * cannot be told apart. Values 150–154 cover the five filter lists and 100–102 cover the
     * search screens.
     */
    interface REQUEST_CODES {

        int REQUEST_CODE_SPECIALITY = 150;
        int REQUEST_CODE_LOCATION = 151;
        int REQUEST_CODE_INSURANCE = 152;
        int REQUEST_CODE_INTERESTS = 153;
        int REQUEST_CODE_LANGUAGES = 154;

        int TENET_ADVANCED_SEARCH_INTENT_CODE = 100;
        int TENET_PHYSICIANS_SEARCH_RESULT_CODE = 101;
        int TENET_CHOSEN_RESULT_ACTIVITY= 102;
    }

    /**
     * These are relative paths, each with a `fonts/` folder prefix and a `.ttf` extension. They
     * are matched case-sensitively against the packaged files.
     */
    interface FONT_CONSTANTS {
        String FONT_BOOK = "fonts/gothambook.ttf";
        String FONT_BOLD = "fonts/gothambold.ttf";
        String FONT_MEDIUM = "fonts/gothammedium.ttf";
        String FONT_SVG_ICONS = "fonts/svg_icons.ttf";
    }

    /**
     * `SPECIALITY` through `LOCATION` are the consecutive values 0–4, so they can index a
     * five-slot array. `REFERENCE` is the key a type code is passed under.
     */
    interface REFERENCE_DATA {

        String REFERENCE = "reference";
        byte SPECIALITY = 0;
        byte INSURANCE = 1;
        byte LANGUAGE = 2;
        byte INTERESTS = 3;
        byte LOCATION = 4;

    }

    interface CMS_API {


        /**
         * The template has three `~` markers, filled in this order: app_id, version, imageSet.
         */
        String CMS_CHECK_UPDATE_URL = "https://mobilecms.hospital-cms.example/v2/api/app/view.json?app_id=~&version=~&imageSet=~";

    }

    /**
     * Extra keys are compared as exact, case-sensitive strings. "Insurance" and "Interest" start
     * uppercase while most others are lowercase, so sender and receiver must both use these fields
     * rather than typed literals.
     */
    interface INTENT_CONSTANTS {

        String SPECIALITY = "speciality";
        String INSURANCE = "Insurance";
        String INTEREST = "Interest";
        String LANGUAGE ="language";
        String LOCATION = "location";
        String ZIP_CODE = "zipcode";
        String ZIP_CODE_RADIUS = "zipcodeRadius";
        String GENDER = "gender";
        String LAST_NAME = "lastname";
        String LOCATION_NAME ="locationname";
        String HEADER_TITLE ="header";
        String WEB_URL = "weburl";
        String IS_SOCIAL="social";
        String WEBSITE_URL="WebSiteUrl";
        String BOOK_APPOINTMENT_URL="isBookAppointmentUrl";
        String WEB_URL_KEY="key";
        String ITEM_INDEX="specialityname";
        String IS_KILL_ACTIVITY="kill_activity";
        String HSP_NAME ="hospitalName";
        String SEARCH_RESULTS_DONE="done";

    }

    interface APP_CONSTANTS {

        /**
         * Gives the names of the local cms root folder, its content subfolders and its JSON data
         * file.
         */
        String CMS_DATA = "cmsdata.json";
        String CMS_ROOT_FOLDER = "cms";
        String CONTENT_FOLDER = "Content";
        String PHYSICIAN_DATA_FOLDER = "PhysiciansData";
        String NEWCONTENT_FOLDER = "NewContents";
        String DATA_FILE_NAME="DataFile";
        /**
         * These strings equal `API_CONSTANTS.XHDPI`, `XXHDPI`, `HDPI1` and `HDPI2`, so a
         * resolution name read from the CMS reply matches one of these folder names exactly.
         */
        String RESOLUTION_xHDPI = "xhdpi";
        String RESOLUTION_XXHDPI = "xxhdpi";
        String RESOLUTION_HDPI1= "hdpi1";
        String RESOLUTION_HDPI2= "hdpi2";


        /**
         * Each reference type has three related strings: an XML file name, a status value and a
         * status key in the `dataStatus` file. For example, insurance uses `InsuranceData.xml`,
         * `InsuranceDatapresent` and `InsuranceDataKey`.
         */
        String INSURANCE_DATA = "InsuranceData.xml";
        String LANGUAGE_DATA = "LanguageData.xml";
        String INTEREST_DATA = "InterestData.xml";
        String SPECIALTY_DATA = "SpecialtyData.xml";

        String INTEREST_DATA_STATUS = "InterestDatapresent";
        String LANGUAGE_DATA_STATUS = "LanguageDatapresent";
        String INSURANCE_DATA_STATUS = "InsuranceDatapresent";
        String SPECIALITY_DATA_STATUS = "SpecialityDatapresent";

        String SHARED_PREFERENCES_FILE_NAME = "dataStatus";
        String INTEREST_DATA_STATUS_KEY = "InterestDataKey";
        String LANGUAGE_DATA_STATUS_KEY = "LanguageDataKey";
        String INSURANCE_DATA_STATUS_KEY = "InsuranceDataKey";
        String SPECIALITY_DATA_STATUS_KEY = "SpecialityDataKey";
        String SELECTED_PHYSICIAN = "selectedPhysician";

        /**
         * The capitalised plural names here differ in case from the lowercase JSON keys in
         * `API_CONSTANTS`, such as `practices`. The two sets are not interchangeable.
         */
        String PRACTICES="Practices";
        String EDUCATIONS = "Educations";
        String AFFILIATIONS = "Affiliations";
        String INSURANCES = "Insurances";
        String LANGUAGES = "Languages";
        String INTERESTS = "Interests";
        String SPECIALTIES = "Specialties";

        int HDPI_HEIGHT_854 = 854;
        int HDPI_HEIGHT_800 = 800;
        int HDPI_WIDTH_540 = 540;
        int HDPI_WIDTH_480 = 480;
        int HDPI_HEIGHT_960 = 960;

        /**
         * Each `*_KEY` value here is the same string as the matching `API_CONSTANTS` field; for
         * example, `ZIPCODE_KEY` and `API_CONSTANTS.ZIPCODE` are both "zipCode". A change to one
         * must be made to the other.
         */
        String ID_EXTENSION_KEY = "idExtension";
        String ID_KEY = "id";
        String AGE_LOWER_BOUND_KEY = "ageLowerBound";
        String AGE_UPPER_BOUND_KEY = "ageUpperBound";

        String DATE_KEY ="date";


        String AREA_OF_INTEREST_CODE_KEY = "areaOfInterestCode";
        String ZIPCODE_KEY = "zipCode";

        String FIRSTNAME_KEY = "firstName";
        String LANGUAGE_CODE_KEY = "languageCode";

        String INSURANCE_ACCEPTED_KEY = "insuranceAcceptedCode";
        String LOCATION_CODE_KEY = "locationCode";

        String LASTNAME_KEY = "lastName";
        String ZIPCODE_RADIUS_KEY = "zipCodeRadius";

        String GENDER_KEY = "gender";
        String SPECIALITY_CODE_KEY = "specialityCode";


    }

    interface API_CONSTANTS {

        /**
         * These keys are matched exactly against CMS JSON and service XML. Mixed casing such as
         * "Url" versus "websiteUrl" is significant.
         */
        String APP = "app";
        String BRANDING = "branding";
        String TYPE = "type";
        String GRADIENT_BEGIN_COLOR = "gradient_begin_rgb";
        String GRADIENT_END_COLOR = "gradient_end_rgb";
        String FONT_COLOR = "font_color";
        String THEME_COLOR = "theme_color";
        String ATTRIBUTES = "attributes";
        String ITEM_KEY = "item_key";
        String SVG_ICON_CODE = "svg_icon_code";
        String ITEM_NAME = "item_name";
        String VERSION="version";
        String ZIP_PATH="zipPath";
        String HDPI1 = "hdpi1";
        String XHDPI = "xhdpi";
        String XXHDPI = "xxhdpi";
        String HDPI2 = "hdpi2";
        String COMMENTS = "comments";
        String CREATED_DATE = "created_date";
        String MODIFIED_DATE = "modified_date";
        String ANDROID = "android";
        String BG_IMAGE = "background_image";
        String ICON = "icon";
        String FONT_SIZE = "font_size";
        String ALIGNMENT = "alignment";
        String MISC = "misc";
        String CHAR = "char";
        String MENU_ITEMS = "menu_items";
        String ITEM_TYPE = "item_type";
        String ITEM_VALUE = "item_value";
        String URL = "Url";


        String HIDE_INTERESTS_HAVING_STRING = "***DO NOT";

        /**
         * These element names start with a capital letter, unlike the lowercase physician fields
         * below. An XML element lookup is case-sensitive, so the casing must match the reply.
         */
        String REFERENCE_DATA = "ReferenceData";
        String CODE = "Code";
        String DESCRIPTION = "Description";

        String SPECIALTIES = "specialties";
        String LANGUAGES = "languages";
        String INSURANCES = "insurances";
        String INTERESTS = "interests";
        String LOCATIONS = "locations";

        String SPECIALITY_CODE = "specialityCode";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String GENDER = "gender";
        String LOCATION = "location";
        String LOCATION_CODE = "locationCode";
        String ZIPCODE = "zipCode";
        String AREA_OF_INTERESTCODE = "areaOfInterestCode";
        String AGE_LOWER_BOUND = "ageLowerBound";
        String AGE_UPPER_BOUND = "ageUpperBound";
        String LANGUAGE_CODE = "languageCode";
        String HSP_CODE = "hsp_code";
        String ZIPCODE_RADIUS = "zipCodeRadius";
        String INSURANCE_ACCEPTED_CODE = "insuranceAcceptedCode";

        String CITY = "city";
        String STATE = "state";

        String ID = "id";

        String TITLE = "title";
        String BOARD_CERTIFIED = "boardCertified";
        String EMPLOYED = "employed";
        String YEAR_LOCAL = "yearLocal";
        String MIDDLE_INITIAL = "middleInitial";
        String GROUP_NAME = "groupName";
        String EXTENDED_ID = "extendedId";
        String YEAR_IN_PRACTICE = "yearInPractice";
        String PRACTICE = "practice";
        String PRACTICES = "practices";
        String PRIMARY = "primary";
        String STREET1 = "street1";
        String STREET2 = "street2";
        String PHONE = "phone";
        String PHONE_EXTENSION = "phoneExtension";
        String PHONE2 = "phone2";
        String PHONE_EXTENSION2 = "phoneExtension2";
        String FAX = "fax";
        String EMAIL = "email";
        String WEBSITE_URL = "websiteUrl";
        String APPOINTMENT_URL = "appointmentUrl";
        String REFFERABLE = "refferable";
        String PHOTO = "photo";
        String REGION = "region";
        String LANGUAGE = "language";
        String INSURANCE = "insurance";

        String EDUCATION = "education";
        String EDUCATIONS = "educations";

        String AFFILIATION = "affiliation";
        String AFFILIATIONS = "affiliations";

        String INTEREST = "interest";

        String SPECIALTY = "specialty";

        String PHYSICIANS = "physicians";
        String PHYSICIAN = "physician";

        /**
         * Each operation has three names: the request element, the `...Result` element and the
         * `...Response` wrapper. The specialty, interest, language, insurance and details calls
         * all follow the same pattern.
         */
        String FIND_PHYSICIANS = "FindPhysicians";
        String FIND_PHYSICIANS_RESULT = "FindPhysiciansResult";
        String FIND_PHYSICIANS_RESPONSE = "FindPhysiciansResponse";
        String GET_INSURANCE_REFERENCE_DATA = "GetInsuranceReferenceData";
        String GET_INSURANCE_REFERENCE_DATA_RESULT = "GetInsuranceReferenceDataResult";
        String GET_INSURANCE_REFERENCE_DATA_RESPONSE = "GetInsuranceReferenceDataResponse";
        String GET_INTEREST_REFERENCE_DATA_RESPONSE = "GetInterestReferenceDataResponse";
        String GET_INTEREST_REFERENCE_DATA = "GetInterestReferenceData";
        String GET_INTEREST_REFERENCE_DATA_RESULT = "GetInterestReferenceDataResult";
        String GET_LANGUAGE_REFERENCE_DATA_RESPONSE = "GetLanguageReferenceDataResponse";
        String GET_LANGUAGE_REFERENCE_DATA = "GetLanguageReferenceData";
        String GET_LANGUAGE_REFERENCE_DATA_RESULT = "GetLanguageReferenceDataResult";
        String GET_PHYSICIAN_DETAILS_RESPONSE = "GetPhysicianDetailsResponse";
        String GET_PHYSICIAN_DETAILS = "GetPhysicianDetails";
        String GET_PHYSICIAN_DETAILS_RESULT = "GetPhysicianDetailsResult";
        String GET_SPECIALTY_REFRENCE_DATA_RESPONSE = "GetSpecialtyReferenceDataResponse";
        String GET_SPECIALTY_REFERENCE_DATA = "GetSpecialtyReferenceData";
        String GET_SPECIALTY_REFERENCE_DATA_RESULT = "GetSpecialtyReferenceDataResult";

        /**
         * These are the outer XML element names; a reply is unwrapped through them before the
         * `...Response` element is reached.
         */
        String ENVELOPE = "Envelope";
        String BODY = "Body";

        /**
         * These are CMS `item_key` values that select a menu action. Values do not always mirror
         * the field names; for example, `MENU_KEY_FOR_ABOUT_HOSPITAL` is "contactinfo".
         */
        String MENU_KEY_FOR_WEBSITE_URL="websiteurl";
        String MENU_KEY_FOR_FIND_UCC="finducc";
        String MENU_KEY_FOR_HAMBURGER_MENU="menu";
        String MENU_KEY_FOR_SOCAIL="social";
        String MENU_KEY_FOR_FACEBOOK="facebook";
        String MENU_KEY_FOR_TWITTER="twitter";
        String MENU_KEY_FOR_LINKEDIN="linkedin";
        String MENU_KEY_FOR_YOUTUBE="youtube";
        String MENU_KEY_FOR_GOOGLEPLUS="googleplus";
        String MENU_KEY_FOR_BOOK_APPOINTMENT="bookappointment";
        String MENU_KEY_FOR_FIND_A_PHYSICIAN="findaphysician";
        String MENU_KEY_FOR_NEWS="news";
        String MENU_KEY_FOR_MY_HEALTH_REC="myhealthrec";
        String MENU_KEY_FOR_SYMPTOM_CHECKER="symptomchecker";
        String MENU_KEY_FOR_ER_CHECKIN="ercheckin";
        String MENU_KEY_FOR_MAPS_AND_DIRECTIONS="mapsanddirections";
        String MENU_KEY_FOR_TERMS_AND_CONDITIONS="termsandconditions";
        String MENU_KEY_FOR_ABOUT_HOSPITAL="contactinfo";
        String MENU_KEY_FOR_CLASSES_AND_EVENTS="classesandevents";
        String MENU_KEY_FOR_SERVICES="services";
    }

    /**
     * Holds one identifier string per site, picked by the constant name. Each is a String
     * compile-time constant, like the other fields here.
     */
    interface GTMConstants {

        String CORAL_GABLES_GTM = "YOUR_CORAL_GABLES_GTM_ID";
        String ABRAZO_GTM = "YOUR_ABRAZO_GTM_ID";
        String PALM_BEACH_GARDENS = "YOUR_PALM_BEACH_GARDENS_GTM_ID";
        String HIALEAH_GTM = "YOUR_HIALEAH_GTM_ID";
        String PALMETTO_GTM = "YOUR_PALMETTO_GTM_ID";
        String FMC = "YOUR_FMC_GTM_ID";
        String PIEDMONT_GTM = "YOUR_PIEDMONT_GTM_ID";
        String WEISS_MEMORIAL = "YOUR_WEISS_MEMORIAL_GTM_ID";
        String BROOKWOOD_GTM = "YOUR_BROOKWOOD_GTM_ID";
        String MANTECA = "YOUR_MANTECA_GTM_ID";
        String ST_MARY_GTM = "YOUR_ST_MARY_GTM_ID";
        String DESERT_REGIONAL = "YOUR_DESERT_REGIONAL_GTM_ID";
        String PROVIDENCE_GTM = "YOUR_PROVIDENCE_GTM_ID";
        String PALM_BEACH_CHILDRENS = "YOUR_PALM_BEACH_CHILDRENS_GTM_ID";
        String HAHNEMANN = "YOUR_HAHNEMANN_GTM_ID";
        String HILTON_HEAD = "YOUR_HILTON_HEAD_GTM_ID";
        String WEST_BOCA = "YOUR_WEST_BOCA_GTM_ID";
        String NORTH_SHORE = "YOUR_NORTH_SHORE_GTM_ID";
        String JFK_MEMORIAL = "YOUR_JFK_MEMORIAL_GTM_ID";
        String GOOD_SAM = " YOUR_GOOD_SAM_GTM_ID";
        String COASTAL_CAROLINA = "YOUR_COASTAL_CAROLINA_GTM_ID";
        String EAST_COOPER = "YOUR_EAST_COOPER_GTM_ID";
        String DELRAY = "YOUR_DELRAY_GTM_ID";
        String WEST_LAKE = "YOUR_WEST_LAKE_GTM_ID";


    }
}
