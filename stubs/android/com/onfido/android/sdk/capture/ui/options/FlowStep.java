// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture.ui.options;

public class FlowStep {
    public static final FlowStep WELCOME = new FlowStep("WELCOME");
    public static final FlowStep CAPTURE_FACE = new FlowStep("CAPTURE_FACE");
    public static final FlowStep FINAL = new FlowStep("FINAL");

    public final String name;

    protected FlowStep(String name) {
        this.name = name;
    }
}
