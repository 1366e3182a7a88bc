/*
 * A Bot whose sprite, power and hit points are replaced by the boss values for the given stage
 * index.
 */
package cstreet;

public class Boss extends Bot
{
	private int stage;
	Boss(GameScreen gameScreen, int stage)
	{
        super(gameScreen);
		this.stage=stage;
		// Offset 0..29 spawns the boss 50..79 px past the right edge, at y 120..134.
		int nextInt = Math.abs(BotThread.random.nextInt() % 30);
		imagePixels=ImageAssembler.getInstance(1).getSpritePixels(8);
		setPower(GameLogic.BOSS_POWER[stage]);
		
		role=1;
		// spawn just beyond the right edge of the screen
		x=GameScreen.SCREEN_W+nextInt+50;
		y=120+nextInt/2;
		direction=W;
		hp=GameLogic.BOSS_HP[stage];
		inverted=true;
		if(gameScreen.isShown())
		{
			startThread();
		}
	}
	
	public boolean isBoss()
	{
		return true;
	}
}
