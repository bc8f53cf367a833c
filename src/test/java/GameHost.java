import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts EMidlet in MicroEmulator with no display, once for each test class, and sends
// keys and taps to its canvas on the host's event thread, as the phone does.
abstract class GameHost {
	static EMidlet midlet;
	static WoodManCanvas canvas;
	static List<Integer> launchStates = new ArrayList<Integer>();

	@BeforeClass
	public static void launch() throws Exception {
		// The system class loader lets the casts below work on the MIDlet's classes; taps in the
		// tests assume the 240 x 320 screen.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "EMidlet" });
		midlet = (EMidlet) MIDletBridge.getCurrentMIDlet();
		waitFor("the game canvas", () -> Display.getDisplay(midlet).getCurrent() != null);
		canvas = (WoodManCanvas) Display.getDisplay(midlet).getCurrent();
		long end = System.currentTimeMillis() + 30000;
		int state;
		// Records each new gameState until the menu (9), up to 30 s; a state that lasts less than
		// one 10 ms poll is missed.
		while ((state = canvas.gameState) != 9 && System.currentTimeMillis() < end) {
			if (launchStates.isEmpty() || launchStates.get(launchStates.size() - 1) != state) {
				launchStates.add(state);
			}
			Thread.sleep(10);
		}
		// Adds the final 9, or on timeout the state reached, so the launch test shows where it
		// stopped.
		launchStates.add(state);
	}

	@Before
	public void onTheMenu() throws Exception {
		waitFor("the main menu", () -> canvas.gameState == 9);
	}

	/**
	 * Checks every 10 ms and fails the test after 30 s.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/* Runs the input on the event thread, then waits for the repaint it asked for. */
	static void onEventThread(Runnable input) throws InterruptedException {
		final Display display = Display.getDisplay(midlet);
		// Two counts: one once the input ran, one from a call queued inside it, which MIDP runs
		// only after the repaints the input queued.
		final CountDownLatch done = new CountDownLatch(2);
		display.callSerially(() -> {
			input.run();
			done.countDown();
			display.callSerially(done::countDown);
		});
		assertTrue("the event thread answers", done.await(10, TimeUnit.SECONDS));
	}

	static void key(int keyCode) throws InterruptedException {
		onEventThread(() -> canvas.keyPressed(keyCode));
	}

	static void tap(int x, int y) throws InterruptedException {
		onEventThread(() -> canvas.pointerPressed(x, y));
	}

	/* The y of a menu button: 2 NEW GAME .. 7 EXIT. */
	static int menuRowY(int selection) {
		// Rows are 32 apart from y 75, tapped 20 into the row: 2 gives 127, 7 gives 287.
		return 75 + 32 * (selection - 1) + 20;
	}

	/* NEW GAME, then the axe shop's arrow key up to the axe. */
	static void openShopAt(int axe) throws InterruptedException {
		tap(100, menuRowY(2));
		while (canvas.selectedWeapon != axe) {
			// The arrow wraps from 3 to 0, so any axe 0 to 3 is reached.
			key(Canvas.KEY_NUM6);
		}
	}

	static void startGame(int axe) throws InterruptedException {
		openShopAt(axe);
		key(Canvas.KEY_NUM5);
		// Only an unlocked axe starts a game; a locked one leaves the shop showing (11).
		assertEquals("a game runs", 2, canvas.gameState);
	}

	static Field field(String name) throws NoSuchFieldException {
		Field field;
		try {
			field = WoodManCanvas.class.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			// getDeclaredField sees only fields declared in that class, hence the second lookup.
			field = MainCanvas.class.getDeclaredField(name);
		}
		field.setAccessible(true);
		return field;
	}
}
