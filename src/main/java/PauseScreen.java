/*
 * Shown over play while the game is paused; PlayScreen draws it and hands it the input while
 * isActive is set. It draws the SO_PAUSED title and two choices, resume and quit (the SO_QUIT
 * frame), moved between with the arrow keys and taken with Enter, Space or a click. Escape
 * resumes. Quit goes back to the title through the loader in MODE_LOADTITLE. Either way isActive
 * is cleared, so play takes the input again.
 */
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PauseScreen extends dvScreen {
	private Game game;

	static final byte PS_RESUME = 0;
	static final byte PS_QUIT = 1;

	boolean isActive;
	byte cursor;
	int resumeY;
	int quitX;
	int quitY;

	public PauseScreen(Game midlet) {
		game = midlet;
		isActive = false;
		cursor = PS_RESUME;
	}

	public void Load() {
		resumeY = game.hcenter - game.cfont.getHeight() * 2;
		quitX = game.wcenter - game.sprOptions.getWidth() / 2;
		quitY = game.hcenter;
	}

	public void Free() {
	}

	public void Show() {
		cursor = PS_RESUME;
		isActive = true;
		game.wavCursor.Replay();
	}

	public void Render(Graphics g) {
		g.drawImage(game.binGame[Game.BIN_BG], 0, 0, null);
		game.sprOptions.setFrame(Game.SO_PAUSED);
		game.sprOptions.setPosition(game.wcenter - (game.sprOptions.getWidth() / 2), game.height / 40);
		game.sprOptions.paint(g);

		game.cfont.drawStringCentered(g, Text.txtRESUME, resumeY, game.wcenter);
		game.sprOptions.setFrame(Game.SO_QUIT);
		game.sprOptions.setPosition(quitX, quitY);
		game.sprOptions.paint(g);

		// The chosen entry gets a box that blinks like the options rows.
		if (game.currframe % 10 != 0) {
			g.setColor(Color.YELLOW);
			if (cursor == PS_RESUME) {
				int w = game.cfont.stringWidth(Text.txtRESUME);
				g.drawRect(game.wcenter - w / 2 - 4, resumeY - 4, w + 8, game.cfont.getHeight() + 8);
			} else g.drawRect(quitX - 4, quitY - 4, game.sprOptions.getWidth() + 8, game.sprOptions.getHeight() + 8);
		}

		game.sprTextbar.setPosition(game.x, game.height - game.sprTextbar.getHeight());
		game.sprTextbar.paint(g);
		game.smallfont.drawString(g, Text.txtPAUSEHELP, game.width / 50, game.sprTextbar.getY() + (game.sprTextbar.getHeight() / 2) - (game.smallfont.getHeight() / 2));
	}

	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				resume();
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				cursor = (cursor == PS_RESUME) ? PS_QUIT : PS_RESUME;
				game.wavCursor.Replay();
				break;
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_SPACE:
				if (cursor == PS_RESUME) resume();
				else quit();
				break;
		}
	}

	public void mousePressed(MouseEvent e) {
		int w = game.cfont.stringWidth(Text.txtRESUME);
		if (dvUtil.clickRect(e, game.wcenter - w / 2, resumeY, w, game.cfont.getHeight())) resume();
		else if (dvUtil.clickRect(e, quitX, quitY, game.sprOptions.getWidth(), game.sprOptions.getHeight())) quit();
	}

	void resume() {
		isActive = false;
		game.wavCursor.Replay();
	}

	void quit() {
		isActive = false;
		game.loader.init("Loading", Loader.MODE_LOADTITLE, game.reswc - game.loader.width / 2, game.reshc, true);
		game.setGameState(Game.GS_LOADER);
	}
}
