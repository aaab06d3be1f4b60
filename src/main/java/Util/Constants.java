/*
 * Holds app-wide values: image sizes and save counters, analytics event names, ad unit
 * identifiers, feature flags and preference keys. Nearly every field is public, static and
 * mutable, so any class can overwrite it and the change is seen everywhere in the process.
 * AdHandler reads admob_fullscreen and admob_main_screen_nativeAd when it loads ads.
 */
package Util;

public class Constants {

    /**
     * None of these has an initializer, so each reads 0 until some other class assigns it.
     */
    public static int ORIGINAL_IMAGE_WIDTH,ORIGINAL_IMAGE_HEIGHT,SAVING_COUNT,INAPP_REVIEW_DIALOG,ACTUAL_IMAGE_HEIGHT,ACTUAL_IMAGE_WIDTH;
    public static Boolean SAVING_COUNT_ENABLE=false;
    public static int REGULAR_IMAGE_WIDTH=960,REGULAR_IMAGE_HEIGHT=960;
    public static int Total_Image_Save;
    /**
     * Both start as null, as do AD_CONFIG and UI_CONFIG, so readers must handle null until they
     * are set.
     */
    public static String ORIGINAL_IMAGE_PATH,RESOLUTION;
    public static String image_analytics_event_key="image_saved_new";
    public static String image_analytics_event_save_value="image_saved";
    public static String image_analytics_event_share_value="image_share";
    public static String CACHE_DIRECTORY="sketch_photo_maker";
    public static String AD_CONFIG=null;
    public static boolean BOTTOM_AD_ENABLE=false;
    public static boolean BUTTON_AD_ENABLE=true;
    public static boolean STYLES_LOADED=false;
    public static String HD_RESOLUTION="hd";
    public static String FHD_RESOLUTION="fhd";
    public static int BUTTON_ADS_SPACE=3;
    public static int LOADING_AD_COUNT=0;
    public static boolean SHOW_AD=false;

    public static Boolean SPLASH_APP_OPEN_SHOWN=false;

    //admob full screen ad
    public static String admob_fullscreen="YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID";
    public static String main_fullscreen="YOUR_MAIN_FULLSCREEN_AD_UNIT_ID";
    //admob Native Ad id for main screen
    public static String admob_main_screen_nativeAd="YOUR_MAIN_SCREEN_NATIVE_AD_UNIT_ID";
    //splash screen ad
    public static String splash_screen_ad="YOUR_SPLASH_SCREEN_AD_UNIT_ID";
    public static String native_banner_ad="YOUR_NATIVE_BANNER_AD_UNIT_ID";

    public static boolean ENABLE_MAINSCREEN_AD=false;
    public static String ENABLE_MAINSCREEN_AD_KEY="enable_mainscreen_ad";

    public static int SPLASH_SCREEN_TIMEOUT=7000;

    public static int ACTIVITY_TOTAL_SAVE=0;
    public static int save_increment=0;
    public static boolean saving_image_increment=false;

    /**
     * The only final field here; every other value can be reassigned at run time.
     */
    public static final String ENABLE_SHOW_AD_KEY="enable_show_ad_key";
    public static boolean INAPP_BACKPRESSS_REVIEW_DIALOG =false;
    public static String UI_CONFIG=null;

}
