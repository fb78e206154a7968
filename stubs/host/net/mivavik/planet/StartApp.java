package net.mivavik.planet;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric, MainActivity from the manifest's launcher intent, and
 * prints the home screen's views (id, kind, size, shown or not).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    MainActivity activity = AppHost.launch();
    AppHost.waitUntil(() -> activity.homeView.getWidth() > 0);
    System.out.println("Started " + activity.getComponentName().flattenToShortString());
    print(activity.getWindow().getDecorView(), "");
  }

  private static void print(View view, String indent) {
    String id = view.getId() == View.NO_ID ? "-"
        : view.getResources().getResourceEntryName(view.getId());
    System.out.println(indent + id + " " + view.getClass().getSimpleName() + " "
        + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? " shown" : " hidden"));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
