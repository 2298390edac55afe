/*
 * A static block creates one headless application that provides Gdx.app, files and audio. Before
 * each test, setUpGdx puts fresh GL, Graphics and Input mocks into Gdx and clears the saved
 * preferences. Tests then call start or startLevel to build a Game and drive it with frames,
 * runUntil and tap, each of which calls game.render directly.
 */
package com.fenlavex.defense;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.io.File;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;
import org.junit.Before;

/**
 * Runs Game frame by frame on the headless backend, with a GL20 that accepts every shader and
 * taps given on an 800x480 screen.
 */
public abstract class GameTestBase {

	static {
		System.setProperty("user.home", new File("target").getAbsolutePath()); // saves stay out of the player's
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend from rendering its own listener, so only the tests'
		// game.render calls advance the game.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
	}

	Input input = mock(Input.class, withSettings().stubOnly());
	Preferences prefs = Gdx.app.getPreferences("com.fenlavex.defense");
	Game game;
	RenderGame rg;
	int interstitials;

	@Before
	public void setUpGdx() {
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Link status reads 1 so that SpriteBatch's shader builds; every other program query reads
		// 0.
		doAnswer(i -> ((IntBuffer)i.getArgument(2)).put(0, (int)i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		// Each frame is 0.05 seconds long, so frames(2) renders about 40 frames.
		when(graphics.getDeltaTime()).thenReturn(.05f);
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = graphics;
		Gdx.input = input;
		prefs.clear();
	}

	void start() {
		game = new Game(() -> interstitials++);
		game.create();
		rg = game.renderGame;
	}

	/** A new Game past the tutorial with these traps put into the inventory, in its first level. */
	void startLevel(int... traps) {
		prefs.putBoolean("tutorialCompleted", true);
		start();
		frames(2);
		// Taps the centre of box t, which is 80 by 85 at x 45 + t % 7 * 90 and y 330 - t / 7 *
		// 130; for example, t = 9 is tapped at (265, 242).
		for ( int t: traps ) tap(85 + t % 7 * 90, 372 - t / 7 * 130);
		tap(745, 165); // the shop's play
		frames(2);
	}

	void frames(float seconds) {
		for ( float t = 0; t < seconds; t += .05f ) game.render();
	}

	void runUntil(BooleanSupplier done) {
		// 6000 frames make 300 seconds of play, after which it returns and the test's assertion
		// reports the failure.
		for ( int i = 0; i < 6000 && !done.getAsBoolean(); i++ ) game.render();
	}

	void tap(float x, float y) {
		when(input.getX()).thenReturn((int)x);
		// Input counts y down from the top, and Shop turns it back using height 480.
		when(input.getY()).thenReturn((int)(480 - y));
		when(input.justTouched()).thenReturn(true);
		when(input.isTouched()).thenReturn(true);
		game.render();
		when(input.justTouched()).thenReturn(false);
		when(input.isTouched()).thenReturn(false);
	}
}
