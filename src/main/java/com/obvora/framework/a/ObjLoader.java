/*
 * Parses a Wavefront OBJ asset into a non-indexed mesh. Positions, texture coordinates and normals
 * are read into flat arrays in file order, and the first three corners of each face line become
 * zero-based indices. A second pass expands every corner into one interleaved vertex: position,
 * then uv if the file has any, then normal if it has any. The result is a VboStaticMesh when the
 * graphics use VBOs, else a StaticMesh. Any failure becomes a RuntimeException naming the file,
 * and the stream is closed in every case.
 */
package com.obvora.framework.a;

import com.obvora.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ObjLoader {
	public static StaticMesh load(GLGame game, String fileName) {
		InputStream in = null;
		try {
			in = game.getFileIO().readAsset(fileName);
			List<String> lines = readLines(in);
			// The kept line count is an upper bound, because each line adds at most one element
			// and each face line at most three corner indices.
			float[] vertices = new float[lines.size() * 3];
			float[] normals = new float[lines.size() * 3];
			float[] textureCoords = new float[lines.size() * 2];
			int numVertices = 0;
			int numNormals = 0;
			int numTextureCoords = 0;
			int numFaces = 0;

			int[] vertexIndices = new int[lines.size() * 3];
			int[] normalIndices = new int[lines.size() * 3];
			int[] textureIndices = new int[lines.size() * 3];
			int vertexIndex = 0;
			int normalIndex = 0;
			int textureCoordIndex = 0;
			int faceIndex = 0;

			for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
				String line = lines.get(lineIndex);
				if (line.startsWith("v ")) {
					// Splitting on runs of spaces keeps doubled spaces from producing empty
					// tokens.
					String[] tokens = line.split("[ ]+");
					vertices[vertexIndex] = Float.parseFloat(tokens[1]);
					vertices[vertexIndex + 1] = Float.parseFloat(tokens[2]);
					vertices[vertexIndex + 2] = Float.parseFloat(tokens[3]);
					vertexIndex += 3;
					numVertices++;
				} else if (line.startsWith("vn ")) {
					String[] tokens = line.split("[ ]+");
					normals[normalIndex] = Float.parseFloat(tokens[1]);
					normals[normalIndex + 1] = Float.parseFloat(tokens[2]);
					normals[normalIndex + 2] = Float.parseFloat(tokens[3]);
					normalIndex += 3;
					numNormals++;
				} else if (line.startsWith("vt")) {
					String[] tokens = line.split("[ ]+");
					textureCoords[textureCoordIndex] = Float.parseFloat(tokens[1]);
					textureCoords[textureCoordIndex + 1] = Float.parseFloat(tokens[2]);
					numTextureCoords++;
					textureCoordIndex += 2;
				} else if (line.startsWith("f ")) {
					String[] tokens = line.split("[ ]+");
					// Only the first three corners are read, so faces with more corners lose the
					// rest. Missing uv or normal indices, as in v//vn, stay 0.
					String[] parts = tokens[1].split("/");
					vertexIndices[faceIndex] = parseIndex(parts[0], numVertices);
					if (parts.length > 2) {
						normalIndices[faceIndex] = parseIndex(parts[2], numNormals);
					}
					if (parts.length > 1 && !parts[1].isEmpty()) {
						textureIndices[faceIndex] = parseIndex(parts[1], numTextureCoords);
					}
					faceIndex++;
					parts = tokens[2].split("/");
					vertexIndices[faceIndex] = parseIndex(parts[0], numVertices);
					if (parts.length > 2) {
						normalIndices[faceIndex] = parseIndex(parts[2], numNormals);
					}
					if (parts.length > 1 && !parts[1].isEmpty()) {
						textureIndices[faceIndex] = parseIndex(parts[1], numTextureCoords);
					}
					faceIndex++;
					parts = tokens[3].split("/");
					vertexIndices[faceIndex] = parseIndex(parts[0], numVertices);
					if (parts.length > 2) {
						normalIndices[faceIndex] = parseIndex(parts[2], numNormals);
					}
					if (parts.length > 1 && !parts[1].isEmpty()) {
						textureIndices[faceIndex] = parseIndex(parts[1], numTextureCoords);
					}
					faceIndex++;
					numFaces++;
				}
			}
			// Stride is 3, plus 2 with uvs, plus 3 with normals; 100 faces with both give 8 * 300
			// = 2400 floats.
			float[] finalVertices = new float[(3 + (numTextureCoords > 0 ? 2 : 0) + (numNormals > 0 ? 3 : 0)) * (numFaces * 3)];
			int index = 0;
			for (int i = 0; i < numFaces * 3; i++) {
				// Element indices become float offsets: 3 per position, 2 per uv and 3 per normal.
				int vi = vertexIndices[i] * 3;
				finalVertices[index++] = vertices[vi];
				finalVertices[index++] = vertices[vi + 1];
				finalVertices[index++] = vertices[vi + 2];
				// Whether to include uvs and normals is decided once for the whole file, so a
				// corner without such an index reads element 0.
				if (numTextureCoords > 0) {
					int ti = textureIndices[i] * 2;
					finalVertices[index++] = textureCoords[ti];
					// v is flipped for OpenGL's texture origin
					finalVertices[index++] = 1 - textureCoords[ti + 1];
				}
				if (numNormals > 0) {
					int ni = normalIndices[i] * 3;
					finalVertices[index++] = normals[ni];
					finalVertices[index++] = normals[ni + 1];
					finalVertices[index++] = normals[ni + 2];
				}
			}
			StaticMesh mesh;
			if (game.getGLGraphics().useVbo)
				mesh = new VboStaticMesh(game.getGLGraphics(), numFaces * 3, 0, false, numTextureCoords > 0,
					numNormals > 0);
			else
				mesh = new StaticMesh(game.getGLGraphics(), numFaces * 3, 0, false, numTextureCoords > 0,
					numNormals > 0);
			mesh.setVertices(finalVertices, 0, finalVertices.length);
			return mesh;
		} catch (Exception ex) {
			// Parse errors and out-of-range indices from malformed lines also end up here.
			throw new RuntimeException("couldn't load '" + fileName + "'", ex);
		} finally {
			if (in != null)
				try {
					// Close errors are swallowed so they cannot mask the result or the original
					// exception.
					in.close();
				} catch (Exception ex) {
				}
		}
	}

	/**
	 * OBJ indices are 1-based, or negative to count back from the elements read so far: "3" gives
	 * 2, and "-1" with 5 normals read gives 4.
	 */
	static int parseIndex(String token, int size) {
		int idx = Integer.parseInt(token);
		if (idx < 0)
			return size + idx;
		else
			return idx - 1;
	}

	/**
	 * Keeps only lines starting with "v ", "vt", "vn " or "f". The caller closes the stream.
	 */
	static List<String> readLines(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		// No charset is given, so the platform default decodes the file.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		while (true) {
			String line = reader.readLine();
			if (line == null)
				return lines;
			if (line.startsWith("v ") || line.startsWith("vt")
					|| line.startsWith("vn ") || line.startsWith("f")) {
				lines.add(line);
			}
		}
	}
}
