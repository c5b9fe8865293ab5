/*
 * Draws strings glyph by glyph through a SpriteBatcher, using per-character texture regions and
 * pen advances that subclasses fill in. Character codes index the tables from '!' onward. Anything
 * outside the 94 entries, space included, draws nothing and moves the pen 12 units times the
 * scale. The centered and right-aligned variants first sum the advances of the whole string to
 * find a start x, then call draw. Only quads are queued, so the caller must call begin on the
 * batcher with this font's texture beforehand and flush afterwards.
 */
package com.obvora.framework.a;

public class BitmapFont {
	public final Texture texture;
	public final float[] advances;
	public final TextureRegion[] regions;
	
	public BitmapFont(Texture texture) {
		// Both tables start empty. A null region is skipped by the batcher, and its zero advance
		// leaves the pen where it was.
		this.advances = new float[94];
		this.regions = new TextureRegion[94];
		this.texture = texture;
	}

	public void draw(SpriteBatcher batcher, String text, float x, float y) {
		final int length = text.length();
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				x += 12;
				continue;
			}

			TextureRegion region = regions[c];
			// Alignment 1 puts the glyph's left edge at x and centers it vertically on y.
			batcher.drawAligned(x, y, 1, region);
			x += advances[c];
		}
	}

	public void draw(SpriteBatcher batcher, String text, float x, float y,
			float scale) {
		final int length = text.length();
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				x += 12 * scale;
				continue;
			}
			
			TextureRegion region = regions[c];
			batcher.drawAligned(x, y, scale, scale, 1, region);
			x += advances[c] * scale;
		}
	}
	
	public void drawCentered(SpriteBatcher batcher, String text, float x,
			float y) {
		float startX = 0;
		final int length = text.length();
		if (length < 1)
			return;
		
		startX += x + 2;
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				startX -= 6;
				continue;
			}
			
			// Half of each advance is subtracted, with 6 being half of 12; for "AB" with advances
			// 10 and 14 the start is x + 2 - 5 - 7 = x - 10.
			startX -= advances[c] / 2.0f;
		}
		draw(batcher, text, startX, y);
	}

	public void drawRightScaled(SpriteBatcher batcher, String text,
			float x, float y, float scale) {
		float startX = x;
		final int length = text.length();
		if (length < 1)
			return;
		
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				startX -= 12 * scale;
			} else {
				startX -= advances[c] * scale;
			}
		}
		draw(batcher, text, startX, y, scale);
	}

	public void drawRight(SpriteBatcher batcher, String text, float x, float y) {
		float startX = x;
		final int length = text.length();
		if (length < 1)
			return;
		
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				startX -= 12;
			} else {
				// Subtracting the full advances makes the string end at x.
				startX -= advances[c];
			}
		}
		draw(batcher, text, startX, y);
	}
	
	public void drawCenteredScaled(SpriteBatcher batcher,
			String text, float x, float y, float scale) {
		float startX = 0;
		final int length = text.length();
		if (length < 1)
			return;
		
		startX += x + 2 * scale;
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i) - '!';
			if (c < 0 || c > regions.length - 1) {
				startX -= 6 * scale;
				continue;
			}
			
			startX -= advances[c] * scale / 2.0f;
		}
		draw(batcher, text, startX, y, scale);
	}
}
