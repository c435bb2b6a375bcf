// Stand-in for the ad SDK's full-screen ad activity: a plain screen with a Close button. Its
// finish() (Close or back) runs the shown ad's close report before the screen below resumes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AdActivity extends Activity {
    private static Runnable onClosed;

    public interface LoadCallback {
        void onLoaded();

        void onFailed(int errorCode);
    }

    /**
     * Answers a load later on the main looper: an empty or missing unit id fails, any other loads.
     */
    public static void answerLoad(final String adUnitId, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onFailed(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    callback.onLoaded();
                }
            }
        });
    }

    public static void open(Context context, Runnable onClosed) {
        AdActivity.onClosed = onClosed;
        context.startActivity(new Intent(context, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(255, 183, 77));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    public void finish() {
        super.finish();
        Runnable closed = onClosed;
        onClosed = null;
        if (closed != null) {
            closed.run();
        }
    }
}
