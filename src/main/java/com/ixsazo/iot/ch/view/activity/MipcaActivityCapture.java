/*
 * Runs a QR scanner over the back camera's preview. The camera opens on resume, or when the
 * permission is granted, and closes on pause. The preview surface is attached whenever both the
 * camera and the surface exist, which hasSurface tracks. Each preview frame goes to decode, which
 * tries to read a QR code from the frame's luminance and hands any text found to handleResult.
 */
package com.ixsazo.iot.ch.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.bean.QrCodeBean;
import com.ixsazo.iot.ch.iot.device.activity.AddDeviceActivity;
import com.ixsazo.iot.ch.util.IntentUtil;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The QR scanner: decodes each camera preview frame. Started for a result it returns the text as
 * "result"; otherwise it opens the add form with the device guid.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CODE_CAMERA = 1;
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera attaches the holder only while
     * this is set.
     */
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        NavigationBar nav = findViewById(R.id.nav_bar);
        nav.setTitleString("扫一扫");
        nav.setImageShare(-1);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().addCallback(this);
        // Without the permission the camera is not opened here; onResume and the permission result
        // open it once access is granted.
        if (!cameraGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    private boolean cameraGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty grant array means the request was cancelled, and that is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(mContext, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This path and the permission result can both reach openCamera; its null check keeps a
        // single camera open.
        if (cameraGranted()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    /**
     * The preview display may be set after startPreview, once, so the camera opens whether or not
     * the surface is ready; surfaceCreated sets it later.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        // Camera.open opens the first back-facing camera and returns null when the device has
        // none.
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        if (hasSurface) {
            setDisplay(surfaceView.getHolder());
        }
        // From here, every frame is delivered to onPreviewFrame until closeCamera clears the
        // callback.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void setDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches decode while the camera
            // is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that an openCamera after the surface is gone does not attach a dead holder.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the current parameters for every frame; a 640 by 480 frame gives a
        // luminance plane of 307200 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decode(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame; its first width*height bytes are the luminance plane. A
     * frame without a readable code is skipped.
     */
    public void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleResult(result.getText());
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset clears the reader's state so that the next frame starts fresh, whether or not
            // this one decoded.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // A calling activity exists only when this screen was started for a result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        } else {
            String guid = text;
            // Text containing '#' is parsed by QrCodeBean.generateQRCode and its guid is used; any
            // other text is taken as the guid as it is.
            if (text.contains("#")) {
                QrCodeBean qrCodeBean = QrCodeBean.generateQRCode(text);
                if (qrCodeBean == null) {
                    Toast.makeText(mContext, R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                    // Returning here keeps the camera and its preview callback running, so the
                    // next frame tries again and may show the toast again.
                    return;
                }
                guid = qrCodeBean.getGuid();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("guid", guid);
            IntentUtil.startActivity(mContext, AddDeviceActivity.class, map);
        }
        // Closing the camera before finish stops further frames, so handleResult completes at most
        // once per scan.
        closeCamera();
        finish();
    }
}
