/*
 * An enemy Person that takes its sprite from a rotating seed and its power and hit points from the
 * stage index, spawns past the right edge facing west, and gets its own BotThread once the screen
 * is shown.
 */
package cstreet;

public class Bot extends Person
{
	Thread thread;

	Bot(GameScreen gameScreen)
	{
		this(gameScreen, BotThread.botSeed);
	}

	Bot(GameScreen gameScreen, int seed)
	{
        super(gameScreen);
		imagePixels=ImageAssembler.getInstance(1).getSpritePixels(seed+1);

		setPower(GameLogic.BOT_POWER[gameScreen.getGameLogic().getStage()]);
		role=1;
		BotThread.botSeed=(BotThread.botSeed+1)%7;
		// Offset 0..99 puts x 50..149 px past the right edge and y at 120..169.
		int nextInt = Math.abs(BotThread.random.nextInt()%100);
		// spawn just beyond the right edge of the screen
		x=GameScreen.SCREEN_W+nextInt+50;
		y=120+nextInt/2;
		direction=W;
		hp=GameLogic.BOT_HP[gameScreen.getGameLogic().getStage()];
		inverted=true;
		if(gameScreen.isShown())
		{
			startThread();
		}
	}

	void startThread()
	{
		if(thread==null)
		{
			thread=new Thread(new BotThread(this));
			thread.start();
		}
	}

	void setX(int x)
	{
		this.x=x;
	}

	Player getPlayer()
	{
		return gameScreen.getPlayer();
	}
}
