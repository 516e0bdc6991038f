/*
 * Shows a document check inside CaptureScreen's result container; its views and buttons exist only
 * once onCreateView has run, and it must be hosted by a CaptureScreen.
 */
package app.ekyc.capture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import one.credify.sdk.R;

/**
 * The document check's result inside the capture screen: quality rows, validity and the overall
 * result, with Retry and Continue.
 */
public class ResultFragment extends Fragment {
    public enum QualityLevel {
        NONE, GOOD, BAD
    }

    /**
     * Null until onCreateView fills them from the inflated layout.
     */
    public TextView validityText, idQualityText, issueDateQualityText, inputImageText, resultText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ekyc_fragment_result, container, false);
        validityText = view.findViewById(R.id.validityText);
        idQualityText = view.findViewById(R.id.idQualityText);
        issueDateQualityText = view.findViewById(R.id.issueDateQualityText);
        inputImageText = view.findViewById(R.id.inputImageText);
        resultText = view.findViewById(R.id.resultText);
        // The cast throws ClassCastException under any other activity; both buttons act on this
        // screen.
        final CaptureScreen screen = (CaptureScreen) requireActivity();
        // Retry goes to a listener holding the screen; Continue saves the document and finishes
        // with its path.
        view.findViewById(R.id.btnRetry).setOnClickListener(new RetryClickListener(screen));
        view.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.finishWithDocument();
            }
        });
        return view;
    }
}
