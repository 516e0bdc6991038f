// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

import android.content.Context;

import com.onfido.android.sdk.capture.ui.options.FlowStep;

public class OnfidoConfig {
    public final FlowStep[] flowSteps;
    public final String sdkToken;

    private OnfidoConfig(FlowStep[] flowSteps, String sdkToken) {
        this.flowSteps = flowSteps;
        this.sdkToken = sdkToken;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private FlowStep[] flowSteps = new FlowStep[0];
        private String sdkToken;

        public Builder withCustomFlow(FlowStep[] flowSteps) {
            this.flowSteps = flowSteps;
            return this;
        }

        public Builder withSDKToken(String sdkToken) {
            this.sdkToken = sdkToken;
            return this;
        }

        public OnfidoConfig build() {
            return new OnfidoConfig(flowSteps, sdkToken);
        }
    }
}
