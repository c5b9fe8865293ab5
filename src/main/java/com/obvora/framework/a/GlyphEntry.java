/*
 * Cache record for one rendered string; texture and region stay null until rasterized.
 */
package com.obvora.framework.a;

class GlyphEntry {
	public String text;
	public int size;
	public Texture texture;
	public TextureRegion region;

	public GlyphEntry(String text, int size) {
		this.text = text;
		this.size = size;
	}
}
