package com.uc.browser.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.uc.platform.BitmapHelper;
import com.uc.platform.DeviceInfo;
import com.uc.util.FileUtils;
import com.uc.util.StringSplitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩上传图片，根据屏幕尺寸缩放成jpg文件并存到cache目录下
 * 
 */
public final class ImageCompressor extends UploadHelper {
	
	/**
	 * 根据图片原始路径生成缩小后图片的存储路径
	 * 
	 * @param originFile
	 *            文件原始路径
	 * @return 压缩后的存储路径，无需或无法压缩时为原始路径
	 */
	public static String compressImage(String originFile) {
		
		// A null or empty path returns null, not the input.
		if(TextUtils.isEmpty(originFile)){
			return null;
		}
		
		boolean needCompress = false;
		
		if (StringSplitter.isNotEmpty(originFile) && !originFile.startsWith("content://")) {
			needCompress = true;
		}
		
		// 若是本地file文件，则根据图片大小判断是否需要压缩
		if (needCompress) {
			long fileSize = FileUtils
					.getFileSize(new File(originFile));
			// The threshold is 1048576 bytes, which is 1 MiB. An 800 KB file is returned as is.
			if (fileSize >= 1048576L) {
				needCompress = true;
			} else {
				needCompress = false;
			}
		}
		
		String targetPath = null;
		if (needCompress) {
			// 图片路径存在，则拼接缓存名字亦即图片的目标路径
			String cacheDir = com.google.android.gcm.AppUtils.getUploadImageDir();
			// With an empty cache directory, targetPath stays null and the original path is
			// returned.
			if (StringSplitter.isNotEmpty(cacheDir)) {
				File file = new File(originFile);
				StringBuilder builder = new StringBuilder();
				builder.append(cacheDir).append(File.separator);
				// The name is the path hash followed by lastModified with no separator, for
				// example hash -42 and time 1000 give "-421000.jpg". The same file with the same
				// modification time maps to the same name, so the existing cached copy is reused.
				builder.append(originFile.hashCode());
				builder.append(file.lastModified()).append(".jpg");
				targetPath = builder.toString();
			}
		} else {
			return originFile;
		}

		// 目标路径存在，则判断是否已经创建压缩好的临时文件
		String tmpFilePath = targetPath;
		if (!TextUtils.isEmpty(tmpFilePath)) {
			File tmpFile = new File(tmpFilePath);
			// 路径与修改时间都相同的情况下，认为是同一个文件，减少重复压缩
			if (!tmpFile.exists()) {
				// 原始图片文件是否存在可在decodeScaledBitmap中判断
				Bitmap bitmap = decodeScaledBitmap(originFile);
				if (bitmap != null) {
					// saveBitmap() returns null on failure, and the code then falls back to
					// originFile.
					targetPath = saveBitmap(bitmap, targetPath);
					if (bitmap != null) {
						// The scaled bitmap is recycled after the save attempt whether or not the
						// save succeeded.
						bitmap.recycle();
					}
					if (!TextUtils.isEmpty(targetPath)) {
						FileUtils
								.getFileSize(new File(targetPath));
						return targetPath;
					}
				}
				return originFile;
			}
			return targetPath;
		}
		return originFile;
	}

	/**
	 * 存储bitmap到指定路径
	 * 
	 * @param bitmap
	 *            要存储的bitmap
	 * @param filePath
	 *            要存储的路径
	 * @return 如果存储成功则返回文件路径，失败为null
	 */
	private static String saveBitmap(Bitmap bitmap, String filePath) {
		
		if (bitmap == null || TextUtils.isEmpty(filePath)) {
			return filePath;
		}
		
		String ret = null;
        FileOutputStream stream = null;
		try {
			File file = new File(filePath);
			String parentPath = file.getParent();
			File parent = new File(parentPath);
			// mkdirs() creates any missing parent directories before the file is created.
			if (!parent.exists()) {
				parent.mkdirs();
			}

			if (!file.exists()) {
				boolean newFile = file.createNewFile();
				// If createNewFile() returns false, the method returns null without writing.
				if (!newFile) {
					return ret;
				}
			}

			stream = new FileOutputStream(filePath);
			// The bitmap is written as JPEG at quality 90. ret holds the path only when compress()
			// reports success, and I/O exceptions also leave null.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
				ret = filePath;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
            com.google.android.gcm.AppUtils.closeQuietly(stream);
		}
		return ret;
	}

	/**
	 * 根据路径解码图片，并按屏幕尺寸进行缩放，若失败则返回null
	 * 
	 * @param filePath
	 *            图片路径
	 * 
	 * @return 缩放后的bitmap
	 */
	private static Bitmap decodeScaledBitmap(String filePath) {
		
		DeviceInfo deviceInfo = DeviceInfo.getInstance();
		
		int mScreenWidth = deviceInfo.getScreenSize().width;
		int mScreenHeight = deviceInfo.getScreenSize().height;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills in outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		
		try {
			BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			return null;
		}

		// A zero width or height means the file could not be decoded as an image.
		if (options.outHeight == 0 || options.outWidth == 0) {
			return null;
		}

		Bitmap bitmap = null;
		int targetWidth = options.outWidth;
		int targetHeight = options.outHeight;

		File f = new File(filePath);
		FileUtils
				.getFileSize(f);

		// 判断是否需要进行宽高切割
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		// 获取设备上需要展示区域的宽高
		float canvasWidth = mScreenWidth;
		float canvasHeight = mScreenHeight;
		// Landscape and square images swap the canvas to landscape, so the long side is compared
		// with the long side. For example, a 1080x1920 screen becomes a 1920x1080 canvas for a
		// 4000x3000 image.
		if (imageHeight <= imageWidth) {
			canvasWidth = mScreenHeight;
			canvasHeight = mScreenWidth;
		}

		float imageRatio = (float) imageWidth / imageHeight;
		float canvasRatio = canvasWidth / canvasHeight;

		// An image that already fits the canvas keeps its own size as the target.
		if (imageHeight > canvasHeight || imageWidth > canvasWidth) {
			// 图片宽高比例＜设备展示区域宽高比例，按照设备展示区域的高进行切割（此时imageHeight> canvasHeight）
			if (imageRatio < canvasRatio) {
				targetWidth = (int) (canvasHeight
						/ imageHeight * imageWidth);
				targetHeight = (int) canvasHeight;
			}
			// 图片宽高比例＞设备展示区域宽高比例，按照设备展示区域的宽进行切割（此时imageWidth> canvasWidth）
			else if (imageRatio > canvasRatio) {
				targetHeight = (int) (canvasWidth
						/ imageWidth * imageHeight);
				targetWidth = (int) canvasWidth;
			}

			// 设备区域等比缩放（此时imageWidth> canvasWidth，imageHeight>
			// canvasHeight）
			else {
				targetWidth = (int) canvasWidth;
				targetHeight = (int) canvasHeight;
			}
		}

		// 计算采样倍数
		options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);

		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// This is a 16 KiB scratch buffer for the decoder.
		options.inTempStorage = new byte[16 * 1024];
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError outOfLimit) {
			return null;
		} catch (Exception e) {
			return null;
		}

		Bitmap result = null;
		// A photo turned by a quarter (its orientation tag) is saved upright, so its sides swap.
		int rotation = com.google.android.gcm.AppUtils.getPhotoRotation(filePath);
		boolean turned = rotation % 180 != 0;

		try {
			result = BitmapHelper.createBitmap(turned ? targetHeight : targetWidth,
					turned ? targetWidth : targetHeight, Bitmap.Config.ARGB_8888);
			if (result == null || bitmap == null) {
				return null;
			}
		} catch (OutOfMemoryError outOfLimit) {
			return null;
		}
		// options.outWidth/outHeight now hold the decoded (sampled) size
		float scaleX = (float) targetWidth / options.outWidth;
		float scaleY = (float) targetHeight / options.outHeight;

		Matrix matrix = new Matrix();

		// 以目标尺寸的中心为缩放中心
		float px = targetWidth / 2.0F;
		float py = targetHeight / 2.0F;

		matrix.setScale(scaleX, scaleY, px, py);
		// Turned about the centre, which then moves to the centre of the result.
		matrix.postRotate(rotation, px, py);
		matrix.postTranslate(result.getWidth() / 2.0F - px, result.getHeight() / 2.0F - py);

		Canvas canvas = new Canvas(result);
		canvas.setMatrix(matrix);

		int halfScaleWidth = bitmap.getWidth() / 2;
		int halfScaleHeight = bitmap.getHeight() / 2;
		// The source is drawn centred on (px, py), so scaling about that point fills the target
		// exactly. In the example above, x = -280 maps to 0 and x = 1720 maps to 1440.
		canvas.drawBitmap(bitmap, px - halfScaleWidth, py
				- halfScaleHeight, new Paint(Paint.FILTER_BITMAP_FLAG));

		int resultWidth = result.getWidth();
		int resultHeight = result.getHeight();

		// Only result is returned, so the decoded source is recycled here.
		bitmap.recycle();
		return result;
	}

	/**
	 * Calculates the sample size for a bitmap. If the width or height of the
	 * bitmap is larger than requiredWidth or requiredHeight respectively, then
	 * this bitmap is larger than what we need and thus should be sampled down
	 * to improve performance and reduce memory usage. The sample size is then
	 * increased until the sampled bitmap has at most twice the required pixel
	 * count.
	 * 
	 * @param options
	 *            the bitmap options for the image to be rendered
	 * @param requiredWidth
	 *            the required width
	 * @param requiredHeight
	 *            the required height
	 * @return the sample size
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int requiredWidth, int requiredHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Both ratios are rounded and the smaller one is kept. For 4000x3000 against 1440x1080,
		// both round(2.78) values are 3.
		if (height > requiredHeight || width > requiredWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) requiredHeight);
			final int widthRatio = Math.round((float) width
					/ (float) requiredWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = (heightRatio < widthRatio) ? heightRatio
					: widthRatio;
		}
		
		// width * height is multiplied in int before the conversion to float.
		float totalPixels = width * height;
		// Here * binds tighter than <<, so this is (w * h) * 2. For 1440x1080 that is 3110400, and
		// 12000000 / 3² is under it, so the sample size stays at 3.
		float maximum = requiredWidth * requiredHeight << 1;
		while (totalPixels / (inSampleSize * inSampleSize) > maximum) {
			inSampleSize++;
		}

		return inSampleSize;
	}
}
