/*
 * Plain width and height in pixels, filled by DeviceInfo.getScreenSize.
 */
package com.uc.platform;

public final class ScreenSize {
	public int width = 0;
	public int height = 0;
}
