/*
 * Stand-in for the maker's engine (com.dvidearts.dvjava): the window and the frame loop. It opens
 * a titled window showing a back buffer of the game's size (none where there is no display), and
 * run draws frames until the game closes: each frame hands the keys and mouse presses queued since
 * the last one to the current screen, clears the buffer, lets the screen render into it, paints the
 * popup over it and shows it. F2 toggles full screen.
 */
package com.dvidearts.dvjava;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentLinkedQueue;

public class dvRender {
	private static final int FPS = 30;

	public dvScreen currScreen = null;

	private final dvGameBase game;
	private final int width;
	private final int height;
	private final BufferedImage buffer;
	private final ConcurrentLinkedQueue<InputEvent> input = new ConcurrentLinkedQueue<InputEvent>();
	private volatile boolean running = true;
	private boolean fullscreen;
	private Frame frame = null;
	private Canvas canvas = null;

	/** bitsPerPixel is met by a 24-bit RGB buffer; resizable is the window's own flag. */
	public dvRender(dvGameBase g, String title, Image icon, boolean full, int w, int h, int bitsPerPixel, boolean resizable) {
		game = g;
		width = w;
		height = h;
		fullscreen = full;
		buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		game.x = 0;
		game.y = 0;
		game.width = game.resw = w;
		game.height = game.resh = h;
		game.wcenter = game.reswc = w / 2;
		game.hcenter = game.reshc = h / 2;
		if (!GraphicsEnvironment.isHeadless()) openWindow(title, icon, resizable);
	}

	private void openWindow(String title, Image icon, boolean resizable) {
		frame = new Frame(title);
		frame.setIconImage(icon);
		canvas = new Canvas();
		canvas.setPreferredSize(new Dimension(width, height));
		canvas.setIgnoreRepaint(true);
		canvas.setFocusTraversalKeysEnabled(false);
		frame.add(canvas);
		frame.setResizable(resizable);
		frame.pack();
		frame.setLocationRelativeTo(null);
		KeyAdapter keys = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				post(e);
			}

			public void keyReleased(KeyEvent e) {
				post(e);
			}
		};
		frame.addKeyListener(keys);
		canvas.addKeyListener(keys);
		canvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The buffer may be shown scaled, so the press is taken back to buffer pixels.
				post(new MouseEvent(canvas, e.getID(), e.getWhen(), e.getModifiersEx(),
						e.getX() * width / Math.max(1, canvas.getWidth()), e.getY() * height / Math.max(1, canvas.getHeight()),
						e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				game.close();
			}
		});
		frame.setVisible(true);
		canvas.requestFocus();
		if (fullscreen) applyFullscreen();
	}

	/** Queues a key or mouse event for the current screen; the next frame hands it on. */
	public void post(InputEvent e) {
		input.add(e);
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			frame();
			long left = 1000 / FPS - (System.currentTimeMillis() - start);
			if (left > 0) game.util.pause(left);
		}
		if (frame != null) frame.dispose();
	}

	void stop() {
		running = false;
	}

	/** Draws one frame, after handing on the queued input. */
	public void frame() {
		InputEvent e;
		while ((e = input.poll()) != null) dispatch(e);
		Graphics g = buffer.createGraphics();
		ClearScreen(g, 0, 0, 0);
		if (currScreen != null) currScreen.Render(g);
		if (game.dvpopup != null) game.dvpopup.paint(g, width, height);
		g.dispose();
		if (canvas != null) {
			Graphics cg = canvas.getGraphics();
			if (cg != null) {
				cg.drawImage(buffer, 0, 0, canvas.getWidth(), canvas.getHeight(), null);
				cg.dispose();
			}
			Toolkit.getDefaultToolkit().sync();
		}
		game.currframe++;
	}

	private void dispatch(InputEvent e) {
		if (e.getID() == KeyEvent.KEY_RELEASED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_F2) {
			ToggleFullscreen();
			return;
		}
		if (currScreen == null) return;
		switch (e.getID()) {
		case KeyEvent.KEY_PRESSED:
			currScreen.keyPressed((KeyEvent) e);
			break;
		case KeyEvent.KEY_RELEASED:
			currScreen.keyReleased((KeyEvent) e);
			break;
		case MouseEvent.MOUSE_PRESSED:
			currScreen.mousePressed((MouseEvent) e);
			break;
		}
	}

	public void ClearScreen(Graphics g, int r, int gr, int b) {
		g.setColor(new Color(r, gr, b));
		g.fillRect(0, 0, width, height);
	}

	public boolean isFullScreen() {
		return fullscreen;
	}

	public void ToggleFullscreen() {
		fullscreen = !fullscreen;
		applyFullscreen();
	}

	private void applyFullscreen() {
		if (frame == null) return;
		frame.getGraphicsConfiguration().getDevice().setFullScreenWindow(fullscreen ? frame : null);
		canvas.requestFocus();
	}

	public int getMaxFramesPerSecond() {
		return FPS;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
