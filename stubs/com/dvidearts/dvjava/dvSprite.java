/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): a sprite cut from a sheet of equal
 * frames, numbered left to right, then top to bottom. With a frame sequence set, setFrame and
 * nextFrame step through the sequence instead of the sheet.
 */
package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.Image;

public class dvSprite {
	private final Image image;
	private final int frameW;
	private final int frameH;
	private final int columns;
	private final int numFrames;
	private short[] sequence = null;
	private int frame = 0;
	private int x = 0;
	private int y = 0;

	/** One frame: the whole image. */
	public dvSprite(Image img) {
		this(img, img.getWidth(null), img.getHeight(null));
	}

	public dvSprite(Image img, int w, int h) {
		image = img;
		frameW = w;
		frameH = h;
		columns = img.getWidth(null) / w;
		numFrames = columns * (img.getHeight(null) / h);
	}

	public void setFrame(int index) {
		int count = sequence == null ? numFrames : sequence.length;
		if (index < 0 || index >= count) throw new IndexOutOfBoundsException("frame " + index + " of " + count);
		frame = index;
	}

	public void nextFrame() {
		frame = (frame + 1) % (sequence == null ? numFrames : sequence.length);
	}

	public void setFrameSequence(short[] frames) {
		sequence = frames;
		frame = 0;
	}

	public void setPosition(int px, int py) {
		x = px;
		y = py;
	}

	public void paint(Graphics g) {
		int f = sequence == null ? frame : sequence[frame];
		int sx = (f % columns) * frameW;
		int sy = (f / columns) * frameH;
		g.drawImage(image, x, y, x + frameW, y + frameH, sx, sy, sx + frameW, sy + frameH, null);
	}

	public int getWidth() {
		return frameW;
	}

	public int getHeight() {
		return frameH;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
