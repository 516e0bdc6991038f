// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

import android.app.Activity;
import android.content.Intent;

import com.onfido.android.sdk.capture.errors.OnfidoException;
import com.onfido.android.sdk.capture.upload.Captures;

public interface Onfido {

    void startActivityForResult(Activity activity, int requestCode, OnfidoConfig config);

    void handleActivityResult(int resultCode, Intent data, OnfidoResultListener listener);

    interface OnfidoResultListener {
        void userCompleted(Captures captures);

        void userExited(ExitCode exitCode);

        void onError(OnfidoException exception);
    }
}
