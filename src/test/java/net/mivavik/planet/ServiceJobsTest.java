/*
 * Tests posting a saved planet to the blog behind StandInServer, and viewing posts on the board.
 * post() fills the share page, and posted() waits for it to close, then takes the newest server
 * post. board() goes from the save page to BoardActivity. The account the first post creates is
 * kept in the "planet" preferences under lid and lpw, and later posts reuse it.
 */
package net.mivavik.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import de.timroes.axmlrpc.XMLRPCClient;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

  /** On the save page: world -> share page -> title -> sharepost. */
  static void post(MainActivity activity, String title) {
    activity.saveView.findViewById(R.id.world).performClick();
    ((EditText) activity.shareView.findViewById(R.id.shareedit)).setText(title);
    // Nothing waits here; callers wait for shareView to close or for a toast.
    activity.shareView.findViewById(R.id.sharepost).performClick();
  }

  /** Posts a planet and waits until the share page has closed back to the save page. */
  static Map<String, Object> posted(MainActivity activity, String title) throws Exception {
    post(activity, title);
    AppHost.waitUntil(() -> activity.shareView == null);
    List<Map<String, Object>> posts = StandInServer.start().posts();
    // Once the share page has closed, the last post on StandInServer is taken as this one.
    return posts.get(posts.size() - 1);
  }

  /** From the save page: back -> home -> header_btn -> the board. */
  static BoardActivity board(MainActivity activity) throws Exception {
    PictureJobsTest.back(activity);
    // Back from the save page lands home, where header_btn opens the board.
    AppHost.waitUntil(() -> activity.homeView != null);
    activity.homeView.findViewById(R.id.header_btn).performClick();
    return (BoardActivity) AppHost.follow(activity);
  }

  /** Swipes the planet off to the left, then waits until the planet at index has loaded. */
  private static void swipeTo(PlanetCarouselView carousel, int index) throws Exception {
    PictureJobsTest.touch(carousel, MotionEvent.ACTION_DOWN, 300, 100);
    // A 130px drag to the left with no ACTION_UP, so the swipe has to finish from the move alone.
    PictureJobsTest.touch(carousel, MotionEvent.ACTION_MOVE, 170, 100);
    AppHost.waitUntil(() -> carousel.currentIndex == index);
    // Waiting on loading as well as the index means the new planet's bitmap is in.
    AppHost.waitUntil(() -> !carousel.loading);
  }

  static SharedPreferences prefs(MainActivity activity) {
    return activity.getSharedPreferences("planet", 0);
  }

  @Test
  public void postToTheBoard() throws Exception {
    MainActivity activity = PictureJobsTest.savePage();
    Map<String, Object> post = posted(activity, "first planet");

    assertEquals("Post", ShadowToast.getTextOfLatestToast());
    // After posting, the app stays on the save page.
    assertEquals(MainActivity.pageSave, activity.currentPage);
    assertEquals("first planet", post.get("title"));
    String[] urls = BoardActivity.findMatches(BoardActivity.urlPattern,
        post.get("description").toString());
    // The description carries two URLs, one ending planet.png and one ending tplanet.png.
    assertTrue(urls[0].endsWith("/planet.png"));
    assertTrue(urls[1].endsWith("/tplanet.png"));
    for (String url : urls) {
      // StandInServer lists files by path, so the host part is cut from each URL before the check.
      assertTrue(StandInServer.start().files().contains(url.replace("https://blog.example", "")));
    }
    List<?> rows = PostDatabase.loadPosts(activity);
    assertEquals(1, rows.size());
    PostedItem row = (PostedItem) rows.get(0);
    assertEquals(post.get("postid"), Integer.toString(row.postId));
    // The first post makes an account whose id is stored under lid and used as the author.
    assertEquals(post.get("author"), prefs(activity).getString("lid", ""));
    assertTrue(activity.getFileStreamPath(row.path).exists());

    String lid = prefs(activity).getString("lid", "");
    Map<String, Object> second = posted(activity, "second planet");
    assertEquals("second planet", second.get("title"));
    // The second post reuses the same lid rather than making a new account.
    assertEquals(lid, second.get("author"));
    assertEquals(2, PostDatabase.loadPosts(activity).size());
  }

  @Test
  public void anEmptyTitleSendsNothing() throws Exception {
    MainActivity activity = PictureJobsTest.savePage();
    int before = StandInServer.start().posts().size();
    post(activity, "");
    assertEquals("no title", ShadowToast.getTextOfLatestToast());
    // An empty title stops before any account is made, so lid is still empty.
    assertEquals("", prefs(activity).getString("lid", ""));
    assertEquals(before, StandInServer.start().posts().size());
  }

  @Test
  public void anUnknownAccountIsForgotten() throws Exception {
    MainActivity activity = PictureJobsTest.savePage();
    prefs(activity).edit().putString("lid", "nobody").putString("lpw", "nothing").commit();
    post(activity, "lost planet");
    AppHost.waitUntil(() -> activity.shareView == null);
    assertEquals("network error", ShadowToast.getTextOfLatestToast());
    // The default "x" shows both keys are present but set to empty, not removed.
    assertEquals("", prefs(activity).getString("lid", "x"));
    assertEquals("", prefs(activity).getString("lpw", "x"));
  }

  @Test
  public void boardShowsThePlanetsNewestFirstAndSwipes() throws Exception {
    MainActivity activity = PictureJobsTest.savePage();
    String older = posted(activity, "older").get("description").toString();
    String newer = posted(activity, "newer").get("description").toString();
    // The newest post holds no link: the board leaves it out.
    activity.publishPost(new XMLRPCClient(new URL("https://blog.example/xmlrpc.php")), "words", "no link");
    BoardActivity board = board(activity);
    LinearLayout main = board.findViewById(R.id.main);
    AppHost.waitUntil(() -> main.getChildCount() > 0);
    PlanetCarouselView carousel = (PlanetCarouselView) main.getChildAt(0);
    // Index 0 comes from the newer post and index 1 from the older one.
    assertTrue(newer.contains(carousel.planetUrls.get(0).toString()));
    assertTrue(older.contains(carousel.planetUrls.get(1).toString()));
    AppHost.waitUntil(() -> !carousel.loading);
    // Once loading ends, the current planet's bitmap must be set.
    assertNotNull(carousel.planetBitmap);

    // The host's surface: frames are drawn into a bitmap until it is destroyed.
    Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    boolean[] live = {true};
    int[] frames = {0};
    ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
      @Override
      public Canvas lockCanvas() {
        frames[0]++;
        // With live false, lockCanvas returns null, as a surface that has gone would.
        return live[0] ? new Canvas(frame) : null;
      }
    };
    try {
      carousel.surfaceCreated(surface);
      carousel.surfaceChanged(surface, 0, 320, 320);
      swipeTo(carousel, 1);
      // The swipe ends the drag even though no ACTION_UP was sent.
      assertFalse(carousel.dragging);

      // The surface changes again, then goes and comes back as the screen leaves and returns:
      // the next swipe still loads, and drawing goes on.
      carousel.surfaceChanged(surface, 0, 320, 320);
      live[0] = false;
      carousel.surfaceDestroyed(surface);
      live[0] = true;
      carousel.surfaceCreated(surface);
      carousel.surfaceChanged(surface, 0, 320, 320);
      // With the two posted planets, 2 % 2 wraps the index back to 0.
      swipeTo(carousel, 2 % carousel.planetUrls.size());
      int drawn = frames[0];
      // The frame count must keep rising after the surface was recreated.
      AppHost.waitUntil(() -> frames[0] > drawn);
    } finally {
      // Drawing is stopped even when an assertion fails, so no thread keeps drawing into the
      // shared bitmap.
      live[0] = false;
      carousel.surfaceDestroyed(surface);
    }
  }
}
