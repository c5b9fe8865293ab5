package com.obvora.framework;

import com.obvora.framework.stubs.RecordingGL;

import org.robolectric.Robolectric;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Launches the example as Android would and plays the renderer's host, the part that
 * GLSurfaceView's GL thread plays on a device, with the GL stand-in.
 */
public class ExampleLauncher {
	public final RecordingGL recorder = new RecordingGL();
	public final GL10 gl;
	public final ExampleGame game;

	public ExampleLauncher(boolean gl11) {
		// setup() runs onCreate through onResume, so the GLSurfaceView and GLGraphics exist before
		// the surface calls.
		game = Robolectric.buildActivity(ExampleGame.class).setup().get();
		// gl11 chooses whether the recorded GL also implements GL11, and so whether meshes use
		// buffer objects.
		gl = recorder.create(gl11);
		game.onSurfaceCreated(gl, null);
		// Passes the view's own size, as the GL thread does on a device.
		game.onSurfaceChanged(gl, game.getGLGraphics().getWidth(), game.getGLGraphics().getHeight());
	}

	public void drawFrame() {
		game.onDrawFrame(gl);
	}

	/**
	 * The floats that the last client vertex pointer was given, from its position on.
	 */
	public float[] sentVertices() {
		List<Object[]> pointers = recorder.args("glVertexPointer");
		// Argument 3 is the buffer. Its remaining floats run from the attribute's position to the
		// limit.
		FloatBuffer buffer = (FloatBuffer) pointers.get(pointers.size() - 1)[3];
		float[] floats = new float[buffer.remaining()];
		buffer.get(floats);
		return floats;
	}
}
