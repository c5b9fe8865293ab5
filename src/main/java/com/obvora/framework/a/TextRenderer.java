/*
 * Draws whole strings by rasterizing each distinct string once with an Android Canvas into its own
 * texture, cached per size slot. drawText gets the entry through getEntry, which rasterizes on a
 * miss, then runs a complete begin, draw and flush on the shared batcher. Any sprites queued there
 * beforehand are dropped, and the string's texture is left bound. clearCache disposes every cached
 * texture, and later calls rasterize again.
 */
package com.obvora.framework.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvora.framework.impl.GLGame;

import java.util.ArrayList;
import java.util.HashMap;

public class TextRenderer {
	public Paint paint;

	private int[] sizes;
	private ArrayList<HashMap<String, GlyphEntry>> caches;
	private GLGame game;
	private SpriteBatcher batcher;

	private float xScale, yScale;

	public TextRenderer(GLGame game, SpriteBatcher batcher, float xyScale) {
		this(game, batcher, xyScale, xyScale);
	}

	public TextRenderer(GLGame game, SpriteBatcher batcher, float xScale,
			float yScale) {
		this.game = game;
		this.batcher = batcher;
		this.sizes = new int[50];
		this.caches = new ArrayList<HashMap<String, GlyphEntry>>();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.WHITE);
		this.paint.setTextAlign(Paint.Align.LEFT);
		this.paint.setSubpixelText(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);

		this.xScale = xScale;
		this.yScale = yScale;
		for (int i = 0; i < sizes.length; i++) {
			// The size argument is a slot index whose pixel size is the index divided by xScale,
			// rounded, so slot 20 with xScale 0.5 renders at 40 pixels.
			sizes[i] = (int) (i / xScale + 0.5f);
			caches.add(new HashMap<String, GlyphEntry>());
		}
	}

	private int nextPowerOfTwo(int value) {
		// Returns the smallest power of two strictly above the value, but 4 for anything below 4
		// and never more than 8192: 100 gives 128 and 128 gives 256.
		return value < 4 ? 4 : value < 8 ? 8 : value < 16 ? 16 : value < 32 ? 32 : value < 64 ? 64 : value < 128 ? 128 : value < 256 ? 256 : value < 512 ? 512 : value < 1024 ? 1024 : value < 2048 ? 2048 : value < 4096 ? 4096 : 8192;
	}

	private GlyphEntry getEntry(String text, int size) {
		if (text == null || text.length() < 1)
			return null;
		// Sizes from 50 up give null, and drawText then returns 0; a negative size throws from
		// caches.get.
		if (size >= sizes.length)
			return null;

		HashMap<String, GlyphEntry> cache = caches.get(size);
		GlyphEntry entry = cache.get(text);
		if (entry == null) {
			entry = new GlyphEntry(text, sizes[size]);
			cache.put(text, entry);
			rasterize(entry);
		}

		return entry;
	}

	private void rasterize(GlyphEntry entry) {
		if (entry == null)
			return;
		
		// Integer division makes the padding size / 16, so 40 pixels gives pad 2 and halfPad 1.
		int pad = (int) (entry.size / 16 + 0.5f);
		float halfPad = 0.5f * pad;
		paint.setTextSize(entry.size);
		float textWidth = (int) (pad + paint.measureText(entry.text));
		float textHeight = Math.abs(paint.getFontMetrics().top) * 3;
		Bitmap bitmap = Bitmap.createBitmap(nextPowerOfTwo((int)textWidth),
				nextPowerOfTwo((int)textHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(Color.TRANSPARENT);
		// Ascent is negative, so this baseline puts the midpoint between ascent and descent at
		// half of textHeight.
		float textY = (textHeight - paint.getFontMetrics().descent - paint
				.getFontMetrics().ascent) * 0.5f;
		canvas.drawText(entry.text, 0, entry.text.length(), halfPad, textY, paint);
		entry.texture = new Texture(game, bitmap);
		bitmap.recycle();
		// The region covers only the drawn text area, not the extra space of the power-of-two
		// bitmap.
		entry.region = new TextureRegion(entry.texture, 0, 0, (halfPad + textWidth), textHeight);
	}

	public float drawText(float x, float y, String text, int alignment,
			int size) {
		if (text == null || text.length() < 1)
			return 0;

		GlyphEntry entry = getEntry(text, size);
		if (entry == null)
			return 0;
		
		batcher.begin(entry.texture);
		batcher.drawAligned(x, y, xScale, yScale, alignment, entry.region);
		batcher.flush();
		
		return entry.region.halfWidth * xScale;
	}

	public void clearCache() {
		for (int c = 0; c < sizes.length; c++) {
			for (GlyphEntry entry : caches.get(c).values())
				entry.texture.dispose();
			caches.get(c).clear();
		}
	}
}
