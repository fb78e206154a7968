package net.mivavik.planet;

class DeleteAnimationRunner implements Runnable {
    final DeleteAnimationListener listener;

    DeleteAnimationRunner(DeleteAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.post(new DeleteAnimationUiTask(this));
    }
}
