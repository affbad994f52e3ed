/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava), which no registry serves: the base of
 * the game object. It holds the shared renderer, popup and utilities, the screen geometry that
 * dvRender fills in, the command button positions and a scratch string. close ends the render
 * loop, so dvRender.run returns.
 */
package com.dvidearts.dvjava;

public class dvGameBase {
	public dvRender dvrender = null;
	public dvPopup dvpopup = null;
	public dvUtil util = new dvUtil();

	public byte gameState;
	/** Frames drawn since the last state change; dvRender bumps it after every frame. */
	public int currframe;
	public boolean mute = false;

	/** Screen origin and size, and their centres; res* is the same for the loader and popups. */
	public int x, y, width, height, wcenter, hcenter;
	public int resw, resh, reswc, reshc;

	public short cmdLeft, cmdMid, cmdRight, cmdY;
	public String temp = "";

	public void close() {
		if (dvrender != null) dvrender.stop();
	}
}
