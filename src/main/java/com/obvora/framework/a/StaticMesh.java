package com.obvora.framework.a;

import com.obvora.framework.impl.GLGraphics;

/**
 * A mesh with 3D positions and optional normals, as ObjLoader fills it.
 */
public class StaticMesh extends Mesh {

	public StaticMesh(GLGraphics glGraphics, int maxVertices, int maxIndices,
			boolean hasColor, boolean hasTexCoords, boolean hasNormals) {
		super(glGraphics, maxVertices, maxIndices, 3, hasColor, hasTexCoords, hasNormals);
	}

	public int getNumVertices() {
		// limit is in floats. 48 floats at 32 bytes per vertex gives 48 * 4 / 32 = 6 vertices.
		return vertices.limit() * 4 / vertexSize;
	}
}
