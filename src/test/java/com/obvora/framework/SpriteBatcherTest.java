/*
 * Drives a SpriteBatcher with one 64x64 texture and a 32x16 region and reads back the flushed
 * vertices, four corners of x, y, u, v per sprite drawn as six indices. Covers batching into one
 * draw, the five alignments, rotation, and the early flush when the batch is full.
 */
package com.obvora.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.obvora.framework.a.SpriteBatcher;
import com.obvora.framework.a.Texture;
import com.obvora.framework.a.TextureRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class SpriteBatcherTest {
	ExampleLauncher launcher;
	Texture texture;
	int textureName;
	// halfWidth 16, halfHeight 8; u 0.25 to 0.75, v 0.125 to 0.375
	TextureRegion region;
	SpriteBatcher batcher;

	@Before
	public void launch() {
		launcher = new ExampleLauncher(true);
		launcher.recorder.calls.clear();
		texture = new Texture(launcher.game, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		// glGenTextures fills the int array in its second argument, so its first entry is the name
		// the texture got.
		textureName = ((int[]) launcher.recorder.args("glGenTextures").get(0)[1])[0];
		region = new TextureRegion(texture, 16, 8, 32, 16);
		batcher = new SpriteBatcher(launcher.game.getGLGraphics(), 10);
		// Cleared again so the texture's own calls don't count.
		launcher.recorder.calls.clear();
	}

	@Test
	public void flushDrawsQueuedSpritesInOneIndexedCallWithTheTextureBound() {
		batcher.begin(texture);
		batcher.draw(100, 50, region);
		batcher.draw(200, 50, region);
		batcher.flush();
		// A second flush with nothing queued adds no draw and no bind.
		batcher.flush();

		assertEquals(1, launcher.recorder.args("glBindTexture").size());
		assertEquals(textureName, launcher.recorder.args("glBindTexture").get(0)[1]);
		assertEquals(1, launcher.recorder.args("glDrawElements").size());
		Object[] draw = launcher.recorder.args("glDrawElements").get(0);
		assertEquals(GL10.GL_TRIANGLES, draw[0]);
		// Two sprites times six indices; 32 floats are two quads of 16.
		assertEquals(12, draw[1]);
		assertEquals(GL10.GL_UNSIGNED_SHORT, draw[2]);
		assertEquals(32, launcher.sentVertices().length);
	}

	@Test
	public void alignmentPutsTheQuadsEdgesAtThePoint() {
		batcher.begin(texture);
		for (int alignment : new int[] { 0, 1, 2, 4, 8 })
			batcher.drawAligned(100, 50, alignment, region);
		batcher.flush();
		float[] v = launcher.sentVertices();

		// Corners: left-bottom, right-bottom, right-top, left-top, each x, y, u, v.
		assertArrayEquals(new float[] { 84, 58, 0.25f, 0.375f, 116, 58, 0.75f, 0.375f,
				116, 42, 0.75f, 0.125f, 84, 42, 0.25f, 0.125f }, Arrays.copyOf(v, 16), 1e-5f);
		// Alignment 1 puts the left edge at x, 2 the right edge, 4 the top edge at y and 8 the
		// bottom edge: with 2 the quad spans 100 - 32 = 68 to 100.
		float[][] leftTopRightBottom = { { 100, 42, 132, 58 }, { 68, 42, 100, 58 },
				{ 84, 50, 116, 66 }, { 84, 34, 116, 50 } };
		for (int i = 0; i < 4; i++) {
			// Quad i + 1 starts at float (i + 1) * 16; left-top is its fourth corner at +12,
			// right-bottom its second at +4.
			int quad = (i + 1) * 16;
			assertArrayEquals(leftTopRightBottom[i], new float[] { v[quad + 12], v[quad + 13],
					v[quad + 4], v[quad + 5] }, 1e-5f);
		}
	}

	@Test
	public void drawRotatedTurnsTheCornersAboutTheCentreByDegrees() {
		batcher.begin(texture);
		batcher.drawRotated(100, 50, 90, region);
		batcher.flush();

		// The corner 16 left and 8 up from the centre, carrying u1 and v1, turns by x' = -y, y' =
		// x to (8, -16) from (100, 50), that is (108, 34).
		assertArrayEquals(new float[] { 108, 34, 0.25f, 0.125f, 108, 66, 0.75f, 0.125f,
				92, 66, 0.75f, 0.375f, 92, 34, 0.25f, 0.375f }, launcher.sentVertices(), 1e-4f);
	}

	@Test
	public void aFullBatchFlushesEarly() {
		batcher = new SpriteBatcher(launcher.game.getGLGraphics(), 2);
		batcher.begin(texture);
		for (int i = 0; i < 3; i++)
			batcher.draw(i * 10, 0, region);
		assertEquals(12, launcher.recorder.args("glDrawElements").get(0)[1]);
		batcher.flush();
		assertEquals(6, launcher.recorder.args("glDrawElements").get(1)[1]);
	}
}
