package app.sdk.internal.core.ui.callback;

/**
 * What a capture screen asks of the activity hosting it.
 */
public interface ActivityCallback {
    void requestCameraPermissions();

    void closeActivity();
}
