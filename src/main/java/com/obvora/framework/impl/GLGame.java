package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A game is an Activity that extends this class and draws in onDrawFrame. Subclasses that load
 * textures or meshes in onSurfaceCreated call super first, so the GL is set.
 */
public abstract class GLGame extends Activity implements Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	FileIO fileIO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		// The renderer is set before the view is shown. GLSurfaceView's GL thread then calls this
		// object's Renderer methods.
		glView.setRenderer(this);
		setContentView(glView);
		// Holds no GL until onSurfaceCreated, so getGL() returns null before that.
		glGraphics = new GLGraphics(glView);
		fileIO = new FileIO(getAssets());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GL view resumes after the activity, and pauses before it in onPause.
		glView.onResume();
	}

	@Override
	protected void onPause() {
		glView.onPause();
		super.onPause();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs each time a surface is made, handing in the GL used from then on.
		glGraphics.setGL(gl);
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public FileIO getFileIO() {
		return fileIO;
	}
}
