package com.obvora.framework.a;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Interleaved vertices, each position, then RGBA color, then uv, then normal where the mesh has
 * them, drawn from client arrays.
 */
public class Mesh {
	final GLGraphics glGraphics;
	final int positionSize;
	final boolean hasColor, hasTexCoords, hasNormals;
	/**
	 * Bytes per vertex.
	 */
	final int vertexSize;
	final FloatBuffer vertices;
	final ShortBuffer indices;

	/**
	 * A mesh with 2D positions.
	 */
	public Mesh(GLGraphics glGraphics, int maxVertices, int maxIndices,
			boolean hasColor, boolean hasTexCoords) {
		// Positions are 2D; normals are never set on this path.
		this(glGraphics, maxVertices, maxIndices, 2, hasColor, hasTexCoords, false);
	}

	Mesh(GLGraphics glGraphics, int maxVertices, int maxIndices, int positionSize,
			boolean hasColor, boolean hasTexCoords, boolean hasNormals) {
		this.glGraphics = glGraphics;
		this.positionSize = positionSize;
		this.hasColor = hasColor;
		this.hasTexCoords = hasTexCoords;
		this.hasNormals = hasNormals;
		// Floats per vertex times 4 bytes. A 3D position with uv and normal is (3 + 2 + 3) * 4 =
		// 32, the stride every pointer gets.
		this.vertexSize = (positionSize + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)
				+ (hasNormals ? 3 : 0)) * 4;
		// Direct and in native byte order so GL can read the floats in place. The capacity is
		// exactly maxVertices whole vertices.
		this.vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Without indices draw() takes the vertices in order.
		this.indices = maxIndices > 0 ? ByteBuffer.allocateDirect(maxIndices * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer() : null;
	}

	/**
	 * length counts floats, not vertices. flip sets the limit to the floats just put, which is
	 * what getNumVertices reads. More than the capacity throws BufferOverflowException.
	 */
	public void setVertices(float[] vertices, int offset, int length) {
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();
	}

	/**
	 * Only for a mesh made with maxIndices > 0; otherwise indices is null.
	 */
	public void setIndices(short[] indices, int offset, int length) {
		this.indices.clear();
		this.indices.put(indices, offset, length);
		this.indices.flip();
	}

	/**
	 * Enables one client array per attribute, in the order the vertex stores them, with the offset
	 * advancing in floats.
	 */
	public void bind() {
		GL10 gl = glGraphics.getGL();
		pointer(gl, GL10.GL_VERTEX_ARRAY, positionSize, 0);
		int offset = positionSize;
		if (hasColor) {
			pointer(gl, GL10.GL_COLOR_ARRAY, 4, offset);
			offset += 4;
		}
		if (hasTexCoords) {
			pointer(gl, GL10.GL_TEXTURE_COORD_ARRAY, 2, offset);
			offset += 2;
		}
		if (hasNormals)
			pointer(gl, GL10.GL_NORMAL_ARRAY, 3, offset);
	}

	/**
	 * Enables one client array and points it at its part of each vertex, offset counted in floats.
	 */
	void pointer(GL10 gl, int array, int size, int offset) {
		gl.glEnableClientState(array);
		// The array starts at the buffer's position, so the position is moved to this attribute's
		// first float.
		vertices.position(offset);
		if (array == GL10.GL_VERTEX_ARRAY)
			gl.glVertexPointer(size, GL10.GL_FLOAT, vertexSize, vertices);
		else if (array == GL10.GL_COLOR_ARRAY)
			gl.glColorPointer(size, GL10.GL_FLOAT, vertexSize, vertices);
		else if (array == GL10.GL_TEXTURE_COORD_ARRAY)
			gl.glTexCoordPointer(size, GL10.GL_FLOAT, vertexSize, vertices);
		else
			gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
		// Reset so the next pointer, and setVertices, start from the first float.
		vertices.position(0);
	}

	/**
	 * Draws count indices from offset when the mesh has indices, else count vertices from offset.
	 */
	public void draw(int primitiveType, int offset, int count) {
		GL10 gl = glGraphics.getGL();
		if (indices != null) {
			// offset counts indices. The position is put back after the draw so the next draw
			// counts from the first index.
			indices.position(offset);
			gl.glDrawElements(primitiveType, count, GL10.GL_UNSIGNED_SHORT, indices);
			indices.position(0);
		} else {
			gl.glDrawArrays(primitiveType, offset, count);
		}
	}

	/**
	 * Disables just the arrays bind enabled; the vertex array is always enabled, so it is always
	 * disabled.
	 */
	public void unbind() {
		GL10 gl = glGraphics.getGL();
		if (hasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		if (hasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (hasNormals)
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
