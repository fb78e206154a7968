/*
 * Runs the remote post deletion off the UI thread: doInBackground calls deleteSelectedPost, and
 * onPostExecute passes the result to the callback on the UI thread. setCallback must be called
 * before execute, because deliverResult calls the callback without a null check.
 */
package net.mivavik.planet;

import android.os.AsyncTask;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import de.timroes.axmlrpc.XMLRPCClient;

public class DeleteTask  extends AsyncTask<String, Integer, String> {
  final PostedActivity activity;
  private ResultCallback callback;

  public DeleteTask(PostedActivity activity) {
    this.activity = activity;
  }

  /**
   * Returns "true" only when the activity reports the post deleted; otherwise it returns an empty
   * string.
   */
  protected String deleteSelectedPost(String... params) {
    String result = "";
    try {
      XMLRPCClient client = new XMLRPCClient(new URL("https://blog.example/xmlrpc.php"));
      // deletePost reads the selected post from the activity, not from params.
      boolean deleted = activity.deletePost(client);
      if (deleted) {
        result = "true";
      }
    } catch (MalformedURLException e) {
      Toast.makeText(activity.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
    }

    return result;
  }

  /**
   * The callback is dropped after one delivery, so the task keeps no reference to it afterwards.
   */
  protected void deliverResult(String result) {
    callback.onResult(result);
    callback = null;
  }

  public void setCallback(ResultCallback c) {
    callback = c;
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected String doInBackground(String... params) {
    return deleteSelectedPost(params);
  }

  @Override
  protected void onPostExecute(String result) {
    deliverResult(result);
  }
}
