/*
 * Checks single rules directly on the game's objects, sharing the host MIDlet with JobsTest:
 * limits on position and power, the reach of blows, map scrolling and the boss trigger, the stage
 * wrap, the sound record store and sprite pixel copies. Most tests pause the game first so that no
 * person's thread moves what is being checked.
 */
package cstreet;

import static cstreet.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on, a test a part. */
public class RulesTest
{
	@Test
	public void personKeepsToTheStreet() throws Exception
	{
		GameScreen gs = newGame();
		// Paused, so the player's own thread cannot change x or y between a set and a read.
		tap(Canvas.KEY_POUND);
		Player player = gs.getPlayer();
		// x is held between 10 and 146 until the boss is beaten and the map is at its end.
		player.setX(5);
		assertEquals(10, player.getX());
		player.setX(200);
		assertEquals("held back until the stage is done", 146, player.getX());
		gs.gameLogic.setBossAnnihilated(true);
		player.setX(200);
		assertEquals("and the end reached", 146, player.getX());
		// At the last screen the move is refused and the end counts as reached; from then on x may
		// go up to 226, and setting 227 leaves x at 200.
		gs.map.setX(gs.map.map.getWidth() - GameScreen.SCREEN_W);
		gs.map.move(1);
		player.setX(200);
		assertEquals(200, player.getX());
		player.setX(227);
		assertEquals("dropped past 226", 200, player.getX());
		// y is held between MIN_Y and 207.
		player.setY(100);
		assertEquals(Person.MIN_Y, player.getY());
		player.setY(250);
		assertEquals(207, player.getY());
		// A cudgel raises power from 20 to 30.
		assertEquals(20, player.getPower());
		player.setWeapon(new Cudgel(gs));
		assertEquals(30, player.getPower());
	}

	private static boolean hits(GameScreen gs, Person attacker, boolean cudgel, Person target, int ahead, int dy)
	{
		// The target is placed ahead along the attacker's facing, so an inverted attacker gets a
		// negative offset; its action is reset so that BBEATEN shows this hit alone.
		target.setX(attacker.getX() + (attacker.isInverted() ? -ahead : ahead));
		target.setY(attacker.getY() + dy);
		target.setAction(Person.STOPPED);
		if (cudgel)
		{
			gs.cudgelResult(attacker);
		}
		else
		{
			gs.fistResult(attacker);
		}
		return target.getAction() == Person.BBEATEN;
	}

	@Test
	public void blowsLandWithinReach() throws Exception
	{
		Bot[] bots = newGameWithBots(2);
		Bot bot = bots[0], other = bots[1];
		GameScreen gs = street().gameScreen;
		// paused, no person plays the blows that these hits start
		tap(Canvas.KEY_POUND);
		Player player = gs.getPlayer();
		for (boolean inverted : new boolean[] {false, true})
		{
			place(player, 80, 150, inverted);
			// A fist reaches from 3 behind to 22 ahead and from 7 above to 10 below; a cudgel
			// reaches from 13 behind to 32 ahead.
			assertTrue(hits(gs, player, false, bot, -3, 0) && hits(gs, player, false, bot, 22, 0));
			assertFalse(hits(gs, player, false, bot, -4, 0) || hits(gs, player, false, bot, 23, 0));
			assertTrue(hits(gs, player, false, bot, 10, -7) && hits(gs, player, false, bot, 10, 10));
			assertFalse(hits(gs, player, false, bot, 10, -8) || hits(gs, player, false, bot, 10, 11));
			assertTrue(hits(gs, player, true, bot, -13, 0) && hits(gs, player, true, bot, 32, 0));
			assertFalse(hits(gs, player, true, bot, -14, 0) || hits(gs, player, true, bot, 33, 0));
		}
		place(bot, 80, 150, false);
		// With friendly fire off, a bot cannot hit another bot with fist or cudgel, but it still
		// hits the player.
		gs.switchFriendAttack(false);
		assertFalse(hits(gs, bot, false, other, 10, 0) || hits(gs, bot, true, other, 10, 0));
		assertTrue("the player is still hit", hits(gs, bot, false, player, 10, 0));
		gs.switchFriendAttack(true);
		assertTrue(hits(gs, bot, false, other, 10, 0) && hits(gs, bot, true, other, 10, 0));
	}

	@Test
	public void mapEndsTheStreetAndThrowsOneBoss() throws Exception
	{
		GameScreen gs = newGame();
		clear(gs);
		Map map = gs.map;
		int width = map.map.getWidth();
		map.setX(3);
		// A move past 0 is clamped to 0 and still returns true.
		assertTrue(map.move(-5));
		assertEquals(0, map.getX());
		// The map moves 1 at a time: x at width - 352 throws no boss, width - 351 throws one, and
		// a later move throws no second one.
		map.setX(width - 353);
		map.move(1);
		Thread.sleep(300);
		assertEquals(0, bosses(gs));
		map.move(1);
		await("the boss is thrown", () -> bosses(gs) == 1);
		map.move(1);
		Thread.sleep(300);
		assertEquals("one boss a stage", 1, bosses(gs));
		// The farthest scroll is width - SCREEN_W - 15: from 16 before it, one move succeeds and
		// the next is refused.
		map.setX(width - GameScreen.SCREEN_W - 16);
		assertTrue(map.move(1));
		assertFalse(map.reachTheEnd());
		assertFalse("no further than 15 before the last screen", map.move(1));
		assertTrue(map.reachTheEnd());
		assertEquals(width - GameScreen.SCREEN_W - 15, map.getX());
		assertTrue("going back is never refused", map.move(-1));
		assertFalse(map.reachTheEnd());
	}

	private static int bosses(GameScreen gs)
	{
		int n = 0;
		for (Object o : gs.persons.toArray())
		{
			n += ((Person) o).isBoss() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void stagesGoOnAfterTheThird() throws Exception
	{
		GameScreen gs = newGame();
		GameLogic logic = gs.gameLogic;
		// the next stage is built while the game screen is hidden, as after a stage's fade
		tap(SOFT_LEFT);
		// After stage 3 the stage wraps to 1 and addgates grows by one each time, while the banner
		// keeps counting up.
		logic.stage = GameLogic.STAGE_3;
		logic.nextStage();
		assertEquals(GameLogic.STAGE_1, logic.getStage());
		assertEquals(3, logic.addgates);
		await("stage 4", () -> "ＳＴＡＧＥ 4".equals(gs.specialEffect.text));
		awaitScreen(gs);
		tap(SOFT_LEFT);
		logic.nextStage();
		assertEquals(GameLogic.STAGE_2, logic.getStage());
		assertEquals(4, logic.addgates);
		await("stage 5", () -> "ＳＴＡＧＥ 5".equals(gs.specialEffect.text));
		awaitScreen(gs);
	}

	@Test
	public void soundSettingIsMadeAtFirstUseAndReadBack() throws Exception
	{
		street();
		// The store is closed first, since an open record store cannot be deleted.
		SoundControl.getInstance().closeRs(3);
		RecordStore.deleteRecordStore("soundset");
		// A fresh store gets one record on first use, holding 0, the on setting.
		SoundControl first = new SoundControl();
		assertEquals(1, RecordStore.openRecordStore("soundset", false).getNumRecords());
		assertEquals("on", 0, first.getSoundset());
		first.setSoundset(1);
		assertEquals(1, new SoundControl().getSoundset());
	}

	@Test
	public void spritePixelsAreCopiesWithinTheHeads() throws Exception
	{
		street();
		ImageAssembler images = ImageAssembler.getInstance(1);
		short[][] body = images.getSpritePixels(0);
		body[10][50] = 77;
		// Changing a returned array leaves the next call's result unchanged, so each call returns
		// a copy.
		assertNotEquals(77, images.getSpritePixels(0)[10][50]);
		// HEAD_MAX is still a valid index; one past it throws.
		assertEquals(ImageAssembler.imageDimension.length, images.getSpritePixels(ImageAssembler.HEAD_MAX).length);
		assertThrows(IllegalArgumentException.class, () -> images.getSpritePixels(ImageAssembler.HEAD_MAX + 1));
	}
}
