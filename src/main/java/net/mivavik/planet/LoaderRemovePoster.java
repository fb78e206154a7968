/*
 * Posts a LoaderRemover to the activity's handler from a helper thread.
 */
package net.mivavik.planet;

class LoaderRemovePoster implements Runnable {
    final LoaderRemoveListener listener;

    LoaderRemovePoster(LoaderRemoveListener removeListener) {
        listener = removeListener;
    }

    @Override
    public void run() {
        listener.activity.handler.post(new LoaderRemover(this));
    }
}
