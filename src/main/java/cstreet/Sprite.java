/*
 * Gives each drawn street object a position, a role code and a shown flag; subclasses set x under
 * their own rules and paint themselves, and visibility joins the flag to an on-screen x.
 */
package cstreet;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything drawn on the street: persons and weapons. Each runs its own thread.
 */
public abstract class Sprite implements Runnable
{
	int x, y;
	//0 player, 1 bot or boss, 112 cudgel
	int role;
	boolean visible = true;

	int getX()
	{
		return x;
	}

	int getY()
	{
		return y;
	}

	int getRole()
	{
		return role;
	}

	abstract void setX(int x);

	abstract void display(Graphics g);

	/**
	 * Shown and standing within the screen width; a 16-pixel person at x -16 is just out of view.
	 */
	boolean isVisible()
	{
		return visible && x < GameScreen.SCREEN_W && x > -16;
	}
}
