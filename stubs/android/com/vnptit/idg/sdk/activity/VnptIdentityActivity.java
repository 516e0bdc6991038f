// Stand-in for the VNPT eKYC SDK's identity flow (com.vnptit.idg.sdk, vendor SDK, not served; its
// camera and its server can't be had). It reads the options SupportKYCActivity sends, captures the
// document and the face (see capture()), and returns RESULT_OK with the INFO_RESULT, COMPARE_RESULT
// and LIVENESS_CARD_FRONT_RESULT JSON ({"message": code, "object": {...}}) the vendor's server gives.
package com.vnptit.idg.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vnptit.idg.sdk.utils.SDKEnum;

import app.ekyc.capture.CaptureScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class VnptIdentityActivity extends Activity {

    public static final String SUCCESS = "IDG-00000000";
    private static final int CAPTURE_DOCUMENT = 1, CAPTURE_PORTRAIT = 2;
    /** The vendor's answer to a request without valid credentials. */
    public static final String UNAUTHORIZED = "IDG-00000401";
    /** The vendor's answer to a document type it does not know. */
    public static final String BAD_REQUEST = "IDG-00000400";

    /**
     * Stand-in for the document held up to the camera: what the vendor's OCR reads from it. A host
     * (or a test) puts it in {@link #card} before the flow starts.
     */
    public static class Card {
        public String id, name, birthDay, nationality, issueDate, validDate;
        /** Whose face the card shows. */
        public String holder;
        /** A real card, not a copy or a screen. */
        public boolean real = true;
    }

    /** Stand-in for the cameras: the card in view, and whose face is in front of the front camera. */
    public static Card card;
    public static String face;

    /** What the capture gives: the card read from its front side, and the checks of the face and the card. */
    public static class Capture {
        public Card card;
        /** Likeness (0-100) of the portrait to the face on the card. */
        public double faceMatch;
        /** The saved portrait's path. */
        public String portrait;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tokenId = intent.getStringExtra("TOKEN_ID");
        String tokenKey = intent.getStringExtra("TOKEN_KEY");
        String accessToken = intent.getStringExtra("ACCESS_TOKEN");
        int idType = intent.getIntExtra("ID_TYPE", -100);

        String message = SUCCESS;
        if (isEmpty(tokenId) || isEmpty(tokenKey) || isEmpty(accessToken)) {
            message = UNAUTHORIZED;
        } else if (idTypeName(idType) == null) {
            message = BAD_REQUEST;
        }
        if (SUCCESS.equals(message)) {
            // the capture screens: the document, then the portrait (see onActivityResult)
            startActivityForResult(new Intent(this, CaptureScreen.class), CAPTURE_DOCUMENT);
        } else {
            deliver(message, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish(); // the user left the capture: no data, a cancel
        } else if (requestCode == CAPTURE_DOCUMENT) {
            startActivityForResult(new Intent(this, VnptPortraitActivity.class), CAPTURE_PORTRAIT);
        } else {
            Capture capture = capture(getIntent());
            capture.portrait = data.getStringExtra(VnptPortraitActivity.PORTRAIT_PATH);
            deliver(SUCCESS, capture);
        }
    }

    /**
     * CAPTURE: what the project's capture screens (app.ekyc.*, run before) took: the card and the
     * face the cameras see, with the saved portrait's path. With no card in view
     * it reads a card of the requested type whose number follows from the credentials, with no
     * other text; with no face in view the portrait is the card holder's.
     */
    protected Capture capture(Intent options) {
        Card seen = card;
        if (seen == null) {
            int idType = options.getIntExtra("ID_TYPE", -100);
            String seed = options.getStringExtra("TOKEN_ID") + "|" + options.getStringExtra("ACCESS_TOKEN") + "|" + idType;
            long digits = Math.abs((long) seed.hashCode()) % 1_000_000_000L;
            seen = new Card();
            seen.id = idType == SDKEnum.DocumentIdTypeEnum.PASSPORT.getValue()
                    ? String.format("B%07d", digits % 10_000_000L)
                    : String.format("%012d", digits);
        }
        Capture capture = new Capture();
        capture.card = seen;
        capture.faceMatch = face == null || face.equals(seen.holder) ? 100 : 0;
        return capture;
    }

    /** Answers the caller with the three results of the vendor's server for this capture. */
    protected void deliver(String message, Capture capture) {
        Intent options = getIntent();
        Intent data = new Intent();
        try {
            JSONObject info = new JSONObject().put("message", message);
            JSONObject compare = new JSONObject().put("message", message);
            JSONObject liveness = new JSONObject().put("message", message);
            if (capture != null) {
                int idType = options.getIntExtra("ID_TYPE", -100);
                info.put("object", new JSONObject()
                        .put("type_id", idType)
                        .put("document_type", options.getIntExtra("DOCUMENT_TYPE", -100))
                        .put("card_type", idTypeName(idType))
                        .put("id", capture.card.id)
                        .put("name", capture.card.name)
                        .put("birth_day", capture.card.birthDay)
                        .put("nationality", capture.card.nationality)
                        .put("issue_date", capture.card.issueDate)
                        .put("valid_date", capture.card.validDate));
                boolean match = capture.faceMatch >= 80;
                compare.put("object", new JSONObject()
                        .put("prob", capture.faceMatch)
                        .put("portrait", capture.portrait)
                        .put("msg", match ? "MATCH" : "NOMATCH")
                        .put("result", match ? "Khuôn mặt khớp" : "Khuôn mặt không khớp"));
                liveness.put("object", new JSONObject()
                        .put("liveness", capture.card.real ? "success" : "failure")
                        .put("liveness_msg", capture.card.real ? "Giấy tờ thật" : "Giấy tờ giả mạo"));
            }
            data.putExtra("INFO_RESULT", info.toString());
            data.putExtra("COMPARE_RESULT", compare.toString());
            if (options.getBooleanExtra("CHECK_LIVENESS_CARD", false)) {
                data.putExtra("LIVENESS_CARD_FRONT_RESULT", liveness.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String idTypeName(int idType) {
        for (SDKEnum.DocumentIdTypeEnum type : SDKEnum.DocumentIdTypeEnum.values()) {
            if (type.getValue() == idType) return type.name();
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
