/*
 * Runs the example game on the recording GL and checks what one frame draws, two indexed draws for
 * the text and one array draw for the model, and that the FPS counter reports half the frames
 * counted over a window longer than two seconds.
 */
package com.obvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvora.framework.stubs.RecordingGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

	@Test
	public void launchedGameDrawsSpritesTextAndModel() {
		ExampleLauncher launcher = new ExampleLauncher(true);
		launcher.recorder.calls.clear();
		launcher.drawFrame();

		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (RecordingGL.Call call : launcher.recorder.calls)
			counts.merge(call.name, 1, Integer::sum);
		System.out.println("Example frame on a " + launcher.game.getGLGraphics().getWidth() + "x"
				+ launcher.game.getGLGraphics().getHeight() + " view, GL calls: " + counts);

		// The launcher handed in a GL11, so buffer objects are on.
		assertTrue(launcher.game.getGLGraphics().useVbo);
		// "FPS 0" is four glyphs and a space, then one quad of rendered text.
		assertEquals(2, launcher.recorder.args("glDrawElements").size());
		// Four glyphs times six indices per quad; the space adds none.
		assertEquals(4 * 6, launcher.recorder.args("glDrawElements").get(0)[1]);
		assertEquals(6, launcher.recorder.args("glDrawElements").get(1)[1]);
		// At least the font texture and the rendered string's texture are bound.
		assertTrue(launcher.recorder.args("glBindTexture").size() >= 2);
		Object[] model = launcher.recorder.args("glDrawArrays").get(0);
		assertEquals(GL10.GL_TRIANGLES, model[0]);
		// Six vertices, the count that getNumVertices gives for quad.obj.
		assertEquals(6, model[2]);
	}

	@Test
	public void fpsIsHalfTheFramesOfAWindowOfOverTwoSeconds() {
		ExampleLauncher launcher = new ExampleLauncher(true);
		for (int i = 0; i < 10; i++)
			launcher.drawFrame();
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		launcher.drawFrame();
		// At exactly 2000 ms the window isn't over yet, so no value has been reported.
		assertEquals(0, launcher.game.fpsCounter.fps);
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		launcher.drawFrame();
		// One millisecond more and the twelfth frame closes the window: 12 frames / 2 = 6.
		assertEquals(6, launcher.game.fpsCounter.fps);
	}
}
