/*
 * Robolectric tests that walk MainActivity through home, camera or gallery, trim, planet and save
 * pages, plus the video and links buttons. The static helpers build each page on top of the last:
 * trimPage picks an 800x600 gallery picture, planetPage presses trim_ok and savePage presses save.
 * Each helper waits with AppHost until the page has settled, and the other test classes reuse
 * them. Pictures are served through the shadow ContentResolver by uri, as another app would return
 * them.
 */
package net.mivavik.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

  /** A picture of the given size, answered for uri as the camera or gallery app would. */
  static void supply(Activity activity, Uri uri, int width, int height) {
    Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.rgb(30, 120, 200));
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    // A new stream is made on every open, so the app can read the same uri more than once.
    shadowOf(activity.getContentResolver())
        .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
  }

  /** Home -> gallery -> a picture of the given size. */
  static void pick(MainActivity activity, int width, int height) {
    activity.homeView.findViewById(R.id.tab_camera).performClick();
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // Putting the size in the uri gives each pick its own uri and its own registered stream.
    Uri uri = Uri.parse("content://gallery/" + width + "x" + height);
    supply(activity, uri, width, height);
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
  }

  /** Home -> gallery -> an 800x600 picture -> trim page, laid out. */
  static MainActivity trimPage() throws Exception {
    MainActivity activity = AppHost.launch();
    pick(activity, 800, 600);
    // The crop view's width is 0 until layout has run, so after this wait touches and crops work
    // on real sizes.
    AppHost.waitUntil(() -> activity.cropView.getWidth() > 0);
    return activity;
  }

  /** ... -> trim_ok -> planet page. */
  static MainActivity planetPage() throws Exception {
    MainActivity activity = trimPage();
    activity.trimView.findViewById(R.id.trim_ok).performClick();
    // Both conditions together mean the trim page has gone and the planet page is up.
    AppHost.waitUntil(() -> activity.planetView != null && activity.trimView == null);
    return activity;
  }

  /** ... -> save -> save page, with the picture written. */
  static MainActivity savePage() throws Exception {
    MainActivity activity = planetPage();
    activity.planetView.findViewById(R.id.save).performClick();
    // Waiting on sharedUri as well as saveView gives callers the written picture, not just the
    // page.
    AppHost.waitUntil(() -> activity.saveView != null && activity.sharedUri != null);
    return activity;
  }

  static void back(Activity activity) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  /** Home -> tab_pict: the camera app is asked for a photo. */
  static IntentForResult camera(MainActivity activity) {
    // As these tests show, tab_pict leads to the camera and tab_camera to the gallery.
    activity.homeView.findViewById(R.id.tab_pict).performClick();
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  static void assertOnTrimPage(MainActivity activity, int pictureWidth) {
    assertNull(activity.homeView);
    // The bitmap width tells whether the picture was sampled down on loading.
    assertEquals(pictureWidth, activity.bitmap.getWidth());
    assertNotNull(((ImageView) activity.trimView.findViewById(R.id.trimbg)).getDrawable());
  }

  static void touch(View view, int action, float x, float y) {
    // Down and event times are both 0; only the action and the position vary between calls.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  @Test
  public void cameraPhotoOpensTrimPage() throws Exception {
    MainActivity activity = AppHost.launch();
    IntentForResult capture = camera(activity);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // The app names its own output uri in EXTRA_OUTPUT, and the 600x800 picture is registered
    // there before the result arrives.
    supply(activity, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600, 800);

    // The result carries no data, so the picture can only come from the EXTRA_OUTPUT uri.
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

    // A width of 600 means the portrait picture was kept as it is, neither turned nor sampled
    // down.
    assertOnTrimPage(activity, 600);
  }

  @Test
  public void cancelledCameraDeletesThePendingRow() throws Exception {
    MainActivity activity = AppHost.launch();
    IntentForResult capture = camera(activity);
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

    // A cancel must delete the row the app made for the photo, and the home page stays.
    assertTrue(shadowOf(activity.getContentResolver()).getDeletedUris().contains(output));
    assertNotNull(activity.homeView);
  }

  @Test
  public void cameraCancelledAfterTheAppRestartedDeletesThePendingRow() throws Exception {
    MainActivity activity = AppHost.launch();
    IntentForResult capture = camera(activity);
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    Bundle state = new Bundle();
    new Instrumentation().callActivityOnSaveInstanceState(activity, state);
    // The process ends while the camera is open; a new one starts with its statics empty.
    Field pending = MainActivity.class.getDeclaredField("pendingCameraUri");
    pending.setAccessible(true);
    // A static field is set with a null target. Once it is cleared, the new activity has only the
    // saved Bundle from which to find the pending uri.
    pending.set(null, null);
    MainActivity restarted =
        Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(state).get();

    // setup(state) takes the new activity through create to resume with the saved Bundle. The
    // cancel then reaches it with the original request's intent.
    shadowOf(restarted).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

    assertTrue(shadowOf(restarted.getContentResolver()).getDeletedUris().contains(output));
  }

  @Test
  public void galleryPicturePicked() throws Exception {
    assertOnTrimPage(trimPage(), 800);
  }

  @Test
  public void largePicturesAreSampledDownAndSmallOnesKept() throws Exception {
    MainActivity activity = AppHost.launch();
    // The 320x470 screen at density 0.5 asks for at least 640x940: 1300x1900 is twice that.
    pick(activity, 1300, 1900);
    // 650 is 1300 halved, still at least the 640 asked for, and 1900 halves to 950, above 940.
    assertOnTrimPage(activity, 650);
    back(activity);
    // Home must be back before the next pick, because pick clicks a home-page view.
    AppHost.waitUntil(() -> activity.homeView != null && activity.trimView == null);
    pick(activity, 200, 150);
    // At 200x150 the picture is below the request, so it keeps its width.
    assertOnTrimPage(activity, 200);
  }

  @Test
  public void galleryDataThatIsNoImageSaysError() throws Exception {
    MainActivity activity = AppHost.launch();
    activity.homeView.findViewById(R.id.tab_camera).performClick();
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The gallery is asked through ACTION_PICK limited to image types.
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals("image/*", pick.intent.getType());
    Uri uri = Uri.parse("content://gallery/text");
    // Text bytes that no image decoder accepts.
    shadowOf(activity.getContentResolver())
        .registerInputStream(uri, new ByteArrayInputStream("not a picture".getBytes()));

    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

    // A failed decode shows an "error" toast and leaves the home page in place.
    assertEquals("error", ShadowToast.getTextOfLatestToast());
    assertNotNull(activity.homeView);
  }

  @Test
  public void videoOpensItsUrl() throws Exception {
    MainActivity activity = AppHost.launch();
    activity.homeView.findViewById(R.id.tab_youtube).performClick();
    Intent video = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, video.getAction());
    // Only the action and the host are checked, not the full address.
    assertEquals("www.youtube.com", video.getData().getHost());
  }

  @Test
  public void trimRotatesAndGoesBackHome() throws Exception {
    MainActivity activity = trimPage();
    // Rotating turns the 800x600 bitmap a quarter turn, into 600x800.
    activity.trimView.findViewById(R.id.trim_rotate).performClick();
    assertEquals(600, activity.bitmap.getWidth());
    assertEquals(800, activity.bitmap.getHeight());

    back(activity);
    AppHost.waitUntil(() -> activity.homeView != null && activity.trimView == null);
  }

  @Test
  public void trimOkCropsToTheCropBoxAndOpensThePlanet() throws Exception {
    MainActivity activity = planetPage();
    // The default crop is 20dp (10px) in from each side of the 320x240 image area, scale 0.4.
    assertEquals(750, activity.bitmap.getWidth());
    // 550 is the 220px box height over scale 0.4, as 750 is 300 over 0.4.
    assertEquals(550, activity.bitmap.getHeight());
    assertTrue(activity.planetView.findViewById(R.id.planet).isShown());
  }

  @Test
  public void planetSliderReverseAndBack() throws Exception {
    MainActivity activity = planetPage();
    PlanetView planet = activity.planetView.findViewById(R.id.planet);
    View slider = ((LinearLayout) activity.planetView.findViewById(R.id.bar)).getChildAt(0);

    touch(slider, MotionEvent.ACTION_DOWN, 140, 20);
    // The press alone, with no move, already sets the strength.
    assertEquals(51, planet.strength);
    int mode = planet.mode;
    activity.planetView.findViewById(R.id.reverse).performClick();
    // Reverse maps mode m to 3 − m, so a second press gives back the first mode.
    assertEquals(3 - mode, planet.mode);

    // The host's surface changes twice while the planet turns: one thread still draws it.
    Set<Thread> drawing = ConcurrentHashMap.newKeySet();
    ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
      @Override
      public Canvas lockCanvas() {
        drawing.add(Thread.currentThread());
        // Returning null draws nothing; the override only records which threads tried to draw.
        return null;
      }
    };
    planet.surfaceChanged(surface, 0, 320, 320);
    planet.surfaceChanged(surface, 0, 320, 320);
    Thread.sleep(100);
    drawing.clear();
    Thread.sleep(100);
    // The first sleep lets any thread started by either surfaceChanged run. After the clear, only
    // threads still drawing in the second 100 ms count, and there must be exactly one.
    assertEquals(1, drawing.size());
    planet.surfaceDestroyed(surface);

    back(activity);
    // Back from the planet page returns to the trim page, not home.
    AppHost.waitUntil(() -> activity.trimView != null && activity.planetView == null);
  }

  @Test
  public void saveWritesThePlanetThenMailSendsIt() throws Exception {
    MainActivity activity = savePage();
    File dir = new File(Environment.getExternalStorageDirectory(), "planet");
    String[] saved = dir.list();
    assertEquals(1, saved.length);
    assertTrue(saved[0].matches("pic_\\d+\\.png"));
    ShadowContentResolver.InsertStatement row =
        shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
    // The media row inserted for the picture records the file's full path in its DATA column.
    assertEquals(new File(dir, saved[0]).getPath(),
        row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
    Bitmap shown = ((BitmapDrawable) ((ImageView) activity.saveView.findViewById(R.id.planet))
        .getDrawable()).getBitmap();
    assertEquals(320, shown.getWidth());

    activity.saveView.findViewById(R.id.mail).performClick();
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // Mail sends ACTION_SEND carrying the same sharedUri that save produced.
    assertEquals(activity.sharedUri, mail.getParcelableExtra(Intent.EXTRA_STREAM));

    back(activity);
    // Back from the save page goes home, not to the planet page.
    AppHost.waitUntil(() -> activity.homeView != null && activity.saveView == null);
  }

  @Test
  public void ourAppsLoadsTheLinksPageAndOpensLinksOutside() throws Exception {
    MainActivity home = AppHost.launch();
    home.homeView.findViewById(R.id.our).performClick();
    MyappActivity apps = (MyappActivity) AppHost.follow(home);
    WebView browser = (WebView) ((LinearLayout) apps.findViewById(R.id.main)).getChildAt(0);
    // The web view is the first child of main and loads the links page when the activity starts.
    assertEquals("http://links.example/link.html", shadowOf(browser).getLastLoadedUrl());

    shadowOf(browser).getWebViewClient()
        .shouldOverrideUrlLoading(browser, "http://links.example/app");
    // The client is called directly, as the WebView would call it on a link tap, and the link must
    // leave as an ACTION_VIEW intent with the same address.
    Intent link = shadowOf(apps).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://links.example/app", link.getDataString());
  }
}
