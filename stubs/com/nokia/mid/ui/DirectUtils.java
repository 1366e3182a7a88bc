/*
 * Stand-in for the phone's Nokia UI API class com.nokia.mid.ui.DirectUtils, which no registry
 * serves. Written from this project's calls, on the MIDP 2.0 that MicroEmulator provides.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.device.DisplayGraphics;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(Graphics g)
	{
		return new Direct(g);
	}

	/** Decodes the image bytes into a mutable image. */
	public static Image createImage(byte[] data, int offset, int length)
	{
		Image decoded = Image.createImage(data, offset, length);
		Image image = Image.createImage(decoded.getWidth(), decoded.getHeight());
		image.getGraphics().drawImage(decoded, 0, 0, Graphics.TOP | Graphics.LEFT);
		return image;
	}

	private static class Direct implements DirectGraphics
	{
		static final int ARGB_4444 = 4444, FLIP_VERTICAL = 16384;
		// MIDP transforms for a clockwise turn of 0, 90, 180, 270 degrees, plain and mirrored
		static final int[] TURN = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
		static final int[] MIRROR_TURN = {Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
				Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};
		private Graphics g;

		Direct(Graphics g)
		{
			this.g = g;
		}

		/**
		 * Always reports ARGB 4444, where Nokia's DirectGraphics reports the phone's own native
		 * format.
		 */
		public int getNativePixelFormat()
		{
			return ARGB_4444;
		}

		/**
		 * The format argument is ignored and every pixel is read as ARGB 4444, where Nokia's
		 * drawPixels honours the format given.
		 */
		public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
				int x, int y, int width, int height, int manipulation, int format)
		{
			int[] argb = new int[width * height];
			for (int row = 0; row < height; row++)
			{
				for (int col = 0; col < width; col++)
				{
					int p = pixels[offset + row * scanlength + col];
					int c = (p >> 12 & 15) << 24 | (p >> 8 & 15) << 16 | (p >> 4 & 15) << 8 | p & 15;
					argb[row * width + col] = (transparency ? c * 17 : c * 17 | 0xff000000);
				}
			}
			// The flips are applied first, then the turn, counter-clockwise in degrees; a vertical
			// flip is a horizontal one and half a turn.
			boolean mirror = (manipulation & FLIP_HORIZONTAL) != 0;
			int degrees = manipulation & 4095;
			if ((manipulation & FLIP_VERTICAL) != 0)
			{
				mirror = !mirror;
				degrees += 180;
			}
			int quarters = (4 - degrees / 90 % 4) % 4;
			Image image = Image.createRGBImage(argb, width, height, true);
			g.drawRegion(image, 0, 0, width, height, (mirror ? MIRROR_TURN : TURN)[quarters],
					x, y, Graphics.TOP | Graphics.LEFT);
		}

		/** Reads the pixels of the mutable image that this graphics draws on. */
		public void getPixels(short[] pixels, int offset, int scanlength,
				int x, int y, int width, int height, int format)
		{
			// Here too the format is ignored, and ARGB 4444 is always written.
			int[] argb = new int[width * height];
			((DisplayGraphics) g).getImage().getRGB(argb, 0, width, x, y, width, height);
			for (int row = 0; row < height; row++)
			{
				for (int col = 0; col < width; col++)
				{
					int c = argb[row * width + col];
					pixels[offset + row * scanlength + col] = (short) ((c >>> 28) << 12
							| (c >> 20 & 15) << 8 | (c >> 12 & 15) << 4 | (c >> 4 & 15));
				}
			}
		}
	}
}
