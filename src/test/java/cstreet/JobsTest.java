/*
 * Plays the game end to end through the headless host, one test per job, checking the state the
 * running MIDlet exposes and the pixels it paints. The tests share one MIDlet and run in name
 * order, each starting where the last left off: job01 and job02 need the start screen, job13 opens
 * the menu from the game screen that job12 leaves, and job14 quits from the menu that job13
 * returns to. Renaming or reordering the tests breaks that chain.
 */
package cstreet;

import static cstreet.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job of the game (shared/JOBS.md), driven through the running MIDlet in the order a
 * player meets them; quitting comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
	@Test
	public void job01Start() throws Exception
	{
		Street street = street();
		StartLogo logo = startScreen();
		await("the game screen is built", () -> street.gameScreen != null);
		// the logo has faded in to its last step, then the menu picture and its cursor
		assertEquals(7, logo.fadedPixels[0] >>> 12 & 15);
		assertEquals(0x106030, pixel(0, 0));
		assertEquals(0xffe000, pixel(logo.sx, logo.sy));
		// Entry 1 is where the cursor starts.
		assertEquals(1, logo.selected);
	}

	@Test
	public void job02StartScreenMenu() throws Exception
	{
		StartLogo logo = startScreen();
		for (int i = 0; i < 5; i++)
		{
			tap(DOWN);
		}
		// Five DOWNs stop at entry 4 and five UPs stop at entry 1, so the cursor does not wrap; sy
		// moves 18 per step, 118 + 3 × 18 = 172.
		assertEquals(4, logo.selected);
		assertEquals(172, logo.sy);
		for (int i = 0; i < 5; i++)
		{
			tap(UP);
		}
		assertEquals(1, logo.selected);
		assertEquals(118, logo.sy);
		// Entry 2 opens Config, which its command leaves; entry 3 opens options, which key 0
		// leaves.
		tap(DOWN);
		tap(FIRE);
		assertTrue(current() instanceof Config);
		command();
		awaitScreen(logo);
		tap(DOWN);
		tap(FIRE);
		assertTrue(current() instanceof options);
		tap(Canvas.KEY_NUM0);
		awaitScreen(logo);
	}

	@Test
	public void job03NewGame() throws Exception
	{
		StartLogo logo = startScreen();
		while (logo.selected > 1)
		{
			tap(UP);
		}
		tap(FIRE);
		GameScreen gs = street().gameScreen;
		awaitScreen(gs.specialEffect);
		await("the stage banner", () -> "ＳＴＡＧＥ 1".equals(gs.specialEffect.text));
		// the street is laid out behind the banner, where nothing moves before the game shows
		Player player = gs.getPlayer();
		assertEquals(10, player.getX());
		assertEquals(100, player.getHP());
		assertEquals(0, player.getScore());
		// The player plus stage 1's full count of bots, all waiting past the right edge.
		assertEquals(1 + GameLogic.MAX_BOT[0], gs.persons.size());
		boolean lying = false;
		for (int i = 0; i < gs.weapons.size(); i++)
		{
			lying |= ((Weapon) gs.weapons.elementAt(i)).owner == null;
		}
		assertTrue("a cudgel lies in the street", lying);
		for (int i = 1; i < gs.persons.size(); i++)
		{
			Person bot = (Person) gs.persons.elementAt(i);
			assertTrue(bot instanceof Bot && bot.getX() > GameScreen.SCREEN_W);
		}
		awaitScreen(gs);
		await("bots walk into view", () -> ((Person) gs.persons.elementAt(1)).isVisible());
	}

	@Test
	public void job04Moving() throws Exception
	{
		GameScreen gs = newGame();
		Player player = gs.getPlayer();
		clear(gs);
		// One pixel below MIN_Y, so a 4-pixel climb would overshoot; ending at MIN_Y shows that y
		// is clamped.
		player.setY(Person.MIN_Y + 1);
		press(UP);
		// left flips at the end of each step cycle, which takes y up by 4
		await("a step cycle up", () -> player.left);
		assertEquals(Person.MIN_Y, player.getY());
		release(UP);
		press(RIGHT);
		// The player starts at x 10.
		await("walks ahead", () -> player.getX() > 16);
		assertEquals(Person.WALKING, player.getAction());
		release(RIGHT);
		await("stops", () -> player.getAction() == Person.STOPPED);
		// A tap of 6 followed by a held press runs, and this is checked as soon as the press is
		// handled.
		tap(Canvas.KEY_NUM6);
		press(Canvas.KEY_NUM6);
		assertEquals(Person.RUNNING, player.getAction());
		release(Canvas.KEY_NUM6);
		player.stop();
		// A tap of LEFT while standing only turns the player round.
		tap(LEFT);
		assertTrue("turned round", player.isInverted());
		assertEquals(Person.STOPPED, player.getAction());
		// pushing on near the right edge scrolls the street and the lying cudgel with it
		Cudgel cudgel = new Cudgel(gs);
		gs.addWeapon(cudgel);
		int cudgelX = cudgel.getX();
		// At 130 the player is near the 146 limit, so walking on scrolls the map instead.
		place(player, 130, 150, false);
		press(RIGHT);
		await("the street scrolls", () -> gs.map.getX() > 10);
		release(RIGHT);
		// Street position is screen x plus map x: if the map scrolls by 12, the cudgel's screen x
		// drops by 12 and the sum stays cudgelX.
		await("the cudgel keeps its place on the street", () -> cudgelX == cudgel.getX() + gs.map.getX());
	}

	@Test
	public void job05Fighting() throws Exception
	{
		Bot bot = newGameWithBots(1)[0];
		GameScreen gs = street().gameScreen;
		Player player = gs.getPlayer();
		int hp = bot.getHP();
		// The bot stands 12 ahead, facing the player, inside a fist's reach of 22.
		place(player, 30, 150, false);
		place(bot, 42, 150, true);
		tap(FIRE);
		// the bot's HP drops, then the score rises, as the bot's beaten animation ends; the punch
		// ended before
		await("the punch takes 20, scores 10", () -> bot.getHP() == hp - 20 && player.getScore() == 10
				&& player.getAction() == Person.STOPPED);
		// Placed again so the kick starts from the same spacing.
		place(bot, 42, 150, true);
		tap(Canvas.KEY_NUM3);
		await("the kick takes 20, scores 10", () -> bot.getHP() == hp - 40 && player.getScore() == 20
				&& player.getAction() == Person.STOPPED);
		// this blow lands while the bot, turned away, throws a punch of its own: it is taken
		// once that punch ends
		place(bot, 42, 150, false);
		bot.startFist();
		// The score climbs from 20 to 120 with this blow, which beats the bot down.
		tap(Canvas.KEY_STAR);
		await("the bot is beaten down", () -> player.getScore() == 120);
		assertFalse(gs.persons.contains(bot));
		assertFalse(bot.isVisible());
		// A new bot is appended in place of the beaten one.
		Object replacement = gs.persons.lastElement();
		assertTrue(replacement instanceof Bot && ((Bot) replacement).getHP() > 0);
	}

	@Test
	public void job06Cudgel() throws Exception
	{
		Bot bot = newGameWithBots(1)[0];
		GameScreen gs = street().gameScreen;
		Player player = gs.getPlayer();
		place(bot, 300, 150, true);
		Cudgel cudgel = new Cudgel(gs);
		gs.addWeapon(cudgel);
		place(player, 40, 150, false);
		// Laid at the player's feet, 5 above its y, where FIRE picks it up instead of punching.
		cudgel.setX(40);
		cudgel.setY(145);
		tap(FIRE);
		await("picked up", () -> player.weapon == cudgel && cudgel.status == Weapon.HOLD
				&& player.getAction() == Person.STOPPED);
		int hp = bot.getHP();
		// beyond a fist's reach, within the cudgel's
		place(bot, 70, 150, true);
		tap(FIRE);
		// The player's power rises from 20 to 30 with the cudgel, so the swing takes 30.
		await("the swing takes half again", () -> bot.getHP() == hp - 30 && player.getAction() == Person.STOPPED);
		// At 12 ahead and facing the player, the bot's punch reaches it.
		place(bot, 52, 150, true);
		bot.startFist();
		await("hit, the player drops it", () -> player.weapon == null);
		// Disposed so the dropped cudgel lies unclaimed.
		bot.dispose();
		await("it tumbles and lies", () -> cudgel.status == Weapon.LYING && cudgel.owner == null);
		// A longer wait, since a lying cudgel is removed only after a while.
		await("left alone it is removed", 15, () -> !gs.weapons.contains(cudgel));
		// neither it nor those left with the streets before keep a thread
		await("their threads end", () -> gs.weapons.isEmpty() && threadsRunning("cstreet.Cudgel")
				+ threadsRunning("cstreet.Weapon$LifeCycle") == 0);
	}

	@Test
	public void job07Bots() throws Exception
	{
		Bot bot = newGameWithBots(1)[0];
		Player player = street().gameScreen.getPlayer();
		place(player, 20, 150, false);
		place(bot, 120, 150, true);
		// Bots built by newGameWithBots have no thread, so this one is started by hand.
		bot.startThread();
		await("the bot closes in", () -> bot.getX() < 90);
		// a turn in reach strikes with a chance of 13 in 19 in stage 1, else it steps or waits
		await("and strikes", 30, () -> player.getHP() < 100);
	}

	@Test
	public void job08BossAndStageEnd() throws Exception
	{
		GameScreen gs = newGame();
		Player player = gs.getPlayer();
		clear(gs);
		int width = gs.map.map.getWidth();
		// One screen short of the street's end; walking right scrolls on until the boss is thrown.
		gs.map.setX(width - 2 * GameScreen.SCREEN_W);
		place(player, 130, 150, false);
		press(RIGHT);
		await("the boss comes, armed", () -> gs.persons.lastElement() instanceof Boss
				&& ((Boss) gs.persons.lastElement()).weapon != null);
		release(RIGHT);
		Boss boss = (Boss) gs.persons.lastElement();
		assertEquals(GameLogic.BOSS_HP[0], boss.getHP());
		// The boss comes armed, and a cudgel raises power by half.
		assertEquals(GameLogic.BOSS_POWER[0] * 3 / 2, boss.getPower());
		// At the end of the street the player is held at 146, whatever is left of its walk. The
		// boss, its cudgel picked up, stands 22 ahead: in reach of a punch, one short of its own
		// reach, so its next turn walks it toward the player. The punch lands on that walk, and
		// the boss takes it when the step ends, long before its next turn a second later.
		gs.map.setX(width - GameScreen.SCREEN_W - 15);
		place(player, 146, 150, false);
		await("the boss holds its cudgel", () -> boss.weapon.status == Weapon.HOLD
				&& boss.getAction() == Person.STOPPED);
		// HP 20, so the single punch, which takes 20, beats it.
		boss.setHP(20);
		place(boss, 168, 150, true);
		await("the boss steps toward the player", () -> boss.getAction() == Person.WALKING);
		tap(FIRE);
		await("the boss is beaten", () -> gs.gameLogic.stageAccomplished() && gs.goSign == 1);
		press(RIGHT);
		// With the boss beaten and the end reached, the player may walk past 146 and off the
		// screen.
		await("walks off the right edge", () -> !player.isVisible());
		release(RIGHT);
		await("the street fades", () -> current() == gs.specialEffect);
		await("stage 2", () -> gs.gameLogic.getStage() == 1 && "ＳＴＡＧＥ 2".equals(gs.specialEffect.text));
		awaitScreen(gs);
		// the new street starts at its left end, the player at x 10; a walk still under way as
		// the stage changes may carry the player on by the rest of its steps
		assertTrue("back at the left", player.getX() < 20);
		assertEquals("the street from its start", 0, gs.map.getX());
	}

	@Test
	public void job09Pause() throws Exception
	{
		GameScreen gs = newGame();
		Player player = gs.getPlayer();
		clear(gs);
		tap(Canvas.KEY_POUND);
		assertTrue(gs.paused());
		assertEquals(0xffffff, pixel(66, 92));
		press(RIGHT);
		Thread.sleep(500);
		// The player began at x 10 and, while paused, has not moved.
		assertEquals("nothing moves", 10, player.getX());
		tap(Canvas.KEY_POUND);
		assertFalse(gs.paused());
		await("moves again", () -> player.getX() > 10);
		release(RIGHT);
	}

	@Test
	public void job10GameOver() throws Exception
	{
		Bot bot = newGameWithBots(1)[0];
		GameScreen gs = street().gameScreen;
		Player player = gs.getPlayer();
		// One HP, so the bot's first punch ends the game.
		player.setHP(1);
		place(player, 30, 150, false);
		place(bot, 42, 150, true);
		bot.startFist();
		await("game over", () -> gs.gameOver);
		assertEquals(0x800000, pixel(60, 96));
		// once the game is over # does not pause
		tap(Canvas.KEY_POUND);
		assertFalse(gs.paused());
		tap(SOFT_LEFT);
		assertTrue(current() instanceof Menu);
	}

	@Test
	public void job11InGameMenu() throws Exception
	{
		GameScreen gs = newGame();
		tap(SOFT_LEFT);
		assertTrue(current() instanceof Menu);
		choose(0);
		awaitScreen(gs);
		Player player = gs.getPlayer();
		player.setHP(40);
		tap(SOFT_LEFT);
		choose(1);
		awaitScreen(gs.specialEffect);
		// A new game builds a new Player at full HP, leaving the lowered one behind.
		assertNotSame(player, gs.getPlayer());
		assertEquals(100, gs.getPlayer().getHP());
		awaitScreen(gs);
	}

	@Test
	public void job12Settings() throws Exception
	{
		GameScreen gs = newGame();
		tap(SOFT_LEFT);
		choose(2);
		Config config = (Config) current();
		// In MIDP, setting the index from code does not call the listener, so itemStateChanged is
		// called by hand.
		config.soundChoice.setSelectedIndex(1, true);
		config.itemStateChanged(config.soundChoice);
		assertEquals(1, gs.soundsw);
		// A new SoundControl reads the record store, which shows that the setting was stored.
		assertEquals("stored, read at the next start", 1, new SoundControl().getSoundset());
		config.soundChoice.setSelectedIndex(0, true);
		config.itemStateChanged(config.soundChoice);
		assertEquals(0, gs.soundsw);
		assertEquals(0, new SoundControl().getSoundset());
		// Entry 1 turns friendly fire off.
		config.friendAttackChoice.setSelectedIndex(1, true);
		config.itemStateChanged(config.friendAttackChoice);
		assertFalse(gs.friendAttack);
		command();
		assertTrue(current() instanceof Menu);
		choose(1);
		awaitScreen(gs);
		assertFalse("kept for the new game", gs.friendAttack);
	}

	@Test
	public void job13Help() throws Exception
	{
		tap(SOFT_LEFT);
		// Entry 3 of the in-game menu opens help; FIRE returns to the menu.
		choose(3);
		assertTrue(current() instanceof options);
		assertEquals(0x602080, pixel(88, 100));
		tap(FIRE);
		assertTrue(current() instanceof Menu);
	}

	@Test
	public void job14Quit() throws Exception
	{
		Street street = street();
		Menu menu = (Menu) current();
		// Entry 4 quits; the MIDlet is gone once the bridge reports another current MIDlet.
		menu.setSelectedIndex(4, true);
		display().commandAction(List.SELECT_COMMAND, menu);
		await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != street);
	}
}
