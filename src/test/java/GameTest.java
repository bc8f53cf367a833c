/*
 * Drives the running game through GameHost's key and tap helpers, which run each input on the
 * event thread and wait for its repaint, then checks public canvas fields or private ones reached
 * through field(). The state numbers the tests expect are 8 logo, 10 splash, 9 menu, 2 game, 3
 * help, 4 high score, 5 sound, 6 about and 11 shop. All tests share one canvas launched once per
 * class, so each test that moves through the screens ends back on the menu, where the next test's
 * @Before waits for state 9.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest extends GameHost {

	@Test
	public void launchShowsTheLogoThenTheSplashThenTheMenu() {
		// launchStates keeps each distinct state seen while polling every 10 ms until the menu, so
		// nothing else may show up between logo, splash and menu.
		assertEquals(Arrays.asList(8, 10, 9), launchStates);
	}

	@Test
	public void menuKeysMoveAndWrapAroundAndOpenTheEntryAndTapsOpenAButton() throws Exception {
		// Set directly so the wrap check starts on NEW GAME whatever the last test left selected.
		field("menuSelection").setInt(canvas, 2);
		key(Canvas.KEY_NUM2);
		assertEquals("up from NEW GAME wraps to EXIT", 7, field("menuSelection").getInt(canvas));
		key(Canvas.KEY_NUM8);
		assertEquals("down from EXIT wraps to NEW GAME", 2, field("menuSelection").getInt(canvas));
		// Down from 7 wrapped to 2, this moves to 3, which 5 then opens.
		key(Canvas.KEY_NUM8);
		key(Canvas.KEY_NUM5);
		assertEquals("5 opens HELP", 3, canvas.gameState);
		key(Canvas.KEY_POUND);
		assertEquals(9, canvas.gameState);
		// menuRowY(5) = 75 + 32 * 4 + 20 = 223.
		tap(100, menuRowY(5));
		assertEquals("a tap opens SOUND", 5, canvas.gameState);
		key(Canvas.KEY_POUND);
	}

	@Test
	public void theShopBrowsesAxesAndUnlocksThemInOrderAtTheirCost() throws Exception {
		// All axes are locked first so the unlock rules are checked from the start.
		canvas.axe1Unlocked = canvas.axe2Unlocked = canvas.axe3Unlocked = false;
		tap(100, menuRowY(2));
		assertEquals("NEW GAME opens the shop", 11, canvas.gameState);
		canvas.selectedWeapon = 3;
		// Selection wraps both ways over 0..3: 6 from 3 gives 0, and 4 from 0 gives 3.
		key(Canvas.KEY_NUM6);
		assertEquals(0, canvas.selectedWeapon);
		key(Canvas.KEY_NUM4);
		assertEquals(3, canvas.selectedWeapon);
		// A tap on the right side steps forward and one on the left steps back, so 3 goes to 0,
		// then 0 to 3 to 2.
		tap(220, 100);
		assertEquals(0, canvas.selectedWeapon);
		tap(20, 100);
		tap(20, 100);
		assertEquals(2, canvas.selectedWeapon);

		// With score to spare, only the missing axe 1 can keep axe 2 locked.
		canvas.score = 5000;
		key(Canvas.KEY_NUM5);
		assertFalse("axe 2 needs axe 1 first", canvas.axe2Unlocked);
		key(Canvas.KEY_NUM4);
		// One below the cost leaves the axe locked and the shop open.
		canvas.score = 1199;
		key(Canvas.KEY_NUM5);
		assertFalse("axe 1 costs 1200", canvas.axe1Unlocked);
		assertEquals(11, canvas.gameState);
		canvas.score = 1200;
		key(Canvas.KEY_NUM5);
		assertTrue(canvas.axe1Unlocked);
		assertEquals("the unlocked axe starts a game", 2, canvas.gameState);
		// Axe 1 gives a multiplier of 5, where axe 0 gives 2.
		assertEquals(5, canvas.multiplier);
		key(Canvas.KEY_POUND);

		tap(100, menuRowY(2));
		key(Canvas.KEY_POUND);
		assertEquals("# leaves the shop", 9, canvas.gameState);
	}

	@Test
	public void chopsScoreOnTheirSideFramesRunOffTheTimerAndTheGameEndsWhenTheTimeRunsOut() throws Exception {
		// The timer keeps ticking on the menu, yet the game must still run normally afterwards.
		Thread.sleep(5000); /* a while on the menu first: the game must run all the same */
		startGame(0);
		canvas.score = 0;
		key(Canvas.KEY_NUM4);
		// Waits because the sprites change only when a timer-driven frame runs, not inside
		// keyPressed.
		waitFor("the player on the left", () -> canvas.manSprite1.isVisible() && !canvas.flippedManSprite1.isVisible());
		tap(180, 150);
		waitFor("the player on the right", () -> canvas.flippedManSprite1.isVisible() && !canvas.manSprite1.isVisible());
		key(Canvas.KEY_NUM6);
		tap(60, 150);
		// Each of the four keys and taps counted as one chop, whatever the side.
		assertEquals(4, canvas.baseScore);
		Image screen = Image.createImage(240, 320);
		onEventThread(() -> canvas.paint(screen.getGraphics()));
		int[] pixel = new int[1];
		// Reads the pixel at (5, 100); the mask drops the alpha byte before comparing with
		// 0x87CEEB.
		screen.getRGB(pixel, 0, 1, 5, 100, 1, 1);
		assertEquals("the frame drawn off-screen shows", 0x87CEEB, pixel[0] & 0xFFFFFF);
		waitFor("the time to run out", () -> canvas.gameOver);
		// The kept score is the larger of the old score 0 and 4 chops times multiplier 2.
		assertEquals("best of 0 and 4 chops times 2", 8, canvas.score);
		key(Canvas.KEY_NUM5);
		assertEquals(9, canvas.gameState);
	}

	@Test
	public void aBranchComingDownOnThePlayersSideEndsTheGameAndKeepsABetterScore() throws Exception {
		startGame(0);
		// A score no short game can beat, so it must stay unchanged.
		canvas.score = 100000;
		// Chopping every 150 ms on the left side, for at most 600 presses, until a branch ends the
		// game.
		for (int i = 0; i < 600 && !canvas.gameOver; i++) {
			key(Canvas.KEY_NUM4);
			Thread.sleep(150);
		}
		assertTrue(canvas.gameOver);
		// A timeOffset at or below 105 is taken to mean the time bar had not run out.
		assertTrue("a branch, not the time, ended it", field("timeOffset").getInt(canvas) <= 105);
		assertEquals(100000, canvas.score);
		tap(120, 150);
		assertEquals("a tap returns to the menu", 9, canvas.gameState);
	}

	@Test
	public void starOrABottomLeftTapPausesAndResumesAndPoundOrABottomRightTapLeaves() throws Exception {
		startGame(0);
		key(Canvas.KEY_STAR);
		// Pausing with * must also freeze the game and drop the timer.
		assertTrue(canvas.paused && canvas.frozen);
		assertNull("the clock stops", canvas.timer);
		key(Canvas.KEY_STAR);
		assertFalse(canvas.paused || canvas.frozen);
		// The bottom-left corner toggles pause just as * does.
		tap(20, 300);
		assertTrue(canvas.paused);
		tap(20, 300);
		assertFalse(canvas.paused);
		key(Canvas.KEY_NUM4);
		// A frame after resuming shows that the clock runs again.
		waitFor("a frame after resuming", () -> canvas.manSprite1.isVisible());
		key(Canvas.KEY_POUND);
		assertEquals(9, canvas.gameState);

		startGame(0);
		tap(220, 300);
		assertEquals(9, canvas.gameState);
	}

	@Test
	public void helpAndAboutOpenAndReturn() throws Exception {
		tap(100, menuRowY(3));
		assertEquals(3, canvas.gameState);
		tap(220, 300);
		assertEquals(9, canvas.gameState);
		tap(100, menuRowY(6));
		assertEquals(6, canvas.gameState);
		key(Canvas.KEY_NUM5);
		assertEquals(9, canvas.gameState);
	}

	@Test
	public void highScoreShowsTheBestScoreKept() throws Exception {
		// Deleted first so the store holds only this one record.
		GameData.deleteStore("HighScore");
		GameData best = new GameData();
		best.openStore("HighScore");
		best.addRecord("4321");
		best.closeStore();
		canvas.score = 0;
		tap(100, menuRowY(4));
		assertEquals(4, canvas.gameState);
		// Waited for because the score shows up only once the screen has read the store.
		waitFor("the best score", () -> canvas.score == 4321);
		tap(220, 300);

		startGame(0);
		canvas.score = 1000;
		key(Canvas.KEY_POUND);
		startGame(0);
		canvas.score = 2000;
		key(Canvas.KEY_POUND);
		canvas.score = 0;
		tap(100, menuRowY(4));
		// Leaving a game with # keeps its score, and the screen shows the later of the two kept
		// scores.
		waitFor("the later of two best scores", () -> canvas.score == 2000);
		tap(220, 300);
	}

	@Test
	public void soundLevelStaysBetweenZeroAndFiveAndZeroTurnsSoundOff() throws Exception {
		tap(100, menuRowY(5));
		// The sound screen reacts to the device codes for the LEFT and RIGHT game actions.
		int left = canvas.getKeyCode(Canvas.LEFT);
		int right = canvas.getKeyCode(Canvas.RIGHT);
		// Six steps from any level in 0..5 reach 0 and stop there.
		for (int i = 0; i < 6; i++) {
			key(left);
		}
		assertEquals(0, field("soundLevel").getInt(canvas));
		assertFalse(field("soundOn").getBoolean(canvas));
		// Taps near the right and left edges step the level by one.
		tap(225, 160);
		assertEquals(1, field("soundLevel").getInt(canvas));
		assertTrue(field("soundOn").getBoolean(canvas));
		tap(15, 160);
		assertEquals(0, field("soundLevel").getInt(canvas));
		for (int i = 0; i < 6; i++) {
			key(right);
		}
		assertEquals(5, field("soundLevel").getInt(canvas));
		key(Canvas.KEY_POUND);
		assertEquals(9, canvas.gameState);
	}

	@Test
	public void everyThirdChopPushesTheTimeBarBackBySixtyAtMost() throws Exception {
		startGame(0);
		// The clock stops and waiting for dirty to reach 0 lets queued frames run, so only chops
		// move timeOffset.
		canvas.pauseGame(); /* no frame moves the bar */
		waitFor("the last frame", () -> canvas.dirty == 0);
		field("tapCount").setInt(canvas, 0);
		field("timeOffset").setInt(canvas, 0);
		key(Canvas.KEY_NUM4);
		key(Canvas.KEY_NUM6);
		assertEquals(0, field("timeOffset").getInt(canvas));
		key(Canvas.KEY_NUM4);
		// The first two chops leave it at 0 and the third pushes it back by 5.
		assertEquals(-5, field("timeOffset").getInt(canvas));
		field("timeOffset").setInt(canvas, -60);
		for (int i = 0; i < 3; i++) {
			key(Canvas.KEY_NUM4);
		}
		// At -60 the bar goes no further back.
		assertEquals(-60, field("timeOffset").getInt(canvas));
		key(Canvas.KEY_POUND);
	}

	@Test
	public void gameDataReadsBackWhatItWroteInOrderAndCopesWithAMissingStore() {
		// Deleted first so the store starts empty whatever earlier runs left.
		GameData.deleteStore("Test");
		GameData data = new GameData();
		data.openStore("Test");
		assertEquals(0, data.readRecords().size());
		data.addRecord("3");
		data.addRecord("1");
		data.addRecord("2");
		// An empty record comes back as "" and keeps its place in the order.
		data.addRecord("");
		data.closeStore();
		data.openStore("Test");
		assertEquals(Arrays.asList("3", "1", "2", ""), data.readRecords());
		data.closeStore();
		GameData.deleteStore("Test");
		data.openStore("Test");
		data.addRecord("7");
		// A store made again after deletion numbers its records from 1 again, so only "7" is read.
		assertEquals(Arrays.asList("7"), data.readRecords());
		data.closeStore();
	}
}
