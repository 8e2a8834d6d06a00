// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMMessageReaction is one reaction on a
// message (the app stores a JSON string as the reaction) with the users who added it; EMChatManager
// adds and removes them, and they are stored with the message.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One reaction on a message and who added it. */
public class EMMessageReaction {

    private final String reaction;
    private final List<String> users = new ArrayList<>();

    EMMessageReaction(String reaction) {
        this.reaction = reaction;
    }

    /** The reaction string. */
    public String getReaction() {
        return reaction;
    }

    /** The users who added this reaction, in order (a copy). */
    List<String> users() {
        return new ArrayList<>(users);
    }

    /** Adds a user; returns false if the user had already added this reaction. */
    boolean addUser(String user) {
        if (users.contains(user)) {
            return false;
        }
        users.add(user);
        return true;
    }

    /** Removes a user; returns false if the user had not added this reaction. */
    boolean removeUser(String user) {
        return users.remove(user);
    }

    /** True when nobody has this reaction any more. */
    boolean isEmpty() {
        return users.isEmpty();
    }

    EMMessageReaction copy() {
        EMMessageReaction copy = new EMMessageReaction(reaction);
        copy.users.addAll(users);
        return copy;
    }

    @Override
    public String toString() {
        return "EMMessageReaction{" + reaction + ", users=" + users + "}";
    }
}
