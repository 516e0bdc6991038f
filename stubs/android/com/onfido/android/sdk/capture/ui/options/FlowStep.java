// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.ui.options;

public class FlowStep {
    public static final FlowStep WELCOME = new FlowStep();
    public static final FlowStep CAPTURE_FACE = new FlowStep();
    public static final FlowStep FINAL = new FlowStep();

    protected FlowStep() {
    }
}
