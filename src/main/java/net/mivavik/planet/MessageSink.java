/*
 * Takes a message string and discards it, since accept has no body.
 */
package net.mivavik.planet;

public class MessageSink {
    public void accept(String message) {}
}
