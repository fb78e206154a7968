/*
 * Click listener that holds the posted-list activity; its onClick takes no action.
 */
package net.mivavik.planet;

import android.view.View;

class PostedViewClickListener implements View.OnClickListener {
  final PostedActivity activity;
  PostedViewClickListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
  }
}
