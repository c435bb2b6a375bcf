/*
 * Shows a swipeable series of guide pages built entirely in code from the locale config section
 * "starter:guide". onCreate first runs loadPages, which reads each entry of "pages", decodes its
 * image from assets, looks up an optional banner ad unit and builds one ConstraintLayout per entry
 * into pageViews. Then initPager hides the action bar and hands those prebuilt views to a
 * ViewPager. A page's button either advances one page or, on the last page, finishes the activity.
 * The Back and Escape keys are swallowed.
 */
package cn.valsatro.starter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valsatro.admod.AdChain;
import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideActivity extends AppCompatActivity {
    /**
     * The counter is static, so view IDs stay unique across all pages and instances; ConstraintSet
     * needs distinct non-zero IDs, and pre-increment starts them at 1.
     */
    static private int viewIdCounter = 0;
    private FrameLayout rootLayout = null;
    private JSONConfig config = null;
    private ViewPager viewPager = null;
    /**
     * loadPages fills this once before the adapter exists, and the adapter then reads it by
     * position.
     */
    private List<View> pageViews = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Pages must exist before initPager, because the adapter's count comes from pageViews;
        // loadPages also sets config, which the button labels need.
        loadPages();
        initPager();
    }

    private void initPager(){
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        rootLayout = new FrameLayout(this);
        viewPager = new ViewPager(this);
        // Each page view is built once and reused: instantiateItem attaches the stored view and
        // returns it as the key, destroyItem detaches it, and isViewFromObject matches by
        // identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(adapter);

        rootLayout.addView(viewPager);

        setContentView(rootLayout);
    }


    /**
     * All sizes come from the screen width: title text is width/16, side padding width/32,
     * vertical padding a quarter of that, and the image is a width/2 square. On a 1080-pixel
     * screen that gives title 67, padding 33, margin 8 and a 540 image.
     */
    private ConstraintLayout createPageLayout(Bitmap image, String title, String description, String unitId, boolean last){
        ConstraintLayout layout = new ConstraintLayout(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int titleSize = dm.widthPixels >> 4;
        int padding = (dm.widthPixels >> 5);
        int margin = padding >> 2;

        ImageView imageView = null;
        // The image is optional; without a bitmap the title is anchored to the page top instead.
        if(image != null) {
            imageView = new ImageView(this);
            imageView.setId(++viewIdCounter);
            int size = (dm.widthPixels >> 1);
            imageView.setMaxWidth(size);
            imageView.setMaxHeight(size);
            imageView.setImageBitmap(image);

            layout.addView(imageView, size, size);
        }

        TextView titleView = new TextView(this);
        titleView.setId(++viewIdCounter);
        titleView.setText(title);
        titleView.setPadding(padding, margin, padding, margin);
        TextPaint tp = titleView.getPaint();
        tp.setFakeBoldText(true);
        tp.setTextSize(titleSize);
        layout.addView(titleView);

        TextView descriptionView = new TextView(this);
        descriptionView.setId(++viewIdCounter);
        descriptionView.setText(description);
        descriptionView.setPadding(padding, margin, padding, margin);
        layout.addView(descriptionView);

        // The ad container is always added, even with no unit ID, because the button's bottom edge
        // is constrained to it; without an ad it simply stays empty.
        FrameLayout adLayout = new FrameLayout(this);
        adLayout.setId(++viewIdCounter);

        Button button = new Button(this);
        button.setId(++viewIdCounter);
        // A fully transparent background makes the button look like plain text.
        button.setBackgroundColor(Color.parseColor("#00000000"));
        // Button labels are read from the config, with built-in fallbacks when the key returns
        // null.
        if(last){
            String text = config.getString("done_button_text");
            if(text == null){
                text = "Got it";
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        else{
            String text = config.getString("next_button_text");
            if(text == null){
                text = ">>";
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Advances one page, clamped to the last index. With 3 pages on index 2, the
                    // next index 3 equals the count and is clamped back to 2.
                    int index = viewPager.getCurrentItem() + 1;
                    int count = pageViews.size();
                    if(index == count){
                        index = count - 1;
                    }
                    viewPager.setCurrentItem(index);
                }
            });
        }
        layout.addView(button);

        // Only pages with a configured unit get a smart banner, and it starts loading when the
        // page is built, not when the page is shown.
        if(unitId != null) {
            AdView adView = new AdView(this);
            adView.setId(++viewIdCounter);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(unitId);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        layout.addView(adLayout);

        // The set is cloned from the children added above, so every view must already be added
        // with its ID set.
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        if(imageView != null) {
            // Vertically, the image sits 150 px below the top, and the title sits 32 px below the
            // image (or the top). The description is 32 px below the title. The button sits
            // directly above the ad container, which is pinned to the page bottom.
            set.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 150);
        }
        if(imageView != null) {
            set.connect(titleView.getId(), ConstraintSet.TOP, imageView.getId(), ConstraintSet.BOTTOM, 32);
        }
        else{
            set.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 32);
        }
        set.connect(descriptionView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, 32);
        set.connect(button.getId(), ConstraintSet.BOTTOM, adLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(adLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

        if(imageView != null) {
            // Image, title and description are centred by pinning both sides with 8 px margins.
            // The button is pinned only to the right edge, and the ad container spans the full
            // width.
            set.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 8);
            set.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 8);
        }
        set.connect(titleView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 8);
        set.connect(titleView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 8);
        set.connect(descriptionView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 8);
        set.connect(descriptionView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 8);

        set.connect(button.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);

        set.connect(adLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        set.connect(adLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        set.applyTo(layout);

        return layout;
    }

    protected void loadPages(){
        // config stays in the field because createPageLayout later reads the button labels from
        // it.
        config  = JSONConfigHepler.loadLocaleConfig(this).getJSONConfig("starter:guide");
        JSONConfig adsConfig = AdChain.getConfig(this);
        String adsKey = "nested_ads:guide:pages:";
        JSONArray array = config.getJSONArray("pages");
        // A missing "pages" array gives zero pages and an empty pager.
        int count = (array == null ? 0 : array.length());
        for(int i = 0; i < count; ++i){
            // A failure on one entry, such as a missing key or asset, is logged and skips only
            // that page.
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String imageName = jsonObject.getString("image");

                // The ad key is built from the entry index; for example, entry 2 reads
                // nested_ads:guide:pages:2:unit_id, and a null result means no banner.
                String unitId = adsConfig.getString(adsKey + i + ":unit_id");
                InputStream image = getAssets().open(imageName);
                Bitmap bitmap = BitmapFactory.decodeStream(image);
                image.close();

                // last compares the entry index with the full entry count, not with the number of
                // pages built so far.
                boolean last = (i == (count - 1));
                View page = createPageLayout(bitmap, title, description, unitId, last);
                pageViews.add(page);
            }
            catch (Exception e){
                Log.e(GuideActivity.class.getSimpleName(), e.toString());
            }
        }
    }

    /**
     * Back and Escape are consumed so those keys do nothing here; all other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE){
            return true;
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
