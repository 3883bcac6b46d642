// Stand-in for Google's User Messaging Platform (ad consent), which Maven Central does not serve.
package com.google.android.ump;

public class ConsentRequestParameters {

    private final String adMobAppId;

    private ConsentRequestParameters(String adMobAppId) {
        this.adMobAppId = adMobAppId;
    }

    public static class Builder {
        private String adMobAppId;

        public Builder setAdMobAppId(String adMobAppId) {
            this.adMobAppId = adMobAppId;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(adMobAppId);
        }
    }
}
