// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.ui.options.stepbuilder;

import com.onfido.android.sdk.capture.ui.options.FlowStep;

public class DocumentCaptureStepBuilder {
    private DocumentCaptureStepBuilder() {
    }

    public static DocumentCaptureStepBuilder forPassport() {
        return new DocumentCaptureStepBuilder();
    }

    public static DocumentCaptureStepBuilder forNationalIdentity() {
        return new DocumentCaptureStepBuilder();
    }

    public static DocumentCaptureStepBuilder forDrivingLicence() {
        return new DocumentCaptureStepBuilder();
    }

    public DocumentCaptureStep build() {
        return new DocumentCaptureStep();
    }

    public static class DocumentCaptureStep extends FlowStep {
    }
}
