import java.util.TimerTask;

// The game's clock: each tick makes one more frame due for MainCanvas.run().
public class GameTimerTask extends TimerTask {
	private WoodManCanvas canvas;

	public GameTimerTask(WoodManCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.dirty++;
	}
}
