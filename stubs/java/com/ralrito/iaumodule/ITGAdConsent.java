// Stand-in for the consent module's ITGAdConsent: no consent form is served here, so it reports
// that consent is not needed.
package com.ralrito.iaumodule;

public class ITGAdConsent {
    public static void loadAndShowConsent(boolean resetData, IAdConsentCallBack callback) {
        callback.onNotUsingAdConsent();
    }

    public static void resetConsentDialog() {
    }
}
