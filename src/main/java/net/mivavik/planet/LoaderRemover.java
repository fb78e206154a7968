/*
 * Restores currentPage from MainActivity.pageSave, passes the share view to
 * ImageUtils.releaseViews, removes it from the container and clears the reference, then requests a
 * garbage collection.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class LoaderRemover implements Runnable {
    final LoaderRemovePoster poster;

    LoaderRemover(LoaderRemovePoster removePoster) {
        poster = removePoster;
    }

    @Override
    public void run() {
        poster.listener.activity.currentPage = MainActivity.pageSave;
        ImageUtils.releaseViews(poster.listener.activity.shareView);
        ((FrameLayout) poster.listener.activity.findViewById(R.id.container)).removeView(poster.listener.activity.shareView);
        poster.listener.activity.shareView = null;
        System.gc();
    }
}
