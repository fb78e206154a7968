/*
 * Downloads one image over HTTP on a background thread and hands the decoded bitmap, with the URL
 * it came from, to a single ImageCallback on the UI thread. fetchBitmap stores the URL from
 * execute so deliverBitmap can report it later. setListener must be called before execute, and the
 * listener is dropped after its one delivery.
 */
package net.mivavik.planet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloadTask extends AsyncTask {
    private ImageCallback listener;
    /**
     * Holds the URL taken from the execute arguments, and stays empty until the task runs.
     */
    private String url = "";

    public Bitmap downloadBitmap(String imageUrl) {
        URL url;
        InputStream is = null;
        Bitmap returnBitmap = null;
        try {

            url = new URL(imageUrl);

            HttpURLConnection connection =   (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            returnBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // Any I/O failure yields a null bitmap, which the shown callbacks treat as nothing
            // loaded.
            returnBitmap = null;
        }

        return returnBitmap;

    }

    protected Bitmap fetchBitmap(String... params) {
        url = params[0];
        return downloadBitmap(url);
    }

    protected void deliverBitmap(Bitmap result) {
        listener.onImageLoaded(result, url);
        listener = null;
    }


    public void setListener(ImageCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Raw AsyncTask passes the execute varargs array through unchanged, so the cast needs a
        // String[] there.
        return fetchBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.deliverBitmap((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {

    }
}
