/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): random numbers, the platform, the save
 * path, mouse hit tests, pauses and the reading of .img resources. An .img file is this stand-in's
 * own plain container: an int count, then for each image an int length and that many bytes of PNG.
 */
package com.dvidearts.dvjava;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

public class dvUtil {
	/** The value the game's platform constants give a desktop build. */
	public static final byte PLATFORM_DESKTOP = 3;

	private static final Random random = new Random();

	/** A whole number from min to max, both included. */
	public static int RandNum(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static byte getPlatform() {
		return PLATFORM_DESKTOP;
	}

	/** Where a file of the game's is kept: the user's home folder. */
	public static String getGamePath(String name) {
		return System.getProperty("user.home") + File.separator + name;
	}

	public static boolean clickRect(MouseEvent e, int x, int y, int w, int h) {
		return e.getX() >= x && e.getX() < x + w && e.getY() >= y && e.getY() < y + h;
	}

	public void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The images of one .img resource, in their stored order; reserved is not used. */
	public Image[] readBinary(String path, boolean reserved, boolean fromFile) {
		try (DataInputStream in = new DataInputStream(open(path, fromFile))) {
			Image[] images = new Image[in.readInt()];
			for (int i = 0; i < images.length; i++) {
				byte[] png = new byte[in.readInt()];
				in.readFully(png);
				images[i] = ImageIO.read(new ByteArrayInputStream(png));
			}
			return images;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
	}

	static InputStream open(String path, boolean fromFile) throws IOException {
		if (fromFile) return new FileInputStream("." + path);
		InputStream in = dvUtil.class.getResourceAsStream(path);
		if (in == null) throw new IOException("missing resource " + path);
		return in;
	}
}
