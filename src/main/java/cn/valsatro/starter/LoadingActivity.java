/*
 * Serves as the launch screen that links configuration, the privacy policy prompt, the ad chain
 * and the start of the app's main activity. onCreate loads configs, builds a logo, spinner and
 * message layout, shows the privacy policy or marks the AdChain ready, and initializes ads.
 * onResume then chooses what to do on each return from a notify intent extra, the AdChain status
 * and flowState. From Ready it shows an "enter" ad and then opens the guide or the main activity.
 * A later return from the main activity shows an "exit" ad, and once the chain has Exited it shows
 * a goodbye message and ends the process after one second.
 */
package cn.valsatro.starter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valsatro.admod.AdChain;
import cn.valsatro.admod.AdChainStatus;
import cn.valsatro.admod.AdsListener;
import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import java.io.InputStream;

public class LoadingActivity extends AppCompatActivity {
    /**
     * The class is resolved by name from the app config's main_activity. When the lookup fails it
     * stays null, and the flows below finish or show the exit ad instead of starting it.
     */
    private Class<? extends Activity> mainActivityClass = null;
    private JSONConfig appConfig = null;
    private JSONConfig localeConfig = null;
    private JSONConfig uiConfig = null;

    private LinearLayout rootLayout = null;
    private ImageView logoView = null;
    private TextView   messageView = null;
    private ProgressBar progressBar = null;

    static private int viewIdCounter = 0;
    /**
     * A subclass can override this to supply the main activity; a non-null result makes
     * loadConfigs skip the name lookup.
     */
    protected Class<? extends Activity> getMainActivityClass(){
        return mainActivityClass;
    }

    static final public int REQUEST_PRIVACY_POLICY_ACTIVITY_CODE = 0;
    static final public int REQUEST_GUIDE_ACTIVITY_CODE = 1;
    /**
     * onResume uses this when no notify extra is present and the chain is neither Exited nor
     * Ready. Value 2 means another screen is being opened, and the next such resume turns it into
     * 3. Value 3 means the next such resume is a return from the main activity and shows the exit
     * ad.
     */
    private int flowState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Configs are loaded first, because initViews reads localeConfig and showPrivacyPolicy
        // reads uiConfig.
        loadConfigs();
        super.onCreate(savedInstanceState);
        initViews();
        showPrivacyPolicy();
        initAds();
    }

    private void loadConfigs(){
        if(getMainActivityClass() == null){
            appConfig = JSONConfigHepler.loadConfig(this);
            try {
                // A missing key or unknown class is caught and logged, leaving mainActivityClass
                // null.
                mainActivityClass = (Class<? extends Activity>) Class.forName(appConfig.getString("main_activity"));
            }
            catch (Exception e){
                Log.e("StarterActivity", e.toString());
            }
        }
        localeConfig = JSONConfigHepler.loadLocaleConfig(this);
        uiConfig = JSONConfigHepler.loadConfig(this, "starterUI_config");
    }

    private void showPrivacyPolicy(){
        // With the prompt enabled, the chain becomes ready only after the user accepts, and
        // cancelling shows the exit ad; with it disabled, the chain is ready at once.
        if(uiConfig.getBoolean("privacy_policy", false)) {
            PrivacyPolicyActivity.show(this, new PrivacyPolicyActivity.OnPrivacyPolicyListener() {
                @Override
                public void onStart() {
                    AdChain.setReady();
                }

                @Override
                public void onCancel() {
                    AdChain.show("exit");
                }
            });
        }
        else{
            AdChain.setReady();
        }
    }

    private void initViews(){
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        try {
            logoView = new ImageView(this);
            InputStream logo = getAssets().open(localeConfig.getString("starter:logo"));
            logoView.setImageBitmap(BitmapFactory.decodeStream(logo));
            logo.close();

            // The logo is a square half the screen width; for example, 540 px on a 1080-pixel
            // screen.
            int size = (getResources().getDisplayMetrics().widthPixels >> 1);
            logoView.setMaxWidth(size);
            logoView.setMaxHeight(size);

            rootLayout.addView(logoView, size, size);
        }
        catch (Exception e){
            // A missing logo asset drops only the logo; the spinner and message are still added.
            Log.e("StarterActivity", e.toString());
        }
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.VISIBLE);
        rootLayout.addView(progressBar);

        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        messageView = new TextView(this);
        messageView.setId(++viewIdCounter);
        messageView.getPaint().setTextSize(50);
        messageView.setText(localeConfig.getString("starter:loading:loading_msg"));

        topLayout.addView(messageView);

        rootLayout.addView(topLayout);
        applyBackground();

        setContentView(rootLayout);
    }

    private void applyBackground(){
        //background process
        try {
            String background = localeConfig.getString("background");
            // A value starting with # is parsed as a colour, and anything else is opened as an
            // asset for a background image. Any failure, including a missing value, is caught and
            // leaves the default background.
            if(background.charAt(0) == '#'){
                int color = Color.parseColor(background);
                rootLayout.setBackgroundColor(color);
            }
            else {
                InputStream is = getAssets().open(background);
                rootLayout.setBackground(BitmapDrawable.createFromStream(is, null));
                is.close();
            }
        }
        catch (Exception e){
            Log.e("StarterActivity", e.toString());
        }
    }

    private void initAds(){
        AdChain.Initialize(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the guide's result is handled, and its result code is ignored, so leaving the guide
        // in any way leads to the main activity, or to the exit ad when there is none.
        if(requestCode == REQUEST_GUIDE_ACTIVITY_CODE){
            //guide
            Class<? extends Activity> mainActivityClass = getMainActivityClass();
            if(mainActivityClass == null){
                AdChain.show("exit");
            }
            else{
                flowState = 2;
                Intent intent = new Intent(this, mainActivityClass);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        String extraName = AdChain.getNotifyIntentExtraName(this);
        boolean notify = intent.getBooleanExtra(extraName, false);

        if(notify){
            // The extra is cleared on the stored intent so later resumes take the normal paths
            // instead of repeating the notify ad.
            intent.putExtra(extraName, false);
            setIntent(intent);
            flowState = 2;
            AdChain.show("notify", new AdsListener() {
                @Override
                public void onAfterCloseAd() {
                    flowState = 3;
                    Class<? extends Activity> mainActivityClass = getMainActivityClass();
                    if(mainActivityClass == null){
                        finish();
                    }
                    else {
                        Intent intent = new Intent(LoadingActivity.this, mainActivityClass);
                        startActivity(intent);
                    }
                }
            });
        }
        else if(AdChain.getStatus() == AdChainStatus.Exited){
            // The chain has Exited, so the screen shows the goodbye text and hides the spinner.
            // After one second it marks the chain ready again, finishes and calls System.exit.
            messageView.setText(localeConfig.getString("starter:loading:goodbye_msg"));
            progressBar.setVisibility(View.INVISIBLE);
            //finish app
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdChain.setReady();
                    finish();
                    System.exit(0);
                }
            }, 1000);
        }
        else if(AdChain.getStatus() == AdChainStatus.Ready){
            messageView.setText(localeConfig.getString("starter:loading:loading_msg"));
            progressBar.setVisibility(View.VISIBLE);
            // guideEnabled is final because the ad callback below reads it after this method
            // returns.
            final boolean guideEnabled = uiConfig.getBoolean("guide", false);
            // Without the guide, the main activity will start from the ad callback, so flowState
            // moves to 2 now; with the guide, onActivityResult sets it later.
            if(!guideEnabled){
                flowState = 2;
            }

            AdChain.show("enter", new AdsListener() {
                @Override
                public void onAfterCloseAd() {
                    Class<? extends Activity> mainActivityClass = getMainActivityClass();
                    if(guideEnabled){
                        Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
                        startActivityForResult(intent, REQUEST_GUIDE_ACTIVITY_CODE);
                    }
                    else {
                        flowState = 3;
                        if (mainActivityClass == null) {
                            finish();
                        } else {
                            Intent intent = new Intent(LoadingActivity.this, mainActivityClass);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        else if(flowState == 3){
            // A return from the main activity shows the exit ad; closing it sets flowState back to
            // 2, so the next such resume moves it to 3 again.
            AdChain.show("exit", new AdsListener() {
                @Override
                public void onAfterCloseAd() {
                    flowState = 2;
                }
            });
        }
        else if(flowState == 2)
        {
            // This resume follows the opening of another screen, so it only advances the state;
            // the next return then shows the exit ad.
            flowState = 3;
        }
    }

    @Override
    protected void onDestroy() {
        // The ad chain is finalized together with this activity.
        super.onDestroy();
        AdChain.Finalize();
    }
}
