// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.upload;

public class Captures {
    private final Document document;

    public Captures(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
