// Stand-in for the Tapjoy SDK: its privacy policy object.
package com.tapjoy;

public class Tapjoy {

    private static final TJPrivacyPolicy privacyPolicy = new TJPrivacyPolicy();

    public static TJPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }
}
