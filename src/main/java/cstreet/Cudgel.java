/*
 * A weapon placed at a random spot with its own thread, which polls every millisecond while the
 * cudgel is visible. FALLING plays a timed drop from the owner's position, and LYING restores the
 * default draw transform. falling() sets the status the thread watches. display draws the 10 by 15
 * image shifted by the offsets that the animation changes.
 */
package cstreet;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public class Cudgel extends Weapon
{
	/**
	 * Picked at random per cudgel: turned a quarter, flipped or not.
	 */
	final int defaultImageManipulation =
		(BotThread.random.nextInt()>0?DirectGraphics.ROTATE_90:
			DirectGraphics.FLIP_HORIZONTAL|DirectGraphics.ROTATE_90);
	int imageManipulation=defaultImageManipulation;
	int xOffset,yOffset;
	Cudgel(GameScreen gameScreen)
	{
        super(gameScreen);
		role=112;
		pixels=ImageAssembler.getInstance().getCudgelPixels()[0];
		// Start x is 70..145 and start y is 120..167.
		x=Math.abs(BotThread.random.nextInt()%76)+70;
		y=Math.abs(BotThread.random.nextInt()%48)+120;
		new Thread(this).start();
	}

	public void run()
	{
		while(visible)
		{
			try
			{
				// Polls every 1 ms until the cudgel leaves the game. Status FALLING plays the fall,
				// and LYING restores the default orientation.
				while(visible)
				{
					if(!gameScreen.paused())
					{
						if(status==FALLING)
						{
							performanceFalling();
						}
						else if(status==LYING)
						{
							imageManipulation=defaultImageManipulation;
						}
					}
					Thread.sleep(1);
				}
			}
			catch(InterruptedException ex)
			{
			}
		}
	}

	void setImageManipulation(int type)
	{
		imageManipulation=type;
	}

	void setOffsetY(int y)
	{
		yOffset=y;
	}

	int getOffsetY()
	{
		return yOffset;
	}

	void display(Graphics gra)
	{
		DirectGraphics g=DirectUtils.getDirectGraphics(gra);
		// Reads a 10-wide, 15-high block from offset 0 with scan length 10 and draws it with
		// transparency and the current transform.
		g.drawPixels(pixels,true,0, 10,x+xOffset,y+yOffset,10,15,imageManipulation,g.getNativePixelFormat());
	}

	boolean canBePick(Person person)
	{
		// Pickup needs status LYING and the person from 19 px left to 9 px right of x, and -1..11
		// px from y.
		return (status==LYING&&(person.getX()-x)<10&&
				(person.getX()-x)>-20&&(person.getY()-y)<(12)&&(person.getY()-y)>-2);
	}

	/**
	 * inverted sets which way the fall drifts, and the cudgel thread picks up the status change on
	 * its next poll.
	 */
	void falling(boolean inverted)
	{
		this.status=FALLING;
		this.inverted=inverted;
	}

	// tumbling animation of a dropped cudgel, frame by frame
	private synchronized void performanceFalling()
	{
		try
		{
			// The method is synchronized so wait() can pause between frames, about 675 ms over
			// twelve waits. Meanwhile x drifts 27 px toward the side given by inverted, and
			// yOffset rises to -32 before settling near 0.
			setImageManipulation(0);
			setX(owner.getX());
			setY(owner.getY()-1);
			setOffsetY(-29);
			wait(50);
			setImageManipulation(DirectGraphics.FLIP_HORIZONTAL);
			setX(x+(inverted?-1:1));
			setOffsetY(-32);
			wait(75);
			setImageManipulation(DirectGraphics.ROTATE_90);
			setX(x+(inverted?-2:2));
			setOffsetY(-30);
			wait(50);
			setImageManipulation(16474);
			setX(x+(inverted?-3:3));
			setOffsetY(-28);
			wait(50);
			setImageManipulation(0);
			setX(x+(inverted?-3:3));
			setOffsetY(-25);
			wait(50);
			setImageManipulation(DirectGraphics.FLIP_HORIZONTAL);
			setX(x+(inverted?-3:3));
			setOffsetY(-21);
			wait(50);
			setImageManipulation(DirectGraphics.ROTATE_90);
			setX(x+(inverted?-2:2));
			setOffsetY(-16);
			wait(50);
			setImageManipulation(16474);
			setX(x+(inverted?-2:2));
			setOffsetY(-10);
			wait(50);
			setImageManipulation(0);
			setX(x+(inverted?-3:3));
			setOffsetY(-3);
			wait(50);
			setImageManipulation(DirectGraphics.FLIP_HORIZONTAL);
			setX(x+(inverted?-3:3));
			setOffsetY(2);
			wait(50);
			setImageManipulation(DirectGraphics.ROTATE_90);
			setX(x+(inverted?-2:2));
			setOffsetY(-3);
			wait(100);
			setImageManipulation(16474);
			setX(x+(inverted?-3:3));
			setOffsetY(3);
			wait(50);
			// After release the cudgel ends 29 px from the owner's x, to the left when inverted,
			// and 4 px below the owner's y.
			released();
			setX(x+(inverted?-2:2));
			setY(y+5);
			setOffsetY(0);
		}
		catch(InterruptedException ex1)
		{
		}

	}
}
