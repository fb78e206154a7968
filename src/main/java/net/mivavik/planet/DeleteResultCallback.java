/*
 * Finishes a deletion on the UI thread. A result of "true" removes the saved PNG and the database
 * row and rebinds the list; any other result shows a network error. The dialog is hidden in both
 * cases.
 */
package net.mivavik.planet;

import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

class DeleteResultCallback extends ResultCallback {
  final DeleteClickListener clickListener;
  DeleteResultCallback(DeleteClickListener clickListener) {
    super(clickListener.activity);
    this.clickListener = clickListener;
  }

  @Override
  public void onResult(String result) {
    // The flag is cleared first, whatever the result turns out to be.
    clickListener.activity.animating = false;
    if (result.equals("true")) {
      Toast.makeText(clickListener.activity.getApplicationContext(), "Delete", Toast.LENGTH_SHORT).show();
      File f = clickListener.activity.getFileStreamPath(clickListener.activity.selectedPath);
      if (f.exists()) {
        f.delete();
      }
      // deletePost returns every remaining row reloaded newest first; this replaces the activity's
      // items and feeds a new adapter.
      clickListener.activity.items =
              PostDatabase.deletePost(clickListener.activity.getApplicationContext(),
                      clickListener.activity.selectedItemId);
        ListView list = (ListView) clickListener.activity.findViewById(R.id.listView1);
      list.setAdapter(new PostedListAdapter(clickListener.activity.getApplicationContext(), clickListener.activity.items));
    } else {
      Toast.makeText(clickListener.activity.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
    }
    clickListener.activity.hideDeleteDialog();
  }
}
