package tools.social.apps.ims;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.valsatro.admod.AdChain;
import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: the locale config, the resume ads, the version code and opening
 * other apps, each open kept as an AppRecord.
 */
public class BaseActivity extends AppCompatActivity {
  /**
   * Preferences file of the opened apps: the key is the app name, the value "openCount;lastTime".
   */
  private static final String KEY_APP_RECORDS = "Key_app_records";

  protected JSONConfig localeConfig = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.localeConfig = JSONConfigHepler.loadLocaleConfig(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Shows only when onStop found the app in the background, not between the app's own screens.
    AdChain.show(AdChain.WHEN_RESUME);
  }

  @Override protected void onStop() {
    super.onStop();
    AdChain.detectRunningStatus(this);
  }

  public int getVersionCode() {
    try {
      return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("BaseActivity", e.toString());
      return 0;
    }
  }

  /**
   * Starts the installed app, or opens its store page when it is not installed.
   */
  public void openApp(String packageName, String appName, String source) {
    SharedPreferences records = getSharedPreferences(KEY_APP_RECORDS, MODE_PRIVATE);
    int openCount = Integer.parseInt(records.getString(appName, "0;0").split(";")[0]) + 1;
    records.edit().putString(appName, openCount + ";" + System.currentTimeMillis()).apply();

    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
    startActivity(intent);
  }

  /**
   * The opened apps, the latest first.
   */
  protected List<AppItem> loadAppItems() {
    List<AppItem> items = new ArrayList<>();
    for (Map.Entry<String, ?> entry : getSharedPreferences(KEY_APP_RECORDS, MODE_PRIVATE).getAll().entrySet()) {
      String[] values = entry.getValue().toString().split(";");
      items.add(new AppItem(entry.getKey(), Integer.parseInt(values[0]), Long.parseLong(values[1])));
    }
    Collections.sort(items, new Comparator<AppItem>() {
      @Override public int compare(AppItem a, AppItem b) {
        return Long.compare(b.getLastTime(), a.getLastTime());
      }
    });
    return items;
  }
}
