import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// This class is the entry point of the midlet. It defines the methods startApp, pauseApp, destroyApp of the MIDlet data type.
// Along with these methods, it also creates a VservManager object and calls VservManager.showAtStart() / showAtEnd() to display
// the V-Serv advertisement.

public class EMidlet extends MIDlet  {
    private Display display;
    private WoodManCanvas canvas; // the game canvas
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    static  boolean isStartInstanceRunning=false;
    static  boolean isEndInstanceRunning=false;

    protected void destroyApp(boolean arg0) {


        EMidlet.vservMidlet=this;

        if(isEndInstanceRunning) return;

        isEndInstanceRunning = true;


        configHashTable = new Hashtable();

        configHashTable.put("cache","YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure","false");

        configHashTable.put("zoneId","YOUR_ZONE_ID");
        configHashTable.put("viewMandatory","true");
        configHashTable.put("showAt","both");
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAds","true");

        //start VservManager to show the advertisement
        VservManager VservManageObj = new VservManager(this.vservMidlet, configHashTable); //creating the object of type VservManager for the end of the midlet
        VservManageObj.showAtEnd();

    }

    protected void pauseMainApp() {

    }

    protected void startMainApp() {


    }

    protected void pauseApp() {
        if(VservManager.startMainApp==false)
            return;

        pauseMainApp();
    }

    public void constructorMainApp() {
        display = null;		// initializing the display var
        // constructing the WoodManCanvas display variable
        display = Display.getDisplay(this);
        canvas = new WoodManCanvas(this);
        // setting the screen to the WoodManCanvas
        display.setCurrent(canvas);

    }
    protected void startApp()  {
        if(VservManager.startMainApp==true)
        {
            startMainApp();
            return;
        }

        if(isStartInstanceRunning) return;

        isStartInstanceRunning = true;

        configHashTable = new Hashtable();

        configHashTable.put("cache","YOUR_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure","false");
        configHashTable.put("zoneId","YOUR_ZONE_ID");
        configHashTable.put("viewMandatory","true");

        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAt","both");
        configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds","true");

        //start VservManager to show the advertisement
        VservManager VservManageObj = new VservManager(this, configHashTable); //creating the object of type VservManager for the start of the midlet
        VservManageObj.showAtStart();
    }




}
