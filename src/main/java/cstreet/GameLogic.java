/*
 * Holds the per-stage tables for stage indexes 0..2 and the current stage's progress.
 * startNewStage clears the kill count and boss flags and reloads the map. It then starts the stage
 * on screen, or shows the start logo if the player is dead, and restarts background music when
 * soundsw is 0.
 */
package cstreet;

public class GameLogic
{

	final static int STAGE_1=0;
	final static int STAGE_2=1;
	final static int STAGE_3=2;
	final static int[] MAX_BOT={2,2,3};
	final static int[] STAGE_BOT_NUM={1,2,3};
	final static int[] BOT_HP={50,70,90};
	final static int[] BOT_POWER={5,8,12};
	final static int[] BOSS_HP={150,200,250};
	final static int[] BOSS_POWER={10,15,20};
	final static int[] BOT_IDLE={4,2,0};
	GameScreen gameScreen;
	private Map map;
	int stage;
	private boolean accomplished;
	private int killedBots;
	private boolean bossAnnihilated;
	private boolean bossThrown;
	public int addgates=0;

	public GameLogic(GameScreen gameScreen,Map map)
	{
		this.gameScreen=gameScreen;
		this.map=map;
		this.map.setGameLogic(this);
	}

    /**
     * Past the last stage the index wraps to 0 and addgates goes from 0 to 3. After that it grows
     * by 1 on every later stage start, so the next two starts give 4 and 5.
     */
    void startNewStage()  throws Exception{
        if(stage>STAGE_3)
        {
            stage=0;
            if(addgates==0)
            {
                addgates=3;
            }else
            {
                addgates++;            
            }
        }else if(addgates>=3){
            addgates++;            
        }
		killedBots=0;
		bossAnnihilated=false;
		bossThrown=false;
		map.reload(stage);
		// The map is reloaded even if the player is dead, and that case goes to showStartLogo
		// instead.
		if(gameScreen.getPlayer().getHP()<=0){
            gameScreen.street.showStartLogo();            
        }
        else gameScreen.newStage();
        try {
		if(gameScreen.soundsw==0){SoundPlayer.getInstance().stopback();
        SoundPlayer.getInstance().playback();}
        }catch(Exception ex){}
	}

	/**
	 * Sets the stage directly, so an index above 2 is wrapped to 0 by startNewStage.
	 */
	void startNewStage(int stage) throws Exception
	{
		this.stage=stage;
        gameScreen.goSign=0;
		startNewStage();
	}

	void nextStage()
	{
		try{
		// From STAGE_3 this yields 3, which startNewStage then wraps to 0.
		if(stage>STAGE_3){
			stage=0;
		}
		else stage++;
		startNewStage();
	}catch(Exception ex){ex.printStackTrace();}
	}

	int getStage()
	{
		return stage;
	}

	boolean gameAccomplished()
	{
		return accomplished;
	}

	boolean stageAccomplished()
	{
		return bossAnnihilated;
	}

	void increaseKilled()
	{
		killedBots++;
	}

	void throwBoss()
	{
		// Spawns at most one boss until startNewStage clears bossThrown, and the Boss is built on
		// a separate thread.
		if(bossThrown)
		{
			return;
		}
		bossThrown=true;
		new Thread(new Runnable()
		{
			public void run()
			{
				gameScreen.addPerson(new Boss(gameScreen,stage));
			}
		}).start();
	}

	void setBossAnnihilated(boolean bossAnnihilated)
	{
		this.bossAnnihilated=bossAnnihilated;
	}
}
