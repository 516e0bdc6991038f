// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.upload;

import com.onfido.android.sdk.capture.DocumentType;

public class Document {
    private final DocumentType type;

    public Document(DocumentType type) {
        this.type = type;
    }

    public DocumentType getType() {
        return type;
    }
}
