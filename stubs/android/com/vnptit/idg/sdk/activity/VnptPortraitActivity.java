// Stand-in for the VNPT eKYC SDK's portrait screen (vendor SDK, not served).
package com.vnptit.idg.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.ekyc.camera.CameraDevice;
import app.ekyc.capture.CameraCaptureHost;
import app.ekyc.capture.CaptureListeners;
import app.ekyc.capture.PortraitFragment;
import app.portrait.ui.CropRegion;
import app.portrait.ui.PortraitActivityCallbacks;
import app.selbelor.FaceHelper;

/**
 * Stand-in for the VNPT eKYC SDK's portrait screen (the vendor SDK is not served): it hosts the
 * project's PortraitFragment on the camera stand-in and returns the path of the saved portrait.
 */
public class VnptPortraitActivity extends CameraCaptureHost {
    public static final String PORTRAIT_PATH = "PORTRAIT_PATH";
    public String[] permissions = {Manifest.permission.CAMERA};
    public PortraitFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCallback = new PortraitActivityCallbacks(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activityCallback.requestCameraPermissions();
        }
        FaceHelper.initDetector(this);
        // the face oval is the whole frame; the capture clamps it to the frame's size
        CropRegion.cropBounds = new int[]{Integer.MAX_VALUE, 0, 0, Integer.MAX_VALUE};
        fragment = PortraitFragment.newInstance();
        newCamera.pictureCallback = new CameraDevice.PictureCallback() {
            @Override
            public void onPicture(Bitmap picture) {
                fragment.capturedBitmap = picture.copy(Bitmap.Config.ARGB_8888, false);
                fragment.setPreviewBitmap(picture);
            }
        };
        fragment.callback = new CaptureListeners.CaptureCallback() {
            @Override
            public void onCaptured(Bitmap image, Bitmap face, String path) {
                setResult(RESULT_OK, new Intent().putExtra(PORTRAIT_PATH,
                        FaceHelper.getImagePath(VnptPortraitActivity.this, "portrait_preview")));
                finish();
            }
        };
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
