/*
 * Checks SmallFont and LargeFont over the font texture that the example game loads: where their
 * glyph regions sit in a 1024-pixel atlas, how far each character advances, and where centred and
 * right-aligned text starts. Text is drawn through a SpriteBatcher onto the recording GL, and each
 * test reads back the left x of every flushed quad.
 */
package com.obvora.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvora.framework.a.LargeFont;
import com.obvora.framework.a.SmallFont;
import com.obvora.framework.a.SpriteBatcher;
import com.obvora.framework.a.TextureRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapFontTest {
	ExampleLauncher launcher;
	SpriteBatcher batcher;
	SmallFont font;

	@Before
	public void launch() {
		launcher = new ExampleLauncher(true);
		batcher = new SpriteBatcher(launcher.game.getGLGraphics(), 20);
		font = new SmallFont(launcher.game.fontTexture);
		// Clearing after setup leaves only the calls each test makes.
		launcher.recorder.calls.clear();
	}

	/**
	 * Left, top, width and height in atlas pixels.
	 */
	static float[] pixels(TextureRegion region) {
		// uv times 1024 gives atlas pixels and half sizes doubled give full ones: a u1 of 11/1024
		// reads back as 11.
		return new float[] { region.u1 * 1024, region.v1 * 1024, region.halfWidth * 2,
				region.halfHeight * 2 };
	}

	@Test
	public void fontsCutTheirGlyphsFromTheirTables() {
		LargeFont large = new LargeFont(launcher.game.fontTexture);
		assertArrayEquals(new float[] { 11, 147, 8, 30 }, pixels(font.regions[0]), 1e-3f);
		assertArrayEquals(new float[] { 9, 179, 20, 30 }, pixels(font.regions[48]), 1e-3f);
		assertArrayEquals(new float[] { 871, 179, 16, 30 }, pixels(font.regions[93]), 1e-3f);
		assertArrayEquals(new float[] { 12, 514, 8, 30 }, pixels(large.regions[0]), 1e-3f);
		assertArrayEquals(new float[] { 10, 546, 20, 30 }, pixels(large.regions[48]), 1e-3f);
		assertEquals(16, large.advances[93], 0);
	}

	/**
	 * The left edge of each glyph quad that was flushed.
	 */
	float[] lefts() {
		// Each quad is four vertices of x, y, u, v, 16 floats, and its first float is the
		// left-bottom corner's x.
		float[] v = launcher.sentVertices();
		float[] lefts = new float[v.length / 16];
		for (int i = 0; i < lefts.length; i++)
			lefts[i] = v[i * 16];
		return lefts;
	}

	@Test
	public void drawAdvancesByGlyphWidthsAnd12ForOthers() {
		batcher.begin(font.texture);
		font.draw(batcher, "! \u00e9!", 100, 50);
		font.draw(batcher, "! \u00e9!", 200, 80, 2);
		batcher.flush();
		// Only the two '!' glyphs make quads; the space and é add 12 each, so the second '!' is at
		// 100 + 8 + 12 + 12 = 132, and at scale 2 the whole run doubles: 200 + 64 = 264.
		assertArrayEquals(new float[] { 100, 132, 200, 264 }, lefts(), 0);
	}

	@Test
	public void centredAndRightAlignedTextIsPlacedAroundX() {
		batcher.begin(font.texture);
		// "! !" advances 8 + 12 + 8: centred on 100 it starts at 100 + 2 - 14.
		font.drawCentered(batcher, "! !", 100, 50);
		font.drawRight(batcher, "! !", 100, 80);
		font.drawCenteredScaled(batcher, "! !", 100, 110, 2);
		// Scaled right-aligned text, space included, ends at x.
		font.drawRightScaled(batcher, "! !", 100, 140, 2);
		batcher.flush();
		// Right-aligned text starts at x less the whole advance, 100 - 28 = 72, or 100 - 56 = 44
		// at scale 2; centred scaled text adds 4 and takes half of 56, 100 + 4 - 28 = 76. Each
		// second '!' sits 20 units further right, or 40 when scaled.
		assertArrayEquals(new float[] { 88, 108, 72, 92, 76, 116, 44, 84 }, lefts(), 0);
	}

	@Test
	public void emptyTextDrawsNothing() {
		batcher.begin(font.texture);
		font.draw(batcher, "", 10, 10);
		font.draw(batcher, "", 10, 10, 2);
		font.drawCentered(batcher, "", 10, 10);
		font.drawCenteredScaled(batcher, "", 10, 10, 2);
		font.drawRight(batcher, "", 10, 10);
		font.drawRightScaled(batcher, "", 10, 10, 2);
		batcher.flush();
		// No text queues no quads, so flush must make no indexed draw at all.
		assertTrue(launcher.recorder.args("glDrawElements").isEmpty());
	}
}
