/*
 * Shows an about screen whose title and app name come from the "about" section of the locale
 * config, each falling back to the app_name string resource, plus a version label.
 */
package tools.social.apps.ims;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.valsatro.utiltool.JSONConfig;

public class AboutActivity extends BaseActivity {
  private JSONConfig config = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setTitle and the text lookups below, which all read from this config.
    this.config = this.localeConfig.getJSONConfig("about");
    setContentView(R.layout.activity_about);
    setTitle(this.config.getString("title", getResources().getString(R.string.app_name)));
    TextView tvAppName = (TextView) findViewById(R.id.appNameTextView);
    tvAppName.setText(this.config.getString("app_name", getResources().getString(R.string.app_name)));
    TextView tvVersion = (TextView) findViewById(R.id.versionTextView);
    // Prefixes the value of getVersionCode with v, so a code of 12 shows as v12.
    tvVersion.setText("v" + this.getVersionCode());
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onBackPressed() {
    Log.d(this.getLocalClassName(), "onBackPressed");
    super.onBackPressed();
  }
}
