import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

// Stand-in for the V-Serv ad SDK: it shows no ad. Where the SDK's ad would end, it hands the
// MIDlet back as the SDK does: at the start to constructorMainApp() and startMainApp(), at the end to notifyDestroyed().
public class VservManager {
	static boolean startMainApp = false;
	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		startMainApp = true;
		((EMidlet) midlet).constructorMainApp();
		((EMidlet) midlet).startMainApp();
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
