// Stand-in for Polyv's live engine set-up (not served by any registry; the SDK names it only obfuscated): no live engine exists here, so there is nothing to start or choose.
package com.easefun.polyv.livecommon.module.config;

import android.content.Context;

public class LiveEngineConfig {
    public static void init(Builder builder) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder useIjkEngine(boolean use) {
            return this;
        }

        public Builder useSpriteEngine(boolean use) {
            return this;
        }
    }
}
