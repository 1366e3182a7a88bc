/*
 * Runs one bot's behaviour on its own thread. After a random idle delay, skipped for a boss, it
 * wakes every second while the bot has hit points. Holding the bot's lock, it either goes for the
 * nearest weapon or closes on and fights the player. The static random and botSeed are shared with
 * Bot, Boss and Cudgel.
 */
package cstreet;

import java.util.Random;

public class BotThread implements Runnable
{
	private Bot bot;
	static Random random=new Random();
	static int botSeed=Math.abs(random.nextInt())%7;
    int ccc=0;
	BotThread(Bot bot)
	{
		this.bot=bot;
	 
	}

	public void run()
	{
		try
		{
            
			// Idle is 0..999 ms plus the stage's BOT_IDLE entry, so stage index 1 waits 2..1001
			// ms.
			int idle= Math.abs(random.nextInt()%1000);
			idle+=GameLogic.BOT_IDLE[bot.gameScreen.getGameLogic().getStage()];
			if(bot.isBoss())
			{
				idle=0;
			}

			Thread.sleep(idle);
		}
		catch(InterruptedException ex)
		{
		}
		while(bot.getHP()>0)
		{
			   ccc=1;
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException ex1)
			{
			}
			synchronized(bot)
			{
				// The bot makes no move while the game is paused or has no player, and the lock is
				// held for the whole decision.
				if(!bot.gameScreen.paused() &&bot.getPlayer() != null )
				{
					// While picking up a cudgel the bot skips this turn.
					if(bot.action==Person.PICK_CG)
					{
					}
					else
					{
                        // An off-screen bot keeps acting unless the screen has reached the end and
                        // the boss is beaten.
                        if(bot.isVisible()||
                           (!bot.gameScreen.reachTheEnd()||
                             !bot.gameScreen.getGameLogic().stageAccomplished()))
                        {
                            if(bot.gameScreen.weapons.size()>0 &&
                               bot.weapon==null)
                            {
                                if(bot.gameScreen.getNearestWeapon(bot)!=null)
                                {

                                    // Even values, negative ones included, give 0, so the bot goes
                                    // for the weapon about half the time.
                                    if(BotThread.random.nextInt()%2==0)
                                    {
                                        fetchWeapon();
                                    }
                                    else
                                    {
                                        closePlayer();
                                    }
                                }
                                else
                                {
                                    closePlayer();
                                }
                            }
                            else
                            {
                                closePlayer();
                            }
                        }
					}
				}
			}
		}
	}

	/**
	 * Picks up the nearest weapon when in reach. Otherwise it turns toward the weapon along the
	 * axis with the larger gap, racing when more than 50 px away horizontally.
	 */
	private void fetchWeapon()
	{
		Weapon weapon = bot.gameScreen.getNearestWeapon(bot);
		int x=bot.getX();
		int y=bot.getY();
		int wx=weapon.getX();
		int wy=weapon.getY();
		if(weapon.canBePick(bot))
		{
			bot.pickUp(weapon);
		}
		else
		{
			if(Math.abs(x-wx)>Math.abs(y-wy))
			{
                bot.setDirection(x>wx?Person.W:Person.E);
                if(Math.abs(x-wx)>50)
                {
                    bot.startRace();
                }
                else
                {
                    bot.startWalk();
                }

				bot.setFrozen(false);
			}
			else
			{
				bot.setDirection(y>wy?Person.N:Person.S);
				bot.startWalk();
				bot.setFrozen(false);
			}
		}
	}

	/**
	 * Fights when within 21 px horizontally and 10..19 px vertically, with the vertical slack
	 * redrawn on each call. Otherwise it heads along the wider axis, racing beyond 58 px.
	 */
	private void closePlayer()
	{
		int px=bot.getPlayer().getX();
		int py=bot.getPlayer().getY();
		int x=bot.getX();
		int y=bot.getY();
		if(Math.abs(x-px)<22&&
		   Math.abs(y-py)<=10+
		   Math.abs(random.nextInt()%10))
		{
			bot.setInverted(px<x);
			// Since % keeps the sign, seed is -9..9 and negatives land in the first branch: in
			// STAGE_1 seeds -9..1 throw a fist, 11 of the 19 values.
			int seed=random.nextInt()%10;
			switch(bot.gameScreen.getGameLogic().getStage())
			{
				case GameLogic.STAGE_1:
					if(seed<2)
					{
						bot.startFist();
					}
					else if(seed<4)
					{
						bot.startKick();
					}
					else if(seed<6)
					{
						bot.startWalk();
					}
					else if(seed<8)
					{
						bot.setFrozen(false);
					}
					else
					{
						bot.setFrozen(true);
					}
					break;
				case GameLogic.STAGE_2:
					if(seed<4)
					{
						bot.startFist();
					}
					else if(seed<6)
					{
						bot.startKick();
					}
					else if(seed<8)
					{
						bot.startWalk();
					}
					else if(seed<9)
					{
						bot.setFrozen(false);
					}
					else
					{
						bot.setFrozen(true);
					}
					break;
				case GameLogic.STAGE_3:
					if(seed<5)
					{
						bot.startFist();
					}
					else if(seed<7)
					{
						bot.startKick();
					}
					else if(seed<8)
					{
						bot.startWalk();
					}
					else if(seed<9)
					{
						bot.setFrozen(false);
					}
					else
					{
						bot.setFrozen(true);
					}
					break;
			}
		}
		else if(Math.abs(px-x)>Math.abs(py-y))
		{
			bot.setDirection(px>x?Person.E:Person.W);
			if(Math.abs(px-x)>58)
			{
				bot.startRace();
			}
			else
			{
				bot.startWalk();
			}
			bot.setFrozen(false);
		}
		else
		{
			bot.setDirection(py>y?Person.S:Person.N);
			bot.startWalk();
			bot.setFrozen(false);
		}
	}
}
