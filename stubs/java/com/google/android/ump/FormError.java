// Stand-in for Google UMP's FormError (no consent form is served here, so none is ever reported).
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
