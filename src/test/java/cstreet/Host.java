/*
 * Boots the MIDlet in MicroEmulator's headless host once per JVM, then drives it as a player
 * would. Keys and commands go through the display access, and each step calls sync so the host has
 * handed the event on before the test reads any state. The waiting helpers poll the shared Street
 * and GameScreen. newGameWithBots builds on newGame, so a test must call them from a screen they
 * handle: the game screen, the in-game menu or the start screen.
 */
package cstreet;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet once per test JVM as the host starts it, and hands keys and commands to its
 * screens the way the host does.
 */
final class Host
{
	/**
	 * Key codes handed to the host's keyPressed and keyReleased; the game opens its in-game menu
	 * on SOFT_LEFT.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;
	private static Street street;

	/**
	 * Synchronized so that tests running at once start the host only once.
	 */
	static synchronized Street street()
	{
		if (street == null)
		{
			// Record stores live in memory, so stored settings end with the JVM. The MIDlet
			// classes come from the system class loader, which also loads the tests, so the cast
			// below and direct field access meet the same classes.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "cstreet.Street"});
			street = (Street) MIDletBridge.getCurrentMIDlet();
		}
		return street;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(street()).getDisplayAccess();
	}

	static Displayable current()
	{
		return display().getCurrent();
	}

	static void press(int key) throws InterruptedException
	{
		display().keyPressed(key);
		sync();
	}

	static void release(int key) throws InterruptedException
	{
		display().keyReleased(key);
		sync();
	}

	/** Waits until the host has handed on the events put before. */
	static void sync() throws InterruptedException
	{
		// callSerially runs its task after the events queued before it, so an opened latch means
		// they were handled; five seconds without that fails the test.
		CountDownLatch done = new CountDownLatch(1);
		display().getDisplay().callSerially(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	static void tap(int key) throws InterruptedException
	{
		press(key);
		release(key);
	}

	/** Fires the current screen's own (first) command, as its soft key does. */
	static void command() throws InterruptedException
	{
		// Only the first command is fired; on a screen with no command, elementAt throws.
		Command c = ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
		display().commandAction(c, current());
		sync();
	}

	/** Picks an entry of the in-game menu. */
	static void choose(int index) throws InterruptedException
	{
		Menu menu = (Menu) current();
		// Selecting the entry and then sending SELECT_COMMAND is what an implicit List does when
		// an entry is picked.
		menu.setSelectedIndex(index, true);
		display().commandAction(List.SELECT_COMMAND, menu);
		sync();
	}

	static void await(String what, BooleanSupplier done) throws InterruptedException
	{
		await(what, 10, done);
	}

	static void await(String what, int seconds, BooleanSupplier done) throws InterruptedException
	{
		// Polls every 10 ms. The long multiply keeps the deadline from overflowing, and a missed
		// deadline fails with the given description.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean())
		{
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static void awaitScreen(Displayable screen) throws InterruptedException
	{
		await("screen " + screen, () -> current() == screen);
	}

	/** The colour at x, y of what the host paints of the current screen. */
	static int pixel(int x, int y)
	{
		// Paints into a fresh screen-sized image and masks off alpha, so the result compares with
		// plain 0xRRGGBB values.
		Image image = Image.createImage(GameScreen.SCREEN_W, GameScreen.SCREEN_H);
		display().paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/**
	 * A new game as the player starts one, from the in-game menu (or, before the first game, as
	 * the start screen does): the street is rebuilt while the game screen is hidden and nothing
	 * paints it. Its banner, then the street.
	 */
	static GameScreen newGame() throws InterruptedException
	{
		await("the game screen is built", () -> street().gameScreen != null);
		GameScreen gs = street().gameScreen;
		// From the game screen, SOFT_LEFT opens the menu, whose entry 1 starts a new game; from
		// any other screen the Street restarts itself.
		if (current() == gs)
		{
			tap(SOFT_LEFT);
		}
		if (current() instanceof Menu)
		{
			choose(1);
		}
		else
		{
			street().restart();
		}
		awaitScreen(gs.specialEffect);
		awaitScreen(gs);
		return gs;
	}

	/**
	 * A new game with the player alone on the street but for {@code count} bots that stand still
	 * until a test moves them or they are hit. They are built while the in-game menu hides the
	 * game screen and added once it shows again, so no BotThread is started for them (a Bot starts
	 * one only on a shown screen, showNotify only for bots already on the street). A cudgel handed
	 * to one as it comes on is taken away once it has picked it up.
	 */
	static Bot[] newGameWithBots(int count) throws InterruptedException
	{
		GameScreen gs = newGame();
		tap(SOFT_LEFT);
		clear(gs);
		Bot[] bots = new Bot[count];
		for (int i = 0; i < count; i++)
		{
			bots[i] = new Bot(gs);
		}
		choose(0);
		awaitScreen(gs);
		for (Bot bot : bots)
		{
			gs.addPerson(bot);
			// Waits until the bot has walked in and stopped before its cudgel, if any, is taken
			// away.
			await("the bot stands", () -> bot.getAction() == Person.STOPPED);
			if (bot.weapon != null)
			{
				gs.removeWeapon(bot.weapon);
				bot.weapon = null;
			}
		}
		return bots;
	}

	/** Leaves the player alone on the street: every bot is disposed and every cudgel taken away. */
	static void clear(GameScreen gs)
	{
		// Loops over copies so that removing from the vectors during the loop cannot skip entries.
		for (Object o : gs.persons.toArray())
		{
			if (o instanceof Bot)
			{
				((Bot) o).dispose();
			}
		}
		for (Object o : gs.weapons.toArray())
		{
			gs.removeWeapon((Weapon) o);
		}
	}

	static void place(Person person, int x, int y, boolean inverted)
	{
		person.setX(x);
		person.setY(y);
		person.setInverted(inverted);
	}

	/** How many threads are in the run() of the given class. */
	static long threadsRunning(String className)
	{
		// Counts every thread with such a run() frame anywhere on its stack. The match is on the
		// exact class name, so an inner class must be named with its $.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().equals(className) && f.getMethodName().equals("run"))).count();
	}

	/** The start screen, its fade done. */
	static StartLogo startScreen() throws InterruptedException
	{
		await("start screen", () -> current() instanceof StartLogo && ((StartLogo) current()).accomplished);
		return (StartLogo) current();
	}
}
