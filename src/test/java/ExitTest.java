import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHost {

	@Test
	public void exitInTheMenuEndsTheMidlet() throws Exception {
		canvas.pointerPressed(100, menuRowY(7)); /* the event thread ends with the MIDlet */
		// Polled rather than sent through onEventThread(), whose second callback would never run.
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() == null);
	}
}
