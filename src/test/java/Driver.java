import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Drives the game headless, frame by frame, with the input a player would give. */
class Driver {
	static final Canvas SOURCE = new Canvas();
	final Game game;
	final File home;

	Driver() throws Exception {
		home = Files.createTempDirectory("cardgame").toFile();
		System.setProperty("user.home", home.getPath());
		game = new Game();
		until(() -> game.gameState == Game.GS_TITLE, 40);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) game.dvrender.frame();
	}

	void until(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) game.dvrender.frame();
		assertTrue(done.getAsBoolean(), "not reached within " + maxFrames + " frames");
	}

	void key(int code) {
		game.dvrender.post(new KeyEvent(SOURCE, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		game.dvrender.post(new KeyEvent(SOURCE, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		frames(1);
	}

	void click(int x, int y) {
		game.dvrender.post(new MouseEvent(SOURCE, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		frames(1);
	}

	/** Steps the title menu to the entry and chooses it with Enter. */
	void choose(byte entry) {
		while (TitleScreen.MENU[game.titlescreen.cursor] != entry) key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_ENTER);
	}

	PlayScreen play(byte entry) {
		choose(entry);
		until(() -> game.gameState == Game.GS_PLAY, 40);
		return game.playscreen;
	}

	/** Clicks the card at a deck index and lets it finish turning. */
	void pick(int index) {
		Layout l = game.playscreen.layout;
		click(l.gridx[index % l.numCols] + 5, l.gridy[index / l.numCols] + 5);
		until(() -> !l.cardTurning, 60);
	}

	/** Waits until the turn resolves and the next pick (or the game's end) is open. */
	void settle() {
		PlayScreen p = game.playscreen;
		until(() -> p.layout.numpicked == 0 && !p.layout.cardTurning && p.playstate != PlayScreen.PLAYSTATE_SHOWCARDS, 400);
	}

	/** Two visible cards: a matching pair when match is true, else two different faces. */
	int[] cards(boolean match) {
		Deck d = game.playscreen.layout.deck;
		for (int i = 0; i < d.numCards; i++)
			for (int j = i + 1; j < d.numCards; j++)
				if (d.card[i].visible && d.card[j].visible && d.card[i].state == 0 && d.card[j].state == 0
						&& (d.card[i].face == d.card[j].face) == match)
					return new int[] { i, j };
		return null;
	}
}
