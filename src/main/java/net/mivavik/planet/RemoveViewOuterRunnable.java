package net.mivavik.planet;

class RemoveViewOuterRunnable implements Runnable {
    final AnimationEndListener2 host;

    RemoveViewOuterRunnable(AnimationEndListener2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.activity.handler.post(new RemoveViewTask(this));
    }
}
