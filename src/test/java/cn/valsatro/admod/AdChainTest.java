/*
 * Tests AdChain's triggers and wrappers against configs written in the test. initialize puts a
 * starterUI_config with the given popup_ads into JSONConfigHepler's cache before
 * AdChain.Initialize, so chains are built from the JSON strings here. closeShownAd runs the main
 * looper so ads load and show, then finishes the AdActivity that opened, letting the chain end and
 * call the listener. Status is forced by reflection to reach the gates for enter, resume and exit.
 * The last tests build chains and wrappers directly to check destroy, the interstitial loader's
 * queue and the rewarded loader's first load.
 */
package cn.valsatro.admod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import tools.social.apps.ims.AppTestBase;

public class AdChainTest extends AppTestBase {
  /**
   * FAILING_AD differs from AD only in its empty unit_id; the tests below show such an ad never
   * opens and the chain moves past it.
   */
  private static final String AD = "{\"type\":\"Interstitial\",\"unit_id\":\"u1\"}";
  private static final String FAILING_AD = "{\"type\":\"Interstitial\",\"unit_id\":\"\"}";

  private Activity host;
  private int calls = 0;
  /**
   * The listener only counts, so each test asserts how many times a chain reported its end.
   */
  private final AdsListener listener = () -> calls++;

  @SuppressWarnings("unchecked")
  private void initialize(String popupAds) throws Exception {
    ((Map<String, JSONConfig>) ReflectionHelpers.getStaticField(JSONConfigHepler.class, "configCache"))
        .put("starterUI_config", new JSONConfig(new JSONObject("{\"app_id\":\"a\",\"popup_ads\":" + popupAds + "}")));
    host = Robolectric.buildActivity(Activity.class).setup().get();
    AdChain.Initialize(host);
  }

  private static void setStatus(AdChainStatus status) {
    ReflectionHelpers.setStaticField(AdChain.class, "status", status);
  }

  /** Lets the ads load; closes the ad that opened, if any. */
  private boolean closeShownAd() {
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(app).getNextStartedActivity();
    // No started activity means no ad was shown.
    if (intent == null) return false;
    Robolectric.buildActivity(AdActivity.class, intent).setup().get().finish();
    shadowOf(Looper.getMainLooper()).idle();
    return true;
  }

  /**
   * Notify shows its ad once (calls 1); with times 1 used up, the next notify shows nothing but
   * still calls the listener (calls 2). Exit shows once (calls 3) and sets Exited; a second exit
   * shows nothing and leaves calls at 3.
   */
  @Test public void usedUpTriggerCallsTheListenerExceptForEnterAndExit() throws Exception {
    initialize("{\"notify\":{\"times\":1,\"list\":[" + AD + "]},\"exit\":{\"times\":1,\"list\":[" + AD + "]}}");
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertTrue(closeShownAd());
    assertEquals(1, calls);
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertFalse(closeShownAd());
    assertEquals(2, calls);

    AdChain.show(AdChain.WHEN_EXIT, listener);
    assertTrue(closeShownAd());
    assertEquals(3, calls);
    assertEquals(AdChainStatus.Exited, AdChain.getStatus());
    AdChain.show(AdChain.WHEN_EXIT, listener);
    assertFalse(closeShownAd());
    assertEquals(3, calls);
  }

  /**
   * From Prepared, enter shows nothing. setReady leaves Running unchanged but moves Prepared to
   * Ready. Enter from Ready sets Entering, and closing its ad brings Running.
   */
  @Test public void enterNeedsReadyAndSetReadyMovesOnlyPrepared() throws Exception {
    initialize("{\"enter\":{\"list\":[" + AD + "]}}");
    AdChain.show(AdChain.WHEN_ENTER, listener);
    assertFalse(closeShownAd());

    setStatus(AdChainStatus.Running);
    AdChain.setReady();
    assertEquals(AdChainStatus.Running, AdChain.getStatus());
    setStatus(AdChainStatus.Prepared);
    AdChain.setReady();
    assertEquals(AdChainStatus.Ready, AdChain.getStatus());

    AdChain.show(AdChain.WHEN_ENTER, listener);
    assertEquals(AdChainStatus.Entering, AdChain.getStatus());
    assertTrue(closeShownAd());
    assertEquals(1, calls);
    assertEquals(AdChainStatus.Running, AdChain.getStatus());
  }

  /**
   * A resume ad needs both Running status and a detectRunningStatus that found the app in the
   * background. Status Ready still shows nothing, and after one resume ad the next shows nothing,
   * so the background mark is spent once.
   */
  @Test public void resumeNeedsRunningAndTheAppFoundInTheBackgroundOnce() throws Exception {
    initialize("{\"resume\":{\"list\":[" + AD + "]}}");
    setStatus(AdChainStatus.Running);
    AdChain.show(AdChain.WHEN_RESUME);
    assertFalse(closeShownAd());

    setForeground(false);
    AdChain.detectRunningStatus(host);
    setStatus(AdChainStatus.Ready);
    AdChain.show(AdChain.WHEN_RESUME);
    assertFalse(closeShownAd());
    setStatus(AdChainStatus.Running);
    AdChain.show(AdChain.WHEN_RESUME);
    assertTrue(closeShownAd());
    AdChain.show(AdChain.WHEN_RESUME);
    assertFalse(closeShownAd());
  }

  /**
   * Both ads fail to open, yet the chain still ends with exactly one listener call.
   */
  @Test public void chainWhoseAdsAllFailCallsTheListener() throws Exception {
    initialize("{\"notify\":{\"list\":[" + FAILING_AD + "," + FAILING_AD + "]}}");
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertFalse(closeShownAd());
    assertEquals(1, calls);
  }

  @Test public void failedAdIsSkippedAndTheNextShown() throws Exception {
    initialize("{\"notify\":{\"list\":[" + FAILING_AD + "," + AD + "]}}");
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertTrue(closeShownAd());
    assertEquals(1, calls);
  }

  /**
   * "Banner" is not a type the chain builds, so the chain is empty and behaves like the empty-list
   * case.
   */
  @Test public void unknownAdTypeAddsNothing() throws Exception {
    initialize("{\"notify\":{\"list\":[{\"type\":\"Banner\",\"unit_id\":\"u1\"}]}}");
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertFalse(closeShownAd());
    assertEquals(1, calls);
  }

  @Test public void triggerWithoutChainCallsTheListenerOnce() throws Exception {
    initialize("{\"notify\":{\"list\":[]}}");
    AdChain.show(AdChain.WHEN_NOTIFY, listener);
    assertFalse(closeShownAd());
    assertEquals(1, calls);
  }

  @Test public void broadcastWithoutTriggerNameShowsNothing() throws Exception {
    initialize("{\"notify\":{\"list\":[" + AD + "]}}");
    // The action is the package name joined to the receiver's class name, with no trigger name in
    // the intent.
    LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(app.getPackageName() + "." + AdsBroadcastReceiver.class.getName()));
    assertFalse(closeShownAd());
  }

  /**
   * Each wrapper's destroy must receive the chain's own host, in list order.
   */
  @Test public void destroyHandsEveryWrapperTheChainsContext() throws Exception {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    AdChain chain = new AdChain("t", host);
    final List<Context> contexts = new ArrayList<>();
    chain.add("r0", "RewardedVideo", "u1");
    chain.add("r1", "RewardedVideo", "u1");
    // Each wrapper's real ad is swapped for a subclass whose destroy only records its context.
    for (IAdWrapper wrapper : ReflectionHelpers.<List<IAdWrapper>>getField(chain, "wrappers")) {
      ((RewardedVideoAdWrapper) wrapper).setRewardedVideoAd(new RewardedVideoAd(host) {
        @Override public void destroy(Context context) {
          contexts.add(context);
        }
      });
    }
    chain.destroy();
    assertEquals(Arrays.asList(host, host), contexts);
  }

  /**
   * Loads are stubbed to record names. With two onLoad events queued, only w0 requests; w1
   * requests only after w0 sends onFinished.
   */
  @Test public void interstitialRequestsGoOneAtATime() throws Exception {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    AdChain chain = new AdChain("t", host);
    final List<String> requests = new ArrayList<>();
    InterstitialAdWrapper[] wrappers = new InterstitialAdWrapper[2];
    for (int i = 0; i < 2; i++) {
      final String name = "w" + i;
      wrappers[i] = new InterstitialAdWrapper(name, host, chain, "u1");
      wrappers[i].setInterstitialAd(new InterstitialAd(host) {
        @Override public void loadAd(AdRequest request) {
          requests.add(name);
        }
      });
      InterstitialAdWrapper.registerWithLoader(wrappers[i]);
    }
    InterstitialAdWrapper.initLoader(host);

    wrappers[0].sendLoaderEvent("onLoad");
    wrappers[1].sendLoaderEvent("onLoad");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("w0"), requests);
    wrappers[0].sendLoaderEvent("onFinished");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("w0", "w1"), requests);
  }

  /**
   * Adding the wrapper and starting to receive queues a load, so after the looper runs the wrapper
   * reports Loaded without any explicit load call.
   */
  @Test public void rewardedLoaderQueuesAFirstLoadOnRegistration() throws Exception {
    host = Robolectric.buildActivity(Activity.class).setup().get();
    RewardedVideoAdWrapper wrapper = new RewardedVideoAdWrapper("r", host, new AdChain("t", host), "u1");
    RewardedVideoAdWrapper.addWrapper(wrapper);
    RewardedVideoAdWrapper.startReceiving(host);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AdStatus.Loaded, wrapper.getAdStatus());
  }
}
