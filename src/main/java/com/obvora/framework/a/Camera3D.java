/*
 * Perspective camera whose eye sits on the y axis at eyeY, looking toward (0, targetY, -1) with +y
 * up. apply loads the projection from the public field-of-view and plane values, and the modelview
 * from the eye, target and up vectors. Changes to those fields, or to the vectors returned by the
 * getters, take effect on the next apply.
 */
package com.obvora.framework.a;

import android.opengl.GLU;

import com.obvora.framework.b.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class Camera3D {

    public float fovY, aspect, nearPlane, farPlane, scale;
    public int viewportX, viewportY;
    public int viewportWidth, viewportHeight;

    final Vector3 eye, up, target;

    public Camera3D(float fovY, float aspect, float nearPlane, float farPlane,
                    int viewportX, int viewportY, int viewportWidth, int viewportHeight,
                    float eyeY, float targetY, float scale) {
        this.fovY = fovY;
        this.aspect = aspect;
        this.nearPlane = nearPlane;
        this.farPlane = farPlane;
        this.viewportX = viewportX;
        this.viewportY = viewportY;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.scale = scale;

        this.eye = new Vector3(0, eyeY, 0);
        this.up = new Vector3(0, 1, 0);
        this.target = new Vector3(0, targetY, -1);
    }

    public Vector3 getEye() {
        return eye;
    }

    public Vector3 getUp() {
        return up;
    }

    public Vector3 getTarget() {
        return target;
    }

    public void apply(GL10 gl) {
        gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // gluPerspective takes fovY in degrees. The aspect value is used as given and is not
        // derived from the viewport size.
        GLU.gluPerspective(gl, fovY, aspect, nearPlane, farPlane);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, eye.x, eye.y, eye.z, target.x, target.y, target.z,
                up.x, up.y, up.z);
    }

}
