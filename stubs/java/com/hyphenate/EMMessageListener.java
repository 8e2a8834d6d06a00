// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. This is the listener for incoming
// messages; the stand-in's EMChatManager.receiveMessages(...) calls it on the delivering thread.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Listener for messages arriving at the current user. */
public interface EMMessageListener {

    /** Incoming chat messages (everything but commands), already stored in their conversations. */
    void onMessageReceived(List<EMMessage> messages);

    /** Incoming command messages; these are not stored. Optional. */
    default void onCmdMessageReceived(List<EMMessage> messages) {
        // Command messages are ignored unless a listener overrides this.
    }

    /** Read receipts for sent messages. The stand-in has no receipts and never calls this. */
    default void onMessageRead(List<EMMessage> messages) {
        // No read receipts exist in the stand-in.
    }

    /** Delivery receipts for sent messages. The stand-in has no receipts and never calls this. */
    default void onMessageDelivered(List<EMMessage> messages) {
        // No delivery receipts exist in the stand-in.
    }

    /** Messages recalled by their sender. The stand-in has no recall and never calls this. */
    default void onMessageRecalled(List<EMMessage> messages) {
        // No recall exists in the stand-in.
    }
}
