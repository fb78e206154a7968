/*
 * Publishes the activity's bitmap as a post and records it locally, off the UI thread. upload
 * scales the bitmap to 400 pixels high and uploads it with a 200-pixel thumbnail through the
 * activity. It then publishes HTML that references both images, saves the 400-pixel PNG to a
 * private file and inserts a PostDatabase row. showResult runs on the UI thread, shows the outcome
 * in a toast and passes it once to the MessageSink given by setCallback.
 */
package net.mivavik.planet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.UUID;

import de.timroes.axmlrpc.XMLRPCClient;

public class PostImageTask extends AsyncTask<String, Integer, String> {
  final MainActivity activity;
  private MessageSink callback;

  public PostImageTask(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns an empty string on success. It returns "error" if either upload gives an empty URL or
   * any step throws. titles[0] becomes the post title.
   */
  protected String upload(String... titles) {
    String result = "";
    try {
      XMLRPCClient client = new XMLRPCClient(new URL("https://blog.example/xmlrpc.php"));
      Matrix mx = new Matrix();
      // Both axes scale by 400/height, which keeps the aspect ratio: an 800x800 bitmap becomes
      // 400x400, and one 600 wide and 800 high becomes 300 wide.
      mx.setScale(400f / activity.bitmap.getHeight(), 400f / activity.bitmap.getHeight());
      Bitmap planet = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(), mx, true);
      String planetUrl = activity.uploadBitmap(client, planet, "planet.png");
      if (planetUrl.equals("")) {
        result = "error";
      } else {
        // The PNG bytes of the 400-pixel image are kept for the local copy that is written after
        // publishing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        planet.compress(Bitmap.CompressFormat.PNG, 95, baos);
        baos.flush();
        byte[] pngData = baos.toByteArray();
        baos.close();

        mx.setScale(200f / planet.getHeight(), 200f / planet.getHeight());
        Bitmap thumb = Bitmap.createBitmap(planet, 0, 0, planet.getWidth(), planet.getHeight(), mx, true);
        String thumbUrl = activity.uploadBitmap(client, thumb, "tplanet.png");
        if (thumbUrl.equals("")) {
          result = "error";
        } else {
          String html = "<p><img src='" + planetUrl +
                  "' alt='planet' title='planet' width='400' height='400' /></p>";
          html += "<p style='display:none;'><img src='" + thumbUrl +
                  "' alt='planet' title='planet' width='200' height='200' /></p>";
          String postId = activity.publishPost(client, titles[0], html);

          // A random UUID name keeps saved copies apart; any existing file with that name is
          // deleted before writing.
          String saveFile = UUID.randomUUID() + ".png";
          File f = activity.getFileStreamPath(saveFile);
          if (f.exists()) {
            f.delete();
          }
          FileOutputStream fos = activity.openFileOutput(saveFile, Context.MODE_PRIVATE);
          try {
            fos.write(pngData);
            fos.flush();
          } finally {
            fos.close();
          }

          PostedItem item = new PostedItem();
          item.path = saveFile;
          // A post id that isn't numeric throws here and yields "error", after the post was
          // published and the file was written.
          item.postId = Integer.parseInt(postId);
          // The table is created first because this may be the first recorded post.
          PostDatabase.createTable(activity.getApplicationContext());
          PostDatabase.insertPost(activity.getApplicationContext(), item);

          result = "";
        }
      }
    } catch (Exception e) {
      result = "error";
    }

    return result;
  }

  protected void updateProgress(Integer... i) {
  }

  protected void showResult(String result) {
    if (!result.equals("")) {
      Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity.getApplicationContext(), "Post", Toast.LENGTH_SHORT).show();
    }
    callback.accept(result);
    callback = null;
  }

  public void setCallback(MessageSink c) {
    callback = c;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected String doInBackground(String... params) {
    return upload(params);
  }

  @Override
  protected void onProgressUpdate(Integer... value) {
    updateProgress(value);
  }

  @Override
  protected void onPostExecute(String result) {
    showResult(result);
  }
}
