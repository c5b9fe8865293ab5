/*
 * Batches textured quads into one vertex array and renders them with a single indexed draw.
 * Callers first call begin with a texture, then any of the draw methods, each of which appends
 * four vertices of x, y, u, v. A final flush uploads and draws the batch. A full batch is flushed
 * inside the draw call, and filling continues with the same bound texture. x0, y0, x2 and y2 are
 * scratch corners that every draw call overwrites.
 */
package com.obvora.framework.a;

import com.obvora.framework.b.Vector2;
import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcher {
	final float[] vertices;

	final Mesh mesh;
	int vertexOffset;
	int spriteCount;
	int maxSprites;

	float x0, y0, x2, y2;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		vertices = new float[maxSprites * 4 * 4]; // x, y, u, v
		mesh = new Mesh(glGraphics, maxSprites * 4, maxSprites * 6, false,
				true);
		vertexOffset = 0;
		spriteCount = 0;
		this.maxSprites = maxSprites;
		// Indices are built once: quad n uses vertices 4n to 4n+3 as triangles (0,1,2) and
		// (2,3,0), so quad 1 gives 4,5,6,6,7,4. They fit in a short only while maxSprites is at
		// most 8192.
		short[] indices = new short[maxSprites * 6];
		for(int i = 0, v = 0; i < indices.length; i += 6, v += 4) {
			indices[i + 0] = (short)(v + 0);
			indices[i + 1] = (short)(v + 1);
			indices[i + 2] = (short)(v + 2);
			
			indices[i + 3] = (short)(v + 2);
			indices[i + 4] = (short)(v + 3);
			indices[i + 5] = (short)(v + 0);
		}
		mesh.setIndices(indices, 0, indices.length);
	}


	public void begin(Texture texture) {
		texture.bind();
		// Sprites queued since the last flush are dropped, not drawn.
		spriteCount = 0;
		vertexOffset = 0;
	}
	
	public void flush() {
		if(spriteCount > 0) {
			// vertexOffset counts floats, 16 per sprite.
			mesh.setVertices(vertices, 0, vertexOffset);
			mesh.bind();
			mesh.draw(GL10.GL_TRIANGLES, 0, spriteCount * 6);
			mesh.unbind();
			spriteCount = 0;
			vertexOffset = 0;
		}
	}

	public void draw(float x, float y, TextureRegion region) {
		drawAligned(x, y, 1, 1, 0, region);
	}

	public void drawScaled(float x, float y,
			float scaleX, float scaleY, TextureRegion region) {
		drawAligned(x, y, scaleX, scaleY, 0, region);
	}

	public void drawAligned(float x, float y,
			int alignment, TextureRegion region) {
		drawAligned(x, y, 1, 1, alignment, region);
	}

	public void drawAligned(float x, float y, float scaleX, float scaleY,
			int alignment, TextureRegion region) {
		if (region == null)
			return;
		if (spriteCount >= maxSprites)
			flush();

		// bits 0-1: horizontal alignment, bits 2-3: vertical alignment
		int hAlign = alignment & 3;
		int vAlign = alignment & 12;
		float halfWidth = region.halfWidth * scaleX;
		float halfHeight = region.halfHeight * scaleY;

		x0 = x - halfWidth;
		y0 = y - halfHeight;
		// Alignment 0 centers the quad on (x, y). Horizontal 1 puts its left edge at x and 2 its
		// right edge. Vertical 4 puts its lower-y edge at y and 8 its higher-y edge. A value of 3
		// or 12 falls back to centering.
		if(hAlign == 1)
			x0 += halfWidth;
		else if(hAlign == 2)
			x0 -= halfWidth;
		if(vAlign == 4)
			y0 += halfHeight;
		else if(vAlign == 8)
			y0 -= halfHeight;
		
		x2 = x0 + halfWidth * 2;
		y2 = y0 + halfHeight * 2;
		// Corners go (x0,y2), (x2,y2), (x2,y0), (x0,y0), so the index triangles cover the quad and
		// v1 lands on the y0 edge.
		vertices[vertexOffset++] = x0;
		vertices[vertexOffset++] = y2;
		vertices[vertexOffset++] = region.u1;
		vertices[vertexOffset++] = region.v2;
		vertices[vertexOffset++] = x2;
		vertices[vertexOffset++] = y2;
		vertices[vertexOffset++] = region.u2;
		vertices[vertexOffset++] = region.v2;
		vertices[vertexOffset++] = x2;
		vertices[vertexOffset++] = y0;
		vertices[vertexOffset++] = region.u2;
		vertices[vertexOffset++] = region.v1;
		vertices[vertexOffset++] = x0;
		vertices[vertexOffset++] = y0;
		vertices[vertexOffset++] = region.u1;
		vertices[vertexOffset++] = region.v1;
		spriteCount++;
	}

	public void drawRotated(float x, float y, float rotation,
			TextureRegion region) {
		drawRotatedAligned(x, y, 1, 1, 0, rotation, region);
	}

	public void drawRotated(float x, float y, float scaleX, float scaleY,
			float rotation, TextureRegion region) {
		drawRotatedAligned(x, y, scaleX, scaleY, 0, rotation, region);
	}

	public void drawRotatedAligned(float x, float y, float scaleX, float scaleY, 
			int alignment, float rotation, TextureRegion region) {
		if (region == null)
			return;
		if (spriteCount >= maxSprites)
			flush();
		
		// bits 0-1: horizontal alignment, bits 2-3: vertical alignment
		int hAlign = alignment & 3;
		int vAlign = alignment & 12;
		float halfWidth = region.halfWidth * scaleX;
		float halfHeight = region.halfHeight * scaleY;

		float radAngle = Vector2.TO_RADIANS * rotation;
		float cos = (float) Math.cos(radAngle);
		float sin = (float) Math.sin(radAngle);
		
		// Alignment moves the rotation center along the unrotated axes, so the quad always turns
		// about its own center.
		if(hAlign == 1)
			x += halfWidth;
		else if(hAlign == 2)
			x -= halfWidth;
		if(vAlign == 4)
			y += halfHeight;
		else if(vAlign == 8)
			y -= halfHeight;
		
		// Each corner is (x, y) plus the offset (±halfWidth, ±halfHeight) rotated by the angle in
		// degrees; at 0 degrees these reduce to the box that drawAligned builds.
		x0 = x - halfWidth * cos - (-halfHeight) * sin;
		y0 = y - halfWidth * sin + (-halfHeight) * cos;
		x2 = x + halfWidth * cos - (-halfHeight) * sin;
		y2 = y + halfWidth * sin + (-halfHeight) * cos;
		float x1 = x - halfWidth * cos - halfHeight * sin;
		float y1 = y - halfWidth * sin + halfHeight * cos;
		float x3 = x + halfWidth * cos - halfHeight * sin;
		float y3 = y + halfWidth * sin + halfHeight * cos;
		
		// Corners are written around the quad in the order (-,-), (+,-), (+,+), (-,+), which
		// matches the shared index pattern.
		vertices[vertexOffset++] = x0;
		vertices[vertexOffset++] = y0;
		vertices[vertexOffset++] = region.u1;
		vertices[vertexOffset++] = region.v1;

		vertices[vertexOffset++] = x2;
		vertices[vertexOffset++] = y2;
		vertices[vertexOffset++] = region.u2;
		vertices[vertexOffset++] = region.v1;

		vertices[vertexOffset++] = x3;
		vertices[vertexOffset++] = y3;
		vertices[vertexOffset++] = region.u2;
		vertices[vertexOffset++] = region.v2;

		vertices[vertexOffset++] = x1;
		vertices[vertexOffset++] = y1;
		vertices[vertexOffset++] = region.u1;
		vertices[vertexOffset++] = region.v2;

		spriteCount++;
	}
}
