/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): there is no network here, so instead of
 * opening a browser it prints the address it would open.
 */
package com.dvidearts.dvjava;

public class dvBrowserLaunch {
	public static void openURL(String url) {
		System.out.println("Would open in a browser: " + url);
	}
}
