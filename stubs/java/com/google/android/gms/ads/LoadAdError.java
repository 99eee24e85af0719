// Stand-in for Google Mobile Ads' LoadAdError (no ad inventory here): the error banner and splash loads report.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
