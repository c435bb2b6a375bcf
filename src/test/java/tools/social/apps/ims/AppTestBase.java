/*
 * Base of the app's Robolectric tests. Before each test it resets static state that would
 * otherwise carry over between tests in one process: AdChain is finalized and its status and
 * foreground flag set, PrivacyPolicyActivity's first check is reset, and the config cache is
 * cleared. It also reports the app process as foreground. Tests drive screens through the shared
 * ActivityStack: click finds a TextView by its exact text on the top screen, clicks it, settles
 * the stack and returns the new top screen.
 */
package tools.social.apps.ims;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valsatro.admod.AdChain;
import cn.valsatro.admod.AdChainStatus;
import cn.valsatro.starter.PrivacyPolicyActivity;
import cn.valsatro.utiltool.JSONConfigHepler;

import com.google.android.gms.ads.AdActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the app's static state (AdChain, consent check, config cache) starts afresh for each
 * test, with the app in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected final Application app = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new instance for each test, so each test starts with an empty stack.
   */
  protected final ActivityStack stack = new ActivityStack();

  @Before public void resetStaticState() {
    // The fields are set after Finalize, so these values are the ones every test starts with,
    // whatever Finalize leaves behind.
    AdChain.Finalize();
    ReflectionHelpers.setStaticField(AdChain.class, "status", AdChainStatus.Prepared);
    ReflectionHelpers.setStaticField(AdChain.class, "inForeground", true);
    ReflectionHelpers.setStaticField(PrivacyPolicyActivity.class, "firstCheck", true);
    ((Map<?, ?>) ReflectionHelpers.getStaticField(JSONConfigHepler.class, "configCache")).clear();
    setForeground(true);
  }

  protected void setForeground(boolean foreground) {
    // The activity manager shadow then reports this single process; IMPORTANCE_CACHED is what
    // tests use to make detectRunningStatus find the app in the background.
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
    process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
  }

  protected Intent launchIntent() {
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /** First run: consent, the enter ad, the guide, and the main screen. */
  protected MainActivity startToMain() {
    // Follows the first-run screens in order; the guide needs two Next clicks before Got it.
    stack.launch(launchIntent());
    click("Agree and start");
    closeAd();
    click("Next >>");
    click("Next >>");
    click("Got it");
    return (MainActivity) stack.top();
  }

  protected Activity closeAd() {
    // Fails at once if the top screen is not the ad screen, rather than clicking a Close
    // elsewhere.
    assertTrue(stack.top() instanceof AdActivity);
    return click("Close");
  }

  /** Clicks the view on the top screen that shows this text, then lets the app settle. */
  protected Activity click(String text) {
    View view = find(stack.top().getWindow().getDecorView(), text);
    // performClick is false when no click listener ran, so the assert also catches a view that
    // shows the text but does nothing.
    assertTrue("no view shows " + text, view != null && view.performClick());
    return stack.settle();
  }

  protected static View find(View view, String text) {
    // Only the full text matches; the first match in depth-first order wins.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
