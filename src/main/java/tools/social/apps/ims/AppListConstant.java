/*
 * Holds a fixed table of 44 social and messaging services as four parallel arrays, filled once in
 * a static block: a display name, a web address, a drawable id and an Android package name per
 * index. The same index in each array describes the same service, and AppsActivity walks the
 * arrays up to APP_SIZE to build its grid.
 */
package tools.social.apps.ims;

public class AppListConstant {

  /**
   * Empty strings stand for no web address; indexes 0, 1 and 7 have none.
   */
  public static final String[] WEB_LINKS = new String[AppListConstant.APP_SIZE];
  /**
   * Names shown as grid labels and passed on when a tile is clicked.
   */
  public static final String[] APP_NAMES = new String[AppListConstant.APP_SIZE];
  /**
   * Drawable resource ids placed in the image view of each grid tile.
   */
  public static final int[] APP_IMAGES = new int[AppListConstant.APP_SIZE];
  /**
   * An empty string means no package is known; loadApps skips those indexes, so 7 of the 44
   * entries never reach the grid.
   */
  public static final String[] APP_PACKAGE_NAMES = new String[AppListConstant.APP_SIZE];
  /**
   * The length of every array; loops run up to it.
   */
  public static final int APP_SIZE=44;

  /**
   * Runs once when the class is first used; every index from 0 to 43 gets all four values, so no
   * array slot stays null.
   */
  static
  {
    // Each group of four writes fills one index across all four arrays; adding a service means
    // adding a group at the next index and raising APP_SIZE.
    APP_NAMES[0] = "Hangouts";
    // Empty web address, like indexes 1 and 7.
    WEB_LINKS[0] = "";
    APP_IMAGES[0] = R.drawable.ic_app_hangouts;
    APP_PACKAGE_NAMES[0] = "com.google.android.talk";

    APP_NAMES[1] = "Duo";
    WEB_LINKS[1] = "";
    APP_IMAGES[1] = R.drawable.ic_app_duo;
    APP_PACKAGE_NAMES[1] = "com.google.android.apps.tachyon";

    APP_NAMES[2] = "Gmail";
    WEB_LINKS[2] = "https://mail.google.com/mail/u/0/";
    APP_IMAGES[2] = R.drawable.ic_app_gmail;
    APP_PACKAGE_NAMES[2] = "com.google.android.gm";

    APP_NAMES[3] = "Quora";
    WEB_LINKS[3] = "https://www.quora.com/";
    APP_IMAGES[3] = R.drawable.ic_app_quora;
    APP_PACKAGE_NAMES[3] = "com.quora.android";

    APP_NAMES[4] = "Yahoo Messenger";
    WEB_LINKS[4] = "https://messenger.yahoo.com/";
    APP_IMAGES[4] = R.drawable.ic_app_yahoo_messenger;
    APP_PACKAGE_NAMES[4] = "com.yahoo.mobile.client.android.mischief";

    APP_NAMES[5] = "Aol";
    WEB_LINKS[5] = "http://www.aol.in/";
    APP_IMAGES[5] = R.drawable.ic_app_aol;
    APP_PACKAGE_NAMES[5] = "com.aol.mobile.aolapp";

    APP_NAMES[6] = "Yandex mail";
    WEB_LINKS[6] = "https://mail.yandex.com/";
    APP_IMAGES[6] = R.drawable.ic_app_yandex;
    APP_PACKAGE_NAMES[6] = "ru.yandex.mail";

    // Shares no package with index 8, so both Facebook entries can show in the grid.
    APP_NAMES[7] = "Facebook Lite";
    WEB_LINKS[7] = "";
    APP_IMAGES[7] = R.drawable.ic_app_facebook_lite;
    APP_PACKAGE_NAMES[7] = "com.facebook.lite";

    APP_NAMES[8] = "Facebook";
    WEB_LINKS[8] = "https://www.facebook.com/";
    APP_IMAGES[8] = R.drawable.ic_app_facebook;
    APP_PACKAGE_NAMES[8] = "com.facebook.katana";

    APP_NAMES[9] = "Twitter";
    WEB_LINKS[9] = "https://twitter.com/login";
    APP_IMAGES[9] = R.drawable.ic_app_twittr;
    APP_PACKAGE_NAMES[9] = "com.twitter.android";

    APP_NAMES[10] = "Instagram";
    WEB_LINKS[10] = "https://www.instagram.com/?hl=en";
    APP_IMAGES[10] = R.drawable.ic_app_instagram;
    APP_PACKAGE_NAMES[10] = "com.instagram.android";

    APP_NAMES[11] = "Snapchat";
    WEB_LINKS[11] = "https://accounts.snapchat.com/accounts/login";
    APP_IMAGES[11] = R.drawable.ic_app_snapchat;
    APP_PACKAGE_NAMES[11] = "com.snapchat.android";

    APP_NAMES[12] = "Dailymotion";
    WEB_LINKS[12] = "http://www.dailymotion.com";
    APP_IMAGES[12] = R.drawable.ic_app_dailymotion;
    APP_PACKAGE_NAMES[12] = "com.dailymotion.dailymotion";

    APP_NAMES[13] = "VK";
    WEB_LINKS[13] = "https://vk.com/";
    APP_IMAGES[13] = R.drawable.ic_app_vk;
    APP_PACKAGE_NAMES[13] = "com.vkontakte.android";

    APP_NAMES[14] = "Pinterest";
    WEB_LINKS[14] = "https://in.pinterest.com/";
    APP_IMAGES[14] = R.drawable.ic_app_pinterest;
    APP_PACKAGE_NAMES[14] = "com.pinterest";

    APP_NAMES[15] = "Outlook";
    WEB_LINKS[15] = "https://outlook.live.com/owa/";
    APP_IMAGES[15] = R.drawable.ic_app_outlook;
    APP_PACKAGE_NAMES[15] = "com.microsoft.office.outlook";

    APP_NAMES[16] = "Badoo";
    WEB_LINKS[16] = "https://badoo.com/";
    APP_IMAGES[16] = R.drawable.ic_app_badoo;
    APP_PACKAGE_NAMES[16] = "com.badoo.mobile";

    APP_NAMES[17] = "Flickr";
    WEB_LINKS[17] = "https://www.flickr.com/";
    APP_IMAGES[17] = R.drawable.ic_app_flickr;
    APP_PACKAGE_NAMES[17] = "com.yahoo.mobile.client.android.flickr";

    APP_NAMES[18] = "9gag";
    WEB_LINKS[18] = "http://9gag.com/";
    APP_IMAGES[18] = R.drawable.ic_app_9gag;
    APP_PACKAGE_NAMES[18] = "com.ninegag.android.app";

    APP_NAMES[19] = "Google+";
    WEB_LINKS[19] = "https://plus.google.com/";
    APP_IMAGES[19] = R.drawable.ic_app_google_plus;
    APP_PACKAGE_NAMES[19] = "com.google.android.apps.plus";

    APP_NAMES[20] = "Zoosk";
    WEB_LINKS[20] = "https://www.zoosk.com/";
    APP_IMAGES[20] = R.drawable.ic_app_zoosk;
    APP_PACKAGE_NAMES[20] = "com.zoosk.zoosk";

    APP_NAMES[21] = "Vimeo";
    WEB_LINKS[21] = "https://vimeo.com/";
    APP_IMAGES[21] = R.drawable.ic_app_vimeo;
    APP_PACKAGE_NAMES[21] = "com.vimeo.android.videoapp";

    APP_NAMES[22] = "Linkedin";
    WEB_LINKS[22] = "https://in.linkedin.com/";
    APP_IMAGES[22] = R.drawable.ic_app_linkedin;
    APP_PACKAGE_NAMES[22] = "com.linkedin.android";

    // The image is written before the web address here, which makes no difference since each write
    // targets its own array.
    APP_NAMES[23] = "Flipboard";
    APP_IMAGES[23] = R.drawable.ic_app_flipboard;
    WEB_LINKS[23] = "https://flipboard.com/";
    APP_PACKAGE_NAMES[23] = "flipboard.app";

    APP_NAMES[24] = "Topface";
    WEB_LINKS[24] = "https://topface.com/";
    APP_IMAGES[24] = R.drawable.ic_app_topface;
    APP_PACKAGE_NAMES[24] = "com.topface.topface";

    APP_NAMES[25] = "My space";
    WEB_LINKS[25] = "https://myspace.com/signin";
    APP_IMAGES[25] = R.drawable.ic_app_myspace;
    // First empty package name; loadApps drops this entry.
    APP_PACKAGE_NAMES[25] = "";

    APP_NAMES[26] = "Tumblr";
    WEB_LINKS[26] = "https://www.tumblr.com/";
    APP_IMAGES[26] = R.drawable.ic_app_tumblr;
    APP_PACKAGE_NAMES[26] = "com.tumblr";

    APP_NAMES[27] = "Reddit";
    WEB_LINKS[27] = "https://www.reddit.com/";
    APP_IMAGES[27] = R.drawable.ic_app_reddit;
    APP_PACKAGE_NAMES[27] = "com.reddit.frontpage";

    APP_NAMES[28] = "Mail.ru";
    WEB_LINKS[28] = "https://mail.ru/";
    APP_IMAGES[28] = R.drawable.ic_app_mailru;
    APP_PACKAGE_NAMES[28] = "ru.mail.mailapp";

    // Same reordered writes as index 23, with the same result.
    APP_NAMES[29] = "Buzzfeed";
    APP_IMAGES[29] = R.drawable.ic_app_buzzfeed;
    WEB_LINKS[29] = "https://www.buzzfeed.com/?country=in";
    APP_PACKAGE_NAMES[29] = "com.buzzfeed.android";

    APP_NAMES[30] = "Weheartit";
    WEB_LINKS[30] = "http://weheartit.com/";
    APP_IMAGES[30] = R.drawable.ic_app_wehearit;
    APP_PACKAGE_NAMES[30] = "com.weheartit";

    APP_NAMES[31] = "Yelp";
    WEB_LINKS[31] = "https://www.yelp.com/sf";
    APP_IMAGES[31] = R.drawable.ic_app_yelp;
    APP_PACKAGE_NAMES[31] = "com.yelp.android";

    APP_NAMES[32] = "Soundcloud";
    WEB_LINKS[32] = "https://soundcloud.com/";
    APP_IMAGES[32] = R.drawable.ic_app_soundcloud;
    APP_PACKAGE_NAMES[32] = "com.soundcloud.android";

    APP_NAMES[33] = "Fandango";
    WEB_LINKS[33] = "http://www.fandango.com/";
    APP_IMAGES[33] = R.drawable.ic_app_fandango;
    APP_PACKAGE_NAMES[33] = "com.fandango";

    APP_NAMES[34] = "Cyworld";
    WEB_LINKS[34] = "http://www.cyworld.com/cymain/?f=cymain";
    APP_IMAGES[34] = R.drawable.ic_app_cyworld;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[34] = "";

    APP_NAMES[35] = "Digg";
    WEB_LINKS[35] = "http://digg.com/";
    APP_IMAGES[35] = R.drawable.ic_app_digg;
    APP_PACKAGE_NAMES[35] = "com.digg.reader.technology.internet";

    APP_NAMES[36] = "Classmates";
    WEB_LINKS[36] = "http://www.classmates.com/";
    APP_IMAGES[36] = R.drawable.ic_app_classmates;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[36] = "";

    APP_NAMES[37] = "Last.fm";
    WEB_LINKS[37] = "https://www.last.fm/";
    APP_IMAGES[37] = R.drawable.ic_app_lastfm;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[37] = "";

    APP_NAMES[38] = "Box";
    WEB_LINKS[38] = "https://www.box.com/home";
    APP_IMAGES[38] = R.drawable.ic_app_box;
    APP_PACKAGE_NAMES[38] = "com.box.android";

    APP_NAMES[39] = "Yik Yak";
    WEB_LINKS[39] = "https://www.yikyak.com/home";
    APP_IMAGES[39] = R.drawable.ic_app_yik_yak;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[39] = "";

    APP_NAMES[40] = "Slack";
    WEB_LINKS[40] = "https://slack.com/";
    APP_IMAGES[40] = R.drawable.ic_app_slack;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[40] = "";

    APP_NAMES[41] = "Netflix";
    WEB_LINKS[41] = "https://www.netflix.com/in/";
    APP_IMAGES[41] = R.drawable.ic_app_netflix;
    APP_PACKAGE_NAMES[41] = "com.netflix.mediaclient";

    APP_NAMES[42] = "Medium";
    WEB_LINKS[42] = "https://medium.com/";
    APP_IMAGES[42] = R.drawable.ic_app_medium;
    // Empty package name, so this entry is left out of the grid.
    APP_PACKAGE_NAMES[42] = "";

    APP_NAMES[43] = "Meetup";
    WEB_LINKS[43] = "https://www.meetup.com/";
    APP_IMAGES[43] = R.drawable.ic_app_meetup;
    // Last index; it must stay at APP_SIZE minus one, or the loops reading these arrays go out of
    // bounds or miss entries.
    APP_PACKAGE_NAMES[43] = "com.meetup";
  }

}
