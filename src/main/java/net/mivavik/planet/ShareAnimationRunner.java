package net.mivavik.planet;

class ShareAnimationRunner implements Runnable {
    final ShareAnimationListener listener;

    ShareAnimationRunner(ShareAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.post(new ShareAnimationUiTask(this));
    }
}
