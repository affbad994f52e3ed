/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): a point on the screen.
 */
package com.dvidearts.dvjava;

public class dvPoint {
	public int x;
	public int y;
}
