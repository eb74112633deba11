/*
 * Saves and restores raw bitmap pixels in a small file format: a byte with the Bitmap.Config
 * ordinal, 16-bit little-endian width and height, then the uncompressed pixels. encodeToFile
 * writes a "temp" side file and renames it to the target, and decodeFile accepts a file only when
 * its length matches the header. Only ARGB_8888 and RGB_565 are handled. The other helpers turn
 * Bitmap creation failures into null, or into the source bitmap when scaling.
 */
package com.uc.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public final class BitmapHelper {
	/**
	 * Found once by reflection in the static block. If the lookup fails they stay null, so
	 * setBoolean in createOptions throws; that is caught and the options keep their defaults.
	 */
	private static Field inPurgeableField;
	private static Field inInputShareableField;
	static {
		// 创建options，要根据当前运行的机型判断是否可以支持inPurgeable这个flag，支持则去设置inPurgeable为true，默认为false。
		try {
			inPurgeableField = BitmapFactory.Options.class.getDeclaredField("inPurgeable");
			inInputShareableField = BitmapFactory.Options.class.getDeclaredField("inInputShareable");
		} catch (Throwable e) {
		}
	}
	
	public static BitmapFactory.Options createOptions() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 非1.5系统时开启inPurgeable和inInputShareable
		if(SystemInfo.getReleaseIndex() != 0) {
			try {
				inPurgeableField.setBoolean(opts, true);
				inInputShareableField.setBoolean(opts, true);
			} catch (Throwable t) {
			}
		}
		
		return opts;
	}
	
	/**
	 * 读取encodeToFile写出的格式
	 */
    public static Bitmap decodeFile(String file) {
    	FileInputStream fis = null;
    	Bitmap resultImage = null;
    	try {
    		File f = new File(file);
    		fis = new FileInputStream(f);

    		int imageType = fis.read();

    		// Bytes 0x20 then 0x03 give 0x0320 = 800. The short cast makes values from 32768 up
    		// negative, and end of file reads as -1; isValidFileSize rejects both.
    		short imageW = (short)(fis.read() | (fis.read() << 8));
    		short imageH = (short)(fis.read() | (fis.read() << 8));
    		// 解码方式
    		boolean decodeOk = false;
    		// 每个像素占用字节数
    		int pixByteNum = 0;
    		
    		if(imageType == Bitmap.Config.ARGB_8888.ordinal()) {
    			pixByteNum = 4;
    			// The length is checked before createBitmap, so a truncated or padded file
    			// allocates nothing.
    			decodeOk = isValidFileSize(f.length(), pixByteNum, imageW, imageH);
    			if(decodeOk) {
    				resultImage = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888);
    			}
    		} else if(imageType == Bitmap.Config.RGB_565.ordinal()) {
    			pixByteNum = 2;
    			decodeOk = isValidFileSize(f.length(), pixByteNum, imageW, imageH);
    			if(decodeOk) {
    				resultImage = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.RGB_565);
    			}
    		}

    		if(pixByteNum > 0 && resultImage != null) {
    			ByteBuffer byteBuf = ByteBuffer.allocate(pixByteNum * imageW * imageH);
    			fis.read(byteBuf.array());
    			resultImage.copyPixelsFromBuffer(byteBuf);
    			byteBuf.clear();
    		}
    	} catch (Throwable e) {
    		
    	} finally {
    		com.google.android.gcm.AppUtils.closeQuietly(fis);
    	}
    	
    	// Returns null for an unknown type byte, a failed size check or a failure before
    	// createBitmap. A failure after createBitmap still returns the created bitmap.
    	return resultImage;
    }

    /**
     * 先写入临时文件，成功后改名为目标文件
     */
    public static boolean encodeToFile(Bitmap bitmap, String file) {
    	boolean coded = false;
    	
    	FileOutputStream fos = null;
    	if(bitmap != null) {
    		try {
    			// Renaming a finished side file keeps half-written data from appearing under the
    			// target name.
    			File tempFile = new File(file + "temp");
    			
    			int bitmapType = bitmap.getConfig().ordinal();
    			/**
    			 * 目前只使用到两种type ARGB_8888：4字节 RGB_565: 2字节
    			 * 文件格式第1-5字节
    			 * [type存储字节数(在前)]    1
    			 * [width存储字节数（测试小端实测可用）] 2
    			 * [height存储字节数（测试小端实测可用）]    2
    			 */
    			short imageW = (short)bitmap.getWidth();
        		short imageH = (short)bitmap.getHeight();

        		int pixByteNum = 0;
        		if(bitmapType == Bitmap.Config.ARGB_8888.ordinal()) {
        			pixByteNum = 4;
        		} else if(bitmapType == Bitmap.Config.RGB_565.ordinal()) {
        			pixByteNum = 2;
        		}
        		if(pixByteNum > 0) {
        			// For example, 100x50 RGB_565 needs 10000 bytes, which makes a 10005-byte
        			// file, the length isValidFileSize expects.
        			ByteBuffer byteBuff = ByteBuffer.allocate(imageW * imageH * pixByteNum);
                	bitmap.copyPixelsToBuffer(byteBuff);
                	
                	fos = new FileOutputStream(tempFile);
                	// write(int) keeps only the low 8 bits, so writing the value and then value >>
                	// 8 gives the little-endian pair.
                	fos.write(bitmapType);
                	fos.write(imageW);
                	fos.write(imageW >> 8);
                	fos.write(imageH);
                	fos.write(imageH >> 8);
                	fos.write(byteBuff.array());
                	fos.flush();
                	
                	File resultFile = new File(file);
                	// A null bitmap or any other config returns false without writing anything.
                	coded = tempFile.renameTo(resultFile);
        		}
        	} catch(Throwable exc) {
        	} finally {
        		com.google.android.gcm.AppUtils.closeQuietly(fos);
        	}
    	}
    	
    	return coded;
    }
    
    private static boolean isValidFileSize(long fileSize, int pixByteNumber, int imageW, int imageH) {
    	boolean validSize = false;
    	
    	if(fileSize > 0
    			&& pixByteNumber > 0
    			&& imageW > 0
    			&& imageH > 0) {
    		// 800x600 ARGB_8888 gives 800*600*4+5 = 1920005; any other length fails.
    		long expectSize = imageW * imageH * pixByteNumber + 5;

    		if(fileSize == expectSize) {
    			validSize = true;
    		}
    	}
    	
    	return validSize;
    }
    
    public static Bitmap transformBitmap(Bitmap target, int width, int height, Matrix m) {
    	Bitmap resultBitmap = null;
    	
    	if(target != null) {
    		if (width > 0 && height > 0) {
    			try {
    				// width and height pick the source region from the top-left corner before the
    				// matrix applies. A null target, a non-positive size or any throwable gives
    				// null.
    				resultBitmap = Bitmap.createBitmap(target, 0, 0, width, height, m, true);
    			} catch (Throwable t) {
    				
    			}
    		}
    	}
    	
    	return resultBitmap;
    }
    
    public static Bitmap createBitmap(int width, int height, Bitmap.Config conf) {
    	Bitmap resultBitmap = null;
    	
		// Non-positive sizes or any throwable, including OutOfMemoryError, give null.
		if (width > 0 && height > 0) {
			try {
				resultBitmap = Bitmap.createBitmap(width, height, conf);
			} catch (Throwable t) {

			}
		}
    	
    	return resultBitmap;
    }
    
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
    	Bitmap result = src;
    	
    	if (src != null) {
    		try {
    			// Any failure or null result falls back to src, so null comes back only when src
    			// is null.
    			result = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
    			if (result == null) {
    				result = src;
    			}
    		} catch (Throwable t) {
    			result = src;
    		}
    	}
    	
    	return result;
    }
}
