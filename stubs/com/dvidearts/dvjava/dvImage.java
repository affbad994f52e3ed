/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): loads one image, from the class path or,
 * when fromFile is set, from the file at that path below the working folder.
 */
package com.dvidearts.dvjava;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class dvImage {
	public static Image createImage(String path, boolean fromFile) {
		try (InputStream in = dvUtil.open(path, fromFile)) {
			return ImageIO.read(in);
		} catch (IOException e) {
			throw new IllegalStateException("missing image " + path, e);
		}
	}
}
