/*
 * Handles the save click in the camera activity. The captured bitmap is compressed to JPEG at
 * quality 80. If the result fits within maxFileLength, the bytes go back in the "buffer" extra
 * with RESULT_OK (-1) and the activity finishes. If there is no bitmap, or compression fails, the
 * result is set to 1 and the activity finishes.
 */
package com.uc.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.ThemeManager;

final class CameraSaveClickListener implements View.OnClickListener {
	private ActivityCamera camera;

	CameraSaveClickListener(ActivityCamera camera) {
		this.camera = camera;
	}

	@Override
	public final void onClick(View view) {
		if (this.camera.capturedBitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			if (this.camera.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)) {
				Intent intent = new Intent();
				byte[] buffer = output.toByteArray();

				// A limit of -1 turns the check off. An oversized image returns before any result
				// is set or finish() is called, so the camera activity stays open after the toast.
				if (this.camera.maxFileLength != -1
						&& buffer.length > this.camera.maxFileLength) {
					float size = this.camera.maxFileLength;
					int unitIndex = 0;

					// Divides by 1024 until the value is at most 1024, counting the steps to pick
					// the unit suffix. For example, a limit of 3145728 bytes becomes 3072 and then
					// 3.0, which gives index 2.
					while (size > 1024.0F) {
						size /= 1024.0F;
						unitIndex++;
					}

					String message = String.format(
						ThemeManager.getInstance().getString(346),
						Float.valueOf(size),
						ActivityChooseFile.unitSuffixes[unitIndex]
					);

					Toast.makeText(this.camera, message, 0).show();
					return;
				}

				intent.putExtra("buffer", output.toByteArray());
				this.camera.setResult(-1, intent);
				ActivityCamera.increaseCapturedCount(this.camera);
			} else {
				this.camera.setResult(1);
			}

			try {
				output.close();
			} catch (IOException exception) {
			}

			this.camera.finish();
		} else {
			this.camera.setResult(1);
			this.camera.finish();
		}
	}
}
