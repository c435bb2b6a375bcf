/*
 * Shows a grid of installable services built from AppListConstant, opens the chosen one through
 * openApp, and adds optional top and bottom banner ads whose unit ids come from the ad config. The
 * grid works even when the ad setup fails.
 */
package tools.social.apps.ims;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.valsatro.admod.AdChain;
import cn.valsatro.utiltool.JSONConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsActivity extends BaseActivity {

  private GridView appGridView;
  /**
   * Built by loadApps; the adapter and the click listener both index into it.
   */
  private List<Map<String,Object>> appList;
  private SimpleAdapter appAdapter;

  private JSONConfig config = null;
  private AdView headerAdView;
  private AdView bottomAdView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before setTitle, which falls back to the page_title_apps string.
    this.config = this.localeConfig.getJSONConfig("apps");
    setContentView(R.layout.activity_apps);
    setTitle(this.config.getString("title", getResources().getString(R.string.page_title_apps)));
    appGridView = (GridView) findViewById(R.id.appListGridView);
    // Must run before the adapter is built, or the adapter would get a null list.
    loadApps();

    // Maps the "img" and "text" keys of each item to the R.id.img and R.id.text views of a
    // social_item tile.
    String[] imgsAndText = new String[] { "img", "text"};
    int[] viewIds = new int[] { R.id.img, R.id.text};
    appAdapter = new SimpleAdapter(this, appList, R.layout.social_item, imgsAndText, viewIds);
    appGridView.setAdapter(appAdapter);

    appGridView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
              public void onItemClick(AdapterView<?> parent,
                                      final View view,
                                      int position,
                                      long id) {
                // The position indexes appList, not AppListConstant, because skipped entries shift
                // later indexes; for example, constant index 26 becomes list position 25.
                Map item = appList.get(position);
                String pkg   = item.get("package").toString();
                String text  = item.get("text").toString();

                // Passes an empty string as the third argument.
                openApp(pkg, text, "");
              }
            });

    //ad
    try{
      JSONConfig adChains = AdChain.getConfig(this);
      // Ad settings for this screen sit under the nested_ads:apps key of the ad config.
      JSONConfig adsConfig = adChains.getJSONConfig("nested_ads:apps");
      String unitId = adsConfig.getString("header:unit_id");
      // A null unit id leaves the header container empty.
      if(unitId!=null) {
        //top ad
        this.headerAdView = new AdView(this);
        this.headerAdView.setAdSize(AdSize.SMART_BANNER);
        this.headerAdView.setAdUnitId(unitId);
        FrameLayout topNestedContainer = (FrameLayout)findViewById(R.id.adAppsHeader);
        topNestedContainer.addView(this.headerAdView);
        AdRequest topAdRequest = new AdRequest.Builder().build();
        this.headerAdView.loadAd(topAdRequest);
      }

      // The same variable is reused for the bottom banner's unit id.
      unitId = adsConfig.getString("bottom:unit_id");
      // A null unit id leaves the bottom container empty.
      if(unitId!=null) {
        //bottom ad
        this.bottomAdView = new AdView(this);
        this.bottomAdView.setAdSize(AdSize.SMART_BANNER);
        this.bottomAdView.setAdUnitId(unitId);
        FrameLayout bottomContainer = (FrameLayout)findViewById(R.id.adAppsBottom);
        bottomContainer.addView(this.bottomAdView);
        AdRequest bottomAdRequest = new AdRequest.Builder().build();
        this.bottomAdView.loadAd(bottomAdRequest);
      }
    }catch(Exception e){
      // Any error is only logged; if it happens while setting up the header, the bottom banner is
      // never tried.
      Log.e("AppsActivity", e.toString());
    }

  }

  private void loadApps() {
    appList = new ArrayList<Map<String, Object>>();
    // Walks every index up to APP_SIZE, so all four arrays must have at least that many entries.
    for (int i = 0; i < AppListConstant.APP_SIZE; i++) {
      // Keeps only entries with a package name; with the current table 37 of 44 pass.
      if (!AppListConstant.APP_PACKAGE_NAMES[i].equals("")) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("img", AppListConstant.APP_IMAGES[i]);
        item.put("text", AppListConstant.APP_NAMES[i]);
        item.put("package", AppListConstant.APP_PACKAGE_NAMES[i]);
        appList.add(item);
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void onResume() {
    super.onResume();
  }

}
