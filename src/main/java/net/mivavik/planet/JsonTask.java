/*
 * Runs one HTTP GET off the main thread. doInBackground passes the parameters to fetch, which
 * reads only the first URL. fetch buffers the whole response in memory and decodes it as UTF-8.
 * onPostExecute then hands that text to the callback set beforehand, and the callback is used only
 * once.
 */
package net.mivavik.planet;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute on a worker thread. The body, or "" when the request fails,
 * reaches the callback on the main thread, followed by onDone.
 */
public class JsonTask extends AsyncTask<String, Integer, String> {
  private PostCallback callback;

  protected String fetch(String... urls) {
    String result = "";
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
      try (InputStream is = connection.getInputStream()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1 at the end of the stream, so bodies of
        // any length are collected whole.
        for (int n = is.read(buf); n != -1; n = is.read(buf)) {
          body.write(buf, 0, n);
        }
        result = body.toString("UTF-8");
      }
    } catch (IOException e) {
      // Any IOException ends here, including one from getInputStream on an HTTP error status, so a
      // failure and an empty body both reach the callback as "".
      result = "";
    }
    return result;
  }

  /**
   * setCallback must be called before execute. The callback is cleared after one use.
   */
  public void setCallback(PostCallback c) {
    callback = c;
  }

  @Override
  protected String doInBackground(String... params) {
    return fetch(params);
  }

  @Override
  protected void onPostExecute(String result) {
    callback.onResult(result);
    callback.onDone();
    callback = null;
  }
}
