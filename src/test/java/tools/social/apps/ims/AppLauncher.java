/*
 * Runs the app from its manifest launch intent in an ActivityStack whose shown hook prints each
 * screen as it comes up. print walks the decor view for visible, non-empty texts and prints them
 * under the class name and title. It then draws the decor view into a bitmap and writes a PNG
 * numbered by the screens counter, so the files sort in the order the screens appeared.
 */
package tools.social.apps.ims;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the launcher activity of the manifest and every screen it starts, until
 * a screen waits for the user; prints each screen and saves it as a PNG under target/. Run with
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
  /**
   * Prefix increment in print makes the first file screen-1.
   */
  private int screens = 0;

  @Test public void launch() {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    new ActivityStack() {
      @Override protected void shown(Activity activity) {
        print(activity);
      }
    }.launch(launch);
  }

  private void print(Activity activity) {
    View root = activity.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(root, texts);
    System.out.println("== " + activity.getClass().getName() + " | title: " + activity.getTitle());
    System.out.print(texts);
    File png = new File("target", "screen-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
    // At least 1 in each dimension, because createBitmap rejects a zero width or height, which a
    // view not yet laid out would report.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // try-with-resources closes the stream; an IOException stops the run instead of leaving a
    // partial file unnoticed.
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    System.out.println("   saved " + png.getPath());
  }

  private static void collectTexts(View view, StringBuilder texts) {
    // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
    // skipped along with all its children.
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append("   ").append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
  }
}
