/*
 * Shows one web page whose address and title arrive as the "url" and "title" intent extras, with
 * JavaScript, zoom and no caching. Header and bottom banner ads are added only when the
 * "nested_ads:webview" section of the AdChain config holds a unit id for that slot. The back key
 * first steps back through the page history, and the web view is destroyed with the activity.
 */
package tools.social.apps.ims;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.valsatro.admod.AdChain;
import cn.valsatro.utiltool.JSONConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends BaseActivity {
    private AdView headerAdView;
    private AdView bottomAdView;

    // Web view object
    private WebView browserWebView = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the layout.
        setContentView(R.layout.activity_web_view);

        // Receive data from caller.
        Intent intent = getIntent();
        // Both extras are null when the caller did not set them.
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        setTitle(title);

        // Prepare Web View.
        browserWebView = (WebView)this.findViewById(R.id.browserWebView);
        browserWebView.loadUrl(url);
        // Without a WebViewClient, links tapped in the page would open outside the app; with this
        // default client they load in this view.
        browserWebView.setWebViewClient(new WebViewClient());

        WebSettings webSetting = browserWebView.getSettings();
        // Allow JS usage.
        webSetting.setJavaScriptEnabled(true);
        // No cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setSupportZoom(true);
        // Turns on pinch zoom and the built-in zoom controls, which need setSupportZoom above.
        webSetting.setBuiltInZoomControls(true);

        // Any failure while reading the ad config or building banners is only logged, so the page
        // still shows, without ads.
        try {
            JSONConfig config = AdChain.getConfig(this).getJSONConfig("nested_ads:webview");

            String headerAdUnitId = config.getString("header:unit_id");
            // A slot gets a banner only when its unit id is non-null; otherwise its frame stays
            // empty.
            if (headerAdUnitId != null) {
                headerAdView = new AdView(this);
                // SMART_BANNER sizes the ad to the screen width.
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
            Log.e("WebViewActivity", e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key with page history goes back in the web view; otherwise the default
        // handling runs and the activity closes.
        if(browserWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            browserWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        browserWebView.destroy();
        // Cleared after destroy so the destroyed view is no longer referenced by the activity.
        browserWebView = null;
    }

}
