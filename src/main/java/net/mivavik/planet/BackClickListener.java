/*
 * Click handler that closes the activity's delete dialog through hideDeleteDialog without deleting
 * anything.
 */
package net.mivavik.planet;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final PostedActivity activity;
  BackClickListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hideDeleteDialog();
  }
}
