/*
 * Turns the feed JSON into image URLs for BoardActivity and closes its progress dialog on every
 * outcome.
 */
package net.mivavik.planet;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BoardFeedCallback implements PostCallback {
    final BoardActivity board;

    BoardFeedCallback(BoardActivity parentActivity) {
        board = parentActivity;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONArray jsonData = new JSONArray(result);
            ArrayList urls = new ArrayList();

            // Each element must be an object with a "content" string, or the JSONException aborts
            // the whole feed and shows the error toast; only the first URL of each item is kept,
            // and items with none are skipped.
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject item = jsonData.getJSONObject(i);
                String content = item.getString("content");

                String[] v = BoardActivity.findMatches(BoardActivity.urlPattern, content);
                if (v.length > 0) {
                    urls.add(v[0]);
                }
            }

            board.progressDialog.dismiss();

            // With no URLs the dialog still closes but no carousel is added.
            if (!urls.isEmpty()) {
                board.showBoards(urls);
            }
        } catch (JSONException e) {
            board.progressDialog.dismiss();
            Toast.makeText(board.getApplicationContext(), "network error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDone() {
    }
}
