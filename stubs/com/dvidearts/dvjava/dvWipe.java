/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): a screen wipe. Out starts it; each paint
 * covers more of its area in black, left to right, over half a second of frames. isComplete is
 * true once it is covered, and reset ends the wipe.
 */
package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;

public class dvWipe {
	private final int frames;
	private final int x, y, w, h;
	private int step = 0;
	private boolean active = false;

	public dvWipe(int fps, int px, int py, int pw, int ph) {
		frames = Math.max(1, fps / 2);
		x = px;
		y = py;
		w = pw;
		h = ph;
	}

	public void Out() {
		active = true;
		step = 0;
	}

	public void paint(Graphics g) {
		if (!active) return;
		if (step < frames) step++;
		g.setColor(Color.BLACK);
		g.fillRect(x, y, w * step / frames, h);
	}

	public boolean isComplete() {
		return active && step >= frames;
	}

	public void reset() {
		active = false;
		step = 0;
	}

	public boolean IsActive() {
		return active;
	}
}
