/*
 * Checks that the best score, the unlocked axes and the chosen axe are written as six strings to
 * the "WoodMan" store and read back by a new canvas, which leaves the store as it was.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ProgressTest extends GameHost {

	@Test
	public void bestScoreUnlockedAxesAndTheChosenAxeAreKeptForANewGameCanvas() throws Exception {
		openShopAt(1);
		// 1500 buys axe 1 at 1200 and starts a game with it.
		canvas.score = 1500;
		key(Canvas.KEY_NUM5);
		key(Canvas.KEY_NUM4);
		key(Canvas.KEY_POUND);
		assertEquals(9, canvas.gameState);

		GameData store = new GameData();
		store.openStore("WoodMan");
		// The first string is the best score and the last is the chosen axe.
		assertEquals(Arrays.asList("1500", "0", "10", "0", "0", "1"), store.readRecords());
		store.closeStore();

		// A new canvas loads the saved progress in its constructor.
		WoodManCanvas again = new WoodManCanvas(midlet);
		assertEquals(1500, again.score);
		assertTrue(again.axe1Unlocked);
		assertEquals(1, again.selectedWeapon);
		store.openStore("WoodMan");
		assertEquals("reading the progress keeps it", Arrays.asList("1500", "0", "10", "0", "0", "1"), store.readRecords());
		store.closeStore();
	}
}
