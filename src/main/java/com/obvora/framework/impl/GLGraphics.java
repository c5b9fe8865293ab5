/*
 * Holds the GL handed in on each surface creation and reports the view's size in pixels; getGL
 * returns null until setGL has run, and useVbo follows the latest GL.
 */
package com.obvora.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLGraphics {
	final GLSurfaceView glView;
	GL10 gl;
	/**
	 * True once the GL handed in has buffer objects (a GL11).
	 */
	public boolean useVbo;

	GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	void setGL(GL10 gl) {
		this.gl = gl;
		this.useVbo = gl instanceof GL11;
	}

	public GL10 getGL() {
		return gl;
	}

	public int getWidth() {
		return glView.getWidth();
	}

	public int getHeight() {
		return glView.getHeight();
	}
}
