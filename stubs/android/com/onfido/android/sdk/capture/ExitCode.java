// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

public enum ExitCode {
    USER_LEFT_ACTIVITY
}
