/* Stand-in for Google's User Messaging Platform, which is not served here: the update succeeds and no form is needed. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public boolean tagForUnderAgeOfConsent;

    /**
     * Lacks UMP's setConsentDebugSettings.
     */
    public static class Builder {
        public boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            ConsentRequestParameters parameters = new ConsentRequestParameters();
            parameters.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return parameters;
        }
    }
}
