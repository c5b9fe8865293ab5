/*
 * Checks TextRenderer on the recording GL: a string drawn at a size index becomes one quad from
 * its own texture, rasterized once per string and size and reused until clearCache deletes every
 * cached texture, while null, empty text or too large a size index returns 0 and records nothing.
 */
package com.obvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvora.framework.a.SpriteBatcher;
import com.obvora.framework.a.TextRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {
	ExampleLauncher launcher;
	TextRenderer renderer;

	@Before
	public void launch() {
		launcher = new ExampleLauncher(true);
		SpriteBatcher batcher = new SpriteBatcher(launcher.game.getGLGraphics(), 10);
		renderer = new TextRenderer(launcher.game, batcher, 0.3f, 0.5f);
		launcher.recorder.calls.clear();
	}

	@Test
	public void drawTextDrawsTheStringsOwnTextureAsOneScaledQuad() {
		float half = renderer.drawText(100, 50, "Hello", 1, 20);

		// Size index 20 at xScale 0.3 is 66.7 px, rounded.
		assertEquals(67, renderer.paint.getTextSize(), 0);
		// The name generated for the string's texture.
		int name = ((int[]) launcher.recorder.args("glGenTextures").get(0)[1])[0];
		List<Object[]> binds = launcher.recorder.args("glBindTexture");
		// The last bind must be that texture, so the quad samples the string.
		assertEquals(name, binds.get(binds.size() - 1)[1]);
		assertEquals(6, launcher.recorder.args("glDrawElements").get(0)[1]);
		float[] v = launcher.sentVertices();
		assertEquals(100, v[0], 1e-4f);
		assertTrue(half > 0);
		// v[0] and v[4] are the x of the first two corners, so their gap halved is the half width
		// drawText returns; the left edge lands on x = 100.
		assertEquals(half, (v[4] - v[0]) / 2, 1e-4f);
	}

	@Test
	public void cachedTextIsRasterizedOncePerSizeUntilClearCache() {
		renderer.drawText(0, 0, "Hi", 0, 20);
		renderer.drawText(0, 0, "Hi", 0, 20);
		// The same string at the same size reuses the cached texture; size 21 makes a new one.
		assertEquals(1, launcher.recorder.args("glGenTextures").size());
		renderer.drawText(0, 0, "Hi", 0, 21);
		assertEquals(2, launcher.recorder.args("glGenTextures").size());
		renderer.clearCache();
		// Both cached textures are deleted, in size order.
		List<Object[]> made = launcher.recorder.args("glGenTextures");
		List<Object[]> deleted = launcher.recorder.args("glDeleteTextures");
		assertEquals(2, deleted.size());
		for (int i = 0; i < 2; i++)
			assertEquals(((int[]) made.get(i)[1])[0], ((int[]) deleted.get(i)[1])[0]);
		renderer.drawText(0, 0, "Hi", 0, 20);
		// After clearCache even a size seen before is rasterized again.
		assertEquals(3, launcher.recorder.args("glGenTextures").size());
	}

	@Test
	public void noTextOrTooLargeASizeDrawsNothing() {
		assertEquals(0, renderer.drawText(0, 0, null, 0, 20), 0);
		assertEquals(0, renderer.drawText(0, 0, "", 0, 20), 0);
		// Like null or empty text, size index 50 returns 0 before any GL call is made.
		assertEquals(0, renderer.drawText(0, 0, "Hi", 0, 50), 0);
		assertTrue(launcher.recorder.calls.isEmpty());
	}
}
