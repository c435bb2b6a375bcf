package tools.social.apps.ims;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper: one task of the app's activities, run as Android would. What a screen starts is
 * launched on top (FLAG_ACTIVITY_CLEAR_TOP finishes the earlier instance and all above it), what
 * finishes is taken down with its result handed back and the screen below resumed, until the top
 * screen waits for the user. Intents for other apps are kept in {@link #leftApp}.
 */
public class ActivityStack {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
  private final List<Intent> intents = new ArrayList<>();
  public final List<Intent> leftApp = new ArrayList<>();

  public Activity launch(Intent intent) {
    start(intent);
    return settle();
  }

  public Activity top() {
    return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
  }

  public Activity settle() {
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next != null) {
        start(next);
        continue;
      }
      int finishing = controllers.size() - 1;
      while (finishing >= 0 && !controllers.get(finishing).get().isFinishing()) finishing--;
      if (finishing < 0) return top();
      takeDown(finishing);
    }
  }

  /** The user leaves the app (home) and comes back to the same screen. */
  public void leaveAndReturn() {
    ActivityController<? extends Activity> top = controllers.get(controllers.size() - 1);
    top.pause().stop();
    top.restart().resume();
    settle();
  }

  /** Called when a screen has come up. */
  protected void shown(Activity activity) {
  }

  private void start(Intent intent) {
    if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
      leftApp.add(intent);
      return;
    }
    String className = intent.getComponent().getClassName();
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      for (int i = 0; i < controllers.size(); i++) {
        if (controllers.get(i).get().getClass().getName().equals(className)) {
          // Hidden ones go at once, the visible top after the new screen is up.
          for (int j = controllers.size() - 1; j >= i; j--) {
            controllers.get(j).get().finish();
            if (j < controllers.size() - 1) takeDown(j);
          }
          break;
        }
      }
    }
    ActivityController<? extends Activity> below = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1);
    if (below != null) below.pause();
    ActivityController<? extends Activity> controller;
    try {
      controller = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    controllers.add(controller);
    intents.add(intent);
    controller.setup();
    if (below != null) below.stop();
    shown(controller.get());
  }

  private void takeDown(int index) {
    ActivityController<? extends Activity> controller = controllers.remove(index);
    Intent intent = intents.remove(index);
    if (index < controllers.size()) {
      controller.destroy();
      return;
    }
    controller.pause();
    if (!controllers.isEmpty()) {
      ActivityController<? extends Activity> below = controllers.get(index - 1);
      Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
      Object request = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent));
      if ((int) ReflectionHelpers.getField(request, "requestCode") >= 0) {
        shadowOf(below.get()).receiveResult(intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
      }
      below.restart().resume();
    }
    controller.stop().destroy();
  }
}
