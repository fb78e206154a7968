/*
 * Item-click listener for the posted list; it holds the activity but takes no action when a row is
 * tapped.
 */
package net.mivavik.planet;

import android.view.View;
import android.widget.AdapterView;

class PostedItemClickListener implements AdapterView.OnItemClickListener {
  final PostedActivity activity;
  PostedItemClickListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {
  }
}
