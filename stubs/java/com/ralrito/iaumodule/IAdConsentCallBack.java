// Stand-in for the consent module's callback interface (no consent form is served here): the
// members SplashActivity overrides.
package com.ralrito.iaumodule;

import android.app.Activity;

import com.google.android.ump.FormError;

public interface IAdConsentCallBack {
    Activity getCurrentActivity();

    boolean isDebug();

    boolean isUnderAgeAd();

    void onConsentError(FormError formError);

    void onConsentStatus(int consentStatus);

    void onConsentSuccess(boolean canPersonalized);

    void onNotUsingAdConsent();

    void onRequestShowDialog();
}
