package com.obvora.framework.a;

/**
 * A rectangle of a texture, given in texture pixels from its top-left corner.
 */
public class TextureRegion {
	public final float u1, v1, u2, v2;
	public final float halfWidth, halfHeight;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		// u and v are fractions of the texture size. For example, x 16 and width 32 on a 64-wide
		// texture give u1 0.25 and u2 0.75.
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = (x + width) / texture.width;
		this.v2 = (y + height) / texture.height;
		// The halves stay in pixels, because sprites are placed about their centre.
		this.halfWidth = width / 2;
		this.halfHeight = height / 2;
	}
}
