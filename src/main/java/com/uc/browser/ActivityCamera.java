/*
 * Full-screen photo capture. onResume inflates the layout, builds a CameraController over the
 * preview surface, wires the four buttons, sizes the preview to 4:3 and opens the session. If the
 * session cannot open or preview cannot start, it returns result 1 and finishes. The screen
 * switches between a live-preview view and a confirm view for the captured bitmap. onPause records
 * whether preview was running and closes the session, so the next resume shows the same view. An
 * accelerometer listener is registered in onCreate and removed in onDestroy.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser1042.handler400.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.TabController;
import unnamed.ThemeManager;

public class ActivityCamera extends Activity implements CameraCallback {

    /**
     * Created again on every onResume, bound to the sfPreview surface.
     */
    CameraController previewController;

    /**
     * Latest picture, or null until onPictureTaken. It is recycled when a new one replaces it.
     */
    Bitmap capturedBitmap;

    /**
     * True at first. onPause stores whether preview was running, and onResume uses it to pick the
     * preview or the confirm view.
     */
    private boolean previewVisible;

    /**
     * Stays -1 when there is no intent or no "file_maxlength" extra.
     */
    int maxFileLength = -1;
    /**
     * Makes onCapture take a picture when true and resume preview when false.
     */
    boolean shutterMode = true;
    private SensorManager sensorManager = null;
    private Sensor orientationSensor = null;
    private SensorEventListener sensorListener = null;

    // 累加已拍摄照片的计数
    static void increaseCapturedCount(ActivityCamera camera) {
        // Mode 0 opens the preferences file private to this app.
        SharedPreferences sharedPreferences = camera.getSharedPreferences("NUMBERPHOTOCAPTURED", 0);
        // Reads the stored count, defaulting to 0, and adds one.
        // commit writes it synchronously.
        int count = sharedPreferences.getInt("NUMBERPHOTOCAPTURED", 0) + 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("NUMBERPHOTOCAPTURED", count);
        editor.commit();
    }

    // 隐藏全部操作按钮
    static void hideButtons(ActivityCamera camera) {
        // The layout must already be set by onResume; findViewById returns null before
        // setContentView.
        View v1 = camera.findViewById(R.id.btnConfirm);
        View v2 = camera.findViewById(R.id.btnCancel);
        View v3 = camera.findViewById(R.id.btnReshut);
        View v4 = camera.findViewById(R.id.btnShut);
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // getSystemService can return null, and the listener is then left unregistered. The
        // accelerometer is sampled at SENSOR_DELAY_GAME.
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        if (sensorManager != null) {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorListener = new OrientationSensorListener(this);
            sensorManager.registerListener(sensorListener, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        }

        // Window format, title and fullscreen flags are set here because the content view is set
        // only in onResume.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With previewVisible true, the first onResume opens straight into live preview.
        capturedBitmap = null;
        previewVisible = true;

        Intent intent = getIntent();
        if (intent != null) {
            maxFileLength = intent.getIntExtra("file_maxlength",
                    -1);
        }
    }

    protected void onDestroy() {
        capturedBitmap = null;
        // Unregisters only when all three were obtained, then drops the references.
        if ((sensorManager != null) && (orientationSensor != null) && (sensorListener != null)) {
            sensorManager.unregisterListener(sensorListener, orientationSensor);
            sensorManager = null;
            sensorListener = null;
            orientationSensor = null;
        }
        super.onDestroy();
    }

    private void showCapturedImage() {
        // A null bitmap clears the image view.
        ImageView v = (ImageView) findViewById(R.id.imgCaptured);
        v.setImageBitmap(capturedBitmap);
    }

    /**
     * Shows the captured image, Cancel and Reshut, and hides the preview and Shut. Confirm appears
     * and takes focus only when a bitmap exists.
     */
    private void showConfirmView() {
        View v1 = findViewById(R.id.imgCaptured);
        View v2 = findViewById(R.id.sfPreview);
        View v3 = findViewById(R.id.btnConfirm);
        View v4 = findViewById(R.id.btnCancel);
        View v5 = findViewById(R.id.btnReshut);
        View v6 = findViewById(R.id.btnShut);

        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v4.setVisibility(View.VISIBLE);
        v5.setVisibility(View.VISIBLE);
        v6.setVisibility(View.GONE);

        if (capturedBitmap != null) {
            v3.setVisibility(View.VISIBLE);
            v3.setFocusable(true);
            v3.setFocusableInTouchMode(true);
            v3.requestFocus();
            v3.requestFocusFromTouch();

            // Size is estimated by JPEG-encoding at quality 80 and dividing by 1024 with integer
            // division; for example, 150,000 bytes shows as 146. A failed compress shows 0.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            boolean compressed = capturedBitmap.compress(
                    Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            int storeSize = 0;
            if (compressed) {
                storeSize = byteArrayOutputStream.toByteArray().length / 1024;
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }

            // The title is built from two themed strings plus "%dKB" and "%d*%d", filled with the
            // size in KB and the bitmap width and height, for example 146KB and 640*480.
            String title = ThemeManager.getInstance().getString(54)
                    + " %dKB " + ThemeManager.getInstance().getString(53) + "%d*%d";
            title = String.format(title, storeSize, capturedBitmap
                    .getWidth(), capturedBitmap.getHeight());
            TextView t = (TextView) findViewById(R.id.title);
            t.setText(title);

        } else {
            // Without a bitmap only Cancel and Reshut remain, and the title shows a themed
            // message.
            v3.setVisibility(View.GONE);
            TextView t = (TextView) findViewById(R.id.title);
            t.setText(ThemeManager.getInstance().getString(57));
        }
    }

    /**
     * Reverse of the confirm view: preview and Shut are shown, and Shut takes focus so a key press
     * reaches it.
     */
    final void showPreviewView() {
        View v1 = findViewById(R.id.imgCaptured);
        View v2 = findViewById(R.id.sfPreview);
        View v3 = findViewById(R.id.btnConfirm);
        View v4 = findViewById(R.id.btnCancel);
        View v5 = findViewById(R.id.btnReshut);
        View v6 = findViewById(R.id.btnShut);

        v1.setVisibility(View.GONE);
        v2.setVisibility(View.VISIBLE);
        v3.setVisibility(View.GONE);
        v4.setVisibility(View.VISIBLE);
        v5.setVisibility(View.GONE);
        v6.setVisibility(View.VISIBLE);

        v6.setFocusable(true);
        v6.setFocusableInTouchMode(true);
        v6.requestFocus();
        v6.requestFocusFromTouch();

        TextView t = (TextView) findViewById(R.id.title);
        t.setText(ThemeManager.getInstance().getString(58));
    }

    @Override
    public final void onPictureTaken(Bitmap arg2) {
        // The old bitmap is removed from the ImageView before recycle, so the view does not draw a
        // recycled bitmap.
        if (capturedBitmap != null) {
            ((ImageView) findViewById(R.id.imgCaptured)).setImageDrawable(null);
            capturedBitmap.recycle();
            capturedBitmap = null;
            System.gc();
        }

        capturedBitmap = arg2;
        showCapturedImage();
        showConfirmView();
    }

    @Override
    public final void onCapture() {
        if (shutterMode) {
            // shutterMode is true by default, so capture takes a picture unless another class
            // changes the flag.
            previewController.getSession().takePicture();
        } else {
            previewController.getSession().resumePreview();
        }
    }

    protected void onResume() {
        super.onResume();
        // The layout and all click listeners are rebuilt on every resume. The controller is
        // created only after setContentView, once sfPreview exists.
        setContentView(R.layout.activitycamera);
        previewController = CameraController.create((SurfaceView) findViewById(R.id.sfPreview), this);

        ThemeManager thememanager = ThemeManager.getInstance();

        Button cancelBtn = (Button) findViewById(R.id.btnCancel);
        cancelBtn.setText(ThemeManager.getInstance().getString(52));
        Drawable background = thememanager.getDrawable(10345);
        cancelBtn.setBackgroundDrawable(background);
        // Alpha 200 of 255 leaves each button background slightly see-through.
        cancelBtn.getBackground().setAlpha(200);
        cancelBtn.setOnClickListener(new CameraCancelListener(this));

        Button confirm = (Button) findViewById(R.id.btnConfirm);
        confirm.setText(ThemeManager.getInstance().getString(59));
        background = thememanager.getDrawable(10347);
        confirm.setBackgroundDrawable(background);
        confirm.getBackground().setAlpha(200);
        confirm.setOnClickListener(new CameraSaveClickListener(this));

        Button shutBtn = (Button) findViewById(R.id.btnShut);
        shutBtn.setText(ThemeManager.getInstance().getString(56));
        background = thememanager.getDrawable(10346);
        shutBtn.setBackgroundDrawable(background);
        shutBtn.getBackground().setAlpha(200);
        shutBtn.setOnClickListener(new CameraCloseListener(this));

        Button reShutBtn = (Button) findViewById(R.id.btnReshut);
        reShutBtn.setText(ThemeManager.getInstance().getString(55));
        background = thememanager.getDrawable(10346);
        reShutBtn.setBackgroundDrawable(background);
        reShutBtn.getBackground().setAlpha(200);
        reShutBtn.setOnClickListener(new CameraClickListener(this));

        // The preview is sized before the session opens.
        adjustPreviewSize();
        boolean isPreviewable = previewController.getSession().open();
        if (isPreviewable) {
            // After a pause that happened on the confirm view, the kept bitmap is shown again
            // instead of restarting preview.
            if (previewVisible) {
                boolean starPreview = previewController.getSession().resumePreview();
                if (starPreview) {
                    showPreviewView();
                } else {
                    setResult(1);
                    finish();
                    return;
                }
            } else {
                showCapturedImage();
                showConfirmView();
            }
        } else {
            setResult(1);
            finish();
        }
    }

    protected void onPause() {
        super.onPause();
        // Preview state is read before close, so it reflects the moment of pausing.
        boolean isPreviewing = previewController.getSession().isPreviewing();
        previewVisible = isPreviewing;
        previewController.getSession().close();
    }

    protected void onStart() {
        super.onStart();
    }

    // 按4:3比例调整预览区域大小
    private void adjustPreviewSize() {
        Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = d.getWidth();
        int displayHeight = d.getHeight();
        int width = displayWidth, height = displayHeight;
        if ((width / 4) >= (height / 3)) {
            width = (height * 4) / 3;
        } else {
            if (width >= height) {
                height = (width * 3) / 4;
            } else if ((height / 4) < (width / 3)) {
                width = (height * 3) / 4;
            } else {
                height = (width * 4) / 3;
            }
        }
        LinearLayout l = (LinearLayout) findViewById(R.id.layoutDisplay);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) l.getLayoutParams();
        lp.width = width;
        lp.height = height;
        l.setLayoutParams(lp);
    }

    /**
     * Only the preview size and the image are refreshed; the layout is not inflated again here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustPreviewSize();
        showCapturedImage();
    }

 
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 86 returning RESULT_OK makes this activity also return result 1 and finish.
        if ((requestCode == 86) && (resultCode == RESULT_OK)) {
            setResult(1);
            finish();
        }
    }

}
