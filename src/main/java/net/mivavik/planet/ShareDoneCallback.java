/*
 * When the image post finishes, slides the share page out to the left, whatever the result string.
 */
package net.mivavik.planet;

class ShareDoneCallback extends MessageSink {
    final ShareResultListener shareListener;

    ShareDoneCallback(ShareResultListener listener) {
        shareListener = listener;
    }

    @Override
    public void accept(String result) {
        shareListener.activity.slideOutShareLeft();
    }
}
