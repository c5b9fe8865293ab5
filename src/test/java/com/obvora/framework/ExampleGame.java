/*
 * On surface creation loads a font texture from font.png, a SmallFont over it and a model from
 * quad.obj, and makes a sprite batcher, a text renderer, a 480-unit-wide 2D camera and an FPS
 * counter; each surface change makes a new 3D camera for the new size. Each frame clears, draws
 * the FPS line and 'Hello' under the 2D camera with alpha blending, then the model under the 3D
 * camera, and ticks the counter.
 */
package com.obvora.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvora.framework.a.Camera2D;
import com.obvora.framework.a.Camera3D;
import com.obvora.framework.a.FpsCounter;
import com.obvora.framework.a.ObjLoader;
import com.obvora.framework.a.SmallFont;
import com.obvora.framework.a.SpriteBatcher;
import com.obvora.framework.a.StaticMesh;
import com.obvora.framework.a.TextRenderer;
import com.obvora.framework.a.Texture;
import com.obvora.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The example game: a line of bitmap-font text, a rendered string and an OBJ model, each frame.
 */
public class ExampleGame extends GLGame {
	Texture fontTexture;
	SmallFont font;
	SpriteBatcher batcher;
	TextRenderer textRenderer;
	StaticMesh model;
	Camera2D camera2D;
	Camera3D camera3D;
	FpsCounter fpsCounter;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		try (InputStream in = getFileIO().readAsset("font.png")) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			fontTexture = new Texture(this, bitmap);
			bitmap.recycle();
		} catch (IOException e) {
			// A missing or unreadable asset stops setup with the file name in the message and the
			// IOException as the cause.
			throw new RuntimeException("couldn't load 'font.png'", e);
		}
		font = new SmallFont(fontTexture);
		model = ObjLoader.load(this, "quad.obj");
		batcher = new SpriteBatcher(getGLGraphics(), 100);
		textRenderer = new TextRenderer(this, batcher, 1);
		camera2D = new Camera2D(getGLGraphics(), 480, 800);
		fpsCounter = new FpsCounter();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A 67-degree camera over the whole surface; the aspect is divided as floats, so 320 by
		// 414 gives about 0.77 rather than 0.
		camera3D = new Camera3D(67, (float) width / height, 0.1f, 100, 0, 0, width, height, 0, 0, 1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		camera2D.apply();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.begin(fontTexture);
		font.draw(batcher, "FPS " + fpsCounter.fps, 10, 10);
		// Flushing here draws the queued glyphs before textRenderer, which shares this batcher,
		// draws its own quad.
		batcher.flush();
		textRenderer.drawText(240, 400, "Hello", 0, 20);

		camera3D.apply(gl);
		// Comes after camera3D.apply, so the translation is applied on top of the view matrix that
		// apply has just set.
		gl.glTranslatef(-0.5f, -0.5f, -3);
		model.bind();
		// The mesh has no indices, so count is a vertex count: six for quad.obj.
		model.draw(GL10.GL_TRIANGLES, 0, model.getNumVertices());
		model.unbind();
		// Ticking last counts each frame once it has been fully drawn.
		fpsCounter.tick();
	}
}
