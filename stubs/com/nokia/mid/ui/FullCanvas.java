/*
 * Stand-in for the phone's Nokia UI API class com.nokia.mid.ui.FullCanvas, which no registry
 * serves. Written from this project's calls: a canvas that takes the whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		// Commands are not refused here, unlike Nokia's FullCanvas.
		setFullScreenMode(true);
	}
}
