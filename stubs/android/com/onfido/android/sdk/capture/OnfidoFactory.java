// Stand-in for the Onfido identity-verification SDK (com.onfido.*, vendor SDK and service, not
// served): the members SupportKYCActivity calls, nothing more.
package com.onfido.android.sdk.capture;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.onfido.android.sdk.capture.errors.OnfidoException;
import com.onfido.android.sdk.capture.upload.Captures;
import com.onfido.android.sdk.capture.upload.Document;

public class OnfidoFactory {

    private final Onfido client = new Onfido() {
        /** There is no Onfido capture here: the flow ends at once, as if the user left it. */
        @Override
        public void startActivityForResult(Activity activity, int requestCode, OnfidoConfig config) {
            try {
                activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                        .send(Activity.RESULT_CANCELED);
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void handleActivityResult(int resultCode, Intent data, Onfido.OnfidoResultListener listener) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String type = data.getStringExtra(EXTRA_DOCUMENT_TYPE);
                listener.userCompleted(new Captures(type == null ? null : new Document(DocumentType.valueOf(type))));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.userExited(ExitCode.USER_LEFT_ACTIVITY);
            } else {
                listener.onError(new OnfidoException("Onfido flow failed: " + resultCode));
            }
        }
    };

    /** The captured document's type in a completed flow's result. */
    public static final String EXTRA_DOCUMENT_TYPE = "onfido_document_type";

    private OnfidoFactory() {}

    public static OnfidoFactory create(Context context) {
        return new OnfidoFactory();
    }

    public Onfido getClient() {
        return client;
    }
}
