/*
 * Sets an orthographic projection over the whole surface, then resets the modelview matrix. In
 * this projection x runs from 0 to width and y runs from 0 downward to a height that matches the
 * screen's aspect ratio.
 */
package com.obvora.framework.a;

import com.obvora.framework.b.Vector2;
import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D {
    public final float width, height;
    public final Vector2 position;
    public float zoom;

    final GLGraphics graphics;


    public Camera2D(GLGraphics glGraphics, float width, float height) {
        this.graphics = glGraphics;
        this.width = width;
        this.height = height;
        this.position = new Vector2(width / 2, height / 2);
        this.zoom = 1.0f;
    }

    public void apply() {
        GL10 gl = graphics.getGL();
        gl.glViewport(0, 0, graphics.getWidth(), graphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // For a 480-wide camera on an 800×1280 surface this is 1280 * 480 / 800 = 768.
        float frustumHeight = graphics.getHeight() * width / graphics.getWidth();
        gl.glOrthof(0, width, frustumHeight, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
