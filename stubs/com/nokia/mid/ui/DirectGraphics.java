/*
 * Stand-in for the phone's Nokia UI API interface com.nokia.mid.ui.DirectGraphics, which no
 * registry serves. Written from this project's calls: pixels are 16-bit ARGB 4444 shorts, alpha
 * in the top four bits.
 */
package com.nokia.mid.ui;

/**
 * Declares fewer constants and methods than Nokia's interface.
 */
public interface DirectGraphics
{
	int FLIP_HORIZONTAL = 8192;
	int ROTATE_90 = 90;
	int ROTATE_270 = 270;

	void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
			int x, int y, int width, int height, int manipulation, int format);

	void getPixels(short[] pixels, int offset, int scanlength,
			int x, int y, int width, int height, int format);

	int getNativePixelFormat();
}
