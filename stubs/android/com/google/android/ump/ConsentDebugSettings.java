/* Stand-in for Google's User Messaging Platform, which is not served here: the update succeeds and no form is needed. */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public int debugGeography;
    public List<String> testDeviceHashedIds;

    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public int debugGeography;
        public final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            testDeviceHashedIds.add(id);
            return this;
        }

        public ConsentDebugSettings build() {
            ConsentDebugSettings settings = new ConsentDebugSettings();
            settings.debugGeography = debugGeography;
            settings.testDeviceHashedIds = testDeviceHashedIds;
            return settings;
        }
    }
}
