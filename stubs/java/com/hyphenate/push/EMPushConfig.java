// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMPushConfig records which vendor push
// channels the app asked for; the stand-in has no push service, so the config is only kept (and
// logged by EMClient.init).
package com.hyphenate.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The push channels to enable, built with {@link Builder}. */
public final class EMPushConfig {

    private final String packageName;
    private final List<String> channels;
    private final String oppoAppKey;

    private EMPushConfig(Builder builder) {
        this.packageName = builder.packageName;
        this.channels = Collections.unmodifiableList(new ArrayList<>(builder.channels));
        this.oppoAppKey = builder.oppoAppKey;
    }

    /** Describes the config, e.g. "EMPushConfig{package=app, channels=[vivo, oppo]}". */
    @Override
    public String toString() {
        return "EMPushConfig{package=" + packageName + ", channels=" + channels
                + (oppoAppKey != null ? ", oppoAppKey=" + oppoAppKey : "") + "}";
    }

    /** Collects the push channels; each enable call returns the same builder. */
    public static final class Builder {
        private final String packageName;
        private final List<String> channels = new ArrayList<>();
        private String oppoAppKey;

        /** Starts a config for the app of the given context. */
        public Builder(Context context) {
            this.packageName = context != null ? context.getPackageName() : null;
        }

        /** Enables the vivo push channel (recorded only). */
        public Builder enableVivoPush() {
            addChannel("vivo");
            return this;
        }

        /** Enables the OPPO push channel; its app key is recorded, the secret is not kept. */
        public Builder enableOppoPush(String appKey, String appSecret) {
            addChannel("oppo");
            this.oppoAppKey = appKey;
            return this;
        }

        /** Builds the immutable config. */
        public EMPushConfig build() {
            return new EMPushConfig(this);
        }

        private void addChannel(String name) {
            if (!channels.contains(name)) {
                channels.add(name);
            }
        }
    }
}
