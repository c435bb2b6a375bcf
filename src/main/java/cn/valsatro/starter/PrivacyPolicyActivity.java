/*
 * Shows a first-run privacy-policy screen that the user must accept before the app continues, and
 * reports the outcome through a static listener. show() checks a saved flag once per process and
 * either launches the screen or calls onStart at once. onCreate builds the whole UI in code from
 * the "starter:privacy_policy" section of the locale config. Tapping the policy or terms text
 * swaps the content view to one reused WebView showing an asset page, and Back swaps it back.
 * Agreeing saves the flag, calls onStart and finishes; backing out of the main screen calls
 * onCancel.
 */
package cn.valsatro.starter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valsatro.utiltool.JSONConfig;
import cn.valsatro.utiltool.JSONConfigHepler;

import java.io.InputStream;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public static final String  KEY_PRIVACY_POLICY_AGREED = "Key_privacy_policy_agreed";
    /**
     * Static, so it is shared by the whole process: only the first show() call reads the saved
     * flag, and every later call goes straight to onStart.
     */
    private static      boolean firstCheck                = true;
    /**
     * Source of view ids, which ConstraintSet needs to address children; pre-incremented, so the
     * first id is 1, and static, so ids keep growing across activity instances.
     */
    private static      int     viewIdCounter             = 0;


    public interface OnPrivacyPolicyListener {
        public void onCancel();

        public void onStart();
    }

    private ConstraintLayout rootLayout    = null;
    private Button           agreeButton   = null;
    private LinearLayout     checkRow      = null;
    private LinearLayout     bottomLayout  = null;
    private CheckBox         checkBox      = null;
    private TextView         checkboxText  = null;
    private TextView         policyText    = null;
    private TextView         andText       = null;
    private TextView         termsText     = null;
    private WebView          webView       = null;
    private View             currentView   = null;
    private ImageView        logoView      = null;
    private JSONConfig       config        = null;
    /**
     * Static because the caller passes it to show() before the activity exists; the new instance
     * reads it to report agree or cancel.
     */
    private static          OnPrivacyPolicyListener listener      = null;

    /**
     * Entry point, called with the caller's context; the listener receives exactly one of onStart
     * (agreed now or earlier) or onCancel (backed out).
     */
    public static void show(Context context, OnPrivacyPolicyListener listener) {

        PrivacyPolicyActivity.listener = listener;
        if(firstCheck)
        {
            // The preference file name and the key inside it are the same constant; onAgreeClicked
            // writes the same pair.
            SharedPreferences spf= context.getSharedPreferences(PrivacyPolicyActivity.KEY_PRIVACY_POLICY_AGREED, Context.MODE_PRIVATE);
            Boolean agreed=spf.getBoolean(PrivacyPolicyActivity.KEY_PRIVACY_POLICY_AGREED,false);
            if(!agreed&& context!=null)
            {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            else
            {
                listener.onStart();
            }
        }
        else
        {
            listener.onStart();
        }
        firstCheck=false;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colon-separated path selects the nested "privacy_policy" object under "starter";
        // every text, color and URL the screen uses comes from this section.
        config= JSONConfigHepler.loadLocaleConfig(this).getJSONConfig("starter:privacy_policy");
        if(config!=null) {
            // Created once and reused by both showPolicy and showTerms, so currentView can be
            // compared to it to tell which screen is up.
            this.webView = new WebView(this);
            // The action bar stays hidden on the main screen and is shown only while a document is
            // displayed, so its title names the document.
            setActionBarVisible(false);
            buildUi();
            bindClicks();
        }
        else
        {
            finish();
        }
    }

    void setActionBarVisible(boolean visible)
    {
        ActionBar actionBar=this.getSupportActionBar();
        if(actionBar!=null)
        {
            if(visible)
            {
                actionBar.show();
            }
            else
            {
                actionBar.hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(this.getLocalClassName(),"onBackPressed");
        // While a document is shown, Back returns to the main screen instead of closing the
        // activity and hides the action bar again.
        if (this.currentView == this.webView) {
            this.currentView = this.rootLayout;
            setActionBarVisible(false);
            this.setContentView(this.rootLayout);

        } else {
            // Leaving from the main screen counts as declining, so the listener gets onCancel
            // after the default handling finishes the activity.
            super.onBackPressed();
            if(listener!=null)
            {
                listener.onCancel();
            }
        }

    }

    /**
     * Order matters: rootLayout must exist before children are added to it, addAgreeButton creates
     * bottomLayout that addCheckRow fills and attaches, applyColors needs the text views, and
     * applyConstraints needs every child already in rootLayout with an id.
     */
    void buildUi() {

        rootLayout = new ConstraintLayout(this);
        rootLayout.setId(++viewIdCounter);
        addLogo();
        addAgreeButton();
        addCheckRow();
        applyColors();
        applyConstraints();
        this.currentView = rootLayout;
        this.setContentView(this.rootLayout);

    }

    private void applyConstraints() {

        ConstraintSet mConstraintSet = new ConstraintSet();
        // clone copies the layout params of the children already added, so the connections below
        // are made on top of them.
        mConstraintSet.clone(rootLayout);

        int margin = 32;
        // The bottom block sits 100 px above the parent's bottom edge, with 32 px side margins.
        mConstraintSet.connect(bottomLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 100);
        mConstraintSet.connect(bottomLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin);
        mConstraintSet.connect(bottomLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin);
        // The logo is optional; when it failed to load, logoView is null and only the bottom block
        // is constrained.
        if(this.logoView!=null) {
            // Tied to both the parent top and the bottom block's top, so the logo is centered
            // vertically in the space above the buttons.
            mConstraintSet.connect(logoView.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,margin);
            mConstraintSet.connect(logoView.getId(),ConstraintSet.BOTTOM,bottomLayout.getId(),ConstraintSet.TOP,margin);
            mConstraintSet.connect(logoView.getId(),ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT,8);
            mConstraintSet.connect(logoView.getId(),ConstraintSet.RIGHT,ConstraintSet.PARENT_ID,ConstraintSet.RIGHT,8);
        }

        mConstraintSet.applyTo(rootLayout);


    }

    private void addLogo() {

        try {
            ImageView view = new ImageView(this);
            view.setId(++viewIdCounter);
            // The logo path is read from the top-level locale config, not from the privacy
            // section, and names a file under assets.
            String path=JSONConfigHepler.loadLocaleConfig(this).getString("starter:logo");
            Log.d("PrivacyPolicyActivity",path);
            InputStream logo = this.getAssets().open(path);
            Bitmap bitmap= BitmapFactory.decodeStream(logo);
            logo.close();
            view.setImageBitmap(bitmap);
            // Half the screen width in pixels, used for both sides: on a 1080 px wide screen the
            // logo box is 540 x 540.
            int size=this.getResources().getDisplayMetrics().widthPixels >>1;
            view.setMaxWidth(size);
            view.setMaxHeight(size);
            logoView=view;
            rootLayout.addView(view,size,size);
        }catch (Exception e)
        {
            // Any failure (missing key, missing asset) is only logged; logoView stays null and the
            // screen is built without a logo.
            Log.e("PrivacyPolicyActivity",e.toString());
        }

    }

    private void addAgreeButton() {

        // Vertical container: the button goes in first, so it sits above the check row that
        // addCheckRow appends.
        this.bottomLayout= new LinearLayout(this);
        this.bottomLayout.setId(++viewIdCounter);
        this.bottomLayout.setOrientation(LinearLayout.VERTICAL);

        this.bottomLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.agreeButton =new Button(this);
        this.agreeButton.setBackgroundColor(Color.WHITE);
        this.agreeButton.setTextColor(Color.BLACK);
        this.agreeButton.setText(this.config.getString("button_text"));
        this.bottomLayout.addView(this.agreeButton);


    }

    private void addCheckRow() {

        checkRow =new LinearLayout(this);
        checkRow.setOrientation(LinearLayout.HORIZONTAL);
        checkRow.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        checkBox=new CheckBox(this);

        checkBox.setHintTextColor(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ Color.WHITE }));
        // Starts checked, so the agree button is enabled from the start without the listener
        // having run.
        checkBox.setChecked(true);
        checkBox.setPadding(10,0,10,0);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the button in step with the box: unchecking disables it and turns it light
                // gray, checking restores it and white.
                agreeButton.setEnabled(checkBox.isChecked());
                agreeButton.setBackgroundColor(checkBox.isChecked()?Color.WHITE:Color.LTGRAY);
            }
        });
        checkboxText =new TextView(this);
        checkboxText.setText(this.config.getString("checkbox_text"));
        checkboxText.setTextColor(Color.WHITE);
        checkboxText.setPadding(10,0,10,0);
        policyText =new TextView(this);
        policyText.setText(this.config.getString("text_policy"));
        policyText.setTextColor(Color.WHITE);
        // The policy and terms labels are underlined to mark them as links; bindClicks wires them
        // to open the documents.
        policyText.getPaint().setFlags(policyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        policyText.setPadding(10,0,10,0);
        andText =new TextView(this);
        andText.setText(this.config.getString("text_and"));
        andText.setTextColor(Color.WHITE);
        andText.setPadding(10,0,10,0);
        termsText =new TextView(this);
        termsText.setText(this.config.getString("text_terms"));
        termsText.setTextColor(Color.WHITE);
        termsText.getPaint().setFlags(termsText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsText.setPadding(10,0,10,0);

        // Row order left to right is box, checkbox label, policy link, joining word, terms link.
        checkRow.setMinimumHeight(50);
        checkRow.addView(checkBox);
        checkRow.addView(checkboxText);
        checkRow.addView(policyText);
        checkRow.addView(andText);
        checkRow.addView(termsText);

        this.bottomLayout.addView(checkRow);

        // Full parent width so the centered check row and the button stretch across the screen.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(bottomLayout,layoutParams);
    }


    /**
     * A background value starting with '#' is parsed as a color, anything else is opened as an
     * asset image; the font color is applied only if it starts with '#', otherwise the defaults
     * set earlier stay.
     */
    private void applyColors() {
        try {
            String backgroundText =this.config.getString("background");
            String fontColorText = this.config.getString("font_color");
            // An empty or missing value throws here; the catch below then skips the font color
            // too, since both steps share one try.
            if (backgroundText.charAt(0) == '#') {
                int color = Color.parseColor(backgroundText);
                //set color
                rootLayout.setBackgroundColor(color);
            } else {
                // background image from assets
                InputStream inputStream = this.getAssets().open(backgroundText);
                rootLayout.setBackground(BitmapDrawable.createFromStream(inputStream, null));
                inputStream.close();

            }

            if (fontColorText.charAt(0) == '#') {
                int color = Color.parseColor(fontColorText);
                //set color
                this.agreeButton.setTextColor(color);
                this.checkboxText.setTextColor(color);
                this.andText.setTextColor(color);
                this.policyText.setTextColor(color);
                this.termsText.setTextColor(color);
            }
        } catch (Exception e) {
            Log.e("PrivacyPolicyActivity",e.toString());
        }
    }

    void bindClicks() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgreeClicked();
            }
        });

        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicy();
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTerms();
            }
        });
    }

    void onAgreeClicked() {
        // The flag is saved only when the box is checked, so a later show() in a new process skips
        // the screen.
        if (this.checkBox != null && this.checkBox.isChecked()) {

            SharedPreferences.Editor editor=this.getSharedPreferences(KEY_PRIVACY_POLICY_AGREED,MODE_PRIVATE).edit();
            editor.putBoolean(KEY_PRIVACY_POLICY_AGREED,true);
            // apply() writes to disk in the background; the in-memory value is updated at once for
            // the next read.
            editor.apply();

        }
        // onStart is sent before finish(), so the caller can start its next screen while this one
        // closes.
        if (this.listener != null) {

            this.listener.onStart();

        }
        finish();
    }

    void showPolicy()
    {
        this.setActionBarVisible(true);
        this.setTitle(this.config.getString("text_policy"));
        // policy_url is a path relative to the app's assets folder, loaded through the
        // android_asset file URL.
        this.webView.loadUrl("file:///android_asset/"+this.config.getString("policy_url"));
        // Marking the WebView as current is what lets onBackPressed return to the main screen
        // instead of closing.
        this.currentView=this.webView;
        this.setContentView(this.webView);
    }
    /**
     * Same flow as showPolicy, using the terms title and terms_url.
     */
    void showTerms()
    {
        this.setActionBarVisible(true);
        this.setTitle(this.config.getString("text_terms"));
        this.webView.loadUrl("file:///android_asset/"+this.config.getString("terms_url"));
        this.currentView=this.webView;
        this.setContentView(this.webView);
    }
}
