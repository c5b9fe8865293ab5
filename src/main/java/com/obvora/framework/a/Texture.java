/*
 * Creates one GL texture name, uploads the bitmap to it as level 0 with linear filtering for both
 * shrinking and enlarging, and keeps the width and height that TextureRegion divides by to get uv.
 * Later draws use it only after bind(); after dispose() the name is deleted and bind() no longer
 * refers to these pixels.
 */
package com.obvora.framework.a;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads a bitmap to a new GL texture. Only its size is kept, so the caller may recycle the
 * bitmap right away.
 */
public class Texture {
	final GLGraphics glGraphics;
	final int textureId;
	public final int width, height;

	public Texture(GLGame game, Bitmap bitmap) {
		this.glGraphics = game.getGLGraphics();
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Unbinding leaves texture 0 current, so building a texture doesn't change which texture a
		// batch already in progress samples.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
