// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

import android.content.Context;

import com.onfido.android.sdk.capture.ui.options.FlowStep;

public class OnfidoConfig {
    private OnfidoConfig() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    /** The stand-in's flow ends at once (see OnfidoFactory), so the options are taken and not kept. */
    public static class Builder {
        public Builder withCustomFlow(FlowStep[] flowSteps) {
            return this;
        }

        public Builder withSDKToken(String sdkToken) {
            return this;
        }

        public OnfidoConfig build() {
            return new OnfidoConfig();
        }
    }
}
