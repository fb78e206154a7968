/*
 * Passes the trim view to ImageUtils.releaseViews and detaches it from the container. It then
 * drops the activity's cropView and trimView references and requests garbage collection. Only
 * after that does it show the home page.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class ViewRemoveThenFinisher implements Runnable {
    final ViewRemoveThenFinishPoster poster;

    ViewRemoveThenFinisher(ViewRemoveThenFinishPoster removeThenFinishPoster) {
        poster = removeThenFinishPoster;
    }

    @Override
    public void run() {
        ImageUtils.releaseViews(poster.listener.activity.trimView);
        ((FrameLayout) poster.listener.activity.findViewById(R.id.container)).removeView(poster.listener.activity.trimView);
        poster.listener.activity.cropView = null;
        poster.listener.activity.trimView = null;
        System.gc();
        poster.listener.activity.showHomePage();
    }
}
