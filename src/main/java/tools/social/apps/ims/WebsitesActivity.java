/*
 * Lists every app that has a web link as a grid of image and name tiles, and opens the tapped site
 * in WebViewActivity. The page title comes from the "websites" section of the locale config held
 * by BaseActivity, falling back to a string resource. Header and bottom banner ads are added the
 * same way as in WebViewActivity, but from the "nested_ads:websites" config section. Failures
 * while setting up ads are logged and the grid still shows.
 */
package tools.social.apps.ims;

import android.content.Intent;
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

public class WebsitesActivity extends BaseActivity {
    private AdView headerAdView;
    private AdView bottomAdView;

    // Grid view that contains website thumbnails.
    private GridView gridView;
    // An adapter for getting list items.
    private SimpleAdapter websiteAdapter;
    // A set of website items that are displayed on the UI.
    private List<Map<String, Object>> websiteItems;

    // Locale configuration section for the websites page.
    private JSONConfig websitesConfig = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // localeConfig is filled by BaseActivity, so this must follow super.onCreate.
        websitesConfig = this.localeConfig.getJSONConfig("websites");

        // Set the layout.
        setContentView(R.layout.activity_websites);

        setTitle(websitesConfig.getString("title", getResources().getString(R.string.page_title_websites)));

        // Get the layout object.
        gridView = (GridView)findViewById(R.id.socialListGridView);

        // The list must exist before the adapter is built, since the adapter is given this list.
        loadWebsiteItems();

        // Keys pair with view ids by position: "img" fills R.id.img, "text" fills R.id.text; "url"
        // is bound to no view and is read only on click.
        String[] from = new String[] {"img", "text"};
        // View IDs.
        int[] to = new int[] {R.id.img, R.id.text};

        websiteAdapter = new SimpleAdapter(this, websiteItems, R.layout.social_item, from, to);
        gridView.setAdapter(websiteAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows websiteItems in list order, so the click position indexes that
                // list directly.
                Map item = websiteItems.get(position);

                // Prepare intent for the website page.
                Intent intent = new Intent(WebsitesActivity.this, WebViewActivity.class);
                // The extra names match the "title" and "url" keys WebViewActivity reads.
                intent.putExtra("title", item.get("text").toString());
                intent.putExtra("url", item.get("url").toString());
                startActivity(intent);
            }
        });

        try {
            // Any exception in this block is caught and logged below, leaving the grid usable
            // without ads.
            JSONConfig config = AdChain.getConfig(this).getJSONConfig("nested_ads:websites");

            String headerAdUnitId = config.getString("header:unit_id");
            if (headerAdUnitId != null) {
                headerAdView = new AdView(this);
                headerAdView.setAdSize(AdSize.SMART_BANNER);
                headerAdView.setAdUnitId(headerAdUnitId);

                FrameLayout headerAdLayout = (FrameLayout) findViewById(R.id.adWebViewHeader);
                headerAdLayout.addView(headerAdView);
                // Load the ad.
                headerAdView.loadAd(new AdRequest.Builder().build());
            }

            String bottomAdUnitId = config.getString("bottom:unit_id");
            if (bottomAdUnitId != null) {
                bottomAdView = new AdView(this);
                bottomAdView.setAdSize(AdSize.SMART_BANNER);
                bottomAdView.setAdUnitId(bottomAdUnitId);

                FrameLayout bottomAdLayout = (FrameLayout) findViewById(R.id.adWebViewBottom);
                bottomAdLayout.addView(bottomAdView);
                // Load the ad.
                bottomAdView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            Log.e("WebsitesActivity", e.toString());
        }
    }

    // Loads the website items that are displayed on the grid view, skipping apps without a web link.
    private void loadWebsiteItems() {
        // A fresh list on each call, so items are never duplicated.
        websiteItems = new ArrayList<Map<String, Object>>();

        // Walks the parallel arrays, whose entries line up by index.
        for (int i = 0; i < AppListConstant.APP_SIZE; i++) {
            // Skipping entries shifts grid positions away from array indices: if entry 1 has no
            // link, entry 2 is shown at position 1.
            if (AppListConstant.WEB_LINKS[i].equals("")) {
                continue;
            }

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img", AppListConstant.APP_IMAGES[i]);
            item.put("text", AppListConstant.APP_NAMES[i]);
            // Stored with the item so the click handler can pass it to WebViewActivity.
            item.put("url", AppListConstant.WEB_LINKS[i]);
            websiteItems.add(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
