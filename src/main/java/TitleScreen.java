/*
 * The title menu. One entry of the menu is shown at a time, drawn with its game.sprOptions frame
 * over the background; the arrow keys or a click beside it step through the entries, and Enter,
 * Space or a click on it chooses one. The play modes start the loader in MODE_PLAY; options opens
 * the options screen; scores and how to play are drawn here by game.renderScores and
 * game.renderHelp until Escape or the exit command; exit shows the demo end screens in the demo
 * build and closes the game otherwise. Until how to play has been viewed, the play modes show
 * their gray frames, and afterwards how to play shows its own. The title track loops from the
 * moment the screen is built.
 */
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class TitleScreen extends dvScreen {
	private Game game;

	/**
	 * The menu entries in their order; cursor indexes it.
	 */
	static final byte MENU[] = {
		Game.SO_SINGLEPLAY,
		Game.SO_BRAINBATTLE,
		Game.SO_2PLAYER,
		Game.SO_OPTIONS,
		Game.SO_SCORE,
		Game.SO_HOWTOPLAY,
		Game.SO_EXIT
	};

	byte cursor;
	/**
	 * True while the score table is shown instead of the menu; game.help does the same for how to
	 * play.
	 */
	boolean showScores;
	int menuX;
	int menuY;

	public TitleScreen(Game midlet) {
		game = midlet;
		cursor = 0;
		showScores = false;
		Load();
		game.wavTrack[0].Loop();
	}

	public void Load() {
		menuX = game.wcenter - game.sprOptions.getWidth() / 2;
		menuY = game.hcenter + game.height / 10;
	}

	public void Free() {
	}

	/**
	 * The frame an entry is drawn with: gray for the play modes until how to play has been
	 * viewed, and gray for how to play once it has.
	 */
	byte getFrame(byte option) {
		if (!game.sinfo.viewedHowToPlay) {
			switch (option) {
				case Game.SO_SINGLEPLAY: return Game.SO_SINGLEPLAYGRAY;
				case Game.SO_BRAINBATTLE: return Game.SO_BRAINBATTLEGRAY;
				case Game.SO_2PLAYER: return Game.SO_2PLAYERGRAY;
			}
		} else if (option == Game.SO_HOWTOPLAY) return Game.SO_HOWTOPLAYGRAY;
		return option;
	}

	public void Render(Graphics g) {
		if (game.help) {
			game.renderHelp(g);
			return;
		}
		if (showScores) {
			game.renderScores(g);
			return;
		}

		g.drawImage(game.binGame[Game.BIN_BG], 0, 0, null);

		game.sprOptions.setFrame(getFrame(MENU[cursor]));
		game.sprOptions.setPosition(menuX, menuY);
		game.sprOptions.paint(g);

		// The arrows beside the entry blink with the same one-in-ten frame rule as the options rows.
		if (game.currframe % 10 != 0) {
			int ay = menuY + game.sprOptions.getHeight() / 2 - game.cfont.getHeight() / 2;
			game.cfont.drawString(g, "<", menuX - game.cfont.stringWidth("<") * 2, ay);
			game.cfont.drawString(g, ">", menuX + game.sprOptions.getWidth() + game.cfont.stringWidth(">"), ay);
		}

		game.sprTextbar.setPosition(game.x, game.height - game.sprTextbar.getHeight());
		game.sprTextbar.paint(g);
		game.smallfont.drawString(g, Text.txtTITLEHELP, game.width / 50, game.sprTextbar.getY() + (game.sprTextbar.getHeight() / 2) - (game.smallfont.getHeight() / 2));

		if (game.isDemo)
			game.smallfont.drawStringCentered(g, Text.txtDEMOVERSION, game.height / 9, game.wcenter);
	}

	public void keyReleased(KeyEvent e) {
		if (showScores || game.help) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) backToMenu();
			return;
		}
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
				moveCursor(-1);
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
				moveCursor(1);
				break;
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_SPACE:
				choose();
				break;
		}
	}

	public void mousePressed(MouseEvent e) {
		if (showScores || game.help) {
			if (game.clickCommand(e, Game.BT_RIGHT)) backToMenu();
			return;
		}
		if (dvUtil.clickRect(e, menuX, menuY, game.sprOptions.getWidth(), game.sprOptions.getHeight())) choose();
		else if (dvUtil.clickRect(e, 0, menuY, menuX, game.sprOptions.getHeight())) moveCursor(-1);
		else if (dvUtil.clickRect(e, menuX + game.sprOptions.getWidth(), menuY, game.width - menuX - game.sprOptions.getWidth(), game.sprOptions.getHeight())) moveCursor(1);
	}

	void moveCursor(int step) {
		cursor = (byte) ((cursor + step + MENU.length) % MENU.length);
		game.wavCursor.Replay();
	}

	void backToMenu() {
		showScores = false;
		game.help = false;
		game.wavCursor.Replay();
	}

	void choose() {
		game.wavCursor.Replay();
		switch (MENU[cursor]) {
			case Game.SO_SINGLEPLAY:
				play(Game.MODE_SINGLEPLAY);
				break;
			case Game.SO_BRAINBATTLE:
				play(Game.MODE_BRAINBATTLE);
				break;
			case Game.SO_2PLAYER:
				play(Game.MODE_2PLAYER);
				break;
			case Game.SO_OPTIONS:
				game.optionsscreen = new OptionsScreen(game);
				game.setGameState(Game.GS_OPTIONS);
				break;
			case Game.SO_SCORE:
				showScores = true;
				break;
			case Game.SO_HOWTOPLAY:
				game.help = true;
				game.sinfo.viewedHowToPlay = true;
				break;
			case Game.SO_EXIT:
				// The demo build says goodbye through its end screens, which then close the game.
				if (game.isDemo) {
					game.loader.init("Loading", Loader.MODE_DEMO, game.reswc - game.loader.width / 2, game.reshc, true);
					game.setGameState(Game.GS_LOADER);
				} else game.close();
				break;
		}
	}

	void play(byte mode) {
		game.playscreen_mode = mode;
		game.loader.init("Loading", Loader.MODE_PLAY, game.reswc - game.loader.width / 2, game.reshc, true);
		game.setGameState(Game.GS_LOADER);
	}
}
