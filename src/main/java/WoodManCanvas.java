/*
 * Runs one round of a tree-chopping game on a MIDP canvas. Each tap or key press moves the
 * woodcutter to the left or right of the trunk, adds a point and sets a move flag, and the next
 * drawFrame call consumes that flag. On such chop frames drawFrame calls drawPlayer and
 * drawBranches, which step the six branch sprites down by the base class's branchOffset, then
 * launches one of six wood-chunk sprites and drives drawWood, animateBranches and checkCollision.
 * randomizeBranches builds a new branch set once every branch has left the screen or an empty set
 * has waited out a chop. onReset must build the images and sprites before onLevelStart or
 * drawFrame run, and clearState sets them back to null; scores and progress live in the
 * "HighScore" and "WoodMan" record stores.
 */
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * Each of the six branches and six wood chunks has its own sprite and its own flags, and every
 * method repeats one block per sprite, so a change to one block usually has to be made in its five
 * siblings as well.
 */
public final class WoodManCanvas extends MainCanvas {
	/**
	 * Used only by finishGame, which destroys this midlet and then hands it on.
	 */
	private EMidlet midlet;
	private Image treeTopImage = null;
	private Image treeBottomImage = null;
	/**
	 * First of six chunk sprites, all cut from super.woodImage with the same frame size; drawFrame
	 * launches the one whose number matches stepIndex, so up to six chunks can be in flight at
	 * once.
	 */
	private Sprite chopSprite1 = null;
	/**
	 * Lowest of the three left-side branches; the left sprites use super.branchImage unchanged and
	 * are stacked above the screen in steps of branchHeight.
	 */
	private Sprite leftBranch1 = null;
	/**
	 * Three-frame puff under the trunk; drawPlayer restarts it at frame 0 on each chop and
	 * drawFrame advances it one frame per frame, hiding it when it reaches frame 2.
	 */
	private Sprite dustSprite = null;
	/**
	 * Set by a left or right chop and cleared by drawFrame once it has handled that chop, so
	 * several inputs between two frames are handled as a single chop; after any input at most one
	 * of the pair is true.
	 */
	private boolean lastMoveLeft = false;
	private boolean lastMoveRight = false;
	/**
	 * True from the frame a chunk is launched until drawWood sees it leave the screen; while any
	 * of the six is true, drawFrame keeps calling drawWood.
	 */
	private boolean chopEffect1Active = false;
	/**
	 * Side of the trunk the woodcutter stands on; the input handlers keep exactly one of the pair
	 * true, onLevelStart starts on the right, and checkCollision tests only the branches on this
	 * side.
	 */
	private boolean playerAtLeft = false;
	private boolean playerAtRight = false;
	private boolean chopEffect2Active = false;
	private boolean chopEffect3Active = false;
	private boolean chopEffect4Active = false;
	private boolean chopEffect5Active = false;
	private boolean chopEffect6Active = false;
	/**
	 * Horizontal step in pixels per frame for chunks and falling branches. Example on a 240-pixel
	 * screen with a 40-pixel chunk: it starts at x 100 and passes the right edge after five steps
	 * (130, 160, 190, 220, 250).
	 */
	private int branchSpeed = 30;
	/**
	 * Chops since the last time refund; every third chop gives back 5 and resets this to 0, but
	 * only while timeOffset is above -60, otherwise it keeps counting.
	 */
	private int tapCount = 0;
	private Image dustImage = null;
	private Image barImage = null;
	private Image timeImage = null;
	private Image tapLeftImage = null;
	private Image tapRightImage = null;
	/**
	 * Frame counter for the blinking tap hints, running through 1 to 9 and wrapping after 9.
	 */
	private int blinkCounter = 0;
	private Sprite chopSprite2 = null;
	private Sprite chopSprite3 = null;
	private Sprite chopSprite4 = null;
	private Sprite chopSprite5 = null;
	private Sprite chopSprite6 = null;
	private Sprite rightBranch1 = null;
	private Sprite leftBranch2 = null;
	private Sprite rightBranch2 = null;
	private Sprite leftBranch3 = null;
	private Sprite rightBranch3 = null;
	/**
	 * Set once a branch that has reached the bottom is cut from the other side; a falling branch
	 * is skipped by checkCollision, no longer stepped down, and flown off-screen by
	 * animateBranches.
	 */
	private boolean leftBranch1Falling = false;
	private boolean rightBranch1Falling = false;
	private boolean leftBranch2Falling = false;
	private boolean rightBranch2Falling = false;
	private boolean leftBranch3Falling = false;
	private boolean rightBranch3Falling = false;
	/**
	 * Whether the branch belongs to the current set; drawFrame paints only flagged branches, and
	 * animateBranches clears the flag once the branch has flown off. When all twelve falling and
	 * visible flags are false, a new set is generated.
	 */
	private boolean leftBranch1Visible = false;
	private boolean leftBranch2Visible = false;
	private boolean leftBranch3Visible = false;
	private boolean rightBranch1Visible = false;
	private boolean rightBranch2Visible = false;
	private boolean rightBranch3Visible = false;
	private Image backgroundImage = null;
	private Image bottomBarImage = null;
	private Image branchImage2 = null;
	/**
	 * Source for randomizeBranches; nextInt() can return negative values, hence the Math.abs
	 * around each remainder there.
	 */
	private Random random;
	/**
	 * Height of branch3.png, read in onReset; it is the vertical spacing used when branches are
	 * stacked above the top of the screen.
	 */
	private int branchHeight = 0;
	/**
	 * Rotation step shared by every falling branch rather than kept per sprite, so two branches
	 * falling in the same frame each advance it.
	 */
	private int animPhase = 0;
	/**
	 * Counter for the wait after an empty set in drawBranches; arming the wait sets it to 0, so
	 * the following chop draws a new set.
	 */
	private int woodCountdown = 1;
	/**
	 * Chop number within a cycle of six, 0 only before the first chop; it picks which chunk sprite
	 * drawFrame launches. Example: the seventh chop wraps 7 to 1 and reuses chopSprite1.
	 */
	private int stepIndex = 0;
	/**
	 * Elapsed-time measure behind the time bar: drawFrame adds 1 per running frame, every third
	 * chop subtracts 5, and a value above 105 ends the round.
	 */
	private int timeOffset = 0;
	/**
	 * Side code drawn by randomizeBranches; 10 marks a set not yet chosen and matches none of its
	 * cases, and drawBranches treats 0 as an empty set that waits one chop.
	 */
	private int branchPattern = 10;
	/**
	 * Branch count minus one (0 to 2) for that side; 10 matches no case in randomizeBranches, so
	 * the side stays hidden when only the other side is picked.
	 */
	private int leftBranchLevel = 10;
	private int rightBranchLevel = 10;
	/**
	 * True while drawBranches is waiting after an empty set; cleared when the wait ends and a new
	 * set is drawn.
	 */
	private boolean woodCountdownActive = false;
	/**
	 * Static, so the values outlive the canvas instance; finishGame fills the table and the midlet
	 * reference, and isEndInstanceRunning lets its second half run at most once per class load.
	 */
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isEndInstanceRunning;

	/**
	 * Reads the best score and saved progress before any image is loaded, so only the record store
	 * is needed here. loadProgress runs second and overwrites super.score whenever the WoodMan
	 * store has records. An axe is marked unlocked only when its saved score is exactly 10; any
	 * other value leaves the flag as it was.
	 */
	public WoodManCanvas(final EMidlet midlet) {
		this.midlet = midlet;
		this.random = new Random();
		this.loadHighScore();
		this.loadProgress();
		if (super.axe1Score == 10) {
			super.axe1Unlocked = true;
		}
		if (super.axe2Score == 10) {
			super.axe2Unlocked = true;
		}
		if (super.axe3Score == 10) {
			super.axe3Unlocked = true;
		}
	}

	/**
	 * Loads the menu tune, the in-game tune and the fall sound by file name; drawFrame later
	 * starts the game tune and checkCollision plays the fall sound.
	 */
	@Override
	public final void initGame() {
		this.loadMenuMusic("1111.mid");
		super.loadGameMusic("go123.mid");
		this.loadFallSound("fall.amr");
	}

	// Ends the game when a branch that is not falling hits the player on his side of the tree.
	private void checkCollision() {
		// Collisions use pixel-level tests against the standing pose for the player's side,
		// manSprite1 on the left and flippedManSprite1 on the right. The else-if chain stops at
		// the first hit, and the block after it runs whenever gameOver is set, whether by a hit
		// here or earlier by the caller.
		try {
			if (this.leftBranch1.collidesWith(super.manSprite1, true) && this.playerAtLeft && !this.leftBranch1Falling) {
				System.out.println("collidededdede 000000000");
				super.gameOver = true;
			}
			else if (this.leftBranch2.collidesWith(super.manSprite1, true) && this.playerAtLeft && !this.leftBranch2Falling) {
				System.out.println("collidededdede 222222");
				super.gameOver = true;
			}
			else if (this.leftBranch3.collidesWith(super.manSprite1, true) && this.playerAtLeft && !this.leftBranch3Falling) {
				System.out.println("collidededdede 44444444");
				super.gameOver = true;
			}
			else if (this.rightBranch1.collidesWith(super.flippedManSprite1, true) && this.playerAtRight && !this.rightBranch1Falling) {
				System.out.println("collidededdede 1111111");
				super.gameOver = true;
			}
			else if (this.rightBranch2.collidesWith(super.flippedManSprite1, true) && this.playerAtRight && !this.rightBranch2Falling) {
				System.out.println("collidededdede 3333333333");
				super.gameOver = true;
			}
			else if (this.rightBranch3.collidesWith(super.flippedManSprite1, true) && this.playerAtRight && !this.rightBranch3Falling) {
				System.out.println("collidededdede 55555555");
				super.gameOver = true;
			}
			if (super.gameOver) {
				super.manSprite1.setVisible(false);
				super.manSprite2.setVisible(false);
				super.flippedManSprite1.setVisible(false);
				super.flippedManSprite2.setVisible(false);
				this.releaseMenuMusic();
				super.stopGameMusic();
				this.startFallSound();
			}
		}
		catch (Exception e) {
			System.out.println("check coll error");
		}
	}

	/**
	 * Paints one frame and advances the game in a fixed order: clock, background, branches, trunk
	 * and chop handling, collision test, chunk and branch motion, dust, HUD and woodcutter, then
	 * either the game-over popup or the buttons. Every exception is caught and printed, so a null
	 * sprite abandons the rest of that frame rather than reaching the caller.
	 */
	@Override
	public final void drawFrame(final Graphics graphics) {
		try {
			// The clock advances only once a chop has set musicPlaying (onLevelStart clears it),
			// and it stops once gameOver is set.
			if (!super.gameOver && super.musicPlaying) {
				super.startGameMusic();
				++this.timeOffset;
			}
			// The time bar has run out.
			if (this.timeOffset > 105) {
				// gameOver is set before checkCollision is called so that its game-over block
				// hides the woodcutter, stops both tunes and plays the fall sound even though no
				// branch hit.
				super.gameOver = true;
				this.checkCollision();
			}
			graphics.drawImage(this.backgroundImage, 0, 0, 0);
			// Sprite visibility follows the flags: each flagged branch is made visible again here
			// before painting, after onLevelStart hid every sprite.
			if (this.leftBranch1Visible) {
				this.leftBranch1.setVisible(true);
				this.leftBranch1.paint(graphics);
			}
			if (this.rightBranch1Visible) {
				this.rightBranch1.setVisible(true);
				this.rightBranch1.paint(graphics);
			}
			if (this.leftBranch2Visible) {
				this.leftBranch2.setVisible(true);
				this.leftBranch2.paint(graphics);
			}
			if (this.rightBranch2Visible) {
				this.rightBranch2.setVisible(true);
				this.rightBranch2.paint(graphics);
			}
			if (this.leftBranch3Visible) {
				this.leftBranch3.setVisible(true);
				this.leftBranch3.paint(graphics);
			}
			if (this.rightBranch3Visible) {
				this.rightBranch3.setVisible(true);
				this.rightBranch3.paint(graphics);
			}
			// Frames with no pending move, and every game-over frame, draw the top trunk image and
			// the standing pose; a frame with a pending move takes the else branch and shows the
			// swing pose through drawPlayer instead.
			if (!this.lastMoveLeft && !this.lastMoveRight || super.gameOver) {
				if (!this.lastMoveLeft || !this.lastMoveRight || super.gameOver) {
					graphics.drawImage(this.treeTopImage, this.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
					// Standing pose for the player's side: manSprite1 on the left,
					// flippedManSprite1 on the right. On game-over frames neither is shown, so the
					// four poses stay hidden as checkCollision left them.
					if (this.playerAtLeft && !super.gameOver) {
						super.manSprite1.setVisible(true);
						super.manSprite2.setVisible(false);
						super.flippedManSprite1.setVisible(false);
						super.flippedManSprite2.setVisible(false);
					}
					else if (this.playerAtRight && !super.gameOver) {
						super.manSprite1.setVisible(false);
						super.manSprite2.setVisible(false);
						super.flippedManSprite1.setVisible(true);
						super.flippedManSprite2.setVisible(false);
					}
				}
			}
			else {
				// drawPlayer runs before drawBranches, and both read lastMoveLeft and
				// lastMoveRight, which stay set until the end of this block.
				this.drawPlayer(graphics);
				this.drawBranches(graphics);
				// The chunk for this chop starts at the trunk centre, 19 pixels above the bottom
				// of the screen; all six use chopSprite2's size, which matches theirs because
				// onReset builds them from the same image and frame size.
				if (this.stepIndex == 1) {
					this.chopEffect1Active = true;
					this.chopSprite1.setVisible(true);
					this.chopSprite1.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.stepIndex == 2) {
					this.chopEffect2Active = true;
					this.chopSprite2.setVisible(true);
					this.chopSprite2.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.stepIndex == 3) {
					this.chopEffect3Active = true;
					this.chopSprite3.setVisible(true);
					this.chopSprite3.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.stepIndex == 4) {
					this.chopEffect4Active = true;
					this.chopSprite4.setVisible(true);
					this.chopSprite4.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.stepIndex == 5) {
					this.chopEffect5Active = true;
					this.chopSprite5.setVisible(true);
					this.chopSprite5.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.stepIndex == 6) {
					this.chopEffect6Active = true;
					this.chopSprite6.setVisible(true);
					this.chopSprite6.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				// Clearing both flags ends the chop, so the next frame is an idle frame unless
				// another input arrives in between.
				this.lastMoveLeft = false;
				this.lastMoveRight = false;
			}
			if (!super.gameOver) {
				// Collisions are tested after this frame's branch step, so a branch that has just
				// stepped down onto the player's side ends the round in the same frame.
				this.checkCollision();
			}
			// Chunk and branch motion run only while something is in flight and the round is still
			// going.
			if ((this.chopEffect1Active || this.chopEffect2Active || this.chopEffect3Active || this.chopEffect4Active || this.chopEffect5Active || this.chopEffect6Active) && !super.gameOver) {
				this.drawWood(graphics);
			}
			if ((this.leftBranch1Falling || this.rightBranch1Falling || this.leftBranch2Falling || this.rightBranch2Falling || this.leftBranch3Falling || this.rightBranch3Falling) && !super.gameOver) {
				this.animateBranches(graphics);
			}
			// Hidden sprites paint nothing, so all six chunks are painted every frame.
			this.chopSprite1.paint(graphics);
			this.chopSprite2.paint(graphics);
			this.chopSprite3.paint(graphics);
			this.chopSprite4.paint(graphics);
			this.chopSprite5.paint(graphics);
			this.chopSprite6.paint(graphics);
			// Advances the puff one frame per frame and hides it on its third frame; drawPlayer
			// restarts it on the next chop.
			if (this.dustSprite.getFrame() != 2) {
				this.dustSprite.nextFrame();
			}
			else {
				this.dustSprite.setVisible(false);
			}
			this.dustSprite.paint(graphics);
			// Brown strip over the top 30 pixels as the HUD background; the time bar and then
			// bar2.png are drawn on top of it.
			graphics.setColor(115, 48, 2);
			graphics.fillRect(0, 0, this.getWidth(), 30);
			// Right-anchored at width/2 + width/4 - timeOffset, so the bar shortens one pixel per
			// running frame. Example on a 240-pixel screen: its right end is at x 180 when
			// timeOffset is 0 and at x 74 when it reaches 106 and the round ends.
			graphics.drawImage(this.timeImage, this.getWidth() / 2 + this.getWidth() / 4 - this.timeOffset, this.timeImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
			graphics.drawImage(this.barImage, this.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(super.plainFont);
			graphics.setColor(0, 0, 0);
			// Current chop count, centred on x 35 inside the HUD strip.
			graphics.drawString("" + super.baseScore, 35 - super.plainFont.stringWidth(Integer.toString(super.baseScore)) / 2, 12, 0);
			super.manSprite1.paint(graphics);
			super.manSprite2.paint(graphics);
			super.flippedManSprite1.paint(graphics);
			super.flippedManSprite2.paint(graphics);
			// The round's result is baseScore times super.multiplier. This block runs on every
			// frame while gameOver stays true: it updates the best score, rewrites both record
			// stores and draws the popup.
			if (super.gameOver) {
				// Example: best 20, 8 chops and multiplier 3 give 24, so score becomes 24; with a
				// best of 30 the score stays 30.
				if (super.score < super.baseScore * super.multiplier) {
					super.score = super.baseScore * super.multiplier;
				}
				super.stopGameMusic();
				this.saveHighScore();
				this.saveProgress();
				graphics.setFont(super.menuFont);
				graphics.setColor(255, 255, 255);
				// The marker goes on the side the player stood on, two trunk widths from the
				// centre.
				if (this.playerAtLeft) {
					graphics.drawImage(Image.createImage("/RIP.png"), this.getWidth() / 2 - 2 * this.treeTopImage.getWidth(), this.getHeight() - Image.createImage("/RIP.png").getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
				}
				else if (this.playerAtRight) {
					graphics.drawImage(Image.createImage("/RIP2.png"), this.getWidth() / 2 + 2 * this.treeTopImage.getWidth(), this.getHeight() - Image.createImage("/RIP.png").getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
				}
				graphics.drawImage(Image.createImage("/popup.png"), this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				// After the update above, score equals the result only when this round set or tied
				// the best, which shows new.png; with best 30 and result 24 it stays hidden.
				if (super.score <= super.baseScore * super.multiplier) {
					graphics.drawImage(Image.createImage("/new.png"), 10, this.getHeight() / 2 - Image.createImage("/popup.png").getHeight() / 4, Graphics.TOP | Graphics.LEFT);
				}
				// The best score is centred mid-screen, and the round's result is drawn four and a
				// half menu-font lines above the bottom.
				graphics.drawString("" + super.score, this.getWidth() / 2 - super.menuFont.stringWidth(Integer.toString(super.score)) / 2, this.getHeight() / 2 - super.menuFont.getHeight() / 2, 0);
				graphics.drawString("" + super.baseScore * super.multiplier, this.getWidth() / 2 - super.menuFont.stringWidth(Integer.toString(super.baseScore * super.multiplier)) / 2, this.getHeight() - 4 * super.menuFont.getHeight() - super.menuFont.getHeight() / 2, 0);
			}
			if (!super.gameOver) {
				// The back and pause buttons show only during play, in the bottom right and bottom
				// left corners.
				graphics.drawImage(super.backButtonImage, this.getWidth() - super.backButtonImage.getWidth(), this.getHeight() - super.backButtonImage.getHeight(), 0);
				graphics.drawImage(super.pauseButtonImage, 0, this.getHeight() - super.pauseButtonImage.getHeight(), 0);
			}
			// Blinking tap hints during the first few chops.
			if (super.baseScore < 5) {
				++this.blinkCounter;
				// Hints are hidden when the counter is 4 or 8, so they blink in a nine-frame
				// cycle.
				if (this.blinkCounter % 4 != 0) {
					graphics.drawImage(this.tapLeftImage, 0, this.getHeight() / 2 - this.tapLeftImage.getHeight() / 2, 0);
					graphics.drawImage(this.tapRightImage, this.getWidth() - this.tapRightImage.getWidth(), this.getHeight() / 2 - this.tapRightImage.getHeight() / 2, 0);
				}
				if (this.blinkCounter > 8) {
					this.blinkCounter = 0;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("draw game error");
		}
	}

	/**
	 * Moves each launched chunk branchSpeed pixels sideways and 2 pixels up per frame, away from
	 * the player's side, and parks it hidden at the trunk centre once it is fully off either edge.
	 * The direction comes from where the chunk lies now: a fresh chunk sits exactly at the centre
	 * x, so with the player on the left the strict < test fails and it moves right, while with the
	 * player on the right the <= test passes and it moves left. After that first step it keeps its
	 * direction even if the player switches sides.
	 */
	private void drawWood(final Graphics graphics) {
		try {
			// The block also runs after the chunk has been hidden while stepIndex still names it,
			// because stepIndex changes only on the next chop.
			if (this.stepIndex == 1 || this.chopSprite1.isVisible()) {
				// Off-screen means its left edge is past the right border or its right edge is
				// past the left border; it then returns to the launch point, ready for reuse.
				if (this.chopSprite1.getX() > this.getWidth() || this.chopSprite1.getX() < -this.chopSprite1.getWidth()) {
					this.chopEffect1Active = false;
					this.chopSprite1.setVisible(false);
					this.chopSprite1.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.getHeight() - 19 - this.chopSprite1.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite1.getX() < this.getWidth() / 2 - this.chopSprite1.getWidth() / 2) {
						this.chopSprite1.setPosition(this.chopSprite1.getX() - this.branchSpeed, this.chopSprite1.getY() - 2);
					}
					else {
						this.chopSprite1.setPosition(this.chopSprite1.getX() + this.branchSpeed, this.chopSprite1.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite1.getX() <= this.getWidth() / 2 - this.chopSprite1.getWidth() / 2) {
						this.chopSprite1.setPosition(this.chopSprite1.getX() - this.branchSpeed, this.chopSprite1.getY() - 2);
					}
					else {
						this.chopSprite1.setPosition(this.chopSprite1.getX() + this.branchSpeed, this.chopSprite1.getY() - 2);
					}
				}
			}
			if (this.stepIndex == 2 || this.chopSprite2.isVisible()) {
				if (this.chopSprite2.getX() > this.getWidth() || this.chopSprite2.getX() < -this.chopSprite2.getWidth()) {
					this.chopEffect2Active = false;
					this.chopSprite2.setVisible(false);
					this.chopSprite2.setPosition(this.getWidth() / 2 - this.chopSprite2.getWidth() / 2, this.getHeight() - 19 - this.chopSprite2.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite2.getX() < this.getWidth() / 2 - this.chopSprite2.getWidth() / 2) {
						this.chopSprite2.setPosition(this.chopSprite2.getX() - this.branchSpeed, this.chopSprite2.getY() - 2);
					}
					else {
						this.chopSprite2.setPosition(this.chopSprite2.getX() + this.branchSpeed, this.chopSprite2.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite2.getX() <= this.getWidth() / 2 - this.chopSprite2.getWidth() / 2) {
						this.chopSprite2.setPosition(this.chopSprite2.getX() - this.branchSpeed, this.chopSprite2.getY() - 2);
					}
					else {
						this.chopSprite2.setPosition(this.chopSprite2.getX() + this.branchSpeed, this.chopSprite2.getY() - 2);
					}
				}
			}
			if (this.stepIndex == 3 || this.chopSprite3.isVisible()) {
				if (this.chopSprite3.getX() > this.getWidth() || this.chopSprite3.getX() < -this.chopSprite3.getWidth()) {
					this.chopEffect3Active = false;
					this.chopSprite3.setVisible(false);
					this.chopSprite3.setPosition(this.getWidth() / 2 - this.chopSprite3.getWidth() / 2, this.getHeight() - 19 - this.chopSprite3.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite3.getX() < this.getWidth() / 2 - this.chopSprite3.getWidth() / 2) {
						this.chopSprite3.setPosition(this.chopSprite3.getX() - this.branchSpeed, this.chopSprite3.getY() - 2);
					}
					else {
						this.chopSprite3.setPosition(this.chopSprite3.getX() + this.branchSpeed, this.chopSprite3.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite3.getX() <= this.getWidth() / 2 - this.chopSprite3.getWidth() / 2) {
						this.chopSprite3.setPosition(this.chopSprite3.getX() - this.branchSpeed, this.chopSprite3.getY() - 2);
					}
					else {
						this.chopSprite3.setPosition(this.chopSprite3.getX() + this.branchSpeed, this.chopSprite3.getY() - 2);
					}
				}
			}
			if (this.stepIndex == 4 || this.chopSprite4.isVisible()) {
				if (this.chopSprite4.getX() > this.getWidth() || this.chopSprite4.getX() < -this.chopSprite4.getWidth()) {
					this.chopEffect4Active = false;
					this.chopSprite4.setVisible(false);
					this.chopSprite4.setPosition(this.getWidth() / 2 - this.chopSprite4.getWidth() / 2, this.getHeight() - 19 - this.chopSprite4.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite4.getX() < this.getWidth() / 2 - this.chopSprite4.getWidth() / 2) {
						this.chopSprite4.setPosition(this.chopSprite4.getX() - this.branchSpeed, this.chopSprite4.getY() - 2);
					}
					else {
						this.chopSprite4.setPosition(this.chopSprite4.getX() + this.branchSpeed, this.chopSprite4.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite4.getX() <= this.getWidth() / 2 - this.chopSprite4.getWidth() / 2) {
						this.chopSprite4.setPosition(this.chopSprite4.getX() - this.branchSpeed, this.chopSprite4.getY() - 2);
					}
					else {
						this.chopSprite4.setPosition(this.chopSprite4.getX() + this.branchSpeed, this.chopSprite4.getY() - 2);
					}
				}
			}
			if (this.stepIndex == 5 || this.chopSprite5.isVisible()) {
				if (this.chopSprite5.getX() > this.getWidth() || this.chopSprite5.getX() < -this.chopSprite5.getWidth()) {
					this.chopEffect5Active = false;
					this.chopSprite5.setVisible(false);
					this.chopSprite5.setPosition(this.getWidth() / 2 - this.chopSprite5.getWidth() / 2, this.getHeight() - 19 - this.chopSprite5.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite5.getX() < this.getWidth() / 2 - this.chopSprite5.getWidth() / 2) {
						this.chopSprite5.setPosition(this.chopSprite5.getX() - this.branchSpeed, this.chopSprite5.getY() - 2);
					}
					else {
						this.chopSprite5.setPosition(this.chopSprite5.getX() + this.branchSpeed, this.chopSprite5.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite5.getX() <= this.getWidth() / 2 - this.chopSprite5.getWidth() / 2) {
						this.chopSprite5.setPosition(this.chopSprite5.getX() - this.branchSpeed, this.chopSprite5.getY() - 2);
					}
					else {
						this.chopSprite5.setPosition(this.chopSprite5.getX() + this.branchSpeed, this.chopSprite5.getY() - 2);
					}
				}
			}
			if (this.stepIndex == 6 || this.chopSprite6.isVisible()) {
				if (this.chopSprite6.getX() > this.getWidth() || this.chopSprite6.getX() < -this.chopSprite6.getWidth()) {
					this.chopEffect6Active = false;
					this.chopSprite6.setVisible(false);
					this.chopSprite6.setPosition(this.getWidth() / 2 - this.chopSprite6.getWidth() / 2, this.getHeight() - 19 - this.chopSprite6.getHeight());
				}
				if (this.playerAtLeft) {
					if (this.chopSprite6.getX() < this.getWidth() / 2 - this.chopSprite6.getWidth() / 2) {
						this.chopSprite6.setPosition(this.chopSprite6.getX() - this.branchSpeed, this.chopSprite6.getY() - 2);
					}
					else {
						this.chopSprite6.setPosition(this.chopSprite6.getX() + this.branchSpeed, this.chopSprite6.getY() - 2);
					}
				}
				else if (this.playerAtRight) {
					if (this.chopSprite6.getX() <= this.getWidth() / 2 - this.chopSprite6.getWidth() / 2) {
						this.chopSprite6.setPosition(this.chopSprite6.getX() - this.branchSpeed, this.chopSprite6.getY() - 2);
					}
					else {
						this.chopSprite6.setPosition(this.chopSprite6.getX() + this.branchSpeed, this.chopSprite6.getY() - 2);
					}
				}
			}
			// Every chunk advances its animation frame on each call, visible or not, cycling
			// through the three frames of woodImage.
			this.chopSprite1.nextFrame();
			this.chopSprite2.nextFrame();
			this.chopSprite3.nextFrame();
			this.chopSprite4.nextFrame();
			this.chopSprite5.nextFrame();
			this.chopSprite6.nextFrame();
		}
		catch (Exception e) {
			System.out.println("draw wood error");
		}
	}

	/**
	 * For each falling branch, moves it branchSpeed pixels outward (left branches left, right
	 * branches right) and 2 pixels up per frame while rotating it. Once it is more than 50 pixels
	 * past its edge, clears its flags, restores TRANS_NONE and parks it above the screen in its
	 * default slot, the same interleaved slots onReset uses: left1 at -h, right1 at -2h, left2 at
	 * -3h and so on up to right3 at -6h, with h the sprite's own height.
	 */
	private void animateBranches(final Graphics graphics) {
		try {
			// A left branch is gone when x is below -(width + 50), meaning its right edge is more
			// than 50 pixels left of the screen.
			if (this.leftBranch1.getX() < -(this.leftBranch1.getWidth() + 50) && this.leftBranch1Visible) {
				this.leftBranch1Falling = false;
				this.leftBranch1Visible = false;
				this.leftBranch1.setTransform(Sprite.TRANS_NONE);
				// The parked position only holds until randomizeBranches places the branch again
				// for a new set.
				this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.leftBranch1.getHeight());
			}
			else if (this.leftBranch1Visible && this.leftBranch1Falling) {
				this.leftBranch1.setPosition(this.leftBranch1.getX() - this.branchSpeed, this.leftBranch1.getY() - 2);
				// The phases run 0, 1, 2, and a call that reaches 3 falls straight into the
				// separate check below, which sets ROT270 and resets the phase to 0 in the same
				// call; a lone falling branch therefore shows NONE, ROT90 and ROT270 in turn. Each
				// turn pivots on the centre reference pixel set in onReset, since a Sprite
				// transform keeps the reference pixel in place.
				if (this.animPhase == 0) {
					this.leftBranch1.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.leftBranch1.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.leftBranch1.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.leftBranch1.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("11111111        " + this.leftBranch1.getX());
			}
			if (this.leftBranch2.getX() < -(this.leftBranch2.getWidth() + 50) && this.leftBranch2Visible) {
				this.leftBranch2Falling = false;
				this.leftBranch2Visible = false;
				this.leftBranch2.setTransform(Sprite.TRANS_NONE);
				this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.leftBranch2.getHeight());
			}
			else if (this.leftBranch2Visible && this.leftBranch2Falling) {
				this.leftBranch2.setPosition(this.leftBranch2.getX() - this.branchSpeed, this.leftBranch2.getY() - 2);
				if (this.animPhase == 0) {
					this.leftBranch2.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.leftBranch2.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.leftBranch2.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.leftBranch2.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("3333333333        " + this.leftBranch2.getX());
			}
			if (this.leftBranch3.getX() < -(this.leftBranch3.getWidth() + 50) && this.leftBranch3Visible) {
				this.leftBranch3Falling = false;
				this.leftBranch3Visible = false;
				this.leftBranch3.setTransform(Sprite.TRANS_NONE);
				this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -5 * this.leftBranch3.getHeight());
			}
			else if (this.leftBranch3Visible && this.leftBranch3Falling) {
				this.leftBranch3.setPosition(this.leftBranch3.getX() - this.branchSpeed, this.leftBranch3.getY() - 2);
				if (this.animPhase == 0) {
					this.leftBranch3.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.leftBranch3.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.leftBranch3.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.leftBranch3.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("55555555555555555        " + this.leftBranch3.getX());
			}
			// A right branch is gone once x is more than 50 pixels beyond the screen width.
			if (this.rightBranch1.getX() > this.getWidth() + 50 && this.rightBranch1Visible) {
				this.rightBranch1.setTransform(Sprite.TRANS_NONE);
				this.rightBranch1Falling = false;
				this.rightBranch1Visible = false;
				this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.rightBranch1.getHeight());
			}
			else if (this.rightBranch1Visible && this.rightBranch1Falling) {
				this.rightBranch1.setPosition(this.rightBranch1.getX() + this.branchSpeed, this.rightBranch1.getY() - 2);
				if (this.animPhase == 0) {
					this.rightBranch1.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.rightBranch1.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.rightBranch1.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.rightBranch1.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("222222222222222");
			}
			if (this.rightBranch2.getX() > this.getWidth() + 50 && this.rightBranch2Visible) {
				this.rightBranch2.setTransform(Sprite.TRANS_NONE);
				this.rightBranch2Falling = false;
				this.rightBranch2Visible = false;
				this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.rightBranch2.getHeight());
			}
			else if (this.rightBranch2Visible && this.rightBranch2Falling) {
				this.rightBranch2.setPosition(this.rightBranch2.getX() + this.branchSpeed, this.rightBranch2.getY() - 2);
				if (this.animPhase == 0) {
					this.rightBranch2.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.rightBranch2.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.rightBranch2.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.rightBranch2.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("4444444444444444444444444");
			}
			if (this.rightBranch3.getX() > this.getWidth() + 50 && this.rightBranch3Visible) {
				this.rightBranch3.setTransform(Sprite.TRANS_NONE);
				this.rightBranch3Falling = false;
				this.rightBranch3Visible = false;
				this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -6 * this.rightBranch3.getHeight());
			}
			else if (this.rightBranch3Visible && this.rightBranch3Falling) {
				this.rightBranch3.setPosition(this.rightBranch3.getX() + this.branchSpeed, this.rightBranch3.getY() - 2);
				if (this.animPhase == 0) {
					this.rightBranch3.setTransform(Sprite.TRANS_NONE);
					++this.animPhase;
				}
				else if (this.animPhase == 1) {
					this.rightBranch3.setTransform(Sprite.TRANS_ROT90);
					++this.animPhase;
				}
				else if (this.animPhase == 2) {
					this.rightBranch3.setTransform(Sprite.TRANS_ROT180);
					++this.animPhase;
				}
				if (this.animPhase == 3) {
					this.rightBranch3.setTransform(Sprite.TRANS_ROT270);
					this.animPhase = 0;
				}
				System.out.println("666666666666666666");
			}
			// All branches gone: generate a new set.
			if (!this.leftBranch1Falling && !this.rightBranch1Falling && !this.leftBranch2Falling && !this.rightBranch2Falling && !this.leftBranch3Falling && !this.rightBranch3Falling && !this.leftBranch1Visible && !this.leftBranch2Visible && !this.leftBranch3Visible && !this.rightBranch1Visible && !this.rightBranch2Visible && !this.rightBranch3Visible) {
				// Side codes go back to 10 first, so a side that randomizeBranches does not pick
				// matches none of its level cases and stays hidden.
				this.leftBranchLevel = 10;
				this.rightBranchLevel = 10;
				this.branchPattern = 10;
				this.randomizeBranches();
			}
		}
		catch (Exception e) {
			System.out.println("animateBranches error");
		}
	}

	// Picks which sides get branches (0 none, 1 left, 2 right, 3 both) and how many, then stacks them above the screen.
	private void randomizeBranches() {
		try {
			// The remainder lies in -3..3 and Math.abs folds it to 0..3; the level draws work the
			// same way with % 3 and give 0..2, meaning one to three branches.
			this.branchPattern = Math.abs(this.random.nextInt() % 4);
			if (this.branchPattern == 1) {
				this.leftBranchLevel = Math.abs(this.random.nextInt() % 3);
				// A side that is not picked is hidden here; its level keeps whatever the caller
				// left in it, which is 10 when the call comes from animateBranches or
				// drawBranches.
				this.rightBranch1Visible = false;
				this.rightBranch2Visible = false;
				this.rightBranch3Visible = false;
			}
			else if (this.branchPattern == 2) {
				this.rightBranchLevel = Math.abs(this.random.nextInt() % 3);
				this.leftBranch1Visible = false;
				this.leftBranch2Visible = false;
				this.leftBranch3Visible = false;
			}
			else if (this.branchPattern == 3) {
				this.leftBranchLevel = Math.abs(this.random.nextInt() % 3);
				this.rightBranchLevel = Math.abs(this.random.nextInt() % 3);
			}
			else if (this.branchPattern == 0) {
				this.leftBranch1Visible = false;
				this.leftBranch2Visible = false;
				this.leftBranch3Visible = false;
				this.rightBranch1Visible = false;
				this.rightBranch2Visible = false;
				this.rightBranch3Visible = false;
			}
			System.out.println("==========================================");
			System.out.println("left side=================================" + this.leftBranchLevel);
			System.out.println("right side =================================" + this.rightBranchLevel);
			System.out.println("both side== left ===" + this.leftBranchLevel + "============right=======" + this.rightBranchLevel);
			System.out.println("==========================================");
			// Patterns 1 and 2 stack one side's branches directly above each other at -h, -2h and
			// -3h, with h being branchHeight. Pattern 3 alternates the slots between the sides
			// while both still have branches left.
			if (this.branchPattern != 3 && this.branchPattern != 0) {
				if (this.leftBranchLevel == 2) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = true;
					this.leftBranch3Visible = true;
					this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
					this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
					this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
				}
				else if (this.leftBranchLevel == 1) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = true;
					this.leftBranch3Visible = false;
					this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
					this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
				}
				else if (this.leftBranchLevel == 0) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = false;
					this.leftBranch3Visible = false;
					this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
				}
				if (this.rightBranchLevel == 2) {
					this.rightBranch1Visible = true;
					this.rightBranch2Visible = true;
					this.rightBranch3Visible = true;
					this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -this.branchHeight);
					this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
					this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
				}
				else if (this.rightBranchLevel == 1) {
					this.rightBranch1Visible = true;
					this.rightBranch2Visible = true;
					this.rightBranch3Visible = false;
					this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -this.branchHeight);
					this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
				}
				else if (this.rightBranchLevel == 0) {
					this.rightBranch1Visible = true;
					this.rightBranch2Visible = false;
					this.rightBranch3Visible = false;
					this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -this.branchHeight);
				}
			}
			else if (this.branchPattern == 3) {
				if (this.leftBranchLevel == 2) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = true;
					this.leftBranch3Visible = true;
					if (this.rightBranchLevel == 2) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = true;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
						this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -5 * this.branchHeight);
						this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -6 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 1) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
						this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -5 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 0) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = false;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
					}
				}
				else if (this.leftBranchLevel == 1) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = true;
					this.leftBranch3Visible = false;
					if (this.rightBranchLevel == 2) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = true;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
						this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -5 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 1) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 0) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = false;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
					}
				}
				else if (this.leftBranchLevel == 0) {
					this.leftBranch1Visible = true;
					this.leftBranch2Visible = false;
					this.leftBranch3Visible = false;
					if (this.rightBranchLevel == 2) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = true;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
						this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -5 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 1) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = true;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
						this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
					}
					else if (this.rightBranchLevel == 0) {
						this.rightBranch1Visible = true;
						this.rightBranch2Visible = false;
						this.rightBranch3Visible = false;
						this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
						this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
					}
				}
			}
			System.out.println("random enum gen   " + this.branchPattern);
			System.out.println("==========================================");
		}
		catch (Exception e) {
			System.out.println("randbranch error");
		}
	}

	/**
	 * Runs once per chop. Each visible branch moves down by branchOffset until its y exceeds
	 * treeTopImage's height minus its own height minus branchOffset; from then on it stays put,
	 * and a chop from the opposite side on a later call marks it falling. Example with trunk
	 * height 300, branch height 40 and offset 50: the limit is 210, so a branch at -40 steps to
	 * 10, 60, 110, 160, 210 and 260, then stops with its bottom at 300.
	 */
	private void drawBranches(final Graphics graphics) {
		try {
			if (this.leftBranch1Visible && this.branchPattern != 0) {
				if (this.leftBranch1.getY() > this.treeTopImage.getHeight() - this.leftBranch1.getHeight() - super.branchOffset) {
					// Left branches fall when cut from the right, and right branches when cut from
					// the left; a branch resting on the player's side is left to checkCollision.
					if (this.lastMoveRight) {
						this.leftBranch1Falling = true;
					}
				}
				else if (!this.leftBranch1Falling) {
					this.leftBranch1.setPosition(this.leftBranch1.getX(), this.leftBranch1.getY() + super.branchOffset);
				}
			}
			if (this.leftBranch2Visible && this.branchPattern != 0) {
				if (this.leftBranch2.getY() > this.treeTopImage.getHeight() - this.leftBranch2.getHeight() - super.branchOffset) {
					if (this.lastMoveRight) {
						this.leftBranch2Falling = true;
					}
				}
				else if (!this.leftBranch2Falling) {
					this.leftBranch2.setPosition(this.leftBranch2.getX(), this.leftBranch2.getY() + super.branchOffset);
				}
			}
			if (this.leftBranch3Visible && this.branchPattern != 0) {
				if (this.leftBranch3.getY() > this.treeTopImage.getHeight() - this.leftBranch3.getHeight() - super.branchOffset) {
					if (this.lastMoveRight) {
						this.leftBranch3Falling = true;
					}
				}
				else if (!this.leftBranch3Falling) {
					this.leftBranch3.setPosition(this.leftBranch3.getX(), this.leftBranch3.getY() + super.branchOffset);
				}
			}
			if (this.rightBranch1Visible && this.branchPattern != 0) {
				if (this.rightBranch1.getY() > this.treeTopImage.getHeight() - this.rightBranch1.getHeight() - super.branchOffset) {
					if (this.lastMoveLeft) {
						this.rightBranch1Falling = true;
					}
				}
				else if (!this.rightBranch1Falling) {
					this.rightBranch1.setPosition(this.rightBranch1.getX(), this.rightBranch1.getY() + super.branchOffset);
				}
			}
			if (this.rightBranch2Visible && this.branchPattern != 0) {
				if (this.rightBranch2.getY() > this.treeTopImage.getHeight() - this.rightBranch2.getHeight() - super.branchOffset) {
					if (this.lastMoveLeft) {
						this.rightBranch2Falling = true;
					}
				}
				else if (!this.rightBranch2Falling) {
					this.rightBranch2.setPosition(this.rightBranch2.getX(), this.rightBranch2.getY() + super.branchOffset);
				}
			}
			if (this.rightBranch3Visible && this.branchPattern != 0) {
				if (this.rightBranch3.getY() > this.treeTopImage.getHeight() - this.rightBranch3.getHeight() - super.branchOffset) {
					if (this.lastMoveLeft) {
						this.rightBranch3Falling = true;
					}
				}
				else if (!this.rightBranch3Falling) {
					this.rightBranch3.setPosition(this.rightBranch3.getX(), this.rightBranch3.getY() + super.branchOffset);
				}
			}
			// With no branches, wait one more chop before generating a new set.
			if (this.branchPattern == 0 && !this.woodCountdownActive) {
				// First empty-set chop arms the wait with the counter at 0.
				this.woodCountdownActive = true;
				this.woodCountdown = 0;
				System.out.println("woodIntBool ran");
			}
			else if (this.branchPattern == 0 && this.woodCountdownActive && this.woodCountdown > 0) {
				// Reached only when the wait is armed and the counter is positive, as after
				// clearState resets it to 1 while woodCountdownActive stays set; each such chop
				// adds one more chop to the wait.
				--this.woodCountdown;
				System.out.println("woodInt-- ran");
			}
			else if (this.branchPattern == 0 && this.woodCountdown == 0) {
				// Wait over: reset the side codes to 10 and draw a new set.
				this.leftBranchLevel = 10;
				this.rightBranchLevel = 10;
				this.branchPattern = 10;
				this.randomizeBranches();
				this.woodCountdownActive = false;
				System.out.println("hurInt  ; ran");
			}
		}
		catch (Exception e) {
			System.out.println("drawbranches error");
		}
	}

	/**
	 * Draws the lower trunk image and the bar ending at treeTopImage's height, switches to the
	 * swing pose for the chop side (manSprite2 on the left, flippedManSprite2 on the right), and
	 * restarts the dust puff centred on the trunk base. It only runs on chop frames; the next idle
	 * frame in drawFrame switches back to the standing pose.
	 */
	private void drawPlayer(final Graphics graphics) {
		try {
			graphics.drawImage(this.treeBottomImage, this.getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
			graphics.drawImage(this.bottomBarImage, this.getWidth() / 2, this.treeTopImage.getHeight() - this.bottomBarImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
			if (this.lastMoveLeft) {
				super.manSprite1.setVisible(false);
				super.manSprite2.setVisible(true);
				super.flippedManSprite1.setVisible(false);
				super.flippedManSprite2.setVisible(false);
			}
			else if (this.lastMoveRight) {
				super.manSprite1.setVisible(false);
				super.manSprite2.setVisible(false);
				super.flippedManSprite1.setVisible(false);
				super.flippedManSprite2.setVisible(true);
			}
			if (!this.dustSprite.isVisible()) {
				this.dustSprite.setFrame(0);
				this.dustSprite.setVisible(true);
			}
			this.dustSprite.setPosition(this.getWidth() / 2 - this.dustSprite.getWidth() / 2, this.treeTopImage.getHeight() - this.dustSprite.getHeight() / 2);
		}
		catch (Exception e) {
			System.out.println("drawPlayer error");
		}
	}

	/**
	 * Starts a round with the sprites built by onReset: every chunk and branch sprite is hidden, a
	 * fresh branch set is drawn, the player starts on the right, and the score and clock are
	 * zeroed. There is no try block here, so calling this while the sprites are null, before
	 * onReset or after clearState, throws a NullPointerException. The clock waits for the first
	 * chop because musicPlaying is cleared.
	 */
	@Override
	public final void onLevelStart() {
		this.chopSprite1.setVisible(false);
		this.chopSprite2.setVisible(false);
		this.chopSprite3.setVisible(false);
		this.chopSprite4.setVisible(false);
		this.chopSprite5.setVisible(false);
		this.chopSprite6.setVisible(false);
		this.leftBranch1.setVisible(false);
		this.rightBranch1.setVisible(false);
		this.leftBranch2.setVisible(false);
		this.rightBranch2.setVisible(false);
		this.leftBranch3.setVisible(false);
		this.rightBranch3.setVisible(false);
		super.musicPlaying = false;
		this.dustSprite.setVisible(false);
		this.randomizeBranches();
		super.gameOver = false;
		this.playerAtRight = true;
		super.baseScore = 0;
		super.frozen = false;
		super.paused = false;
		super.pauseDialogShown = false;
		this.timeOffset = 0;
	}

	/**
	 * Loads every image this class draws, builds the dust, chunk and branch sprites, and places
	 * them: chunks at the trunk centre, branches in interleaved slots above the screen, and the
	 * four woodcutter poses beside the trunk. It reads super.woodImage, super.branchImage and the
	 * base class's woodcutter sprites, so those must exist beforehand. A failure in any step is
	 * printed and leaves the fields after it unassigned.
	 */
	@Override
	public final void onReset() {
		try {
			this.treeTopImage = Image.createImage("/tree1.png");
			this.treeBottomImage = Image.createImage("/tree2.png");
			this.dustImage = Image.createImage("/dust.png");
			super.backButtonImage = Image.createImage("/back.png");
			super.pauseButtonImage = Image.createImage("/pause.png");
			super.playButtonImage = Image.createImage("/play.png");
			this.tapLeftImage = Image.createImage("/tapLeft.png");
			this.tapRightImage = Image.createImage("/tapRight.png");
			this.branchImage2 = Image.createImage("/branch3.png");
			this.branchHeight = this.branchImage2.getHeight();
			this.barImage = Image.createImage("/bar2.png");
			this.bottomBarImage = Image.createImage("/bar.png");
			this.timeImage = Image.createImage("/time.png");
			this.backgroundImage = Image.createImage("/bg.png");
			// dust.png holds three frames stacked vertically, so each frame is the full width and
			// a third of the height.
			this.dustSprite = new Sprite(this.dustImage, this.dustImage.getWidth(), this.dustImage.getHeight() / 3);
			try {
				// woodImage holds three frames side by side; the six sprites share the image but
				// keep their own positions and frames.
				this.chopSprite1 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
				this.chopSprite2 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
				this.chopSprite3 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
				this.chopSprite4 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
				this.chopSprite5 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
				this.chopSprite6 = new Sprite(super.woodImage, super.woodImage.getWidth() / 3, super.woodImage.getHeight());
			}
			catch (Exception e) {
				System.out.println("here error");
			}
			this.leftBranch1 = new Sprite(super.branchImage);
			// Right branches use a mirrored copy of branchImage, so they face the other way
			// without a sprite transform, and resetting them to TRANS_NONE keeps them mirrored.
			this.rightBranch1 = new Sprite(Image.createImage(super.branchImage, 0, 0, super.branchImage.getWidth(), super.branchImage.getHeight(), Sprite.TRANS_MIRROR));
			this.leftBranch2 = new Sprite(super.branchImage);
			this.rightBranch2 = new Sprite(Image.createImage(super.branchImage, 0, 0, super.branchImage.getWidth(), super.branchImage.getHeight(), Sprite.TRANS_MIRROR));
			this.leftBranch3 = new Sprite(super.branchImage);
			this.rightBranch3 = new Sprite(Image.createImage(super.branchImage, 0, 0, super.branchImage.getWidth(), super.branchImage.getHeight(), Sprite.TRANS_MIRROR));
			// The first chunk position sits on the bottom of treeTopImage; launches in drawFrame
			// use 19 pixels above the bottom of the screen instead.
			this.chopSprite1.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.chopSprite2.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.chopSprite3.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.chopSprite4.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.chopSprite5.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.chopSprite6.setPosition(this.getWidth() / 2 - this.chopSprite1.getWidth() / 2, this.treeTopImage.getHeight() - this.chopSprite1.getHeight());
			this.leftBranch1.setPosition(this.getWidth() / 2 - this.leftBranch1.getWidth() + this.treeTopImage.getWidth() / 2, -this.branchHeight);
			this.rightBranch1.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -2 * this.branchHeight);
			this.leftBranch2.setPosition(this.getWidth() / 2 - this.leftBranch2.getWidth() + this.treeTopImage.getWidth() / 2, -3 * this.branchHeight);
			this.rightBranch2.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -4 * this.branchHeight);
			this.leftBranch3.setPosition(this.getWidth() / 2 - this.leftBranch3.getWidth() + this.treeTopImage.getWidth() / 2, -5 * this.branchHeight);
			this.rightBranch3.setPosition(this.getWidth() / 2 - this.treeTopImage.getWidth() / 2, -6 * this.branchHeight);
			// Centre reference pixels make the rotations in animateBranches turn each branch about
			// its middle.
			this.leftBranch1.defineReferencePixel(this.leftBranch1.getWidth() / 2, this.leftBranch1.getHeight() / 2);
			this.rightBranch1.defineReferencePixel(this.rightBranch1.getWidth() / 2, this.rightBranch1.getHeight() / 2);
			this.leftBranch2.defineReferencePixel(this.leftBranch2.getWidth() / 2, this.leftBranch2.getHeight() / 2);
			this.rightBranch2.defineReferencePixel(this.rightBranch2.getWidth() / 2, this.rightBranch2.getHeight() / 2);
			this.leftBranch3.defineReferencePixel(this.leftBranch3.getWidth() / 2, this.leftBranch3.getHeight() / 2);
			this.rightBranch3.defineReferencePixel(this.rightBranch3.getWidth() / 2, this.rightBranch3.getHeight() / 2);
			// Left poses end at the screen centre and right poses start there; all four stand a
			// twelfth of their height above the bottom of the screen.
			super.manSprite1.setPosition(this.getWidth() / 2 - super.manSprite1.getWidth(), this.getHeight() - super.manSprite1.getHeight() - super.manSprite1.getHeight() / 12);
			super.manSprite2.setPosition(this.getWidth() / 2 - super.manSprite1.getWidth(), this.getHeight() - super.manSprite1.getHeight() - super.manSprite1.getHeight() / 12);
			super.flippedManSprite1.setPosition(this.getWidth() / 2, this.getHeight() - super.manSprite1.getHeight() - super.manSprite1.getHeight() / 12);
			super.flippedManSprite2.setPosition(this.getWidth() / 2, this.getHeight() - super.manSprite1.getHeight() - super.manSprite1.getHeight() / 12);
		}
		catch (Exception e) {
			System.out.println("loadImages error");
		}
	}

	/**
	 * Resets the flags, counters and side codes, then sets every image and sprite to null,
	 * including the base class's woodImage, branchImage and woodcutter images. Afterwards onReset
	 * has to rebuild the sprites before onLevelStart or drawFrame run, and onReset needs those
	 * base images to be there again.
	 */
	@Override
	public final void clearState() {
		this.lastMoveLeft = false;
		this.lastMoveRight = false;
		this.chopEffect1Active = false;
		this.playerAtLeft = false;
		this.playerAtRight = false;
		this.chopEffect2Active = false;
		this.chopEffect3Active = false;
		this.chopEffect4Active = false;
		this.chopEffect5Active = false;
		this.chopEffect6Active = false;
		this.leftBranch1Falling = false;
		this.rightBranch1Falling = false;
		this.leftBranch2Falling = false;
		this.rightBranch2Falling = false;
		this.leftBranch3Falling = false;
		this.rightBranch3Falling = false;
		this.leftBranch1Visible = false;
		this.leftBranch2Visible = false;
		this.leftBranch3Visible = false;
		this.rightBranch1Visible = false;
		this.rightBranch2Visible = false;
		this.rightBranch3Visible = false;
		this.animPhase = 0;
		super.baseScore = 0;
		this.woodCountdown = 1;
		this.stepIndex = 0;
		this.timeOffset = 0;
		this.branchPattern = 10;
		this.leftBranchLevel = 10;
		this.rightBranchLevel = 10;
		try {
			this.treeTopImage = null;
			this.treeBottomImage = null;
			this.bottomBarImage = null;
			this.dustImage = null;
			super.woodImage = null;
			super.branchImage = null;
			super.manImage1 = null;
			super.manImage2 = null;
			this.barImage = null;
			this.timeImage = null;
			super.flippedManImage1 = null;
			super.flippedManImage2 = null;
			this.backgroundImage = null;
			this.dustSprite = null;
			this.chopSprite1 = null;
			this.chopSprite2 = null;
			this.chopSprite3 = null;
			this.chopSprite4 = null;
			this.chopSprite5 = null;
			this.chopSprite6 = null;
			this.leftBranch1 = null;
			this.rightBranch1 = null;
			this.leftBranch2 = null;
			this.rightBranch2 = null;
			this.leftBranch3 = null;
			this.rightBranch3 = null;
		}
		catch (Exception e) {
			System.out.println("clear screeen  error");
		}
	}

	/**
	 * Turns the gameOver state set during drawing into the base class's frozen flag.
	 */
	@Override
	public final void updateFrame() {
		if (super.gameOver) {
			super.frozen = true;
		}
	}

	/**
	 * Creates a new Timer on every call, because pauseGame cancels and drops the old one and a
	 * cancelled java.util.Timer cannot schedule again. GameTimerTask then runs every 100 ms after
	 * an initial delay of super.dirty milliseconds.
	 */
	@Override
	public final void startTimers() {
		super.timer = new Timer();
		super.timerTask = new GameTimerTask(this);
		super.timer.schedule(super.timerTask, super.dirty, 100L);
	}

	/**
	 * Cancels and drops the timer; the null check lets this run twice or before startTimers
	 * without error.
	 */
	@Override
	public final void pauseGame() {
		if (super.timer != null) {
			super.timer.cancel();
			super.timer = null;
		}
	}

	@Override
	public final void layoutMenu() {
		super.startMenuMusic();
	}

	/**
	 * Records a right chop for the next frame: the player moves right, the score rises, stepIndex
	 * picks the next chunk sprite, and every third chop refunds 5 from timeOffset. Nothing happens
	 * once the game is over; onTapLeft and handleKey repeat the same steps.
	 */
	@Override
	public final void onTapRight() {
		if (!super.gameOver) {
			this.lastMoveLeft = false;
			this.lastMoveRight = true;
			this.playerAtRight = true;
			this.playerAtLeft = false;
			++super.baseScore;
			++this.tapCount;
			// Every third chop pushes the time bar back a little.
			if (this.timeOffset > -60 && this.tapCount % 3 == 0) {
				// A refund happens only while timeOffset is above -60, so the value can go no
				// lower than -64 (a refund at -59).
				this.timeOffset -= 5;
				this.tapCount = 0;
			}
			++this.stepIndex;
			super.musicPlaying = true;
			// stepIndex cycles 1 to 6; 0 occurs only before the first chop of a round.
			if (this.stepIndex > 6) {
				this.stepIndex = 1;
			}
		}
	}

	/**
	 * Mirror of onTapRight for the left side; here stepIndex moves before the refund check, which
	 * gives the same result because the two steps touch different fields.
	 */
	@Override
	public final void onTapLeft() {
		if (!super.gameOver) {
			this.lastMoveRight = false;
			this.lastMoveLeft = true;
			this.playerAtRight = false;
			this.playerAtLeft = true;
			++super.baseScore;
			++this.tapCount;
			++this.stepIndex;
			super.musicPlaying = true;
			if (this.timeOffset > -60 && this.tapCount % 3 == 0) {
				this.timeOffset -= 5;
				this.tapCount = 0;
			}
			if (this.stepIndex > 6) {
				this.stepIndex = 1;
			}
		}
	}

	/**
	 * Keypad version of the taps: the RIGHT game action or the 6 key chops right, and LEFT or the
	 * 4 key chops left, with the same score, refund and stepIndex steps as onTapRight and
	 * onTapLeft.
	 */
	@Override
	public final void handleKey(final int key) {
		final int gameAction = this.getGameAction(key);
		try {
			if ((gameAction == Canvas.RIGHT || key == Canvas.KEY_NUM6) && !super.gameOver) {
				this.lastMoveLeft = false;
				this.lastMoveRight = true;
				this.playerAtRight = true;
				this.playerAtLeft = false;
				++super.baseScore;
				++this.tapCount;
				if (this.timeOffset > -60 && this.tapCount % 3 == 0) {
					this.timeOffset -= 5;
					this.tapCount = 0;
				}
				++this.stepIndex;
				super.musicPlaying = true;
				if (this.stepIndex > 6) {
					this.stepIndex = 1;
				}
			}
			if ((gameAction == Canvas.LEFT || key == Canvas.KEY_NUM4) && !super.gameOver) {
				this.lastMoveRight = false;
				this.lastMoveLeft = true;
				this.playerAtRight = false;
				this.playerAtLeft = true;
				++super.baseScore;
				++this.tapCount;
				++this.stepIndex;
				super.musicPlaying = true;
				if (this.timeOffset > -60 && this.tapCount % 3 == 0) {
					this.timeOffset -= 5;
					this.tapCount = 0;
				}
				if (this.stepIndex > 6) {
					this.stepIndex = 1;
				}
			}
		}
		catch (Exception e) {
			System.out.println("key in game error");
		}
	}

	/**
	 * Key releases and repeats are ignored, so holding a key gives a single chop and every chop
	 * needs its own press.
	 */
	@Override
	public final void handleKeyReleased(final int keyCode) {
	}

	@Override
	public final void handleKeyRepeated(final int keyCode) {
	}

	/**
	 * Rewrites the WoodMan store from scratch: if it already has records, the whole store is
	 * deleted, then six values are added in a fixed order. Any exception is printed and the
	 * remaining steps are skipped.
	 */
	@Override
	public final void saveProgress() {
		try {
			super.store.openStore("WoodMan");
			super.records = super.store.readRecords();
			super.store.closeStore();
			if (super.records.size() > 0) {
				GameData.deleteStore("WoodMan");
				super.records.removeAllElements();
			}
			super.store.openStore("WoodMan");
			// Record order is score, extraCount, axe1Score, axe2Score, axe3Score, selectedWeapon;
			// loadProgress reads them back by these positions.
			super.store.addRecord(String.valueOf(super.score));
			super.store.addRecord(String.valueOf(super.extraCount));
			super.store.addRecord(String.valueOf(super.axe1Score));
			super.store.addRecord(String.valueOf(super.axe2Score));
			super.store.addRecord(String.valueOf(super.axe3Score));
			super.store.addRecord(String.valueOf(super.selectedWeapon));
			super.store.closeStore();
		}
		catch (Exception e) {
			System.out.println("wwrite rms error");
		}
	}

	/**
	 * Reads the six WoodMan records by position, in the order saveProgress writes them. Opening
	 * and reading happen outside the try, so an exception there reaches the caller, here the
	 * constructor; a parse failure inside keeps the fields already parsed and leaves the rest
	 * unchanged. An empty store changes nothing.
	 */
	@Override
	public final void loadProgress() {
		super.store.openStore("WoodMan");
		super.records = super.store.readRecords();
		super.store.closeStore();
		try {
			if (super.records.size() > 0) {
				super.score = Integer.parseInt(super.records.elementAt(0).toString());
				super.extraCount = Integer.parseInt(super.records.elementAt(1).toString());
				super.axe1Score = Integer.parseInt(super.records.elementAt(2).toString());
				super.axe2Score = Integer.parseInt(super.records.elementAt(3).toString());
				super.axe3Score = Integer.parseInt(super.records.elementAt(4).toString());
				super.selectedWeapon = Integer.parseInt(super.records.elementAt(5).toString());
				System.out.println("read bestscore  " + super.score);
				super.records.removeAllElements();
			}
		}
		catch (Exception e) {
			System.out.println(" rms read error");
		}
	}

	/**
	 * Replaces the HighScore store with a single record holding super.score, deleting the store
	 * first when it has any records; drawFrame calls this on every game-over frame.
	 */
	@Override
	public final void saveHighScore() {
		try {
			super.store.openStore("HighScore");
			super.records = super.store.readRecords();
			super.store.closeStore();
			if (super.records.size() > 0) {
				GameData.deleteStore("HighScore");
			}
			System.out.println("write score " + super.score);
			super.store.openStore("HighScore");
			super.store.addRecord(String.valueOf(super.score));
			super.store.closeStore();
		}
		catch (Exception e) {
			System.out.println("write score error");
		}
	}

	/**
	 * Reads the first HighScore record into super.score, then deletes the store and clears the
	 * record list even when nothing was read, so the store stays absent until saveHighScore writes
	 * it again. With no records, super.score keeps its current value.
	 */
	@Override
	public final void loadHighScore() {
		try {
			super.store.openStore("HighScore");
			super.records = super.store.readRecords();
			super.store.closeStore();
			if (super.records.size() > 0) {
				super.score = Integer.parseInt(super.records.elementAt(0).toString());
			}
			System.out.println("best score read score" + super.score);
			GameData.deleteStore("HighScore");
			super.records.removeAllElements();
		}
		catch (Exception e) {
			System.out.println("read score error");
		}
	}

	/**
	 * Asks the midlet to destroy itself and keeps it in the static vservMidlet. Only on the first
	 * call does it fill configHashTable with fixed string settings and pass both to VservManager's
	 * showAtEnd. isEndInstanceRunning is set before that work and never cleared here, so later
	 * calls return right after destroyApp.
	 */
	@Override
	public final void finishGame() {
		try {
			this.midlet.destroyApp(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		vservMidlet = this.midlet;
		if (isEndInstanceRunning) {
			return;
		}
		isEndInstanceRunning = true;
		WoodManCanvas.configHashTable = new Hashtable();
		WoodManCanvas.configHashTable.put("cache", "VSERV_ZONE_ID");
		WoodManCanvas.configHashTable.put("staticAdOnlyOnFailure", "false");
		WoodManCanvas.configHashTable.put("zoneId", "VSERV_ZONE_ID");
		WoodManCanvas.configHashTable.put("viewMandatory", "true");
		WoodManCanvas.configHashTable.put("showAt", "both");
		WoodManCanvas.configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		WoodManCanvas.configHashTable.put("staticAdPosition", "0");
		WoodManCanvas.configHashTable.put("showAds", "true");
		new VservManager(WoodManCanvas.vservMidlet, WoodManCanvas.configHashTable).showAtEnd();
	}
}
