package com.obvora.framework.impl;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's assets; the caller closes each stream.
 */
public class FileIO {
	final AssetManager assets;

	public FileIO(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * fileName is relative to the assets folder. A missing asset throws an IOException.
	 */
	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}
}
