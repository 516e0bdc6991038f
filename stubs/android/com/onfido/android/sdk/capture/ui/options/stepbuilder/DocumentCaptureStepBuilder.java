// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.ui.options.stepbuilder;

import com.onfido.android.sdk.capture.DocumentType;
import com.onfido.android.sdk.capture.ui.options.FlowStep;

public class DocumentCaptureStepBuilder {
    private final DocumentType type;

    private DocumentCaptureStepBuilder(DocumentType type) {
        this.type = type;
    }

    public static DocumentCaptureStepBuilder forPassport() {
        return new DocumentCaptureStepBuilder(DocumentType.PASSPORT);
    }

    public static DocumentCaptureStepBuilder forNationalIdentity() {
        return new DocumentCaptureStepBuilder(DocumentType.NATIONAL_IDENTITY_CARD);
    }

    public static DocumentCaptureStepBuilder forDrivingLicence() {
        return new DocumentCaptureStepBuilder(DocumentType.DRIVING_LICENCE);
    }

    public DocumentCaptureStep build() {
        return new DocumentCaptureStep(type);
    }

    public static class DocumentCaptureStep extends FlowStep {
        public final DocumentType documentType;

        DocumentCaptureStep(DocumentType documentType) {
            super("CAPTURE_DOCUMENT");
            this.documentType = documentType;
        }
    }
}
