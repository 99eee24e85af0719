package com.ralrito.tools.volumebooster;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralrito.tools.volumebooster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appProd";
  public static final int VERSION_CODE = 124;
  public static final String VERSION_NAME = "1.2.4";
  public static final String Inter_splash_all_price = "ca-app-pub-0000000000000000/0000000000";
  public static final String Interstitial_onboarding = "ca-app-pub-0000000000000000/0000000000";
  public static final String Interstitial_extra_boost = "ca-app-pub-0000000000000000/0000000000";
  public static final String Interstitial_edge_lighting = "ca-app-pub-0000000000000000/0000000000";
  public static final String Interstitial_booster = "ca-app-pub-0000000000000000/0000000000";
  public static final String Interstitial_save = "ca-app-pub-0000000000000000/0000000000";
  public static final String App_open = "ca-app-pub-0000000000000000/0000000000";
  public static final String Collapsible_banner_edge = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_home = "ca-app-pub-0000000000000000/0000000000";
  public static final Boolean build_debug = false;
  public static final String Collapsible_banner_home = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language_click = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_extra_boost = "ca-app-pub-0000000000000000/0000000000";
  public static final String Banner = "ca-app-pub-0000000000000000/0000000000";
  public static final String App_open_high_floor = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language_onboarding_page4 = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language_onboarding_page4_2 = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language_click_2 = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_language2 = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_onboarding = "ca-app-pub-0000000000000000/0000000000";
  public static final String Native_onboarding2 = "ca-app-pub-0000000000000000/0000000000";
}
