/*
 * Parses a quality-check JSON response and shows the outcome on a ResultFragment's rows. Four
 * checks start as NONE. When the message is IDG-00000000 and an object is present, each check
 * becomes GOOD, or BAD when its warning code appears. The finally block then paints the rows and
 * adds to AppState.passedCount once per passing row, plus once more when all four pass, and this
 * happens even after a parse failure. Because it sets view text and colors, it has to run on the
 * thread that owns those views.
 */
package app.ekyc.capture;

import java.util.ArrayList;
import java.util.List;

import one.credify.sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ekyc.util.AppState;
import app.ekyc.util.CaptureUtils;

public class QualityResultRunnable implements Runnable {
    /**
     * This holds the raw response body, which is parsed only inside run, so a malformed string
     * fails there and is printed rather than thrown to the caller.
     */
    public final String responseJson;
    public final ResultFragment fragment;

    public QualityResultRunnable(ResultFragment fragment, String responseJson) {
        this.fragment = fragment;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        // NONE means the check was never decided, for example when the message differs or parsing
        // throws. Such a row keeps its old text and earns no pass, while the overall result still
        // shows the error string.
        ResultFragment.QualityLevel idFrontQuality = ResultFragment.QualityLevel.NONE;
        ResultFragment.QualityLevel issueDateQuality = ResultFragment.QualityLevel.NONE;
        ResultFragment.QualityLevel inputCornerQuality = ResultFragment.QualityLevel.NONE;
        ResultFragment.QualityLevel inputBlurQuality = ResultFragment.QualityLevel.NONE;

        try {
            JSONObject response = new JSONObject(this.responseJson);
            // getString throws if message is missing, which jumps to finally with all four checks
            // still NONE.
            if (response.getString("message").equals("IDG-00000000")
                    && response.has("object") && response.getJSONObject("object") != null) {
                JSONObject responseObject = response.getJSONObject("object");
                // A missing or empty warning array counts as a clean result, so all four checks
                // become GOOD.
                if (!responseObject.has("warning") || responseObject.getJSONArray("warning") == null || responseObject.getJSONArray("warning").length() <= 0) {
                    idFrontQuality = ResultFragment.QualityLevel.GOOD;
                    issueDateQuality = ResultFragment.QualityLevel.GOOD;
                    inputCornerQuality = ResultFragment.QualityLevel.GOOD;
                    inputBlurQuality = ResultFragment.QualityLevel.GOOD;
                } else {
                    JSONArray array = responseObject.getJSONArray("warning");
                    List<String> warningList = new ArrayList<String>();
                    for (int idx = 0; idx < array.length(); idx++) {
                        // String.valueOf turns any element type into text, and entries that
                        // CaptureUtils.isBlank accepts are dropped so they match no code.
                        String code = String.valueOf(array.get(idx));
                        if (!CaptureUtils.isBlank(code)) {
                            warningList.add(code);
                        }
                    }
                    // Each warning code present marks its check as failed
                    if (warningList.contains("id_mo_nhoe")) {
                        idFrontQuality = ResultFragment.QualityLevel.BAD;
                    } else {
                        idFrontQuality = ResultFragment.QualityLevel.GOOD;
                    }
                    if (warningList.contains("ngay_cap_mo_nhoe")) {
                        issueDateQuality = ResultFragment.QualityLevel.BAD;
                    } else {
                        issueDateQuality = ResultFragment.QualityLevel.GOOD;
                    }
                    if (warningList.contains("anh_dau_vao_mat_goc")) {
                        inputCornerQuality = ResultFragment.QualityLevel.BAD;
                    } else {
                        inputCornerQuality = ResultFragment.QualityLevel.GOOD;
                    }
                    if (warningList.contains("anh_dau_vao_mo_nhoe")) {
                        inputBlurQuality = ResultFragment.QualityLevel.BAD;
                    } else {
                        inputBlurQuality = ResultFragment.QualityLevel.GOOD;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // GOOD and BAD each paint the row. NONE matches neither branch, so the row is left as
            // it was and nothing is counted.
            if (idFrontQuality == ResultFragment.QualityLevel.GOOD) {
                AppState.passedCount++;
                fragment.idQualityText.setText(fragment.getString(R.string.rs_quality_good));
                fragment.idQualityText.setTextColor(fragment.getResources().getColor(R.color.md_green_600));
            } else if (idFrontQuality == ResultFragment.QualityLevel.BAD) {
                fragment.idQualityText.setText(fragment.getString(R.string.rs_quality_mo_nhoe));
                fragment.idQualityText.setTextColor(fragment.getResources().getColor(R.color.md_red_600));
            }
            if (issueDateQuality == ResultFragment.QualityLevel.GOOD) {
                AppState.passedCount++;
                fragment.issueDateQualityText.setText(R.string.rs_quality_good);
                fragment.issueDateQualityText.setTextColor(fragment.getResources().getColor(R.color.md_green_600));
            } else if (issueDateQuality == ResultFragment.QualityLevel.BAD) {
                fragment.issueDateQualityText.setText(R.string.rs_quality_mo_nhoe);
                fragment.issueDateQualityText.setTextColor(fragment.getResources().getColor(R.color.md_red_600));
            }
            // The input-image row needs both corner and input blur GOOD. Either one BAD shows
            // ekyc_rs_yes in red.
            if (inputCornerQuality == ResultFragment.QualityLevel.GOOD && inputBlurQuality == ResultFragment.QualityLevel.GOOD) {
                // Both checks GOOD shows ekyc_rs_no in green and counts one pass.
                AppState.passedCount++;
                fragment.inputImageText.setText(R.string.ekyc_rs_no);
                fragment.inputImageText.setTextColor(fragment.getResources().getColor(R.color.md_green_600));
            } else if (inputCornerQuality == ResultFragment.QualityLevel.BAD || inputBlurQuality == ResultFragment.QualityLevel.BAD) {
                fragment.inputImageText.setText(R.string.ekyc_rs_yes);
                fragment.inputImageText.setTextColor(fragment.getResources().getColor(R.color.md_red_600));
            }
            // Worked count: with no warnings this run adds 4 to passedCount, one for each of the
            // three rows plus this overall one. With only id_mo_nhoe it adds 2, for issue date and
            // input image, and shows str_errorCode.
            if (idFrontQuality == ResultFragment.QualityLevel.GOOD && issueDateQuality == ResultFragment.QualityLevel.GOOD && inputCornerQuality == ResultFragment.QualityLevel.GOOD && inputBlurQuality == ResultFragment.QualityLevel.GOOD) {
                AppState.passedCount++;
                fragment.resultText.setText(fragment.getResources().getString(R.string.str_hop_le));
                fragment.resultText.setTextColor(fragment.getResources().getColor(R.color.md_green_600));
            } else {
                fragment.resultText.setText(fragment.getResources().getString(R.string.str_errorCode));
                fragment.resultText.setTextColor(fragment.getResources().getColor(R.color.md_red_600));
            }
        }
    }
}
