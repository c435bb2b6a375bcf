/*
 * Robolectric tests that build each screen of the app and check what it shows and where a tap
 * leads. The screens covered are the about text, the apps and websites grids with their two
 * banners, the consent screen's link, checkbox and agree flow, and the guide pager. The tests rely
 * on the app, stack, launchIntent, click and find members inherited from AppTestBase. Ads come
 * from the AdView and AdActivity classes under stubs, so a banner is just a view and an
 * interstitial is just an activity.
 */
package tools.social.apps.ims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.valsatro.starter.GuideActivity;
import cn.valsatro.starter.PrivacyPolicyActivity;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTestBase {

  /**
   * Passes only when each container's child at index 0 is an AdView. So the banner must be the
   * first child, not merely somewhere inside.
   */
  private static void assertBanners(Activity activity, int header, int bottom) {
    assertTrue(((FrameLayout) activity.findViewById(header)).getChildAt(0) instanceof AdView);
    assertTrue(((FrameLayout) activity.findViewById(bottom)).getChildAt(0) instanceof AdView);
  }

  @Test public void aboutShowsAppNameAndVersion() {
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    assertEquals("Social Apps", ((TextView) about.findViewById(R.id.appNameTextView)).getText().toString());
    assertEquals("v1", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
  }

  @Test public void appsGridStartsInstalledAppsAndOpensStorePageOfOthers() {
    PackageInfo hangouts = new PackageInfo();
    hangouts.packageName = "com.google.android.talk";
    // Installs the package and gives it an activity matching MAIN/LAUNCHER, so looking up its
    // launch intent resolves to this component. Without the filter, the app would treat the
    // package as not installed.
    shadowOf(app.getPackageManager()).installPackage(hangouts);
    ComponentName launcher = new ComponentName(hangouts.packageName, hangouts.packageName + ".Main");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

    AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
    GridView grid = (GridView) apps.findViewById(R.id.appListGridView);
    // 37 is the full entry count, and it stays the same whether or not Hangouts is installed.
    assertEquals(37, grid.getAdapter().getCount());
    assertBanners(apps, R.id.adAppsHeader, R.id.adAppsBottom);

    // Position 0 is the package installed above, so the click starts its launcher component rather
    // than the store.
    grid.performItemClick(null, 0, 0);
    assertEquals(launcher, shadowOf(apps).getNextStartedActivity().getComponent());
    // No package is installed for position 25, so the click falls back to a market details link
    // for that id.
    grid.performItemClick(null, 25, 0);
    Intent store = shadowOf(apps).getNextStartedActivity();
    assertEquals("market://details?id=com.tumblr", store.getDataString());
  }

  @Test public void websitesGridOpensTheSiteInTheWebView() {
    WebsitesActivity websites = Robolectric.buildActivity(WebsitesActivity.class).setup().get();
    GridView grid = (GridView) websites.findViewById(R.id.socialListGridView);
    assertEquals(41, grid.getAdapter().getCount());
    assertBanners(websites, R.id.adWebViewHeader, R.id.adWebViewBottom);

    grid.performItemClick(null, 0, 0);
    Intent intent = shadowOf(websites).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    // Building from the captured intent carries its extras, which give the page title and URL
    // checked below.
    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    assertEquals("Gmail", page.getTitle().toString());
    WebView webView = (WebView) page.findViewById(R.id.browserWebView);
    assertEquals("https://mail.google.com/mail/u/0/", shadowOf(webView).getLastLoadedUrl());
    assertBanners(page, R.id.adWebViewHeader, R.id.adWebViewBottom);
  }

  @Test public void consentScreenLinksCheckboxAndAgree() {
    // The launch intent from the base class opens the consent screen first, hence the cast.
    PrivacyPolicyActivity consent = (PrivacyPolicyActivity) stack.launch(launchIntent());
    // Kept so it can be compared after back is pressed.
    ViewGroup consentLayout = (ViewGroup) ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0);

    // Tapping the link swaps the whole content view for a WebView showing the bundled policy file.
    click("Privacy Policy");
    WebView policy = (WebView) ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy).getLastLoadedUrl());
    assertEquals("Privacy Policy", consent.getTitle().toString());
    // Back restores the saved consent layout instead of finishing the activity.
    consent.onBackPressed();
    assertEquals(consentLayout, ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0));
    assertFalse(consent.isFinishing());

    CheckBox checkBox = (CheckBox) ((ViewGroup) find(consentLayout, "I agree to the").getParent()).getChildAt(0);
    // After this first toggle the start button is disabled, so the second toggle is needed before
    // the click can go through.
    checkBox.performClick();
    assertFalse(find(consentLayout, "Agree and start").isEnabled());
    checkBox.performClick();
    // Agreeing starts an interstitial, so the next activity is the stub AdActivity. It also
    // records consent in a preferences file named after the same key.
    assertTrue(click("Agree and start") instanceof AdActivity);
    assertTrue(app.getSharedPreferences(PrivacyPolicyActivity.KEY_PRIVACY_POLICY_AGREED, Context.MODE_PRIVATE)
        .getBoolean(PrivacyPolicyActivity.KEY_PRIVACY_POLICY_AGREED, false));
  }

  @Test public void guidePagesFromLocaleConfigNextBackAndDone() {
    GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    // The pager is the first child of the content view's root layout.
    ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    assertEquals(3, pager.getAdapter().getCount());
    assertNotNull(find(pager, "All your apps"));

    find(pager.getChildAt(0), "Next >>").performClick();
    assertEquals(1, pager.getCurrentItem());
    // The back key is consumed (returns true) while on page 1, and the guide stays open.
    assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertFalse(guide.isFinishing());

    find(pager, "Next >>").performClick();
    // The last page's "Got it" finishes the guide.
    find(pager, "Got it").performClick();
    assertTrue(guide.isFinishing());
  }
}
