/*
 * End-to-end tests of the app's screens, driven through AppTestBase's ActivityStack. They cover
 * the first-run flow, the recent apps list, the notification and its tap, and when the resume and
 * exit ads show. Each test after the first starts from startToMain, where the notification is
 * already sent because the check box defaults to on. Each then clicks or presses back and asserts
 * the screen on top once the stack settles.
 */
package tools.social.apps.ims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valsatro.starter.GuideActivity;
import cn.valsatro.starter.LoadingActivity;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;

public class FlowTest extends AppTestBase {

  @Test public void firstRunGoesFromConsentThroughEnterAdAndGuideToMain() {
    assertTrue(stack.launch(launchIntent()) instanceof cn.valsatro.starter.PrivacyPolicyActivity);
    assertTrue(click("Agree and start") instanceof AdActivity);
    assertTrue(closeAd() instanceof GuideActivity);
    click("Next >>");
    click("Next >>");
    assertTrue(click("Got it") instanceof MainActivity);
  }

  /**
   * Opening grid position 0 records "Hangouts" once; main's onResume reloads the list, so its
   * count reads 1, then 2 after a second open. The same list view is read both times because the
   * adapter is refreshed in place.
   */
  @Test public void appOpenedFromGridShowsOnMainListWithItsCount() {
    startToMain();
    openFromAppsGrid(0);
    ListView list = (ListView) stack.top().findViewById(R.id.recentAppsListView);
    assertEquals(1, list.getAdapter().getCount());
    AppItem item = (AppItem) list.getAdapter().getItem(0);
    assertEquals("Hangouts", item.getName());
    assertEquals(1, item.getCount());
    assertTrue(item.getTime().length() > 0);

    openFromAppsGrid(0);
    assertEquals(2, ((AppItem) list.getAdapter().getItem(0)).getCount());
  }

  private void openFromAppsGrid(int position) {
    click("Apps");
    GridView grid = (GridView) stack.top().findViewById(R.id.appListGridView);
    // A null view still runs the grid's item listener.
    grid.performItemClick(null, position, 0);
    // Back returns to main, whose onResume reloads the recent list before it is read.
    stack.top().onBackPressed();
    assertTrue(stack.settle() instanceof MainActivity);
  }

  @Test public void notificationShowsLocaleTextsAndItsTapShowsNotifyAdThenMain() throws Exception {
    startToMain();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
    assertNotNull(notification);
    assertEquals("Social Apps is ready", notification.tickerText.toString());
    assertEquals("Social Apps", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Tap to open your apps and websites", notification.extras.getString(Notification.EXTRA_TEXT));

    // Sending the tap's intent starts a screen that settle picks up; the notify ad shows before
    // main comes back.
    notification.contentIntent.send();
    assertTrue(stack.settle() instanceof AdActivity);
    assertTrue(closeAd() instanceof MainActivity);
  }

  @Test public void uncheckingTheBoxCancelsTheNotification() {
    MainActivity main = startToMain();
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Exactly one notification is present after startToMain, since the box starts checked.
    assertEquals(1, shadowOf(manager).size());
    ((CheckBox) main.findViewById(R.id.notificationCheckBox)).performClick();
    assertEquals(0, shadowOf(manager).size());
  }

  /**
   * Going to About and back keeps the process foreground, so no resume ad shows. After the process
   * is marked background, leaving and returning lets onStop's check mark it and onResume show the
   * ad.
   */
  @Test public void resumeAdShowsAfterBackgroundButNotBetweenOwnScreens() {
    startToMain();
    click("About");
    stack.top().onBackPressed();
    assertTrue(stack.settle() instanceof MainActivity);

    setForeground(false);
    stack.leaveAndReturn();
    assertTrue(stack.top() instanceof AdActivity);
  }

  /**
   * Backing out of main shows the exit ad; closing it leaves LoadingActivity, which must show
   * "Goodbye!".
   */
  @Test public void backingOutOfMainShowsExitAdThenGoodbye() {
    startToMain();
    stack.top().onBackPressed();
    assertTrue(stack.settle() instanceof AdActivity);
    LoadingActivity loading = (LoadingActivity) closeAd();
    assertNotNull(find(loading.getWindow().getDecorView(), "Goodbye!"));
  }
}
