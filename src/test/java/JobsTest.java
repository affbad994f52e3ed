/*
 * Each test plays part of a game end to end through Driver. It builds a fresh game in its own
 * temporary home folder, waits for the title menu, then steps menus, clicks cards and presses keys
 * frame by frame, checking the state each screen reaches. Card picks come from Driver.cards, which
 * reads the dealt deck, so a test matches or misses on purpose rather than by chance. Every wait
 * goes through Driver.until with a frame cap, so a screen that never arrives fails the test
 * instead of hanging it.
 */
import java.awt.event.KeyEvent;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** One test for each thing a player does, driven through the screens as the game joins them. */
class JobsTest {

	@Test
	void startsThroughIntroAndLoaderOnTheTitleMenu() throws Exception {
		Driver d = new Driver();
		assertSame(d.game.titlescreen, d.game.dvrender.currScreen);
		assertTrue(d.game.isDemo);
		assertNotNull(d.game.wavTrack[0]);
	}

	@Test
	void singlePlayWonWithoutMissesAsksForANameAndEndsTheDemo() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		// In single play, player[0].matches counts the hearts left, and a game starts with 30.
		assertEquals(30, p.player[0].matches);
		int[] pair;
		// Only matching pairs are picked, so no heart is lost; the loop ends once play leaves the
		// pick state or no visible pair remains.
		while (p.playstate == PlayScreen.PLAYSTATE_PICKCARDS && (pair = d.cards(true)) != null) {
			d.pick(pair[0]);
			d.pick(pair[1]);
			d.settle();
		}
		assertEquals(PlayScreen.PLAYSTATE_WINNER, p.playstate);
		d.until(() -> p.keyboardscreen.isActive, 400);
		assertEquals(0, d.game.newScoreSlot);
		long score = p.score;
		d.key(KeyEvent.VK_J);
		d.key(KeyEvent.VK_O);
		// Escape with a name typed stores it in slot 0 and moves the old entries down, so slot 1
		// keeps the default name.
		d.key(KeyEvent.VK_ESCAPE);
		assertFalse(p.keyboardscreen.isActive);
		assertEquals("JO", d.game.sinfo.name[0]);
		assertEquals(score, d.game.sinfo.score[0]);
		assertEquals("BRAIN", d.game.sinfo.name[1]);
		assertTrue(p.endDemo);
		d.key(KeyEvent.VK_ENTER);
		d.until(() -> d.game.gameState == Game.GS_DEMO, 40);
	}

	@Test
	void brainBattleComputerPlaysItsOwnTurnAfterAMiss() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_BRAINBATTLE);
		int[] miss = d.cards(false);
		d.pick(miss[0]);
		d.pick(miss[1]);
		d.settle();
		// The miss hands the turn to the computer, which then picks two cards with no input
		// posted.
		assertEquals(PlayScreen.HAND_P2, p.whosturn);
		d.until(() -> p.layout.numpicked == 2, 400);
		assertEquals(PlayScreen.HAND_P2, p.whosturn);
	}

	@Test
	void twoPlayersKeepTheTurnOnAMatchAndPassItOnAMiss() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_2PLAYER);
		int[] pair = d.cards(true);
		d.pick(pair[0]);
		d.pick(pair[1]);
		d.settle();
		assertEquals(PlayScreen.HAND_P1, p.whosturn);
		// A pair of suit 4 adds no match, so the count is 0 for such a pair and 1 otherwise.
		assertEquals(p.layout.deck.card[pair[0]].suit == 4 ? 0 : 1, p.player[0].matches);
		int[] miss = d.cards(false);
		d.pick(miss[0]);
		d.pick(miss[1]);
		d.settle();
		assertEquals(PlayScreen.HAND_P2, p.whosturn);
		assertTrue(p.help.startsWith(Text.txtPLAYER + " 2"));
	}

	@Test
	void pauseResumesOnEscapeAndQuitsToTheTitle() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		d.key(KeyEvent.VK_ESCAPE);
		assertTrue(p.pausescreen.isActive);
		d.key(KeyEvent.VK_ESCAPE);
		assertFalse(p.pausescreen.isActive);
		// A click 5 pixels inside the right command button, near the bottom edge, pauses the game
		// just as Escape does.
		d.click(d.game.cmdRight + 5, d.game.height - 10);
		assertTrue(p.pausescreen.isActive);
		// Any arrow toggles the pause cursor, so one Down moves it from resume to quit.
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_ENTER);
		d.until(() -> d.game.gameState == Game.GS_TITLE, 40);
	}

	@Test
	void scoresAndHowToPlayShowAndCloseOnEscape() throws Exception {
		Driver d = new Driver();
		d.choose(Game.SO_SCORE);
		assertTrue(d.game.titlescreen.showScores);
		d.key(KeyEvent.VK_ESCAPE);
		assertFalse(d.game.titlescreen.showScores);
		assertEquals(Game.SO_SINGLEPLAYGRAY, d.game.titlescreen.getFrame(Game.SO_SINGLEPLAY));
		d.choose(Game.SO_HOWTOPLAY);
		assertTrue(d.game.help);
		d.click(d.game.cmdRight + 5, d.game.height - 10);
		assertFalse(d.game.help);
		assertEquals(Game.SO_SINGLEPLAY, d.game.titlescreen.getFrame(Game.SO_SINGLEPLAY));
		assertEquals(Game.SO_HOWTOPLAYGRAY, d.game.titlescreen.getFrame(Game.SO_HOWTOPLAY));
	}

	@Test
	void optionsChangedAreKeptAfterEscape() throws Exception {
		Driver d = new Driver();
		d.choose(Game.SO_OPTIONS);
		assertEquals(Game.GS_OPTIONS, d.game.gameState);
		d.key(KeyEvent.VK_RIGHT);
		assertTrue(d.game.mute);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_LEFT);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_ESCAPE);
		d.until(() -> d.game.gameState == Game.GS_TITLE, 80);
		assertEquals(0, d.game.sinfo.difficulty);
		assertEquals(1, d.game.sinfo.currDeck);
		assertTrue(d.game.mute);
	}

	@Test
	void exitShowsTheDemoScreensThenClosesWithoutSaving() throws Exception {
		Driver d = new Driver();
		d.choose(Game.SO_EXIT);
		d.until(() -> d.game.gameState == Game.GS_DEMO, 40);
		for (int i = 0; i < 3; i++) {
			d.frames(60);
			d.key(KeyEvent.VK_ENTER);
		}
		d.frames(1);
		// Passing the last demo screen closes the game, which stops the render loop, so run
		// returns; the timeout fails the test if it never does.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> d.game.dvrender.run());
		// In the demo, SaveSettings writes nothing: the temporary home stays empty and
		// haveSavedData stays false.
		d.game.SaveSettings();
		assertEquals(0, d.home.list().length);
		assertFalse(d.game.haveSavedData);
	}
}
