/*
 * Runs a mobile game screen as a state machine held in gameState. paint() draws the current state,
 * while pointerPressed() and keyPressed() move between states and change settings. A thread
 * started by the constructor advances the logo and splash screens and, during play, draws frames
 * off-screen through the abstract drawFrame and updateFrame. Subclasses supply level logic,
 * timers, persistence and key handling through the abstract hooks. Three lazily loaded audio
 * players share one volume step and are stopped or released on pause, menu changes and hideNotify.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Subclasses implement the abstract hooks below, and this class calls them at fixed points:
 * onLevelStart then startTimers when a level begins, and pauseGame whenever play is frozen. The
 * class is also the Runnable that its own constructor hands to a new thread.
 */
public abstract class MainCanvas extends GameCanvas implements
		Runnable {
	/**
	 * Screen size is cached in the constructor right after switching to full-screen mode. It sizes
	 * text wrapping, the scroll bar and the weapon-screen hit regions.
	 */
	private int canvasWidth, canvasHeight;
	/**
	 * Localized texts, 17 UTF strings read in order from the language resource. Indexes 1 to 6
	 * label the menu rows, 7 is the pause-dialog text, 8 the paused text, 14 the help text and 16
	 * the about text.
	 */
	private static String[] langStrings = new String[17];
	/**
	 * loadLanguage probes indexes 0 to 4 against this array and records each index that opens and
	 * reads in validLangIndexes, which has room for one entry.
	 */
	private static String[] langPaths = { "/lan/lang.en" };
	private int[] validLangIndexes = { -1 };
	private int validLangCount = 0;
	/**
	 * Screen state: 1 start a level, 2 playing, 3 help, 4 high score, 5 sound, 6 about, 7 exit, 8
	 * logo, 9 main menu, 10 splash, 11 weapon selection. Menu rows map straight to 2..7 through
	 * menuSelection, and choosing 2 is redirected to 11 before play.
	 */
	public int gameState;
	/**
	 * Each player stays null until its load method first builds it. The release methods set it
	 * back to null, so the next start call reloads it from the resource.
	 */
	private Player menuPlayer = null;
	private Player gamePlayer = null;
	private Player fallPlayer = null;
	GameData store;

	/**
	 * When this vector has entries, starting a level in state 1 reloads saved progress first.
	 */
	Vector records;

	Timer timer;
	TimerTask timerTask;
	/**
	 * Only this array's length (7) is read here: it bounds the menu rows drawn and the wrap of
	 * menuSelection. The drawn labels come from langStrings.
	 */
	private String[] menuLabels = { "CONTINUE", "NEWGAMW", "HELP",
			"HIGHSCORE", "SOUND", "ABOUT", "EXIT" };
	private Image volumeOffImage, volumeOnImage;
	/**
	 * Selected menu entry, kept in the range 2..7. It is both the highlighted row plus one and the
	 * gameState entered when the entry is chosen.
	 */
	private int menuSelection;
	/**
	 * Menu layout in pixels: row i is drawn at menuTop + menuSpacing * i + 12, so row 1 starts at
	 * y 119 and row 6 at y 279. The touch bands in pointerPressed use the same formula, and
	 * menuLeft is their left edge.
	 */
	private int menuTop = 75, menuLeft = 30, menuSpacing = 32;
	/**
	 * Frame request counter. The run loop draws a gameplay frame only while it is above zero and
	 * resets it before drawing; restartLevel also clears it.
	 */
	int dirty;
	/**
	 * Volume step 0..5 shared by all three players. Each VolumeControl gets soundLevel * 20, so
	 * step 5 is level 100 and step 0 is silence.
	 */
	private int soundLevel = 5;
	int baseScore = 0;
	int score = 0;
	/**
	 * Score each axe needs before it can be unlocked on the weapon screen. The score is compared
	 * against this, not reduced by it.
	 */
	private int axe1Cost = 1200;
	private int axe2Cost = 3800;
	private int axe3Cost = 5000;
	private Sprite   headerSprite = null;
	Sprite manSprite1 = null;
	Sprite manSprite2 = null;
	Sprite flippedManSprite1 = null;
	Sprite flippedManSprite2 = null;
	/**
	 * Offset taken from the chosen weapon's branch image: half its height, or 5 pixels less than
	 * that for weapon 2. It is set on the weapon screen.
	 */
	int branchOffset = 0;
	/**
	 * Score multiplier chosen on the weapon screen: 2, 5, 8 or 12 for weapons 0 to 3. The Back
	 * action raises score to at least baseScore times this.
	 */
	int multiplier = 0;
	int extraCount = 0;
	boolean axe1Unlocked = false;
	boolean axe2Unlocked = false;
	boolean axe3Unlocked = false;
	int axe1Score = 0;
	int axe2Score = 0;
	int axe3Score = 0;
	boolean musicPlaying = false;
	private boolean soundOn = true;
	/**
	 * paused marks a user pause (star key or the bottom-left button), and pauseDialogShown marks
	 * the dialog raised by hideNotify. frozen is set in both cases; while it is set, the run loop
	 * draws nothing and key presses do not reach handleKey.
	 */
	boolean paused,frozen,pauseDialogShown;
	/**
	 * Cleared only by resetToStart, from the event thread, to end the run loop. It is volatile so
	 * the drawing thread sees the change.
	 */
	private volatile boolean running = true;
	public Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	public Font menuFont  = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_LARGE);
	private Font smallFont= Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	boolean gameOver = false;
	/**
	 * Weapon shown on the weapon screen, 0..3, wrapping at both ends when stepped.
	 */
	int  selectedWeapon = 0;
	/**
	 * One-shot flags set when an arrow is pressed, so the next paint of the weapon screen shows
	 * that arrow's pressed image. That paint clears both flags.
	 */
	private boolean moveRight = false;
	private boolean moveLeft = false;

	/* Variables used in gameplay logic */
	Image manImage1 = null, manImage2 = null;
	Image flippedManImage1 = null, flippedManImage2 = null;
	Image woodImage = null;
	Image backButtonImage = null, pauseButtonImage = null;
	Image playButtonImage = null;
	Image branchImage = null;
	private VolumeControl menuVolume;
	private VolumeControl gameVolume;
	private VolumeControl fallVolume;
	private String[] wrappedLines;
	/**
	 * textY is evaluated during field initialization, before the constructor body calls
	 * setFullScreenMode. It therefore holds three quarters of the canvas height as it was at that
	 * moment, and is the top of the scrolling text.
	 */
	private int numLines, scrollBarWidth = 8, textMargin = 25,
			textY = getHeight() / 2 + getHeight() / 4, visibleLines;

	/**
	 * Builds the canvas in the logo state, loads texts and images, and lets the subclass set up
	 * through initGame. Only then does it start the thread that runs run(), so initGame finishes
	 * before that thread draws anything.
	 */
	public MainCanvas() {
		// Passing false keeps key events flowing to keyPressed and the other key callbacks.
		super(false);
		setFullScreenMode(true);

		// run() advances from this state through the splash screen to the menu on its own.
		gameState = 8; /* Start with the logo screen */
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		loadLanguage();
		
		store = new GameData();
		records = new Vector();
		try {
			volumeOffImage = Image.createImage("/vol0.png");
			volumeOnImage = Image.createImage("/vol1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			new BitmapFont(Image.createImage("/lan/font_small.png"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:-/\";'!\\. ", 0);
			new BitmapFont(Image.createImage("/lan/font_small.png"),
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:-/\";'!\\. ", 0);
		} catch (Exception e) {
		}
		// Preselects the New game row.
		menuSelection = 2;
		initGame();
		
		Thread screenThread = new Thread(this);
		screenThread.start();

	}

	/**
	 * Each probe opens the resource and reads one byte. A null stream or a path index past the
	 * array throws inside the try and is skipped. The strings are loaded only when exactly one
	 * language was found, and a read failure leaves the remaining entries null.
	 */
	private void loadLanguage() {

		for (int i = 0; i < 5; i++) {
			try {
				InputStream language = getClass().getResourceAsStream(
						langPaths[i]);
				language.read();
			} catch (Exception e) {
				continue;
			}
			validLangIndexes[validLangCount] = i;
			validLangCount++;
		}
		
		// With one language found, a fresh stream is opened and the first 17 UTF strings are read
		// in order.
		if (validLangCount == 1) {
			String langPath = langPaths[validLangIndexes[0]];
			try {
				InputStream langStream = getClass().getResourceAsStream(
						langPath);
				DataInputStream languageInput = new DataInputStream(langStream);
				for (int i = 0; i < 17; i++) {
					langStrings[i] = languageInput.readUTF();
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Load the music for the main menu.
	 * 
	 * @param filename
	 *            The filename of the MIDI file.
	 */
	public final void loadMenuMusic(String filename) {
		// Loads at most once: an existing player is kept, so repeated calls do nothing until
		// releaseMenuMusic clears it.
		if (menuPlayer != null)
			return;
		InputStream input = getClass().getResourceAsStream("/sound/" + filename);
		try {
			menuPlayer = Manager.createPlayer(input, "audio/midi");
			menuPlayer.realize();
			menuVolume = (VolumeControl) menuPlayer
					.getControl("VolumeControl");
			// The player starts at the current step, e.g. step 3 gives volume 60.
			menuVolume.setLevel(soundLevel * 20);
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load the looping game music.
	 * 
	 * @param filename
	 *            The filename of the MIDI file.
	 */
	public final void loadGameMusic(String filename) {
		// Same load-once rule as the menu music, but the shown code never clears this player,
		// because stopGameMusic only stops it. It is therefore built once and reused.
		if (gamePlayer != null)
			return;
		InputStream input = getClass().getResourceAsStream(
				"/sound/" + filename);
		try {
			gamePlayer = Manager.createPlayer(input, "audio/midi");
			try {
				gamePlayer.realize();
				// A loop count of -1 repeats the music until it is stopped.
				gamePlayer.setLoopCount(-1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			gameVolume = (VolumeControl) gamePlayer
					.getControl("VolumeControl");
			gameVolume.setLevel(soundLevel * 20);
		} catch (MediaException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps text to the canvas width minus 30 and draws it centered from y downward. The given
	 * font sets the wrap measure and the drawing font, while line spacing follows plainFont's
	 * height plus one pixel.
	 */
	private void drawWrappedText(Graphics g, String text, Font font, int y,
			int margin) {
		wrappedLines = wrapText(font, text, canvasWidth - 30);
		numLines = wrappedLines.length;
		visibleLines = (canvasHeight - y - 50) / font.getHeight();
		g.setFont(font);
		g.setColor(0x7FB855);
		drawLines(g, 0, canvasHeight, plainFont, wrappedLines,
				(getWidth() / 2), y, Graphics.TOP
						| Graphics.HCENTER);
	}

	/**
	 * Wraps text in the large menu font and draws a scroll bar on the right edge when the lines do
	 * not fit. The text is then drawn centered, starting at textY.
	 */
	private void drawScrollingText(Graphics g, String text) {

		wrappedLines = wrapText(menuFont, text, canvasWidth - textMargin);
		// One extra line is counted, so the bar appears once the wrapped lines reach the visible
		// count.
		numLines = wrappedLines.length + 1;
		visibleLines = (canvasHeight - textMargin) / menuFont.getHeight();
		if (0 < numLines - visibleLines) {
			/* Draw a scroll bar along the right edge. */
			final int SCROLLBAR_WIDTH = scrollBarWidth;
			final int frameHeight = canvasHeight;

			int startLine = 0;
			int endLine = 0 + visibleLines - 1;
			// startLine is always 0 here, so the marker sits at the top and its height is the
			// visible share of the bar. With frameHeight 320, visibleLines 10 and numLines 20,
			// endLine is 9 and markerHeight is 320 * 9 / 20 = 144.
			int markerY = frameHeight * startLine / numLines;
			if (endLine > numLines) {
				endLine = numLines;
			}
			int markerHeight = frameHeight * endLine / numLines - markerY;

			// bar border
			g.setColor(0x000000);
			g.fillRect(canvasWidth - SCROLLBAR_WIDTH, 0, SCROLLBAR_WIDTH,
					frameHeight);

			// bar background
			g.setColor(0xC0C0C0);
			g.fillRect(canvasWidth - SCROLLBAR_WIDTH + 1, 1,
					SCROLLBAR_WIDTH - 2, frameHeight - 2);

			// bar marker
			g.setColor(0x0000FF);
			g.fillRect(canvasWidth - SCROLLBAR_WIDTH + 1, markerY + 1,
					SCROLLBAR_WIDTH - 2, markerHeight - 2);
		}
		g.setFont(menuFont);
		g.setColor(0x7FB855);
		drawLines(g, 0, canvasHeight, menuFont, wrappedLines,
				(getWidth() / 2), textY, Graphics.TOP | Graphics.HCENTER);

	}

	/**
	 * Returns exactly as many lines as were produced. An empty string yields one empty line,
	 * because the forced-break branch fires at index 0.
	 */
	private static String[] wrapText(Font font, String string, int width) {

		/*
		 * Compute the number of lines needed and return the array of strings to
		 * display. Lines break at spaces, and '&' forces a line break.
		 */

		int stringLength = string.length();
		// Initial capacity is three times the number of widths the whole string spans, with a
		// minimum of 5. For example, a 300-pixel string at width 100 starts with 9 slots.
		int numLines = (((font.stringWidth(string) / width) * 3) < 5) ? 5
				: ((font.stringWidth(string) / width) * 3);
		String[] multipleLines = new String[numLines];
		boolean goneOver = false;
		int lineCount = 0;
		int lineStartIndex = 0;
		int endOfLineIndex = 0;
		int endOfNextWordIndex = 0;
		int newLineIndex = string.indexOf('&');

		// With no '&', the break marker is parked at the text end. Reaching the last word then
		// triggers the forced break that emits the final line.
		if (newLineIndex == -1) {
			newLineIndex = stringLength;
		}

		while (true) {

			/*
			 * Compute the end of this line and the end of the next word.
			 */

			endOfLineIndex = string.indexOf(' ', endOfLineIndex + 1);

			if (endOfLineIndex == -1) { // The end of the text is also end of
				// this line.
				endOfLineIndex = stringLength;
			} else {
				// endOfNextWordIndex is where the line would end if one more word were added; it
				// decides whether that word still fits.
				endOfNextWordIndex = string.indexOf(' ', endOfLineIndex + 1);

				if (endOfNextWordIndex == -1) { // Only one line left.
					endOfNextWordIndex = stringLength;
				}

				// An '&' before the next space also ends the lookahead word.
				if (newLineIndex != stringLength) {
					int nextNewLine = string.indexOf('&', endOfLineIndex + 1);
					if (nextNewLine < endOfNextWordIndex) {
						endOfNextWordIndex = nextNewLine;
					}
				}
			}

			// An '&', or the end of text, at or before the current word's end closes the line
			// there. The marker then moves to the next '&' or to the text end.
			if (newLineIndex <= endOfLineIndex) { // Forced line break.
				goneOver = true;
				endOfLineIndex = newLineIndex;
				newLineIndex = string.indexOf('&', newLineIndex + 1);
				if (newLineIndex == -1) {
					newLineIndex = stringLength;
				}
			}

			// A line is emitted when a break is forced or when adding the next word would exceed
			// width. Otherwise the loop grows the line by another word.
			if ((true == goneOver)
					|| (width < font.substringWidth(string, lineStartIndex,
							endOfNextWordIndex - lineStartIndex))) {
				goneOver = false;

				// A single word wider than the line is cut: characters are dropped from its end
				// until the piece fits within width minus 10, which leaves room for the appended
				// hyphen.
				if (width < font.substringWidth(string, lineStartIndex,
						endOfLineIndex - lineStartIndex)) { // Hyphenate this
															// line.
					do {
						endOfLineIndex--;
					}

					while (width - 10 < font.substringWidth(string,
							lineStartIndex, endOfLineIndex - lineStartIndex));

					multipleLines[lineCount] = string.substring(lineStartIndex,
							endOfLineIndex)
							+ "-";
					// Steps back one so that the increment below leaves the next line starting at
					// the first character that was cut off, instead of skipping it as a separator.
					endOfLineIndex--;
				} else {
					multipleLines[lineCount] = string.substring(lineStartIndex,
							endOfLineIndex);
				}

				/*
				 * Increment the current line number. Update the indices. If the
				 * array of lines is full then double its size.
				 */

				lineCount++;

				// When the array is full it doubles, e.g. 5 slots become 10 and then 20, keeping
				// the lines already stored.
				if (lineCount >= numLines) {
					String[] temp = new String[numLines];
					System.arraycopy(multipleLines, 0, temp, 0, numLines);
					numLines = (numLines << 1);
					multipleLines = new String[numLines];
					System.arraycopy(temp, 0, multipleLines, 0, temp.length);
				}

				// Skips the space or '&' that ended the line, so the next line starts at the
				// following word.
				endOfLineIndex++;
				lineStartIndex = endOfLineIndex;
			}

			if (endOfLineIndex >= stringLength) {
				break;
			}
		}

		String[] wrappedLines = new String[lineCount];

		System.arraycopy(multipleLines, 0, wrappedLines, 0, lineCount);

		return wrappedLines;
	}

	/**
	 * Draws each line centered at xpos, stepping down by the font height plus one pixel. Lines
	 * whose top falls outside 0..viewHeight are skipped. Returns the y just below the last line,
	 * whether or not it was drawn.
	 */
	private static int drawLines(Graphics g, int viewY, int viewHeight,
			Font font, String[] lines, int xpos, int ypos, int anchor) {
		int lineHeight = font.getHeight() + 1;
		for (int i = 0; i < lines.length; i++) {
			if ((ypos >= 0) && (ypos < viewHeight)) {
				g.drawString("" + lines[i], xpos, ypos, Graphics.TOP
						| Graphics.HCENTER);
			}
			ypos += lineHeight;

		}
		return ypos;
	}

	/**
	 * Same load-once pattern as the music loaders, for an AMR clip that is not looped.
	 */
	public final void loadFallSound(String filename) {
		if (fallPlayer != null)
			return;
		InputStream input = getClass().getResourceAsStream(
				"/sound/" + filename);
		try {
			fallPlayer = Manager.createPlayer(input, "audio/amr");
			fallPlayer.realize();
			fallVolume = (VolumeControl) fallPlayer
					.getControl("VolumeControl");
			fallVolume.setLevel(soundLevel * 20);
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start the menu background midi
	 */
	public final void startMenuMusic() {

		loadMenuMusic("1111.mid");

		try {
			// With sound off, an existing player is stopped instead of started. If loading failed
			// and the player is still null, the call does nothing.
			if (false == soundOn) {
				if (menuPlayer != null) {
					menuPlayer.stop();
				}
				return;
			} else {
				if (menuPlayer == null) {
					return;
				}
			}
			menuPlayer.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the game background music
	 */
	public final void startGameMusic() {

		loadGameMusic("go123.mid");

		try {
			if (false == soundOn) {
				if (gamePlayer != null) {
					gamePlayer.stop();
				}
				return;
			} else {
				if (gamePlayer == null) {
					return;
				}
			}

			gamePlayer.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}

	}

	public final void startFallSound() {
		
		// After releaseFallSound has cleared the player, this call rebuilds it before playing.
		loadFallSound("fall.amr");
		
		try {
			if (false == soundOn) {
				if (fallPlayer != null) { 
					fallPlayer.stop();
				}
				return;
			} else {
				if (fallPlayer == null) {
					return;
				}	
			}
			fallPlayer.start();
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop and release the menu music player.
	 */
	public final void releaseMenuMusic() {
		
		try
		{	
		// Deallocating and nulling frees the player's resources; the next startMenuMusic rebuilds
		// it from the resource.
		if (menuPlayer != null) {
				menuPlayer.stop();
				menuPlayer.deallocate();
				menuPlayer = null;
			}
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Stop the game background music
	 */
	public final void stopGameMusic() {
		
		try
		{	
		// Only stops the player: it is kept, so the next startGameMusic calls start on the same
		// object without reloading.
		if (gamePlayer != null) 
			{
				gamePlayer.stop();
			}
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void releaseFallSound() {
	
		try
		{	
		// Same stop, deallocate and null sequence as the menu music, so the next startFallSound
		// reloads the clip.
		if (fallPlayer != null) {
				fallPlayer.stop();
				fallPlayer.deallocate();
				fallPlayer = null;
			}
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	
	}

	public abstract void onLevelStart();

	public abstract void onReset();

	abstract void clearState();

	/**
	 * Most screens load their images from resources on every paint. headerSprite is created only
	 * in the menu case, so the help, high score, sound, about and weapon screens that paint it
	 * rely on the menu having been painted before them.
	 */
	public void paint(Graphics graphics) {
		
		switch (gameState) {
		// State 1 does its work inside paint. It reloads progress when records holds entries, lets
		// the subclass set up the level, switches to playing and starts the timers. Nothing is
		// drawn on this pass.
		case 1: /* Start a level */
			paused = false;
			if (frozen) {
				frozen = false;
			}
			if (records.size() > 0) {
				loadProgress();
			}
			onLevelStart();
			gameState = 2;
			startTimers();
			break;

		case 2: /* Playing: draw the pause overlays */{
			// GameCanvas.paint copies the off-screen buffer that run() fills through drawFrame, so
			// the overlays below appear on top of the last game frame.
			super.paint(graphics); /* The frame that run() drew off-screen */
			// A user pause, with paused and frozen both set, shows the paused text and the play
			// button. The play button's hit box in pointerPressed lies below screen center.
			if (paused && frozen) {
				try {
					graphics.setFont(menuFont);
					graphics.setColor(0x7FB855);
					graphics.drawImage(Image.createImage("/shop/helpscreen.png"),
							getWidth() / 2, getHeight() / 2, Graphics.HCENTER
									| Graphics.VCENTER);
					graphics.drawImage(playButtonImage, 0, getHeight()
							- playButtonImage.getHeight(), Graphics.TOP
							| Graphics.LEFT);
					graphics.drawString("" + langStrings[8],
							getWidth() / 2, getHeight() / 2, Graphics.TOP
									| Graphics.HCENTER);
				} catch (Exception e) {

				}
			}

			// Dialog raised by hideNotify. The NO label sits over the bottom-left resume corner
			// and the YES label over the bottom-right exit corner, both handled in pointerPressed;
			// the star and pound keys do the same.
			if (pauseDialogShown) {
				try {
					graphics.setFont(menuFont);
					graphics.setColor(0x7FB855);
					graphics.drawImage(Image.createImage("/shop/helpscreen.png"),
							getWidth() / 2, getHeight() / 2, Graphics.HCENTER
									| Graphics.VCENTER);
					graphics.drawString("" + langStrings[7],
							getWidth() / 2, getHeight() / 2, Graphics.TOP
									| Graphics.HCENTER);
					graphics.setColor(0xFF9600);
					graphics.drawString(" NO", 0, getHeight(), Graphics.BOTTOM
							| Graphics.LEFT);
					graphics.drawString("YES", getWidth(), getHeight(),
							Graphics.BOTTOM | Graphics.RIGHT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;

		case 3: /* Help */
        	try {
        		graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, getWidth(), getHeight());
        		graphics.drawImage(Image.createImage("/shop/helpscreen.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        		drawWrappedText(graphics, langStrings[14], smallFont, 50, 30);
        		headerSprite.setFrame(1);
				headerSprite.setVisible(true);
				headerSprite.paint(graphics);
        		graphics.drawImage(Image.createImage("/back.png"), getWidth()
						- Image.createImage("/back.png").getWidth(), getHeight()
						- Image.createImage("/back.png").getHeight(),
						0);
			} catch (Exception e) {
				System.out.println("help error");
			}
        	break;

        case 4: /* High score */
			try {
				// Refreshes the displayed value through the subclass, so this screen shows
				// whatever loadHighScore leaves in score.
				loadHighScore();
				graphics.drawImage(Image.createImage("/shop/helpscreen.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				graphics.setColor(0x7FB855);
				graphics.setFont(menuFont);
				/* Display high scores over the menu background. */
				graphics.drawString("" + score, getWidth() / 2 - menuFont.stringWidth(Integer.toString(score))/2,
						getHeight() / 2, 0);
				headerSprite.setFrame(2);
				headerSprite.setVisible(true);
				headerSprite.paint(graphics);
				graphics.drawImage(Image.createImage("/back.png"), getWidth()
						- Image.createImage("/back.png").getWidth(), getHeight()
						- Image.createImage("/back.png").getHeight(),
						0);
			} catch (Exception e) {
				e.printStackTrace();

			}

			break;
			
		case 5: /* Sound */
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(0x00000000);
			graphics.setFont(menuFont);
			try {
				graphics.drawImage(Image.createImage("/shop/helpscreen.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				headerSprite.setFrame(3);
				headerSprite.setVisible(true);
				headerSprite.paint(graphics);
				graphics.drawImage(Image.createImage("/back.png"), getWidth()
						- Image.createImage("/back.png").getWidth(), getHeight()
						- Image.createImage("/back.png").getHeight(),
						0);
				graphics.drawImage(Image.createImage("/left.png"), 1,
						getHeight() / 2
								- (Image.createImage("/left.png").getHeight() / 2),
						0);
				graphics.drawImage(Image.createImage("/right.png"), getWidth()
						- (Image.createImage("/right.png").getWidth()), getHeight()
						/ 2 - (Image.createImage("/right.png").getHeight() / 2),
						0);
			
				/* Outer frame */
				
				graphics.drawImage(volumeOffImage, getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				
				/* Fill sound bar */
				graphics.setClip(
						(getWidth() / 2) - 25,
						(getHeight() / 2) - 15,
						10 * soundLevel,
						40);
				// Drawn through the clip set just before, so only 10 * soundLevel pixels are
				// visible, starting 25 pixels left of center. For example, step 3 reveals 30
				// pixels of the filled bar over the empty one.
				graphics.drawImage(volumeOnImage, getWidth() / 2, getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				
			} catch (Exception e) {
				e.printStackTrace();

			}

			break;

        case 6: /* About */
        	try {
        		graphics.drawImage(Image.createImage("/shop/helpscreen.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        		drawWrappedText(graphics, langStrings[16], smallFont, 40, 30);
        		headerSprite.setFrame(4);
        		headerSprite.setVisible(true);
				headerSprite.paint(graphics);
        		graphics.drawImage(Image.createImage("/back.png"), getWidth()
						- Image.createImage("/back.png").getWidth(), getHeight()
						- Image.createImage("/back.png").getHeight(),
						0);
			} catch (Exception e) {
				System.out.println("help error");
			}
        	break;

		case 7: /* Exit */
			// Choosing Exit runs resetToStart from within paint: audio is released, the subclass
			// is paused, the run loop is told to stop and finishGame is called.
			resetToStart();
			break;

		case 8: /* Logo screen */
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			try {
				graphics.drawImage(Image.createImage("/logo.png"),
						getWidth() / 2, getHeight() / 2, Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 9: /* Main menu */
			try {
				if(headerSprite==null){
					// The header strip is cut into five equal-height frames, indexes 0 to 4, one
					// per screen title.
					headerSprite = new Sprite(Image.createImage("/shop/headers.png"),Image.createImage("/shop/headers.png").getWidth(),Image.createImage("/shop/headers.png").getHeight()/5);
					headerSprite.setPosition(1, 1);
	        	
				}
	        	headerSprite.setVisible(false);
				graphics.drawImage(Image.createImage("/menubg.png"), 0, 0, 0);
				
				graphics.setColor(0xFFF87A);	
				graphics.setFont(menuFont);
				// Rows 1 to 6 are drawn, each a button image with langStrings[i] on it. Row i
				// corresponds to menuSelection i + 1.
				for (int i = 1; i < menuLabels.length; i++) {
					graphics.drawImage(Image.createImage("/button.png"), canvasWidth/2, menuTop + menuSpacing * i+10, Graphics.TOP|Graphics.HCENTER);
					graphics.drawString("" + langStrings[i], canvasWidth / 2,
							menuTop + menuSpacing * i+12, Graphics.TOP
									| Graphics.HCENTER);
				}
				
				/* Highlight the selected item */
				graphics.setColor(0xFF9600);
				graphics.setFont(menuFont);
				// The selected row is redrawn over itself in the highlight colour, at row
				// menuSelection - 1.
				graphics.drawString(""+ langStrings[menuSelection-1],
						canvasWidth / 2,  menuTop + menuSpacing * (menuSelection-1)+12, Graphics.TOP
							| Graphics.HCENTER);
				layoutMenu();
				// Requesting another repaint at the end keeps the menu redrawing continuously
				// while state 9 lasts.
				repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 10: /* Splash screen */
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, getWidth(), getHeight());

			try {
				graphics.drawImage(Image.createImage("/splash.png"), 0, 0,
						0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 11: /* Weapon selection */
			try {
				graphics.drawImage(Image.createImage("/shop/helpscreen.png"), getWidth() / 2,
						getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);	
				// The picture file is picked by weapon number, e.g. weapon 2 loads /shop/w-02.png.
				// The vertical offset uses the weapon 1 picture's height for every weapon.
				graphics.drawImage(Image.createImage("/shop/w-0"+ selectedWeapon +".png"), getWidth() / 2,
						getHeight() / 2 -  Image.createImage("/shop/w-01.png").getHeight()/3, Graphics.HCENTER | Graphics.VCENTER);	
				graphics.drawImage(Image.createImage("/back.png"), getWidth()
						- Image.createImage("/back.png").getWidth(), getHeight()
						- Image.createImage("/back.png").getHeight(),
						0);	
	        	//doan code xu ly dich chuyen axe ben phai
				if(!moveRight){
					// After a step right, the right arrow shows its pressed image for one paint.
					// The flags are then cleared so the following paint shows it released.
					graphics.drawImage(Image.createImage("/shop/e-01.png"), getWidth()-10,
							Image.createImage("/shop/e-02.png").getHeight()*3 , Graphics.RIGHT|Graphics.TOP);
				} else {
					graphics.drawImage(Image.createImage("/shop/e-02.png"), getWidth()-10,
							Image.createImage("/shop/e-02.png").getHeight()*3, Graphics.RIGHT|Graphics.TOP);
					moveRight = false;
					moveLeft = false;	
				}
				//doan code xu ly dich chuyen axe ben trai
					if(!moveLeft ) {
						graphics.drawImage(Image.createImage(Image.createImage("/shop/e-01.png"),0,0,Image.createImage("/shop/e-01.png").getWidth(),Image.createImage("/shop/e-01.png").getHeight(),Sprite.TRANS_MIRROR), 10, 
							Image.createImage("/shop/e-02.png").getHeight()*3, Graphics.LEFT|Graphics.TOP);
					} else {
						graphics.drawImage(Image.createImage(Image.createImage("/shop/e-02.png"),0,0,Image.createImage("/shop/e-02.png").getWidth(),Image.createImage("/shop/e-02.png").getHeight(),Sprite.TRANS_MIRROR), 10, 
								Image.createImage("/shop/e-02.png").getHeight()*3, Graphics.LEFT|Graphics.TOP);
						moveLeft = false;
						moveRight = false;
					}
				// Each branch sets the multiplier and loads that weapon's branch, wood and two man
				// images, plus mirrored copies of the man images. This runs on every paint, so
				// gameplay uses the images of the weapon last shown, whether or not it is locked.
				if(selectedWeapon ==0){
					String message = "UNLOCKED";
					multiplier  = 2;
					graphics.setFont(menuFont);
					graphics.setColor(0, 255, 0);
					drawScrollingText(graphics, message);
					drawWrappedText(graphics, "TAP TO SELECT", smallFont, 40, 30);
					branchImage = Image.createImage("/branch0.png");
					branchOffset = branchImage.getHeight() / 2;
					woodImage = Image.createImage("/wood0.png");
					manImage1 =  Image.createImage("/man01.png");
					manImage2 =  Image.createImage("/man02.png");
					flippedManImage1 = Image.createImage(manImage1, 0, 0,
							manImage1.getWidth(), manImage1.getHeight(),
							Sprite.TRANS_MIRROR);
					flippedManImage2 = Image.createImage(manImage2, 0, 0,
							manImage2.getWidth(), manImage2.getHeight(),
							Sprite.TRANS_MIRROR);
				} else if(selectedWeapon ==1){
					String message;
					multiplier = 5;
					if(axe1Unlocked ){
						message = "UNLOCKED";
					} else {
	        			message = "You need "+axe1Cost+" score to unlock this Axe";
						graphics.drawImage(Image.createImage("/shop/lock.png"), getWidth() / 2,
								getHeight() / 2 - Image.createImage("/shop/lock.png").getHeight()/3, Graphics.HCENTER | Graphics.VCENTER);	
	        			//lock and lock number
						graphics.setFont(menuFont);
						graphics.setColor(0x7FB855);
						graphics.drawString("Score is "+score,getWidth() / 2, getHeight()-menuFont.getHeight(),Graphics.HCENTER|Graphics.BOTTOM);
					}
					branchImage = Image.createImage("/branch1.png");
					branchOffset = branchImage.getHeight() / 2;
					woodImage = Image.createImage("/wood1.png");
					manImage1 =  Image.createImage("/man03.png");
					manImage2 =  Image.createImage("/man04.png");
					flippedManImage1 = Image.createImage(manImage1, 0, 0,
							manImage1.getWidth(), manImage1.getHeight(),
							Sprite.TRANS_MIRROR);
					flippedManImage2 = Image.createImage(manImage2, 0, 0,
							manImage2.getWidth(), manImage2.getHeight(),
							Sprite.TRANS_MIRROR);
					
					drawWrappedText(graphics, "TAP TO SELECT", smallFont, 40, 30);
					drawScrollingText(graphics, message);
				} else if(selectedWeapon ==2){
					String message;
					multiplier = 8;
					if(axe2Unlocked ){
						message = "UNLOCKED";
					} else {
	        			message = "You Need "+axe2Cost+" score to unlock this Axe";
	        			graphics.drawImage(Image.createImage("/shop/lock.png"), getWidth() / 2,
								getHeight() / 2 - Image.createImage("/shop/lock.png").getHeight()/3, Graphics.HCENTER | Graphics.VCENTER);	
	        			graphics.setFont(menuFont);
						graphics.setColor(0x7FB855);
	        			graphics.drawString("Score is "+score,getWidth() / 2, getHeight()-menuFont.getHeight(),Graphics.HCENTER|Graphics.BOTTOM);
					}
					branchImage = Image.createImage("/branch2.png");
					branchOffset = branchImage.getHeight() / 2 - 5;
					woodImage = Image.createImage("/wood2.png");
					manImage1 =  Image.createImage("/man05.png");
					manImage2 =  Image.createImage("/man06.png");
					flippedManImage1 = Image.createImage(manImage1, 0, 0,
							manImage1.getWidth(), manImage1.getHeight(),
							Sprite.TRANS_MIRROR);
					flippedManImage2 = Image.createImage(manImage2, 0, 0,
							manImage2.getWidth(), manImage2.getHeight(),
							Sprite.TRANS_MIRROR);
					
					drawWrappedText(graphics, "TAP TO SELECT", smallFont, 40, 30);
					drawScrollingText(graphics, message);
				} else if(selectedWeapon ==3){
					String message;
					multiplier = 12;
					if(axe3Unlocked ){
						message = "UNLOCKED";
					} else {
	        			message = "You Need "+axe3Cost+" score to unlock this Axe";
	        			graphics.drawImage(Image.createImage("/shop/lock.png"), getWidth() / 2,
								getHeight() / 2 - Image.createImage("/shop/lock.png").getHeight()/3, Graphics.HCENTER | Graphics.VCENTER);	
	        			graphics.setFont(menuFont);
						graphics.setColor(0x7FB855);
	        			graphics.drawString("Score is "+score,getWidth() / 2, getHeight()-menuFont.getHeight(),Graphics.HCENTER|Graphics.BOTTOM);
					}
					branchImage = Image.createImage("/branch3.png");
					branchOffset = branchImage.getHeight() / 2;
					woodImage = Image.createImage("/wood3.png");
					manImage1 =  Image.createImage("/man07.png");
					manImage2 =  Image.createImage("/man08.png");
					flippedManImage1 = Image.createImage(manImage1, 0, 0,
							manImage1.getWidth(), manImage1.getHeight(),
							Sprite.TRANS_MIRROR);
					flippedManImage2 = Image.createImage(manImage2, 0, 0,
							manImage2.getWidth(), manImage2.getHeight(),
							Sprite.TRANS_MIRROR);
					
					drawWrappedText(graphics, "TAP TO SELECT", smallFont, 40, 30);
					drawScrollingText(graphics, message);
				}
			    // Gameplay sprites are rebuilt from whichever images the branch above loaded.
			    manSprite1 = new Sprite(manImage1);
			    manSprite2 = new Sprite(manImage2);
			    flippedManSprite1 = new Sprite(flippedManImage1);
			    flippedManSprite2 = new Sprite(flippedManImage2);
				headerSprite.setFrame(0);
				headerSprite.setVisible(true);
				headerSprite.paint(graphics);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("drawWeapons errorrrr");
			}
        	break;

		default:
			break;
		}
	}

	
	abstract void startTimers();
	
	abstract void loadProgress();

	abstract void layoutMenu();
	
	abstract void initGame();
	
	abstract void pauseGame();

	abstract void drawFrame(Graphics g);

	/**
	 * Stops all audio, pauses the subclass and clears running so run() returns after its current
	 * pass. finishGame runs last.
	 */
	private void resetToStart() {
		releaseMenuMusic();
		stopGameMusic();
		releaseFallSound();
		try {
			/* tell other threads to stop */
			pauseGame();
			running = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finishGame();
	}

	abstract void finishGame();

	abstract void saveProgress();

	/**
	 * Called when the canvas leaves the screen. Progress and high score are saved first, a game in
	 * play is frozen behind the pause dialog, and every player is stopped or released.
	 */
	public void hideNotify() {
		
		try
		{	
			saveHighScore();
			saveProgress();
			
			if (gameState == 2) {
				frozen = true;
				pauseDialogShown =true;
				pauseGame();
			}

			releaseMenuMusic();
			stopGameMusic();
			releaseFallSound();
		}	
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	public abstract void onTapRight();
	
	public abstract void onTapLeft();

	/**
	 * Each screen reads taps differently. Most compare against fixed corners: the bottom-right 60
	 * by 60 pixels is Back, and during play the bottom-left 60 by 60 pixels is pause and resume.
	 */
	protected void pointerPressed(int x, int y) {
		

		// Touch band k covers y from menuTop + k * menuSpacing + 12 up to the next band, for k =
		// 1..6, and sets menuSelection to k + 1. With the default layout, New game covers y 119 to
		// 150. x must lie between menuLeft and the button image's width.
		if (gameState == 9) {
			boolean changed = false;
			try {

				/*
				 * Check for menu selections being at acceptable positions on
				 * screen.
				 */

				if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + menuSpacing+12) && (y < menuTop
								+ 2 * menuSpacing+12))) {
					/* Selection is on "New game" */
					menuSelection = 2;
					changed = true;
					repaint();
				} else if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + 2 * menuSpacing + 12) && (y < menuTop
								+ 3 * menuSpacing + 12))) {
					/* Selection is on "Help" */
					menuSelection = 3;
					changed = true;
					repaint();
				}
				else if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + (3 * menuSpacing) + 12) && (y < menuTop
								+ (4 * menuSpacing) + 12))) {
					/* Selection is on "High score" */
					menuSelection = 4;
					changed = true;
					repaint();
				} else if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + (4 * menuSpacing) + 12) && (y < menuTop
								+ (5 * menuSpacing) + 12))) {
					/* Selection is on "Sound" */
					menuSelection = 5;
					changed = true;
					repaint();
				} else if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + (5 * menuSpacing) + 12) && (y < menuTop
								+ (6 * menuSpacing) + 12))) {
					/* Selection is on "About" */
					menuSelection = 6;
					changed = true;
					repaint();
				} else if (((x > menuLeft) && (x < Image
						.createImage("/button.png").getWidth()))
						&& ((y >= menuTop + (6 * menuSpacing) + 12) && (y < menuTop
								+ (7 * menuSpacing) + 12))) {
					/* Selection is on "Exit" */
					menuSelection = 7;
					changed = true;
					repaint();
				}

				// A tap on any row enters that row's state at once.
				if (changed) {

					gameState = menuSelection;
				}
			} catch (Exception e) {
				System.out.println("menu error");
			}
			// New game does not start play directly: menu music and the fall sound are released,
			// progress is reloaded and the weapon screen opens.
			if (gameState == 2) {
				releaseMenuMusic();
				releaseFallSound();

				if (gameState == 2) {
					loadProgress();
					gameState = 11;
				}
			}

		} else if (gameState == 3) {

			try {
				// The bottom-right 60 by 60 pixel corner returns to the menu.
				if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
					gameState = 9;
					repaint();
				}
			} catch (Exception e) {
				System.out.println("help error");
			}

			repaint();

		} 
		 else if (gameState == 6) {

				try {
					if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
						gameState = 9;
						repaint();
					}
				} catch (Exception e) {
					System.out.println("help error");
				}

				repaint();

		}else if (gameState == 5) {

			
			System.out.println("sound");

			try {
				// Left hotspot: within the right arrow's width plus 30 pixels of the left edge,
				// and within the left arrow's half height plus 30 pixels of the vertical center. A
				// tap here lowers the step by one.
				if ((x < Image.createImage("/right.png").getWidth()+30 )
						&& (y > (getHeight() / 2)
								- ((Image.createImage("/left.png").getHeight() / 2)+30)
                                                             && (y < (getHeight() / 2)
								+ ((Image.createImage("/left.png").getHeight() / 2)+30)))) {
					
					if (soundLevel > 0) {
						soundLevel--;
						if (menuPlayer != null) {
							menuVolume.setLevel(soundLevel * 20);
						}
						if (gamePlayer != null) {
							gameVolume.setLevel(soundLevel * 20);
						}
						if (fallPlayer!= null) {
							fallVolume.setLevel(soundLevel * 20);
						}
					}
					// Reaching step 0 also turns sound off, so the start methods stop players
					// instead of starting them until the step is raised again.
					if (soundLevel == 0) {
						soundOn = false;
					}
					gameState = 5;

					repaint();
				} else if ((x > (getWidth() - (Image.createImage("/right.png")
						.getWidth()+30)))
						&& (x < getWidth())
						&& y > (getHeight() / 2)
								- ((Image.createImage("/left.png").getHeight() / 2)+30)
                                                             && (y < (getHeight() / 2)
								+ ((Image.createImage("/left.png").getHeight() / 2)+30))) {
					if (soundLevel < 5) {
						// Any raise turns sound back on; the step stops at 5.
						soundOn = true;
						soundLevel++;
						if (menuPlayer != null) {
							menuVolume.setLevel(soundLevel * 20);
						}
						if (gamePlayer != null) {
							gameVolume.setLevel(soundLevel * 20);
						}
						if (fallPlayer!= null) {
							fallVolume.setLevel(soundLevel * 20);
						}
					}
					gameState = 5;
					repaint();
				} else if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
					gameState = 9;
					repaint();
				}

			} catch (Exception e) {
				System.out.println("sound error");
			}

		}else if (gameState == 4) {

			if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
				gameState = 9;
				repaint();
			}

		}
	
		else if (gameState == 11) {

			try {
				
				// Only taps in the top half count here. With a 240-pixel width, the right fifth (x
				// over 192) steps forward, the left fifth (x under 48) steps back and the middle
				// (48 to 192) selects.
				if (x > (canvasWidth - (canvasWidth/5)) && y < canvasHeight/2) {
						moveRight = true;
						moveLeft = false;
						// Stepping forward past 3 wraps to 0.
						if(selectedWeapon>2){
							selectedWeapon = 0;
						} else {
							selectedWeapon++;
						}
						repaint();
					} 
				if (x <  (canvasWidth/5) && y < canvasHeight/2) {
					moveLeft = true;
					moveRight = false;
					selectedWeapon--;
					if(selectedWeapon<0){
						selectedWeapon = 3;
					}
					repaint();
				} 
				
				if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
					gameState = 9;
					repaint();
				} 
				//TAP_TO_SELECT region
				else if(x > 0 + canvasWidth/5  && x < canvasWidth - (canvasWidth/5) && y < canvasHeight/2) {
					// Weapon 1 unlocks once score reaches its cost; weapons 2 and 3 also need the
					// previous weapon unlocked. Unlocking sets that axe's score to 10, saves and
					// reloads progress, and restarts the level in the play state. An already
					// unlocked weapon starts at once, and weapon 0 always does. A locked weapon
					// without enough score leaves the screen unchanged.
					if(!axe1Unlocked && selectedWeapon ==1 && score >= axe1Cost){
		        			axe1Unlocked = true;
	         				axe1Score = 10;
		        			saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
	        		} else if(axe1Unlocked && selectedWeapon ==1) {
		        			saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
		        	}
					if(axe1Unlocked && !axe2Unlocked  && selectedWeapon ==2 && score >= axe2Cost){
		        			axe2Unlocked = true;
	         				axe2Score = 10;
		        			saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
	        		} else if(axe2Unlocked && selectedWeapon ==2) {
	        				saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
	        		}
	        		if(axe2Unlocked && !axe3Unlocked  && selectedWeapon ==3 && score >= axe3Cost){
	        				axe3Unlocked = true;
         					axe3Score = 10;
	        				saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
		    		} else if(axe3Unlocked && selectedWeapon ==3) {
		        			saveProgress();
			        		loadProgress();
			        		gameState = 2;
			        	 	restartLevel();
		    		}
	        		if(selectedWeapon ==0){
	        			gameState =2;
	        			restartLevel();
	        		}
	        		repaint();
				}

			} catch (Exception e) {
				
				e.printStackTrace();
				System.out.println("select weapon errrrorror");
			}
		} else if (gameState == 2) {

			try {
				// With the hideNotify dialog up, only the two bottom corners act. Left restarts
				// the timers, plus the music if it was playing and the game is not over. Right
				// exits through resetToStart.
				if (pauseDialogShown) {
					if (gameState == 2 && frozen
							&& x < 60 && y > this.getHeight() - 60) {
						startTimers();
						frozen = false;
						paused = false;
						pauseDialogShown = false;
						if(false==gameOver && true==musicPlaying )
						{
							startGameMusic();
						}	
						repaint();
					}

					if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
						resetToStart();
						repaint();
					}
				}

				else {

					// The bottom-left corner toggles a user pause. Pausing stops the music,
					// releases the fall sound and calls pauseGame; resuming restarts the timers.
					if (x < 60 && y > this.getHeight() - 60) {
						/* Toggle the pause state */
						if (paused && gameState == 2 && !gameOver) {
							startTimers();
							System.out.println("pausse excete");
							paused = false;
							frozen = false;
							if(false==gameOver && true==musicPlaying )
							{
								startGameMusic();
							}	
							repaint();
						} else {

							if (!frozen && !paused && gameState == 2 && !gameOver)
							{
								paused = true;
								frozen = true;
								stopGameMusic();
								releaseFallSound();								
								pauseGame();
								repaint();
							}
						}
					} else if (gameOver) {
						// After game over, any tap with positive coordinates saves scores and
						// progress and switches audio back to the menu music. It then clears the
						// subclass state and returns to the menu with New game selected.
						if (x > 0 && y > 0) {
							paused = false;
							pauseDialogShown = false;
							frozen = true;
							
							saveHighScore();
							saveProgress();
							loadHighScore();
							stopGameMusic();
							releaseFallSound();
							startMenuMusic();
							clearState();
							pauseGame();
							menuSelection = 2;
							gameState = 9;
							repaint();
							System.out.println("game restarts");
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("key presss errrrorror");
			}
			// Play-area taps span y from 40 down to 60 pixels above the bottom and are split at
			// half width into onTapRight and onTapLeft. These branches return after flushing
			// graphics, skipping the repaint at the end.
			if (x > (canvasWidth / 2) && x < (canvasWidth)
					&& y >= 40 && y < canvasHeight - 60
					&& !pauseDialogShown && !gameOver) {
				onTapRight();
				gameState = 2;
				flushGraphics();
				return;
			} else if (x > 0 && x < (canvasWidth / 2)
					&& y >= 40 && y < canvasHeight - 60
					&& !pauseDialogShown && !gameOver) {
				onTapLeft();
				gameState = 2;
				flushGraphics();
				return;
			} else if (x > this.getWidth() - 60 && y > this.getHeight() - 60) {
				/* Button - Back */
				if (gameState == 2 && !gameOver && !paused) {
					if (gameState == 2) {
						frozen = true;
						
						// Before leaving, score is raised to at least baseScore * multiplier. For
						// example, baseScore 150 with multiplier 5 lifts a score of 600 to 750,
						// while 900 stays.
						if(score<(baseScore *multiplier))
						{
							score = baseScore * multiplier;
						}
				
						pauseGame();
						saveHighScore();
						saveProgress();
						clearState();
						stopGameMusic();
						releaseFallSound();
					}
					/* Display the main menu. */
					gameState = 9;
				} else {
					return;
				}
			} else if (x > (this.getWidth() / 2 - playButtonImage.getWidth() / 2)
					&& x < (this.getWidth() / 2 + playButtonImage.getWidth() / 2)
					&& y > (this.getHeight() / 2 + playButtonImage.getHeight())
					&& y < (this.getHeight() / 2 + 2 * playButtonImage.getHeight())) {
				// Play button box: centered horizontally on the image's width, and vertically
				// between one and two image heights below screen center. It resumes a user pause.
				if (paused && gameState == 2 && !gameOver) {
					startTimers();
					System.out.println("pausse excete");
					paused = false;
					frozen = false;
					if(false==gameOver && true==musicPlaying )
					{
						startGameMusic();
					}	
				} else {
					return;
				}
			} else {
				return;
			}
			repaint();

		}

	}

	protected void pointerReleased(int x, int y) {
	}

	
	/**
	 * The weapon-screen block runs first and may change gameState; the switch below then handles
	 * the updated state. A select key that starts play is therefore also handled by case 2, which
	 * passes it to handleKey.
	 */
	public void keyPressed(int keyCode)
    {
        // getGameAction maps device keys to game actions; the numeric keys 2, 4, 5, 6 and 8 are
        // also checked directly.
        int keyAction = getGameAction(keyCode);
        try {
        	   
        		if (gameState == 11) {
            			
            			if (keyAction == GameCanvas.RIGHT || keyCode == Canvas.KEY_NUM6){
            					moveRight = true;
            					moveLeft = false;
            					if(selectedWeapon>2){
            						selectedWeapon = 0;
            					} else {
            						selectedWeapon++;
            					} 
            				}
            			
            			if (keyAction == GameCanvas.LEFT || keyCode == Canvas.KEY_NUM4){
            					moveLeft = true;
            					moveRight = false;
            					selectedWeapon--;
            					if(selectedWeapon<0){
            						selectedWeapon = 3;
            					} 
            				}
            			
						// '#' returns to the menu. FIRE or 5 applies the same unlock and start
						// rules as a tap in the select region.
						if (keyCode == Canvas.KEY_POUND) {
								gameState = 9;							
						} else if (keyAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5) {
							/* checking of cost */
							if (!axe1Unlocked && selectedWeapon == 1
									&& score >= axe1Cost) {
								axe1Unlocked = true;
								axe1Score = 10;
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							} else if (axe1Unlocked && selectedWeapon == 1) {
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							}
							if (axe1Unlocked && !axe2Unlocked
									&& selectedWeapon == 2
									&& score >= axe2Cost) {
								axe2Unlocked = true;
								axe2Score = 10;
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							} else if (axe2Unlocked && selectedWeapon == 2) {
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							}
							if (axe2Unlocked && !axe3Unlocked
									&& selectedWeapon == 3
									&& score >= axe3Cost) {
								axe3Unlocked = true;
								axe3Score = 10;
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							} else if (axe3Unlocked && selectedWeapon == 3) {
								saveProgress();
								loadProgress();
								gameState = 2;
								restartLevel();
							}
							if (selectedWeapon == 0) {
								gameState = 2;
								restartLevel();
							}
						}
            			
            			System.out.println("count:::"+selectedWeapon);
        				repaint();
        		}
        		
        } catch (Exception e) {
			e.printStackTrace();
			System.out.println("key presss errrrorror");
		}
    	
    	
    	switch(gameState){
            case 3:   
            case 6:   
            case 4:
            	
            	// FIRE, 5 or '#' leaves the help, about and high score screens.
            	if(keyAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5||keyCode == Canvas.KEY_POUND)
                {
            		gameState = 9;
            		repaint();
            	}
            	break;
            case 9: 

                if(keyAction== GameCanvas.DOWN || keyCode==Canvas.KEY_NUM8)
            	{
            		// Down wraps from 7 back to 2, and up wraps from 2 to 7, keeping the highlight
            		// on rows 1 to 6.
            		if (menuSelection > menuLabels.length - 1) {
						menuSelection = 2;
					} else {
						menuSelection++;
					}
            	}

                if(keyAction == GameCanvas.UP || keyCode==Canvas.KEY_NUM2)
            	{
                	menuSelection--;
					if (menuSelection < 2) {
						menuSelection = menuLabels.length;
					}
            	}
                

               if(keyAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5)
            	{
                	// Choosing any row enters its state and releases the menu music and fall
                	// sound. New game is redirected through progress loading to the weapon screen.
                	gameState = menuSelection; /* Menu item selected */
					releaseMenuMusic();					
					releaseFallSound();
					if (gameState == 2) {
						loadProgress();
						gameState = 11;
					}
            	} 
              System.out.println("menu state exces");
                repaint();
                break;
            case 5: 

            	// FIRE or '#' returns to the menu; left and right change the step just as the
            	// touch arrows do.
            	if(keyAction == GameCanvas.FIRE || keyCode == Canvas.KEY_POUND)
            	{
            		gameState = 9;
            		repaint();
            	}
            	 if(keyAction== GameCanvas.LEFT )
            	{
            		if (soundLevel > 0) 
					{
						soundLevel--;
						if (menuPlayer != null) {
							menuVolume.setLevel(soundLevel * 20);
						}
						if (gamePlayer != null) {
							gameVolume.setLevel(soundLevel * 20);
						}
						if (fallPlayer!= null) {
							fallVolume.setLevel(soundLevel * 20);
						}
					}
            		if (soundLevel == 0) {
						soundOn = false;
					}
					gameState = 5;
					repaint();
					
            	}
            	 else if(keyAction == GameCanvas.RIGHT)
				{
					if (soundLevel < 5) 
					{
						soundOn = true;
						soundLevel++;
						if (menuPlayer != null) {
							menuVolume.setLevel(soundLevel * 20);
						}
						if (gamePlayer != null) {
							gameVolume.setLevel(soundLevel * 20);
						}
						if (fallPlayer!= null) {
							fallVolume.setLevel(soundLevel * 20);
						}
					}
					gameState = 5;
					repaint();
				}	
            	break;
            case 2:           	
                // Keys reach the game logic only while it is not frozen.
                if(!frozen)
                {
                	handleKey(keyCode);
                }
            	// The pause and exit keys below are read whether or not play is frozen.
            	try {
                    // While the pause dialog is shown, '*' resumes and '#' exits.
                    if(pauseDialogShown)
                    {
                    	System.out.println("pause boollllllll  "+paused);
                        if(gameState == 2 && keyCode == Canvas.KEY_STAR && frozen)
                        {
                        	startTimers();
                            //Resume game.
                            frozen = false;
                            paused = false;
                            pauseDialogShown = false;
            				if(false==gameOver && true==musicPlaying )
            				{
            					startGameMusic();
            				}	
                            repaint();
                        }
                        else if(keyCode == Canvas.KEY_POUND)
                        {
                        	// This exit ends the run loop through resetToStart rather than
                        	// returning to the menu.
                        	resetToStart();
                        	repaint();
                        }
                    }
                    else
                    {
						// '*' toggles a user pause and is ignored once the game is over.
						if (!frozen && !paused && gameState == 2 && keyCode == Canvas.KEY_STAR && !gameOver) 
						{
							paused = true;
							frozen = true;
							stopGameMusic();
							releaseFallSound();
							pauseGame();
							repaint();
							
                    	}
						else if (paused && keyCode == Canvas.KEY_STAR && gameState == 2 && !gameOver) 
						{
                            	startTimers();
                    			System.out.println("pausse excete");
                            	paused = false;
                            	frozen = false;
                            	if(false==gameOver && true==musicPlaying )
                				{
                					startGameMusic();
                				}	
                    			repaint();
						}
						else if (keyCode == Canvas.KEY_POUND && gameState == 2 && !gameOver && !paused ) 
						{
								/* Button - Back */
								try {
									if (gameState == 2) {
										frozen = true;
										// Same score floor as the touch Back corner.
										if (score < (baseScore * multiplier)) {
											score = baseScore * multiplier;
										}

										pauseGame();
										saveHighScore();
										saveProgress();
										clearState();
										stopGameMusic();
										releaseFallSound();
									}
									/* Display the main menu. */
									gameState = 9;
									repaint();
								} catch (Exception e) {
									
								}
							}
							else if (gameOver&&(keyAction == GameCanvas.FIRE || keyCode == Canvas.KEY_NUM5)) {
							// FIRE or 5 after game over returns to the menu in the same order of
							// steps as the game-over tap.
							paused = false;
							pauseDialogShown = false;
							frozen = true;
							saveHighScore();
							saveProgress();
							loadHighScore();

							stopGameMusic();
							releaseFallSound();
							startMenuMusic();
							clearState();
							pauseGame();
							menuSelection = 2;
							gameState = 9;
							repaint();
							System.out.println("game restarts");

						}

                    }
                }
                catch(Exception e) {
        			e.printStackTrace();
        			System.out.println("key presss errrrorror");
                }

        		break;
            default:
            	break;
        } 
    }
	
    /**
	 * Handle the logic for key events.
	 */
	abstract void handleKey(int keyCode);

	/**
	 * Order matters: state is reset through onReset before onLevelStart sets up the level, and the
	 * timers start only after both have run. Clearing dirty makes the run loop wait for a fresh
	 * frame request.
	 */
	private void restartLevel() {
		dirty = 0;
		releaseFallSound();
		onReset();

		if (frozen) {
			frozen = false;
		}
		onLevelStart();
		startTimers();

	}

	/**
	 * Blocks the calling thread for 1000 ms; an interrupt cuts the wait short and is only logged.
	 */
	private static void sleepOneSecond() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the thread started by the constructor until running is cleared. It draws into the
	 * GameCanvas off-screen buffer from getGraphics and shows it with flushGraphics, and skips all
	 * work while frozen.
	 */
	public void run() {
		Graphics g = getGraphics();
		while (true == running) {

			if (false == frozen) {

				// Logo and splash screens each stay about one second, then the menu opens: state 8
				// goes to 10, then to 9.
				if (gameState == 8) {
					sleepOneSecond(); /* The time that the logo is displayed */

					gameState = 10; /* Next is the splash screen. */

					repaint();
				}
				if (gameState == 10) {
					sleepOneSecond(); /*
									 * The time that the splash image is
									 * displayed
									 */

					gameState = 9; /* Next is the menu. */

					repaint();
				}
				// A frame is drawn only when dirty is positive. Zeroing it first means a request
				// raised during drawing is picked up on the next pass.
				if (gameState == 2 && !frozen && dirty > 0) {
					dirty = 0;
					/* Draw one animation frame. */
					drawFrame(g);
					/* Update the animation frames. */
					updateFrame();
					
					// Pushes the off-screen buffer to the display; paint in state 2 shows the same
					// buffer on a repaint.
					flushGraphics();
				} 

			}
		}
	}

	abstract void updateFrame();

	public abstract void saveHighScore();

	public abstract void loadHighScore();

	/**
	 * Called when a key is released.
	 * 
	 * @param keyCode
	 *            The key code that was released.
	 */
	protected void keyReleased(int keyCode) {
		// Releases reach the subclass only during play and only while not frozen.
		switch (gameState) {
		case 2: {
			if (frozen)
				return;
			handleKeyReleased(keyCode);
		}
		}
	}

	/**
	 * Handle the logic for key events.
	 */
	abstract void handleKeyReleased(int keyCode);

	/**
	 * Called when a key is repeated.
	 * 
	 * @param keyCode
	 *            The key code that is held down.
	 */
	protected void keyRepeated(int keyCode) {
		// Repeats follow the same rule as releases: play state only and not frozen.
		switch (gameState) {
		case 2: {
			if (frozen)
				return;
			handleKeyRepeated(keyCode);
		}
		}
	}

	/**
	 * Handle the logic for key events.
	 */
	abstract void handleKeyRepeated(int keyCode);	
}
