/*
 * Checks the GL calls that Camera2D and Camera3D make, as the recording GL captures them: their
 * order, the viewport, the projection planes, and the view matrix passed to glMultMatrixf. The
 * view is checked by mapping known points through it rather than by its entries, so any matrix
 * that moves the points the same way passes.
 */
package com.obvora.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvora.framework.a.Camera2D;
import com.obvora.framework.a.Camera3D;
import com.obvora.framework.stubs.RecordingGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	ExampleLauncher launcher;

	@Before
	public void launch() {
		launcher = new ExampleLauncher(true);
		launcher.recorder.calls.clear();
	}

	/**
	 * Call names in the order they were made.
	 */
	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (RecordingGL.Call call : launcher.recorder.calls)
			names.add(call.name);
		return names;
	}

	/**
	 * x, y and z of the point as the column-major matrix maps it.
	 */
	static float[] map(float[] m, float x, float y, float z) {
		float[] out = new float[3];
		for (int i = 0; i < 3; i++)
			out[i] = m[i] * x + m[4 + i] * y + m[8 + i] * z + m[12 + i];
		return out;
	}

	@Test
	public void camera2DSetsAFixedWidthYDownProjectionOverTheScreen() {
		// The launched view is 320x414.
		new Camera2D(launcher.game.getGLGraphics(), 480, 800).apply();

		assertEquals(Arrays.asList("glViewport", "glMatrixMode", "glLoadIdentity", "glOrthof",
				"glMatrixMode", "glLoadIdentity"), names());
		// The viewport spans the whole view.
		assertArrayEquals(new Object[] { 0, 0, 320, 414 }, launcher.recorder.calls.get(0).args);
		assertEquals(GL10.GL_PROJECTION, launcher.recorder.calls.get(1).args[0]);
		// Keeps the aspect: 480 units over 320 pixels is 1.5 units per pixel, so 414 pixels show
		// 621 units; bottom 621 and top 0 make y grow downward, with near -1 and far 1.
		assertArrayEquals(new Object[] { 0f, 480f, 621f, 0f, -1f, 1f },
				launcher.recorder.calls.get(3).args);
		assertEquals(GL10.GL_MODELVIEW, launcher.recorder.calls.get(4).args[0]);
	}

	@Test
	public void camera3DSetsViewportPerspectiveAndALookAtThatFollowsItsVectors() {
		Camera3D camera = new Camera3D(60, 1.5f, 1, 100, 10, 20, 300, 200, 2, 1, 1);
		camera.apply(launcher.gl);

		assertEquals(Arrays.asList("glViewport", "glMatrixMode", "glLoadIdentity", "glFrustumf",
				"glMatrixMode", "glLoadIdentity", "glMultMatrixf"), names());
		assertArrayEquals(new Object[] { 10, 20, 300, 200 }, launcher.recorder.calls.get(0).args);
		// Sixty degrees is the full vertical angle, so at near distance 1 the top plane is tan 30;
		// left and right scale it by the 1.5 aspect.
		float top = (float) Math.tan(Math.toRadians(30));
		Object[] frustum = launcher.recorder.calls.get(3).args;
		float[] planes = new float[6];
		for (int i = 0; i < 6; i++)
			planes[i] = (Float) frustum[i];
		assertArrayEquals(new float[] { -top * 1.5f, top * 1.5f, -top, top, 1, 100 }, planes, 1e-5f);
		// The view takes the eye to the origin and the target straight ahead, down -z.
		float[] view = (float[]) launcher.recorder.calls.get(6).args[0];
		assertArrayEquals(new float[] { 0, 0, 0 }, map(view, 0, 2, 0), 1e-5f);
		// The point (0, 1, -1) lies √2 from the eye at (0, 2, 0), so mapping to z = -√2 on the
		// axis puts it straight ahead at that distance.
		assertArrayEquals(new float[] { 0, 0, (float) -Math.sqrt(2) }, map(view, 0, 1, -1), 1e-5f);

		camera.getEye().x = 3;
		camera.getTarget().x = 3;
		camera.apply(launcher.gl);
		// The second apply's matrix: moving eye and target by 3 in x must move the view with them,
		// so apply reads both vectors again each call.
		view = (float[]) launcher.recorder.args("glMultMatrixf").get(1)[0];
		assertArrayEquals(new float[] { 0, 0, 0 }, map(view, 3, 2, 0), 1e-5f);
	}
}
