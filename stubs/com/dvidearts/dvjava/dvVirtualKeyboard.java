/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): an on-screen keyboard with a text box.
 * The arrow keys move the highlight over the keys and Enter presses the highlighted one; letters,
 * digits, space and backspace typed on the real keyboard go straight into the box, and a click
 * presses the key under the mouse. The last two keys are space and delete.
 */
package com.dvidearts.dvjava;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class dvVirtualKeyboard {
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int SPACE = KEYS.length();
	private static final int DELETE = SPACE + 1;
	private static final int NUM_KEYS = DELETE + 1;
	private static final int COLS = 10;
	private static final int MAXLEN = 10;

	private final dvCustomFont font;
	private final int keyW;
	private final int keyH;
	private final int left;
	private final int top;
	private final int boxY;
	private int selected = 0;
	private String text = "";

	public dvVirtualKeyboard(dvCustomFont f, int wcenter, int hcenter, int width, int height) {
		font = f;
		keyW = Math.min(f.stringWidth("W") * 2, width / COLS);
		keyH = f.getHeight() + f.getHeight() / 2;
		left = wcenter - keyW * COLS / 2;
		top = hcenter - keyH;
		boxY = top - keyH * 2;
	}

	public void reset() {
		selected = 0;
	}

	public void clearTextbox() {
		text = "";
	}

	public String getTextboxValue() {
		return text;
	}

	public void keyReleased(KeyEvent e) {
		int code = e.getKeyCode();
		switch (code) {
		case KeyEvent.VK_LEFT:
			selected = (selected + NUM_KEYS - 1) % NUM_KEYS;
			break;
		case KeyEvent.VK_RIGHT:
			selected = (selected + 1) % NUM_KEYS;
			break;
		case KeyEvent.VK_UP:
			selected = (selected + NUM_KEYS - COLS) % NUM_KEYS;
			break;
		case KeyEvent.VK_DOWN:
			selected = (selected + COLS) % NUM_KEYS;
			break;
		case KeyEvent.VK_ENTER:
			press(selected);
			break;
		case KeyEvent.VK_SPACE:
			press(SPACE);
			break;
		case KeyEvent.VK_BACK_SPACE:
			press(DELETE);
			break;
		default:
			if (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z) press(code - KeyEvent.VK_A);
			else if (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9) press(26 + code - KeyEvent.VK_0);
		}
	}

	/** Presses the key under the mouse, if there is one. */
	public boolean mousePressed(MouseEvent e) {
		for (int i = 0; i < NUM_KEYS; i++) {
			if (dvUtil.clickRect(e, keyX(i), keyY(i), keyW, keyH)) {
				selected = i;
				press(i);
				return true;
			}
		}
		return false;
	}

	public void paint(Graphics g) {
		int boxW = font.stringWidth("W") * MAXLEN + 8;
		g.setColor(Color.BLACK);
		g.fillRect(left + (keyW * COLS - boxW) / 2, boxY - 4, boxW, font.getHeight() + 8);
		font.drawStringCentered(g, text, boxY, left + keyW * COLS / 2);
		for (int i = 0; i < NUM_KEYS; i++) {
			g.setColor(i == selected ? Color.YELLOW : Color.GRAY);
			g.drawRect(keyX(i), keyY(i), keyW - 2, keyH - 2);
			font.drawStringCentered(g, label(i), keyY(i) + (keyH - font.getHeight()) / 2, keyX(i) + keyW / 2);
		}
	}

	private void press(int key) {
		if (key == DELETE) {
			if (text.length() > 0) text = text.substring(0, text.length() - 1);
		} else if (text.length() < MAXLEN) {
			text = text + (key == SPACE ? " " : KEYS.substring(key, key + 1));
		}
	}

	private String label(int key) {
		if (key == SPACE) return "_";
		if (key == DELETE) return "<";
		return KEYS.substring(key, key + 1);
	}

	private int keyX(int key) {
		return left + (key % COLS) * keyW;
	}

	private int keyY(int key) {
		return top + (key / COLS) * keyH;
	}
}
