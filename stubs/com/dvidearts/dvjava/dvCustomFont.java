/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): a bitmap font cut from a strip of equal
 * cells, one cell a character, for the printable ASCII characters from space (cell 0) to '~'.
 * Characters outside that range draw as a space.
 */
package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.Image;

public class dvCustomFont {
	private static final char FIRST = ' ';
	private static final char LAST = '~';

	private final Image strip;
	private final int cellW;
	private final int cellH;

	public dvCustomFont(Image img, int w, int h) {
		strip = img;
		cellW = w;
		cellH = h;
	}

	public void drawString(Graphics g, String s, int x, int y) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < FIRST || c > LAST) c = FIRST;
			int sx = (c - FIRST) * cellW;
			int dx = x + i * cellW;
			g.drawImage(strip, dx, y, dx + cellW, y + cellH, sx, 0, sx + cellW, cellH, null);
		}
	}

	/** Draws s with its middle at cx and its top at y. */
	public void drawStringCentered(Graphics g, String s, int y, int cx) {
		drawString(g, s, cx - stringWidth(s) / 2, y);
	}

	public int stringWidth(String s) {
		return s.length() * cellW;
	}

	public int getHeight() {
		return cellH;
	}
}
