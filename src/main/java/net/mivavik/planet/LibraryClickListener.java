/*
 * A click on the view this listener is attached to starts PostedActivity through an explicit
 * intent built from the board activity held in the field.
 */
package net.mivavik.planet;

import android.content.Intent;
import android.view.View;

/**
 * Opens the library of this device's posts from the board's header.
 */
class LibraryClickListener implements View.OnClickListener {
  final BoardActivity activity;
  LibraryClickListener(BoardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(new Intent(activity, PostedActivity.class));
  }
}
