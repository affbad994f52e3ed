/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): one screen of the game. dvRender calls
 * Render once a frame on the current screen and hands it the keys and mouse presses.
 */
package com.dvidearts.dvjava;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public abstract class dvScreen {
	public abstract void Load();

	public abstract void Free();

	public abstract void Render(Graphics g);

	public void keyReleased(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}
}
