package net.mivavik.planet;

import android.widget.FrameLayout;

class RemoveViewTask implements Runnable {
    final RemoveViewOuterRunnable runner;

    RemoveViewTask(RemoveViewOuterRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        ImageUtils.releaseViews(runner.host.activity.planetView);
        ((FrameLayout) runner.host.activity.findViewById(R.id.container))
                .removeView(runner.host.activity.planetView);
        runner.host.activity.planetView = null;
        runner.host.activity.showTrimPage();
    }
}
