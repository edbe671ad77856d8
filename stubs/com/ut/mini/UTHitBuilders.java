// Stand-in for the analytics SDK's hit builders (the analytics service can't be had here): a hit is
// a map of its fields ("page", "control" or "event") and properties.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        private final Map<String, String> fields = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            fields.put(key, value);
            return this;
        }

        /** Null adds nothing. */
        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                fields.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty("page", pageName);
            setProperty("control", controlName);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventName) {
            setProperty("event", eventName);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            setProperty("page", pageName);
            return this;
        }
    }
}
