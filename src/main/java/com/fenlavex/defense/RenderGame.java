/*
 * Runs one level of a tower-defense game on a grid of floors. Each frame, update scales touch
 * input to an 800x480 virtual screen, scrolls the camera, and handles trap placement, trap removal
 * and inventory taps. It then advances Moy, enemies, traps, shots, extras, floors and bridges. The
 * entity lists are shared with the entity classes, which receive this object in their
 * constructors; entries whose active flag is false are removed during iteration. setGameOver
 * starts an overlay tween, and when the hiding tween ends the shop opens and reset builds the next
 * level, while the tutorial path replaces the normal update until step 8.
 */
package com.fenlavex.defense;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class RenderGame {

	/**
	 * showInterstitial shows an ad only while adTimer is negative, then sets adTimer back to this
	 * value.
	 */
	protected static final int AD_COOLDOWN = 260;
	protected static final int ALPHA_MAIN = 0;
	protected static final float MIN_Y = 240 - 234;
	/**
	 * Trap type ids as stored in trapsInventory; createTrap maps each id to a trap class, and the
	 * id also indexes TRAP_SLEEP_COST and assets.trapR.
	 */
	protected static final int TRAP_BOXING = 5;
	protected static final int TRAP_COFFEE = 2;
	protected static final int TRAP_FREEZER = 3;
	protected static final int TRAP_JOLT = 7;
	protected static final int TRAP_PUSHER = 6;
	protected static final int TRAP_SLEEP = 0;
	protected static final int TRAP_SPIKE = 1;
	protected static final int TRAP_WALL = 4;
	protected static final float TWEEN_TIME = 1.5f; //1.5 seconds
	/**
	 * Per-second rate for setAlpha, with one entry per alpha slot; at 2, a fade from 0 to 1 takes
	 * half a second.
	 */
	protected static final float[] ALPHA_SPEED = {2};

	/**
	 * Indexed by levelsCompleted while it is below 12, so levelsCompleted 4 gives 3 floors; from
	 * 12 on, initiateLevel uses 6.
	 */
	protected static final int[] FLOORS_HIGH = {2,2,2,3,3,3,4,4,4,5,5,5,5};
	/**
	 * Sleep cost per trap id 0 to 13; for example the freezer (id 3) costs 150, and its upgraded
	 * id 11 costs 250.
	 */
	protected static final int[] TRAP_SLEEP_COST = {50,100,150,150,100,150,200,200,200,200,200,250,250,300};
	/**
	 * Seconds until the next addBridge. Once it is negative, updateBridges stops counting, so
	 * bridges stop appearing after addBridge returns early without resetting it.
	 */
	float addBridgeCD;
	int bridgesEnabled;
	float cloud1X;
	float delta;
	float deltaY;
	int enemiesKilled;
	int enemiesSpawned;
	int enemiesToSpawn;
	float extrasAlpha; // fades in the trash can, progress bar and tutorial hand after a reset
	int floorsHigh;
	boolean gameOver;
	float gameY;
	boolean isTouched;
	boolean justTouched;
	Moy moy;
	boolean moyCaptured;
	float oldCamY;
	/**
	 * Touch y from the previous frame, used by scrollCamera to measure drag distance.
	 */
	float prevY;
	int silverCoinsEarned;
	/**
	 * Currency spent to build traps; selectInventory and drawGUI compare it against
	 * TRAP_SLEEP_COST.
	 */
	int sleep;
	boolean soundOn;

	/**
	 * Seconds until spawnEnemies forces the next spawn.
	 */
	float spawnEnemyT;
	boolean spawnedTut;
	boolean trashOpen;
	float tutPulse;
	/**
	 * Tutorial progress; updateTutorial advances it from 3 to 8 on the expected taps, and
	 * drawTutorial shows the hand only for steps above 2.
	 */
	int tutStep;
	float tutT;
	boolean tweenIn;
	float tweenOffset;
	float tweenT;
	float tweenTarget;
	/**
	 * Vertical offset added to every game-over overlay element; tween moves it 480 units away from
	 * tweenOffset.
	 */
	float tweenY;
	boolean tweening;
	boolean victorious;
	float x;
	float y;
	/**
	 * Parallel to targetAlpha and ALPHA_SPEED; setAlpha moves each entry toward its target.
	 */
	private float[] alpha = new float[]{ALPHA_MAIN};
	private float[] targetAlpha = new float[]{1};
	public float adTimer = 40;
	float cloud0X = 340; //top cloud
	float cloud0Y = 600;
	float cloud1Y = 350;
	/**
	 * Index of the selected inventory slot, or -1 when no slot is selected.
	 */
	int invSelected = -1;
	

	ArrayList<Trap> traps = new ArrayList<Trap>();
	ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	ArrayList<Floor> floors = new ArrayList<Floor>();
	ArrayList<Extras> extras = new ArrayList<Extras>();
	ArrayList<CoffeeShot> shots = new ArrayList<CoffeeShot>();
	
	Random gen = new Random();

	int[] trapsInventory = {-1,-1,-1,-1,-1}; // trap type per inventory slot, -1 means empty
	
	/**
	 * Tutorial tap targets in screen coordinates; placing at the centres gives tile (3, 0) for
	 * tut4Circ and tile (0, 0) for tut7Circ.
	 */
	Circle tut4Circ = new Circle(448,166,80);
	Circle tut7Circ = new Circle(150,166,80);
	Circle playCirc = new Circle(400,83,120);
	/**
	 * Hit areas in virtual screen coordinates; the inventory rectangles line up with the slot
	 * boxes drawGUI draws at 170 + i*96.
	 */
	Rectangle trashRect = new Rectangle(665,2,85,110);
	Rectangle inv0 = new Rectangle(170,12,80,85), inv1 = new Rectangle(265,12,80,85);
	Rectangle inv2 = new Rectangle(362,12,80,85), inv3 = new Rectangle(456,12,80,85);
	Rectangle inv4 = new Rectangle(550,12,80,85);
	
	Game game;
	Preferences prefs;
	Communicator communicator;
	AssetLoader assets;
	SpriteBatch batch;
	OrthographicCamera cam;
	boolean tutorial;
	int silverCoins, levelsCompleted;
	SkeletonRenderer renderer;

	public RenderGame(SpriteBatch batch, AssetLoader assets, Communicator communicator, Preferences prefs, Game game, OrthographicCamera cam) {
		this.game = game;
		this.prefs = prefs;
		this.communicator = communicator;
		this.assets = assets;
		this.batch = batch;
		this.cam = cam;
		// The tutorial runs until updateTutorial writes this key, so later launches skip it.
		if (!prefs.contains("tutorialCompleted")) tutorial = true;
		
		silverCoins = prefs.getInteger("silverCoins");
		levelsCompleted = prefs.getInteger("levelsCompleted");
		
		renderer = new SkeletonRenderer();
	}
	
	/**
	 * Fills the empty floor list and sets the spawn quota, starting sleep and timers for the
	 * current levelsCompleted. With levelsCompleted 3, nextInt(6) + 5 + nextInt(3) gives between 5
	 * and 12 enemies.
	 */
	public void initiateLevel () {
		assets.loadBackground(gen.nextBoolean()); //randomly choose bk
		if ( tutorial ) {
			createTutorial();
		} else { //random level
			if ( levelsCompleted < 12 ) {
				floorsHigh = FLOORS_HIGH[levelsCompleted];
			} else {
				floorsHigh = 6;
			}
			createFloors();
			if ( levelsCompleted > 0 ) {
				enemiesToSpawn = gen.nextInt( levelsCompleted * 2 ) + 5 + gen.nextInt(3);
			} else {
				enemiesToSpawn = gen.nextInt( 3 ) + 5; // 5,6,7 enemies 1st level
			}
			sleep = 200; // start off with 200
			// The first bridge appears between 3 and 8 seconds into the level.
			addBridgeCD = gen.nextFloat() * 5 + 3;
			spawnEnemyT = 5;
		}
	}
		
	/**
	 * Builds one floor with one enemy and 100 sleep. The spawn and bridge timers are not set
	 * because updateTutorial calls neither spawnEnemies nor updateBridges.
	 */
	void createTutorial() {
		floorsHigh = 1;
		createFloors();
		enemiesToSpawn = 1;
		sleep = 100;
	}

	/**
	 * Runs the same entity updates as update, minus clouds, spawning, shots and bridges, and
	 * advances tutStep on matching taps. Because the checks run in sequence, one tap could pass
	 * several steps; tutT and the non-overlapping targets keep each tap to a single step.
	 */
	void updateTutorial() {
		tutPulse += 180 * delta;
		
		moy.update( delta );
		
		updateExtras();
		updateTraps();
		for ( Floor f: floors ) {
			f.update( delta );
		}
		updateEnemies();
		
	
		if ( tutStep == 5 ) {
			tutT += delta;
			if ( tutT > 1 && !spawnedTut ) {
				// One second into step 5, a Sleep pickup appears just below the trap placed at
				// step 4, and tapping it advances to step 6.
				extras.add(new Sleep(this, tut4Circ.x, tut4Circ.y - 20));
				spawnedTut = true;
			}
		}
		// The enemiesSpawned guard spawns exactly one enemy. Clearing tutorial hands the following
		// frames to the normal update path, and flush persists the completion.
		if ( tutStep == 8 && enemiesSpawned < 1 ) { // spawn tutorial enemy
			spawnEnemy();
			tutorial = false;
			prefs.putBoolean("tutorialCompleted", true);
			prefs.flush();
		}
		if ( justTouched ) {
			if ( tutStep == 3 && inv0.contains(x,y) ) {
				tutStep++;
				invSelected = 0;
			}
			if ( tutStep == 4 && tut4Circ.contains(x,y) ) {
				tutStep++;
				placeTrap(tut4Circ.x, tut4Circ.y);
			}
			if ( tutStep == 5 && tutT > 1 && tut4Circ.contains(x,y) ) {
				tutStep++;
			}
			if ( tutStep == 6 && inv1.contains(x,y) ) {
				tutStep++;
				invSelected = 1;
			}
			if ( tutStep == 7 && tut7Circ.contains(x,y) ) {
				tutStep++;
				placeTrap(tut7Circ.x, tut7Circ.y);
			}
		}
	}
	
	/**
	 * Appends floors numbered 0 to floorsHigh-1 without clearing, so it relies on reset having
	 * emptied the list first.
	 */
	public void createFloors() {
		for ( int i = 0; i < floorsHigh; i++ ) {
			floors.add(new Floor(this, i));
		}
	}
	
	/**
	 * Clears per-level state and builds a new level. Coins and levelsCompleted carry over, while
	 * sleep is set again in initiateLevel.
	 */
	public void reset() {
		gameOver = false;
		victorious = false;
		moyCaptured = false;
		extrasAlpha = 0;
		bridgesEnabled = 0;
		silverCoinsEarned = 0;
		enemies.clear();
		traps.clear();
		floors.clear();
		enemiesSpawned = 0;
		enemiesKilled = 0;
		spawnEnemyT = 0;
		shots.clear();
		extras.clear();
		// Switches to the music used while Moy is not captured, matching pickedUpMoy(false).
		assets.loadMusic(false);
		initiateLevel();
	}

	public void update(float delta) {
		this.delta = delta;
		
		// Scales pixels to the 800x480 virtual screen and flips y so 0 is the bottom. On a
		// 1600x960 display, a touch at (800, 240) becomes x 400 and y (960-240)*0.5 = 360.
		x = Gdx.input.getX() * 800 / (float)Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480 / (float)Gdx.graphics.getHeight();
		
		// Converts screen y to world y. At camera y 240 the two are equal, and at camera y 784 a
		// screen y of 200 is world y 744.
		gameY = y + cam.position.y - 240;

		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		
		if ( justTouched && Gdx.app.getType() == Application.ApplicationType.Desktop ) {
			System.out.println("x: " + x + " y: " + y);
		}
		
		updateExtrasAlpha();
		
		// The tutorial returns before the game-over and scrolling handling.
		if ( tutorial ) {
			updateTutorial();
			return;
		}
		
		// While the game is over, only the overlay tween and the play button run.
		if ( gameOver ) {

			tween();
			updateGameOver();
			return;
		}

		// Order matters here. placeTrap clears any selection on a tap before selectInventory reads
		// the same tap, so tapping another slot switches the selection. removeTraps ignores taps
		// on the trash icon, which selectInventory then uses to toggle the trash. A tap on the GUI
		// bar, below y 115, keeps its screen y, so it reaches no floor hidden behind the bar.
		scrollCamera();
		placeTrap(x, y > 115 ? gameY : y);
		removeTraps();
		selectInventory();
		
		moy.update( delta );
		// While Moy is returning, the rest of the world is frozen.
		if ( moy.isReturning ) return;
	
		updateClouds();
		spawnEnemies();
		updateExtras();
		updateTraps();
		for ( Floor f: floors ) {
			f.update( delta );
		}
		updateShots();
		updateBridges();
		updateEnemies();
	}

	/**
	 * Ramps extrasAlpha from 0 to 1 over one second after reset, clamped at 1.
	 */
	void updateExtrasAlpha() {
		if ( extrasAlpha < 1 ) {
			extrasAlpha += delta;
			if ( extrasAlpha > 1 ) extrasAlpha = 1;
		}
	}

	void updateGameOver() {

		// The tweening check ignores taps while the overlay is still moving, so a hide cannot
		// restart mid-slide.
		if ( justTouched && playCirc.contains(x,y) && !tweening ) {
			startTween(false); // slide the game over overlay away
			showInterstitial();
			assets.playS.play();
		}

	}

	/**
	 * When showing, tweenY falls from 480 to 0, so the black layer fades in as the panel slides
	 * down into place. When hiding, tweenY runs from 0 to -480, fading the layer out as the panel
	 * slides down off screen.
	 */
	void drawGameOver() {
				
		if ( tweenIn )
			batch.setColor(1,1,1,1 - tweenY / 480); // fade in while showing
		else 
			batch.setColor(1,1,1, ( tweenY + 480 ) / 480); // fade out while hiding
		
		batch.draw(assets.blackR, 0, 0, 800, 480);
		batch.setColor(1,1,1,1);
		
		batch.draw(assets.gameOverR, 400 - assets.w(assets.gameOverR) / 2, 30 + tweenY, assets.w(assets.gameOverR), assets.h(assets.gameOverR));
		assets.font.getData().setScale( 1.3f );
		assets.font.draw(batch, "+" + silverCoinsEarned, 200, 273 + tweenY, 400, Align.center, true);
		assets.font.draw(batch, Integer.toString( enemiesKilled ), 200, 197 + tweenY, 400, Align.center, true);
		if ( victorious ) {
			batch.draw(assets.moy_happyR, 400 - assets.w(assets.moy_happyR) / 2, 280 + tweenY, assets.w(assets.moy_happyR), assets.h(assets.moy_happyR));
			batch.draw(assets.successR, 400 - assets.w(assets.successR) / 2, 365 + tweenY, assets.w(assets.successR), assets.h(assets.successR));
		} else {
			batch.draw(assets.moy_sadR, 400 - assets.w(assets.moy_sadR) / 2, 281 + tweenY, assets.w(assets.moy_sadR), assets.h(assets.moy_sadR));
			batch.draw(assets.failedR, 400 - assets.w(assets.failedR) / 2, 372 + tweenY, assets.w(assets.failedR), assets.h(assets.failedR));
		}
		
	}

	void updateTraps() {
		// Iterates backward so removing index i does not shift entries still to be visited; the
		// trap's tileY is used as its floor number.
		for (int i = traps.size() - 1; i >= 0; i--) {
			Trap t = traps.get(i);
			t.update(delta);
			if ( !t.active ) {
				freeSlot(t.tileY, t.tileX);
				traps.remove(i);
			}
		}		
	}

	/**
	 * Matches by each Floor's floor number rather than its list position.
	 */
	void freeSlot(int floor, int tileX) {
		for ( Floor f: floors ) {
			if ( f.floor == floor ) {
				f.slotUsed[tileX] = false;
			}
		}
	}

	void updateShots(){
		for (int i = shots.size() - 1; i >= 0; i--){
			CoffeeShot s = shots.get(i);
			s.update(delta);
			if ( !s.active ) shots.remove(i);
		}
	}

	void updateExtras(){
		for (int i = extras.size() - 1; i >= 0; i--){
			Extras e = extras.get(i);
			e.update(delta);
			if ( !e.active ) extras.remove(i);
		}
	}

	void updateEnemies() {
		// Iterates backward so removal keeps the remaining indices valid.
		for (int i = enemies.size()-1; i >= 0; i--) {
			Enemy e = enemies.get(i);
			e.update( delta );
			if ( !e.active ) {
				enemies.remove(i);
			}
		}
		
	}	

	public void addBridge(){
		// Caps bridges at floorsHigh*2 - 3, so 3 floors allow 3 bridges and 2 floors allow 1.
		// Returning before resetting the cooldown leaves it negative, which ends further attempts.
		if (floorsHigh == 1 || bridgesEnabled >= (floorsHigh*2) - 3 ) return;
		addBridgeCD = 4 + gen.nextFloat() * 6;

		for (Floor f: floors){
			// Floor 0 is skipped, and only the first floor that accepts a bridge gets one.
			if ( f.floor > 0 && f.enableBridge() ) {
				bridgesEnabled++;
				// stop after enabling one bridge
				return;
			}
		}
	}
	
	public void removeTraps() { // only when touched
		// Taps on the trash icon are left for selectInventory to toggle; any other tap while the
		// trash is open closes it, whether or not a trap was hit.
		if ( !trashOpen || trashRect.contains(x,y) || !justTouched  ) return;
		// Tiles are 100 wide from x=100 and 120 high from y=115. Touching (350, gameY 300) hits
		// tile (2, 1). A tap on the GUI bar, below y 115, hits no tile.
		int tileX = (int)Math.floor((x-100)/100);
		int tileY = y > 115 ? (int)Math.floor((gameY-115)/120) : -1;
		for (Trap t: traps) {
			if ( t.tileX == tileX && t.tileY == tileY ) {
				t.active = false;
				// Frees the slot at once. updateTraps later removes the inactive trap and frees
				// the same slot again.
				freeSlot(t.tileY, t.tileX);
				assets.trashS.play();
				break;
			}
		}
		trashOpen = false;
	}

	public void spawnEnemies(){
		// Spawning stops once Moy is captured or the quota is reached. An empty field spawns
		// immediately instead of waiting for the timer.
		if ( moyCaptured || enemiesSpawned >= enemiesToSpawn ) return;
		
		spawnEnemyT -= delta;
		if ( spawnEnemyT < 0 || enemies.size() < 1 ) spawnEnemy();
	}

	public void updateBridges(){

		// Counts down only while the cooldown is non-negative, so addBridge fires once per
		// cooldown.
		if (addBridgeCD >= 0) {
			addBridgeCD -= delta;
			if (addBridgeCD < 0) {
				addBridge();
			}
		}
	}

	public void pickedUpMoy(boolean captured) {
		moy.setMoyPickedUp(captured);
		
		assets.loadMusic( captured );
		
		for ( Enemy e: enemies ) {
			e.setMoyCaptured(captured);
		}
	}

	/**
	 * Schedules the next forced spawn between 2.5 and 6.5 seconds away.
	 */
	public void spawnEnemy(){
		enemies.add( new Beany(this) );
		
		enemiesSpawned++;
		spawnEnemyT = 2.5f + gen.nextFloat() * 4;
	}	
	
	public void selectInventory() {
		if ( justTouched ) {
			// A slot can be selected only if it holds a trap the player can afford. The trash
			// toggles only when the tap selected no slot, and the trash rectangle does not overlap
			// any slot.
			if ( inv0.contains(x,y) && trapsInventory[0] > -1 && sleep >= TRAP_SLEEP_COST[trapsInventory[0]] )
				invSelected = 0;
			else if ( inv1.contains(x,y) && trapsInventory[1] > -1 && sleep >= TRAP_SLEEP_COST[trapsInventory[1]] )
				invSelected = 1;
			else if ( inv2.contains(x,y) && trapsInventory[2] > -1 && sleep >= TRAP_SLEEP_COST[trapsInventory[2]] )
				invSelected = 2;
			else if ( inv3.contains(x,y) && trapsInventory[3] > -1 && sleep >= TRAP_SLEEP_COST[trapsInventory[3]] )
				invSelected = 3;
			else if ( inv4.contains(x,y) && trapsInventory[4] > -1 && sleep >= TRAP_SLEEP_COST[trapsInventory[4]] )
				invSelected = 4;
			else if ( trashRect.contains(x,y) ) trashOpen = !trashOpen;
		}
	}

	public void scrollCamera() {
		if ( isTouched ) {
			// Setting prevY on the first touch frame makes that frame's deltaY 0, so a new touch
			// never jumps the camera.
			if ( justTouched ) prevY = y;
			deltaY = y - prevY;
			prevY = y;
		}
		
		// Movement of 6 units or less per frame is ignored so taps do not scroll, and the drag is
		// damped to 0.6 of the finger movement.
		if ( isTouched && (deltaY > 6 || deltaY < -6) ) {
			cam.position.y -= deltaY * 0.6f;
		}
		
		// The clamp keeps the view between world y 0 and 1024 (784 + 240).
		if ( cam.position.y < 240 ) {
			cam.position.y = 240;
		} else if ( cam.position.y > 784 ){
			cam.position.y = 784;
		}
	}

	/**
	 * Draw order sets layering: an opaque background drawn without blending, then clouds, floors,
	 * and traps at levels 0 and 1. Enemies come next, then level-2 traps above them, then Moy,
	 * shots and extras, with floor walls drawn last on top.
	 */
	public void draw() {
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		batch.disableBlending();
		batch.draw( assets.backgroundR, 0, 0, assets.w(assets.backgroundR), assets.h(assets.backgroundR));
		batch.enableBlending();
		drawClouds();
		
		for ( Floor f: floors ) {
			f.draw();
		}
		
		for ( Trap t: traps ) {
			if ( t.drawLevel == 0 ) t.draw();
		}
		for ( Trap t: traps ) {
			if ( t.drawLevel == 1 ) t.draw();
		}
		
		for ( Enemy e: enemies ) {
			e.draw();
		}
		for ( Trap t: traps ) {
			if ( t.drawLevel == 2 ) t.draw();
		}
		
		moy.draw();		
		
		for ( CoffeeShot s: shots ){
			s.draw();
		}
		
		for ( Extras e: extras ){
			e.draw();
		}
		for ( Floor f: floors ) {
			f.drawWalls();
		}
	}

	/**
	 * Must be called in pairs; calling it with true twice would overwrite the saved camera y with
	 * 240.
	 */
	public void setGUICam( boolean set ) {
		if ( set ) {
			oldCamY = cam.position.y;
			cam.position.y = 240;
		} else {
			cam.position.y = oldCamY;
		}
		cam.update();
		batch.setProjectionMatrix(cam.combined);
	}
	
	/**
	 * Draws at a fixed camera height so the HUD does not scroll, and restores the camera on both
	 * the playing and game-over paths.
	 */
	public void drawGUI( boolean shopActive ) { 
		setGUICam(true);
				
		assets.font.getData().setScale( 1f );
		assets.font.draw( batch, Integer.toString( sleep ), 500, 470, 250, Align.right, true);
		assets.font.draw( batch, Integer.toString( silverCoins ), 500, 421, 250, Align.right, true);
		
		batch.draw( assets.sleepR, 750, 426, assets.w(assets.coinR), assets.h(assets.coinR));
		batch.draw( assets.coinR, 749, 378, assets.w(assets.coinR), assets.h(assets.coinR));
		
		if ( !gameOver ) {

			batch.draw( assets.trapsMenuR, 400 - assets.w(assets.trapsMenuR) / 2, -2, assets.w(assets.trapsMenuR), assets.h(assets.trapsMenuR));
			assets.font.getData().setScale( .6f );
			int t;
			for ( int i = 0; i < 5; i++ ) {
				if ( trapsInventory[i] > -1 ) {
					// Unaffordable traps are drawn at half alpha; the colours are restored after
					// each slot so the tint does not leak into the next one.
					if ( sleep < TRAP_SLEEP_COST[ trapsInventory[i] ] ) {
						batch.setColor(1,1,1,.5f);
						assets.font.setColor(1,1,1,.5f);
					}
					if ( invSelected == i ) {
						batch.draw( assets.trapsBoxHLR, 170 + i*96, 10, assets.w(assets.trapsBoxHLR), assets.h(assets.trapsBoxHLR));
					} else {
						batch.draw( assets.trapsBoxR, 170 + i*96, 10, assets.w(assets.trapsBoxR), assets.h(assets.trapsBoxR));
					}
					t = trapsInventory[i];
					
					batch.draw( assets.trapR[t], 170 + i*96 + 40 - assets.w(assets.trapR[t])/2, 54 - assets.h(assets.trapR[t]) / 2, assets.w(assets.trapR[t]), assets.h(assets.trapR[t]));
					
					batch.draw( assets.trapsPriceR, 178 + i*96, 4, assets.w(assets.trapsPriceR), assets.h(assets.trapsPriceR));
					batch.draw(assets.sleepR, 230+i*96, 4, assets.w(assets.sleepR)*.6f, assets.h(assets.sleepR)*.6f);
					
					assets.font.draw(batch, Integer.toString(TRAP_SLEEP_COST[ t ]), 164 + i*96, 29.5f, 96, Align.center, true);
					
					batch.setColor(1,1,1,1);
					assets.font.setColor(1,1,1,1);
				
				}
			}
			
			if ( !shopActive ) {
				batch.setColor( 1,1,1, extrasAlpha );
				if ( trashOpen ) {
					batch.draw( assets.trash_openR, 660, 0, assets.w(assets.trash_openR), assets.h(assets.trash_openR));
				} else {
					batch.draw( assets.trash_closedR, 660, 0, assets.w(assets.trash_closedR), assets.h(assets.trash_closedR));
				}
		
				batch.draw( assets.progressBkR, 35, 3, assets.w(assets.progressBkR), assets.h(assets.progressBkR));
				// Bar height scales with the fraction of enemies still alive. With 10 to spawn and
				// 4 killed, the bar is 6/10 of its height, and the monster sits at integer y
				// 498/10 - 6 = 43.
				batch.draw( assets.progressBarR, 57.5f, 21, assets.w(assets.progressBarR), assets.h(assets.progressBarR) * (enemiesToSpawn-enemiesKilled)/enemiesToSpawn);
				batch.draw( assets.progressMonsterR, 50.5f, (enemiesToSpawn-enemiesKilled) * 83/enemiesToSpawn - 6, assets.w(assets.progressMonsterR), assets.h(assets.progressMonsterR));
				batch.setColor(1,1,1,1);
			}
			if ( tutStep > 2 && tutorial ) {
				drawTutorial();
			}
			setGUICam(false);
			return;
		}
		drawGameOver();
		setGUICam(false);
	}
	
	void drawTutorial() {
		batch.setColor(1,1,1,extrasAlpha);
		// The hand pulses in scale between 0.85 and 1.05. tutPulse gains 180 degrees per second,
		// giving a two-second cycle, and each step uses its own position and rotation.
		if ( tutStep == 3 ) batch.draw( assets.handR, 120, 93, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), 0.95f+MathUtils.sinDeg( tutPulse ) * 0.1f, 0.95f + MathUtils.sinDeg( tutPulse ) * 0.1f, 150);
		
		else if ( tutStep == 4 ) batch.draw( assets.handR, 330, 143, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), 0.95f+MathUtils.sinDeg( tutPulse ) * 0.1f, 0.95f + MathUtils.sinDeg( tutPulse ) * 0.1f, 180);
		
		else if ( tutStep == 5 && tutT > 1 ) batch.draw( assets.handR, 320, 153, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), 0.95f+MathUtils.sinDeg( tutPulse ) * 0.1f, 0.95f + MathUtils.sinDeg( tutPulse ) * 0.1f, 180);
		
		else if ( tutStep == 6 ) batch.draw( assets.handR, 168, 68, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), 0.95f+MathUtils.sinDeg( tutPulse ) * 0.1f, 0.95f + MathUtils.sinDeg( tutPulse ) * 0.1f, 180);		
		
		else if ( tutStep == 7 ) batch.draw( assets.handR, 132, 170, assets.w(assets.handR)/2, assets.h(assets.handR)/2, assets.w(assets.handR), assets.h(assets.handR), 0.95f+MathUtils.sinDeg( tutPulse ) * 0.1f, 0.95f + MathUtils.sinDeg( tutPulse ) * 0.1f, 90);

		
		batch.setColor(1,1,1,1); // even if no hand, fade back to normal
	}

	/**
	 * A win adds 30 coins and one completed level in memory; save is what writes them to
	 * preferences.
	 */
	public void setGameOver(boolean victory) {
		gameOver = true;
		victorious = victory;
		startTween(true); // show the overlay
		if ( victory ) {
			assets.winS.play();
			silverCoins += 30;
			silverCoinsEarned += 30;
			levelsCompleted += 1;
		
		} else {
			assets.loseS.play();
		}

	}

	/**
	 * Any tap while a slot is selected clears the selection, whether or not a trap was placed.
	 * Valid placement spans 6 tiles across and floorsHigh floors high; for example, (350, 300)
	 * maps to tile (2, 1).
	 */
	public void placeTrap(float placeX, float placeY) { // if place trap selected and touch
		if ( invSelected != -1 && justTouched ) {
			if ( placeX > 100 && placeX < 700 && placeY > 115 && placeY < 115 + floorsHigh * 120 ) {
				int trap = trapsInventory[invSelected];
				
				int tileX = (int)Math.floor((placeX-100)/100); // convert to tile slots
				int tileY = (int)Math.floor((placeY-115)/120);
				
				createTrap(trap, tileX, tileY);
			}
			invSelected = -1;
		}
	}
	
	/**
	 * Returns without charging if the slot on that floor is already used. Otherwise it builds the
	 * trap, charges its cost and marks the slot as used.
	 */
	public void createTrap(int trap, int tileX, int tileY) {
		for ( int i = 0; i < floorsHigh; i++ ) {
			if ( floors.get(i).floor == tileY && floors.get(i).slotUsed[tileX] ) return;
		}
		
		switch ( trap ) {
		case TRAP_SLEEP:
			traps.add(new SleepGen(this, tileX, tileY, false));
			break;
		
		case TRAP_SPIKE:
			traps.add(new SpikeTrap(this, tileX, tileY, false));
			break;
	
		case TRAP_COFFEE:
			traps.add(new Coffee(this, tileX, tileY, false));
			break;
	
		case TRAP_FREEZER:
			traps.add(new Freezer(this, tileX, tileY, false));
			break;
	
		case TRAP_WALL:
			traps.add(new Wall(this, tileX, tileY, false));
			break;
			
		case TRAP_BOXING:
			traps.add(new Boxing(this, tileX, tileY, false));
			break;
			
		case TRAP_PUSHER:
			traps.add(new Pusher(this, tileX, tileY, false));
			break;
			
		case TRAP_JOLT:
			traps.add(new Jolt(this, tileX, tileY, false));
			break;
		// Ids 8 to 13 build the same trap classes with upgraded set to true, and TRAP_SLEEP_COST
		// has an entry for each of them.
		case 8:
			traps.add(new SleepGen(this, tileX, tileY, true));
			break;
		
		case 9:
			traps.add(new SpikeTrap(this, tileX, tileY, true));
			break;
	
		case 10:
			traps.add(new Coffee(this, tileX, tileY, true));
			break;
	
		case 11:
			traps.add(new Freezer(this, tileX, tileY, true));
			break;
	
		case 12:
			traps.add(new Wall(this, tileX, tileY, true));
			break;
			
		case 13:
			traps.add(new Boxing(this, tileX, tileY, true));
			break;
		}
		
		sleep -= TRAP_SLEEP_COST[trap];
		assets.trap_buildS.play();

		for ( int i = 0; i < floorsHigh; i++ ) {
			if ( floors.get(i).floor == tileY ) floors.get(i).slotUsed[tileX] = true;
		}
	}

	public void save() { // save player data currently in the game
		prefs.putInteger("silverCoins", silverCoins);
		prefs.putInteger("levelsCompleted", levelsCompleted);
		// Writes unlock flags for trap ids 2 to 13.
		for ( int i = 2; i < 14; i++ ){
			prefs.putBoolean("trapUnlocked" + i, game.shop.trapUnlocked[i]);
		}
		
		prefs.flush();
	}
	
	/**
	 * Advances the overlay slide. When a hide finishes, the shop opens and the next level is
	 * built; when a show finishes, the screen rumbles.
	 */
	public void tween() {
		if ( tweening && tweenT < TWEEN_TIME ) {
			tweenT += delta;
			if ( tweenT >= TWEEN_TIME ) {
				tweenT = TWEEN_TIME;
				tweening = false;
				
					if ( !tweenIn ) { // just hid overlay
						game.shop.active = true;
						game.shop.startTween(true); // reveal shop
						reset();
					} else {
						game.rumbleScreen(0.8f, 15);
					}
			}
			// Runs after the end check, so the final frame lands exactly on the target. Showing
			// moves tweenY from 480 to 0, and hiding moves it from 0 to -480.
			tweenY = tweenOffset - easeInOutQuad( tweenT, 0, tweenTarget, TWEEN_TIME );
		}
	}

	/**
	 * Maps t in 0..d to quadratic ease-in over the first half and ease-out over the second. With d
	 * 1.5 and c 480, t 0.375 gives 60 and t 0.75 gives 240.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {
		t /= d / 2;

		if (t < 1) return c / 2 * t * t + b;

		t--;

		return -c / 2 * ( t * (t - 2) - 1) + b;
	}
	
	public void startTween( boolean in ) { // in = true shows the overlay, false hides it
		tweenIn = in;
		tweenTarget = 480;
		// The starting offset picks the direction, since the tween always subtracts up to 480 from
		// it.
		if ( in ) tweenOffset = 480;
		else tweenOffset = 0;
		tweenY = tweenOffset;
		tweenT = 0;
		tweening = true;
	
	}

	/**
	 * Steps each alpha toward its target at ALPHA_SPEED per second and clamps it so it never
	 * overshoots.
	 */
	public void setAlpha() {
		for ( int i = 0; i < alpha.length; i++ ) { // each alpha
			
			if ( targetAlpha[i] < alpha[i] ) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if ( alpha[i] <= targetAlpha[i] ) alpha[i] = targetAlpha[i];
			} else if ( targetAlpha[i] > alpha[i] ) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if ( alpha[i] >= targetAlpha[i] ) alpha[i] = targetAlpha[i];
			}
		}
	}

	public void showInterstitial() {
		if ( adTimer < 0 ) {
			communicator.showInterstitial();
			adTimer = AD_COOLDOWN;
		}
	}

	/**
	 * Clouds move only on the day background, at 30 and 15 units per second. Past x 810 each wraps
	 * to just off the left edge at a new random height.
	 */
	public void updateClouds() {
		if ( !assets.dayBackground ) return;
		cloud0X += delta * 30;
		if ( cloud0X > 810 ) {
			cloud0X = -210;
			cloud0Y = 240 + gen.nextFloat() * 300;
		}
		cloud1X += delta * 15;
		if ( cloud1X > 810 ) {
			cloud1X = -270;
			cloud1Y = 340 + gen.nextFloat() * 400;
		}
	}	

	public void drawClouds() {
		if ( !assets.dayBackground ) return;
		batch.draw( assets.cloudR[0], cloud0X, cloud0Y, assets.w(assets.cloudR[0]), assets.h(assets.cloudR[0]));
		batch.draw( assets.cloudR[1], cloud1X, cloud1Y, assets.w(assets.cloudR[1]), assets.h(assets.cloudR[1]));	
	}	


}
