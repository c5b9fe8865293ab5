/*
 * Fills the glyph tables from two rows of the texture, each glyph 30 tall. Glyphs 0–47 come from
 * the row at y 514 and glyphs 48–93 from the row at y 546.
 */
package com.obvora.framework.a;

public class LargeFont extends BitmapFont {
	
	public LargeFont(Texture font) {
		super(font);
		int i;
		// Each array needs one more start than its row has glyphs, 49 for 48 and 47 for 46, since
		// each width reads the next start.
		float[] firstRowStarts = { 12.0f, 25.0f, 43.0f, 64.0f, 86.0f, 116.0f,
				140.0f, 152.0f, 166.0f, 182.0f, 195.0f, 217.0f, 230.0f, 246.0f,
				256.0f, 271.0f, 294.0f, 316.0f, 337.0f, 359.0f, 381.0f, 403.0f,
				425.0f, 447.0f, 469.0f, 492.0f, 506.0f, 518.0f, 540.0f, 562.0f,
				583.0f, 601.0f, 627.0f, 651.0f, 673.0f, 696.0f, 720.0f, 742.0f,
				761.0f, 786.0f, 809.0f, 823.0f, 843.0f, 866.0f, 887.0f, 915.0f,
				939.0f, 963.0f, 984.0f};
		float[] secondRowStarts = { 10.0f, 35.0f, 57.0f, 79.0f, 101.0f, 124.0f,
				145.0f, 172.0f, 193.0f, 214.0f, 235.0f, 247.0f, 262.0f, 277.0f,
				303.0f, 329.0f, 352.0f, 372.0f, 391.0f, 410.0f, 430.0f, 449.0f,
				464.0f, 484.0f, 503.5f, 516.0f, 531.0f, 549.0f, 562.0f, 591.0f,
				610.0f, 630.0f, 650.0f, 671.0f, 684.0f, 702.0f, 717.0f, 736.0f,
				754.0f, 778.0f, 795.0f, 813.0f, 830.0f, 846.0f, 857.0f, 872.0f,
				893.0f };
		
		for(i=0;i<regions.length;i++) {
			if(i<48) {
				// Width and advance are both the gap to the next start less 5, so glyph 0 gets 25
				// - 12 - 5 = 8.
				advances[i] = firstRowStarts[i+1] - firstRowStarts[i] - 5.0f;
				regions[i] = new TextureRegion(font, firstRowStarts[i], 514.0f,
						advances[i], 30.0f);
			} else {
				advances[i] = secondRowStarts[i+1-48] - secondRowStarts[i-48] - 5.0f;
				regions[i] = new TextureRegion(font, secondRowStarts[i-48],
						546.0f, advances[i], 30.0f);
			}
		}
		
	}
}
