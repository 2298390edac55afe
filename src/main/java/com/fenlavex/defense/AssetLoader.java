/*
 * Packs every image into one 2048 by 2048 pixmap, filling one rectangle per region with cut and
 * placing regions left to right in rows, then uploads the filled pixmap once to the texture that
 * all regions share. Field initializers run in declaration order before the constructor body, so
 * pixmap and texture exist before the first cut, and the trap regions cut in the constructor come
 * last. loadBackground and loadMusic switch between the day and night regions and between the two
 * looping tracks.
 */
package com.fenlavex.defense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Placeholder art and sound: each image is a plain rectangle of its size, cut from one generated
 * pixmap, and every sound and music track plays silence.wav.
 */
public class AssetLoader {

	Pixmap pixmap = new Pixmap(2048, 2048, Pixmap.Format.RGBA8888);
	Texture texture = new Texture(pixmap); // uploaded again once every region is cut
	/**
	 * packX and packY are where the next region goes, and rowH is the tallest region in the
	 * current row. Example: day and night take x 0 to 1600 and black 1600 to 1608 with rowH 1024;
	 * gameOver's 460 would end at 2068, so it starts a new row at (0, 1024).
	 */
	int packX, packY, rowH;

	TextureRegion dayR = cut(800, 1024, 0x8db4d8ff), nightR = cut(800, 1024, 0x1d2742ff);
	TextureRegion backgroundR, blackR = cut(8, 8, 0x000000ff);
	TextureRegion gameOverR = cut(460, 420, 0x4a3b2cff), successR = cut(260, 60, 0x43a047ff), failedR = cut(260, 60, 0xc62828ff);
	TextureRegion moy_happyR = cut(50, 70, 0xffd54fff), moy_sadR = cut(50, 70, 0x90a4aeff), moyR = cut(40, 60, 0xffeb3bff);
	TextureRegion sleepR = cut(40, 40, 0xb39ddbff), coinR = cut(40, 40, 0xc0c0c0ff), handR = cut(40, 70, 0xffccbcff);
	TextureRegion trapsMenuR = cut(500, 110, 0x333333ff), trapsBoxR = cut(80, 85, 0x616161ff), trapsBoxHLR = cut(80, 85, 0xeeeeeeff);
	TextureRegion trapsPriceR = cut(64, 22, 0x212121ff), trash_openR = cut(90, 110, 0xbdbdbdff), trash_closedR = cut(90, 110, 0x757575ff);
	TextureRegion progressBkR = cut(55, 110, 0x212121ff), progressBarR = cut(20, 83, 0xe53935ff), progressMonsterR = cut(34, 30, 0x2e7d32ff);
	TextureRegion wallR = cut(100, 120, 0x4e342eff), bridgeR = cut(40, 120, 0xa1887fff), beanyR = cut(50, 70, 0x2e7d32ff);
	TextureRegion shotR = cut(16, 10, 0x3e2723ff), shopR = cut(660, 360, 0x37474fff), playR = cut(90, 90, 0x43a047ff);
	TextureRegion[] tileR = {cut(100, 120, 0x8d6e63ff), cut(100, 120, 0x795548ff)};
	TextureRegion[] cloudR = {cut(200, 60, 0xf5f5f5ff), cut(260, 80, 0xeeeeeeff)};
	TextureRegion[] trapR = new TextureRegion[14];
	boolean dayBackground;

	BitmapFont font = new BitmapFont();
	Sound playS = sound(), trashS = sound(), winS = sound(), loseS = sound(), trap_buildS = sound(), collectS = sound();
	Music music = Gdx.audio.newMusic(Gdx.files.internal("silence.wav")), capturedMusic = Gdx.audio.newMusic(Gdx.files.internal("silence.wav"));

	public AssetLoader() {
		// The hue steps 45 degrees with i % 8, so ids 3 and 11 share hue 135 and differ only in
		// brightness.
		for ( int i = 0; i < 14; i++ ) { // the dearer kind of ids 8 to 13 is a darker shade of its trap
			trapR[i] = cut(60, 60, Color.rgba8888(new Color(Color.WHITE).fromHsv(i % 8 * 45, .8f, i < 8 ? .95f : .6f)));
		}
		// The drawn rectangles reach the shared texture only here, so every cut has to happen
		// before this upload.
		texture.draw(pixmap, 0, 0);
		pixmap.dispose();
	}

	TextureRegion cut(int w, int h, int rgba) {
		if ( packX + w > pixmap.getWidth() ) { // next row
			packX = 0;
			packY += rowH;
			rowH = 0;
		}
		pixmap.setColor(rgba);
		pixmap.fillRectangle(packX, packY, w, h);
		TextureRegion r = new TextureRegion(texture, packX, packY, w, h);
		packX += w;
		rowH = Math.max(rowH, h);
		return r;
	}

	Sound sound() {
		return Gdx.audio.newSound(Gdx.files.internal("silence.wav"));
	}

	public void loadBackground(boolean day) {
		dayBackground = day;
		backgroundR = day ? dayR : nightR;
	}

	/**
	 * Stops the track not chosen, then loops the chosen one: true plays capturedMusic, false plays
	 * music.
	 */
	public void loadMusic(boolean captured) {
		( captured ? music : capturedMusic ).stop();
		Music m = captured ? capturedMusic : music;
		m.setLooping(true);
		m.play();
	}

	public float w(TextureRegion r) {
		return r.getRegionWidth();
	}

	public float h(TextureRegion r) {
		return r.getRegionHeight();
	}
}
