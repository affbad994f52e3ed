/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): a box of text lines drawn over the
 * screen. flash shows it for a number of frames; dvRender paints it after the current screen, and
 * it closes by itself once those frames are drawn.
 */
package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class dvPopup {
	private static final int PAD = 8;

	public boolean drawBackground = true;
	public boolean drawBorder = true;
	/** Centre the box on the screen instead of placing it at its position. */
	public boolean center = false;

	private final int maxW;
	private final int maxH;
	private int minW = 0;
	private int x = 0;
	private int y = 0;
	private dvCustomFont font;
	private final List<String> lines = new ArrayList<String>();
	private int framesLeft = 0;

	public dvPopup(int w, int h) {
		maxW = w;
		maxH = h;
	}

	public void setMinWidth(int w) {
		minW = w;
	}

	public int getMinWidth() {
		return minW;
	}

	public void setPosition(int px, int py) {
		x = px;
		y = py;
	}

	public void setFont(dvCustomFont f) {
		font = f;
	}

	/** Every line is drawn in the main font; the alternate one is not used here. */
	public void setAltFont(dvCustomFont f) {
	}

	/** This popup takes no typing, so it has no text cursor to show. */
	public void showCursor(boolean show) {
	}

	public void clearText() {
		lines.clear();
	}

	public void addLineText(String text) {
		lines.add(text);
	}

	/** Shows the popup for the given number of frames. */
	public void flash(int frames) {
		framesLeft = frames;
	}

	public boolean IsActive() {
		return framesLeft > 0;
	}

	void paint(Graphics g, int screenW, int screenH) {
		if (!IsActive()) return;
		framesLeft--;
		int w = minW;
		for (String line : lines) w = Math.max(w, font.stringWidth(line) + PAD * 2);
		w = Math.min(w, maxW);
		int h = Math.min(lines.size() * font.getHeight() + PAD * 2, maxH);
		int px = center ? (screenW - w) / 2 : x;
		int py = center ? (screenH - h) / 2 : y;
		if (drawBackground) {
			g.setColor(Color.BLACK);
			g.fillRect(px, py, w, h);
		}
		if (drawBorder) {
			g.setColor(Color.WHITE);
			g.drawRect(px, py, w - 1, h - 1);
		}
		for (int i = 0; i < lines.size(); i++) {
			font.drawStringCentered(g, lines.get(i), py + PAD + i * font.getHeight(), px + w / 2);
		}
	}
}
