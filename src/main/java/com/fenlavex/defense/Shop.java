package com.fenlavex.defense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

public class Shop {

	protected static final int[] TRAP_COIN_PRICE = {0,0,30,30,60,60,90,90,120,120,150,150,200,200};
	RenderGame renderGame;
	boolean active;
	boolean[] trapUnlocked = new boolean[14];
	boolean tweenIn, tweening;
	float tweenT, tweenY;
	Rectangle playRect = new Rectangle(700, 120, 90, 90);

	public Shop(RenderGame renderGame) {
		this.renderGame = renderGame;
		for ( int i = 0; i < 14; i++ ) {
			trapUnlocked[i] = i < 2 || renderGame.prefs.getBoolean("trapUnlocked" + i);
		}
	}

	/**
	 * The box of trap i, in two rows of seven.
	 */
	Rectangle box(int i) {
		return new Rectangle(45 + i % 7 * 90, 330 - i / 7 * 130, 80, 85);
	}

	public void startTween(boolean in) { // in = true slides the shop in, false out
		tweenIn = in;
		tweenT = 0;
		tweening = true;
	}

	public void update(float delta) {
		renderGame.tutPulse += 180 * delta;
		if ( tweening ) { // taps are ignored while the shop slides
			tweenT = Math.min(tweenT + delta, RenderGame.TWEEN_TIME);
			tweenY = ( tweenIn ? 480 : 0 ) - renderGame.easeInOutQuad(tweenT, 0, 480, RenderGame.TWEEN_TIME);
			if ( tweenT == RenderGame.TWEEN_TIME ) {
				tweening = false;
				active = tweenIn;
			}
			return;
		}
		if ( !Gdx.input.justTouched() ) return;
		float x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		float y = ( Gdx.graphics.getHeight() - Gdx.input.getY() ) * 480f / Gdx.graphics.getHeight();
		boolean play = playRect.contains(x, y);
		int trap = -1;
		for ( int i = 0; i < 14; i++ ) {
			if ( box(i).contains(x, y) ) trap = i;
		}
		// The tutorial takes only the tap it asks for: the sleep generator, the spike trap, then play.
		if ( renderGame.tutorial ) {
			if ( renderGame.tutStep != ( play ? 2 : trap ) ) return;
			renderGame.tutStep++;
		}
		if ( play ) {
			renderGame.invSelected = -1; // its slot may have been emptied here
			renderGame.assets.playS.play();
			startTween(false);
		} else if ( trap > -1 ) {
			tapTrap(trap);
		}
	}

	/**
	 * Buys a locked trap, else takes it out of its inventory slot or puts it into the first free one.
	 */
	void tapTrap(int trap) {
		int[] inventory = renderGame.trapsInventory;
		if ( !trapUnlocked[trap] ) {
			if ( renderGame.silverCoins < TRAP_COIN_PRICE[trap] ) return;
			renderGame.silverCoins -= TRAP_COIN_PRICE[trap];
			trapUnlocked[trap] = true;
			renderGame.save();
			return;
		}
		for ( int i = 0; i < 5; i++ ) {
			if ( inventory[i] == trap ) {
				inventory[i] = -1;
				return;
			}
		}
		for ( int i = 0; i < 5; i++ ) {
			if ( inventory[i] == -1 ) {
				inventory[i] = trap;
				return;
			}
		}
	}

	boolean inInventory(int trap) {
		for ( int t: renderGame.trapsInventory ) {
			if ( t == trap ) return true;
		}
		return false;
	}

	public void draw() {
		if ( !active ) return;
		SpriteBatch batch = renderGame.batch;
		AssetLoader assets = renderGame.assets;
		renderGame.setGUICam(true);
		batch.draw(assets.shopR, 30, 110 + tweenY);
		assets.font.getData().setScale(.8f);
		for ( int i = 0; i < 14; i++ ) {
			Rectangle b = box(i);
			batch.draw(inInventory(i) ? assets.trapsBoxHLR : assets.trapsBoxR, b.x, b.y + tweenY);
			if ( !trapUnlocked[i] ) batch.setColor(1, 1, 1, .4f);
			batch.draw(assets.trapR[i], b.x + 10, b.y + 15 + tweenY);
			batch.setColor(1, 1, 1, 1);
			// a locked trap shows its price in silver coins, an unlocked one its cost in sleep
			String price = trapUnlocked[i] ? RenderGame.TRAP_SLEEP_COST[i] + " sleep" : TRAP_COIN_PRICE[i] + " coins";
			assets.font.draw(batch, price, b.x, b.y - 8 + tweenY, 80, Align.center, true);
		}
		batch.draw(assets.playR, playRect.x, playRect.y + tweenY);
		if ( renderGame.tutorial && renderGame.tutStep < 3 ) { // the hand points at what to tap
			Rectangle t = renderGame.tutStep == 2 ? playRect : box(renderGame.tutStep);
			float w = assets.w(assets.handR), h = assets.h(assets.handR), s = .95f + MathUtils.sinDeg(renderGame.tutPulse) * .1f;
			batch.draw(assets.handR, t.x + t.width / 2 - w / 2, t.y + t.height - 20 + tweenY, w / 2, h / 2, w, h, s, s, 180);
		}
		renderGame.setGUICam(false);
	}
}
