/*
 * Loads OBJ assets with ObjLoader, binds and draws them, and checks the recorded GL calls. With a
 * GL11 the result is a VboStaticMesh whose pointers are byte offsets into the uploaded buffer;
 * with a plain GL10 it is a StaticMesh whose pointers are FloatBuffers positioned at each
 * attribute. Further cases cover negative indices, files with only positions or no uv, and
 * failures, which come back as a RuntimeException naming the file.
 */
package com.obvora.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvora.framework.a.ObjLoader;
import com.obvora.framework.a.StaticMesh;
import com.obvora.framework.a.VboStaticMesh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ObjLoaderTest {
	// quad.obj's first corner: position, uv with v flipped, normal.
	static final float[] FIRST_VERTEX = { 0, 0, 0, 0, 1, 0, 0, 1 };

	static StaticMesh loadAndDraw(ExampleLauncher launcher, String asset) {
		// Cleared so every recorded call comes from this load and draw.
		launcher.recorder.calls.clear();
		StaticMesh mesh = ObjLoader.load(launcher.game, asset);
		mesh.bind();
		mesh.draw(GL10.GL_TRIANGLES, 0, mesh.getNumVertices());
		mesh.unbind();
		return mesh;
	}

	static float[] floats(FloatBuffer buffer, int count) {
		float[] floats = new float[count];
		// Reads from the buffer's current position on and advances it.
		buffer.get(floats);
		return floats;
	}

	@Test
	public void withGL11TheModelIsABufferObjectThatDraws() {
		ExampleLauncher launcher = new ExampleLauncher(true);
		StaticMesh mesh = loadAndDraw(launcher, "quad.obj");

		assertTrue(mesh instanceof VboStaticMesh);
		Object[] data = launcher.recorder.args("glBufferData").get(0);
		// 6 vertices times 8 floats times 4 bytes = 192.
		assertEquals(6 * 8 * 4, data[1]);
		assertArrayEquals(FIRST_VERTEX, floats((FloatBuffer) data[2], 8), 0);
		// Stride 32 bytes; uv begins at 3 floats times 4 = byte 12 and the normal at 5 times 4 =
		// byte 20.
		assertArrayEquals(new Object[] { 3, GL10.GL_FLOAT, 32, 0 },
				launcher.recorder.args("glVertexPointer").get(0));
		assertArrayEquals(new Object[] { 2, GL10.GL_FLOAT, 32, 12 },
				launcher.recorder.args("glTexCoordPointer").get(0));
		assertArrayEquals(new Object[] { GL10.GL_FLOAT, 32, 20 },
				launcher.recorder.args("glNormalPointer").get(0));
		assertArrayEquals(new Object[] { GL10.GL_TRIANGLES, 0, 6 },
				launcher.recorder.args("glDrawArrays").get(0));
	}

	@Test
	public void withPlainGL10TheModelDrawsFromClientArrays() {
		ExampleLauncher launcher = new ExampleLauncher(false);
		StaticMesh mesh = loadAndDraw(launcher, "quad.obj");

		assertEquals(StaticMesh.class, mesh.getClass());
		// No buffer upload at all without GL11.
		assertTrue(launcher.recorder.args("glBufferData").isEmpty());
		assertArrayEquals(FIRST_VERTEX, Arrays.copyOf(launcher.sentVertices(), 8), 0);
		FloatBuffer uv = (FloatBuffer) launcher.recorder.args("glTexCoordPointer").get(0)[3];
		FloatBuffer normal = (FloatBuffer) launcher.recorder.args("glNormalPointer").get(0)[2];
		// Here offsets are buffer positions in floats: uv after the 3 position floats, the normal
		// after 3 + 2.
		assertEquals(3, uv.position());
		assertEquals(5, normal.position());
		assertArrayEquals(new Object[] { GL10.GL_TRIANGLES, 0, 6 },
				launcher.recorder.args("glDrawArrays").get(0));
	}

	@Test
	public void negativeIndicesCountBackAndAFileWithoutUvOrNormalsHasPositionsOnly() {
		ExampleLauncher launcher = new ExampleLauncher(false);
		loadAndDraw(launcher, "plain.obj");

		// Nine floats make three position-only vertices; the stride is 3 times 4 = 12 bytes and
		// neither uv nor normal arrays are set.
		assertArrayEquals(new float[] { 1, 0, 0, 1, 1, 0, 0, 1, 0 }, launcher.sentVertices(), 0);
		assertEquals(12, launcher.recorder.args("glVertexPointer").get(0)[2]);
		assertTrue(launcher.recorder.args("glTexCoordPointer").isEmpty());
		assertTrue(launcher.recorder.args("glNormalPointer").isEmpty());
	}

	@Test
	public void aFaceWithANormalButNoUvKeepsTheNormal() {
		ExampleLauncher launcher = new ExampleLauncher(false);
		loadAndDraw(launcher, "normals.obj");

		// Position then normal, six floats, with no uv slot between them.
		assertArrayEquals(new float[] { 0, 0, 0, 0, 0, 1 }, Arrays.copyOf(launcher.sentVertices(), 6), 0);
		assertTrue(launcher.recorder.args("glTexCoordPointer").isEmpty());
	}

	@Test
	public void aMissingAssetOrABadLineFailsWithTheFileName() {
		ExampleLauncher launcher = new ExampleLauncher(true);
		// A missing asset must give an IOException cause and an unparsable number a
		// NumberFormatException, each wrapped with the same message.
		Object[][] cases = { { "none.obj", IOException.class },
				{ "bad.obj", NumberFormatException.class } };
		for (Object[] c : cases) {
			try {
				ObjLoader.load(launcher.game, (String) c[0]);
				// Reached only if load returned instead of throwing.
				fail((String) c[0]);
			} catch (RuntimeException e) {
				assertEquals("couldn't load '" + c[0] + "'", e.getMessage());
				assertTrue(((Class<?>) c[1]).isInstance(e.getCause()));
			}
		}
	}
}
