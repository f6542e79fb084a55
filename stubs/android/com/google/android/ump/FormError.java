/* Stand-in for Google's User Messaging Platform, which is not served here: the update succeeds and no form is needed. */
package com.google.android.ump;

/**
 * No error code, unlike UMP's FormError.
 */
public class FormError {
    public String message;

    public String getMessage() {
        return message;
    }
}
