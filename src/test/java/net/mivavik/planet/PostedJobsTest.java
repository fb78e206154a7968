/*
 * Tests for PostedActivity, the list of this device's posts. library() posts two planets through
 * ServiceJobsTest and opens the list from the board. A delete is driven by long-pressing a row,
 * which opens deleteView. Each outcome is checked in four places: StandInServer, the local file,
 * PostDatabase and the list adapter.
 */
package net.mivavik.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostedJobsTest {
  /**
   * Kept from library() so tests can find these posts on StandInServer by postid.
   */
  private Map<String, Object> older;
  private Map<String, Object> newer;

  /** Two posts, then home -> header_btn -> board -> library_btn -> the posted library. */
  private PostedActivity library() throws Exception {
    MainActivity activity = PictureJobsTest.savePage();
    older = ServiceJobsTest.posted(activity, "older");
    newer = ServiceJobsTest.posted(activity, "newer");
    BoardActivity board = ServiceJobsTest.board(activity);
    board.findViewById(R.id.library_btn).performClick();
    PostedActivity library = (PostedActivity) AppHost.follow(board);
    ListView list = library.findViewById(R.id.listView1);
    // Both rows must be laid out before tests touch them.
    AppHost.waitUntil(() -> list.getChildCount() == 2);
    return library;
  }

  private static void longPress(PostedActivity library, int position) throws Exception {
    // The listener is called directly, with the row's view and its position passed as both
    // position and id.
    ListView list = library.findViewById(R.id.listView1);
    // As the list does on a long press of a row.
    list.getOnItemLongClickListener()
        .onItemLongClick(list, list.getChildAt(position), position, position);
    // deleteView counts as ready only once it has a width, so its buttons can be clicked.
    AppHost.waitUntil(() -> library.deleteView != null && library.deleteView.getWidth() > 0);
  }

  private static boolean onServer(Map<String, Object> post) throws Exception {
    // The server's postid is compared as an object, while PostedItem keeps an int, which is why
    // the tests use Integer.toString.
    return StandInServer.start().posts().stream()
        .anyMatch(p -> p.get("postid").equals(post.get("postid")));
  }

  @Test
  public void listShowsThePostsAndDeletesOne() throws Exception {
    PostedActivity library = library();
    ListView list = library.findViewById(R.id.listView1);
    PostedItem first = (PostedItem) library.items.get(0);
    // Row 0 holds the newer post, so the list runs newest first.
    assertEquals(newer.get("postid"), Integer.toString(first.postId));
    assertEquals(older.get("postid"),
        Integer.toString(((PostedItem) library.items.get(1)).postId));
    for (int i = 0; i < 2; i++) {
      assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.imageView1)).getDrawable());
    }

    longPress(library, 0);
    library.deleteView.findViewById(R.id.deletecancel).performClick();
    // Cancel closes the delete view; the second long press then tests closing it with back.
    AppHost.waitUntil(() -> library.deleteView == null);
    longPress(library, 0);
    PictureJobsTest.back(library);
    AppHost.waitUntil(() -> library.deleteView == null);
    assertTrue(onServer(newer));
    // Closing by back deletes nothing: the post is still on the server and both rows remain.
    assertEquals(2, list.getAdapter().getCount());

    longPress(library, 0);
    library.deleteView.findViewById(R.id.deletedone).performClick();
    AppHost.waitUntil(() -> library.deleteView == null);
    // A confirmed delete shows "Delete". It removes the post from the server, its local file and
    // its database row, and leaves the older post alone.
    assertEquals("Delete", ShadowToast.getTextOfLatestToast());
    assertFalse(onServer(newer));
    assertTrue(onServer(older));
    assertFalse(library.getFileStreamPath(first.path).exists());
    assertEquals(1, PostDatabase.loadPosts(library).size());
    assertEquals(1, list.getAdapter().getCount());
  }

  @Test
  public void aRefusedDeleteKeepsTheRow() throws Exception {
    PostedActivity library = library();
    // With a wrong lpw the server refuses the delete.
    library.getSharedPreferences("planet", 0).edit().putString("lpw", "wrong").commit();
    PostedItem first = (PostedItem) library.items.get(0);

    longPress(library, 0);
    library.deleteView.findViewById(R.id.deletedone).performClick();
    AppHost.waitUntil(() -> library.deleteView == null);

    // A refused delete shows "Network Error" and keeps the server post, the local file and both
    // database rows.
    assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
    assertTrue(onServer(newer));
    assertTrue(library.getFileStreamPath(first.path).exists());
    assertEquals(2, PostDatabase.loadPosts(library).size());
  }
}
