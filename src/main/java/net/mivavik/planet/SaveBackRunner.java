/*
 * Runs on the thread SaveBackListener starts and only posts a SaveBackUiTask to the activity's
 * handler.
 */
package net.mivavik.planet;

class SaveBackRunner implements Runnable {
    final SaveBackListener listener;

    SaveBackRunner(SaveBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.post(new SaveBackUiTask(this));
    }
}
