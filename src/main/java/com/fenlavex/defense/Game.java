/*
 * Runs the libGDX lifecycle: create builds the sprite batch, an 800 by 480 camera, the assets, the
 * saved preferences and the RenderGame with its Shop and Moy, and render advances and draws one
 * frame. Each frame updates either the shop or the level, while the adTimer countdown, the camera
 * shake and the drawing run in every frame. pause saves progress through RenderGame.
 */
package com.fenlavex.defense;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;

public class Game implements ApplicationListener {

	Communicator communicator;
	SpriteBatch batch;
	OrthographicCamera cam;
	AssetLoader assets;
	Preferences prefs;
	Shop shop;
	RenderGame renderGame;
	float rumbleT;
	int rumblePower;

	public Game(Communicator communicator) {
		this.communicator = communicator;
	}

	public void create() {
		batch = new SpriteBatch();
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);
		assets = new AssetLoader();
		prefs = Gdx.app.getPreferences("com.fenlavex.defense");
		renderGame = new RenderGame(batch, assets, communicator, prefs, this, cam);
		shop = new Shop(renderGame);
		renderGame.moy = new Moy(renderGame);
		renderGame.reset();
		// the game begins in the shop, over the first level
		shop.active = true;
		shop.startTween(true);
	}

	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		renderGame.adTimer -= delta;
		// The shop and the level never update in the same frame, so the level stands still while
		// the shop is open.
		if ( shop.active ) shop.update(delta);
		else renderGame.update(delta);

		if ( rumbleT > 0 ) {
			rumbleT -= delta;
			// On the frame rumbleT reaches zero or below, x returns to 400, the centre, and later
			// frames skip this block. Example: rumbleScreen(.5f, 6) keeps x within 394 to 406 for
			// about ten 0.05-second frames.
			cam.position.x = 400 + ( rumbleT > 0 ? MathUtils.random(-rumblePower, rumblePower) : 0 );
		}

		ScreenUtils.clear(0, 0, 0, 1);
		batch.begin();
		renderGame.draw();
		renderGame.drawGUI(shop.active);
		shop.draw();
		batch.end();
	}

	/**
	 * Shakes the camera sideways by up to power units for time seconds.
	 */
	public void rumbleScreen(float time, int power) {
		rumbleT = time;
		rumblePower = power;
	}

	public void pause() {
		renderGame.save();
	}

	public void resize(int width, int height) {
	}

	public void resume() {
	}

	public void dispose() {
	}
}
