/*
 * Checks that hiding the canvas during a game shows a pause dialog and freezes play, that *
 * resumes it and restarts the clock, and that # in the dialog ends the MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InterruptionTest extends GameHost {

	@Test
	public void hideNotifyDuringAGameAsksToExitStarResumesPoundEnds() throws Exception {
		startGame(0);
		onEventThread(canvas::hideNotify);
		assertTrue(canvas.pauseDialogShown && canvas.frozen);
		key(Canvas.KEY_STAR);
		assertFalse(canvas.pauseDialogShown || canvas.frozen);
		assertNotNull("the clock runs again", canvas.timer);
		onEventThread(canvas::hideNotify);
		canvas.keyPressed(Canvas.KEY_POUND); /* the event thread ends with the MIDlet */
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() == null);
	}
}
