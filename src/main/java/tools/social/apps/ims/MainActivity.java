/*
 * Builds the main screen from three parts: buttons labelled from the locale config, a recent apps
 * list, and a notification check box. Each button falls back to a string resource when the config
 * has no such key. The list and its adapter share one list instance, which onResume refills in
 * place before notifying the adapter. The box's state is kept in shared preferences and defaults
 * to on, and each toggle both saves it and sends or cancels the notification.
 */
package tools.social.apps.ims;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the ways to the apps, websites and about screens, the recently opened apps and the
 * notification switch.
 */
public class MainActivity extends BaseActivity {
  /**
   * The adapter is built over this same instance, so the list must be cleared and refilled, never
   * replaced, or the adapter would keep showing the old rows.
   */
  private final List<AppItem> recentApps = new ArrayList<>();
  private RecentAppAdapter recentAppAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Keys are colon paths into the locale config, such as "apps:title"; when the key is absent
    // the second argument, read from the app's resources, becomes the label.
    bindButton(R.id.appsButton, this.localeConfig.getString("apps:title", getResources().getString(R.string.page_title_apps)), AppsActivity.class);
    bindButton(R.id.websitesButton, this.localeConfig.getString("websites:title", getResources().getString(R.string.page_title_websites)), WebsitesActivity.class);
    bindButton(R.id.aboutButton, this.localeConfig.getString("about:title", getResources().getString(R.string.app_name)), AboutActivity.class);

    // The list is still empty here; onResume runs after onCreate and fills it, so the screen never
    // shows an unfilled list.
    recentAppAdapter = new RecentAppAdapter(this, R.layout.recent_app_item, recentApps);
    ((ListView) findViewById(R.id.recentAppsListView)).setAdapter(recentAppAdapter);

    // Kept as PrivacyPolicyActivity keeps consent: in a preferences file named after its key.
    final SharedPreferences spf = getSharedPreferences(NotificationHelper.KEY_NOTIFICATION_FLAG, MODE_PRIVATE);
    NotificationHelper.configureNotification(this);
    CheckBox checkBox = (CheckBox) findViewById(R.id.notificationCheckBox);
    // Defaults to true, so on a first run with nothing stored the box is checked and the
    // notification is sent at once.
    checkBox.setChecked(spf.getBoolean(NotificationHelper.KEY_NOTIFICATION_FLAG, true));
    if (checkBox.isChecked()) {
      NotificationHelper.sendNotification(this);
    }
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Saved on every toggle, so the next onCreate restores the box as the user left it.
        spf.edit().putBoolean(NotificationHelper.KEY_NOTIFICATION_FLAG, checked).apply();
        if (checked) {
          NotificationHelper.sendNotification(MainActivity.this);
        } else {
          NotificationHelper.cancelNotification(MainActivity.this);
        }
      }
    });
  }

  /**
   * Sets the label and opens target with an explicit intent to this app's own activity on each
   * click.
   */
  private void bindButton(int id, String text, final Class<? extends Activity> target) {
    Button button = (Button) findViewById(id);
    button.setText(text);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, target));
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // Refreshed here, so an app opened from the apps grid shows when the user comes back.
    recentApps.clear();
    // loadAppItems gives the records latest first, so an app just opened from the apps grid is row
    // 0.
    recentApps.addAll(loadAppItems());
    recentAppAdapter.notifyDataSetChanged();
  }
}
