// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

public enum DocumentType {
    PASSPORT, DRIVING_LICENCE, NATIONAL_IDENTITY_CARD
}
