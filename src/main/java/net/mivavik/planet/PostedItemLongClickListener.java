/*
 * A long press copies the pressed row's id, post id and file name into the activity and opens its
 * delete dialog; returning false leaves the long press unconsumed.
 */
package net.mivavik.planet;

import android.view.View;
import android.widget.AdapterView;

class PostedItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final PostedActivity activity;
  PostedItemLongClickListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
    activity.selectedItemId = ((PostedItem) activity.items.get(position)).itemId;
    activity.postId = ((PostedItem) activity.items.get(position)).postId;
    activity.selectedPath = ((PostedItem) activity.items.get(position)).path;
    activity.showDeleteDialog();
    return false;
  }
}
