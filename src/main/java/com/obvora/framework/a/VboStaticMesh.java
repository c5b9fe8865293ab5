/*
 * Keeps the client-side copy that StaticMesh fills and also uploads it to a GL11 buffer object
 * each time setVertices runs. bind() binds that buffer before the base class sets the array
 * pointers, and the overridden pointer() then gives byte offsets into the bound buffer instead of
 * FloatBuffers. unbind() disables the arrays and then releases the buffer binding. Each method
 * casts the GL to GL11, so the mesh needs a GL that has buffer objects.
 */
package com.obvora.framework.a;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A StaticMesh whose vertices are uploaded to a GL11 vertex buffer object and drawn from it.
 */
public class VboStaticMesh extends StaticMesh {
	final int bufferId;

	public VboStaticMesh(GLGraphics glGraphics, int maxVertices, int maxIndices,
			boolean hasColor, boolean hasTexCoords, boolean hasNormals) {
		super(glGraphics, maxVertices, maxIndices, hasColor, hasTexCoords, hasNormals);
		// One buffer name per mesh, made at construction.
		int[] ids = new int[1];
		((GL11) glGraphics.getGL()).glGenBuffers(1, ids, 0);
		bufferId = ids[0];
	}

	@Override
	public void setVertices(float[] vertices, int offset, int length) {
		super.setVertices(vertices, offset, length);
		GL11 gl = (GL11) glGraphics.getGL();
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		// The size is in bytes, so it is length floats times 4: six vertices of eight floats give
		// 192. The base setVertices has flipped the buffer, so the upload starts at position 0.
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, length * 4, this.vertices, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	@Override
	public void bind() {
		((GL11) glGraphics.getGL()).glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
		// The buffer must be bound before the pointers are set, because with it bound each
		// pointer's last argument is read as a byte offset into it.
		super.bind();
	}

	/**
	 * Points the array into the bound buffer, at offset floats into each vertex.
	 */
	@Override
	void pointer(GL10 gl, int array, int size, int offset) {
		GL11 gl11 = (GL11) gl;
		gl11.glEnableClientState(array);
		// The offset counts floats, so times 4 gives bytes: uv after a three-float position starts
		// at byte 12, a normal after that at byte 20.
		if (array == GL10.GL_VERTEX_ARRAY)
			gl11.glVertexPointer(size, GL10.GL_FLOAT, vertexSize, offset * 4);
		else if (array == GL10.GL_COLOR_ARRAY)
			gl11.glColorPointer(size, GL10.GL_FLOAT, vertexSize, offset * 4);
		else if (array == GL10.GL_TEXTURE_COORD_ARRAY)
			gl11.glTexCoordPointer(size, GL10.GL_FLOAT, vertexSize, offset * 4);
		else
			gl11.glNormalPointer(GL10.GL_FLOAT, vertexSize, offset * 4);
	}

	@Override
	public void unbind() {
		super.unbind();
		((GL11) glGraphics.getGL()).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
}
