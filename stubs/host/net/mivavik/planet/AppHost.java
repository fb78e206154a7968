package net.mivavik.planet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * The host's part, done as a device would: it starts screens from the Intents that Android or the
 * app sends, and lets the app's threads and animations run. The device's side comes first: the
 * stand-in servers run, external storage is mounted and the app's data folder exists, empty.
 */
final class AppHost {
  private AppHost() {}

  /** Starts MainActivity from the manifest's launcher intent. */
  static MainActivity launch() throws Exception {
    StandInServer.start();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Context context = RuntimeEnvironment.getApplication();
    File data = new File("/data/data/" + context.getPackageName());
    data.mkdirs();
    // As after a fresh install, the app's data folder holds nothing yet.
    for (File file : data.listFiles()) {
      file.delete();
    }
    return (MainActivity) start(
        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
  }

  /** Starts the screen that an Intent names. */
  static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // All lifecycle steps run at once here; a device starts the screen later, from its main loop.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Starts the screen that the app asked for last. */
  static Activity follow(Activity from) throws Exception {
    return start(shadowOf(from).getNextStartedActivity());
  }

  /** Runs the main looper, with the clock moving on, until the condition holds. */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // The clock moves only as idleFor pushes it, 50 ms a turn, unlike a device's.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(5);
    }
  }
}
