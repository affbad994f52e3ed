/*
 * Each test reaches one case by writing state straight into a live play screen or menu, rather
 * than by playing a whole game. A fresh Driver enters a mode from the title, then a test
 * overwrites fields such as the score table, hearts, clock or the brain's memory. Some checks call
 * play-screen methods directly (getPlace, NewGame, addRememberList, drawNum); others post keys and
 * wait frames, so both the rule and the screen's handling of it are covered.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import com.dvidearts.dvjava.dvSprite;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the jobs rest on: scoring, hearts, the clock, the brain's memory, menus and the layout. */
class RulesTest {

	@Test
	void highScorePlaceIsTheFirstSlotTheScoreMeets() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		d.game.sinfo.score = new long[] { 9000, 6000, 4000, 2000, 1000 };
		p.score = 6000;
		// A score equal to a slot's value takes that slot: 6000 meets slot 1, 5999 falls to slot 2
		// because it meets 4000, and 999 meets no slot, which gives -1.
		assertEquals(1, p.getPlace());
		p.score = 5999;
		assertEquals(2, p.getPlace());
		p.score = 999;
		assertEquals(-1, p.getPlace());
	}

	@Test
	void aMissCostsAHeartAndTheLastOneLosesTheGame() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		for (int hearts : new int[] { 29, 0 }) {
			int[] miss = d.cards(false);
			d.pick(miss[0]);
			d.pick(miss[1]);
			d.settle();
			// Each miss takes one heart, so 30 becomes 29. Hearts are then set to 1, so the second
			// miss leaves 0 and ends the game.
			assertEquals(hearts, p.player[0].matches);
			p.player[0].matches = 1;
		}
		assertEquals(PlayScreen.PLAYSTATE_TRYAGAIN, p.playstate);
		// After the loss, cards() finds no two visible, unturned cards left to pick.
		assertNull(d.cards(false));
	}

	@Test
	void randomDeckAndBackgroundComeOnlyFromUnlockedOnes() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		// Background 4 is the random one, and only background 0 is unlocked by default, so every
		// new game must take it. The random deck (5) must likewise take deck 1 each time.
		d.game.sinfo.currBG = 4;
		for (int i = 0; i < 40; i++) {
			p.NewGame();
			assertSame(p.deck[1], p.layout.deck);
			assertEquals(0, p.randomBG);
		}
	}

	@Test
	void brainBattleClockRunningOutPassesTheTurn() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_BRAINBATTLE);
		// With one second left, the clock runs out within two seconds of frames. The turn then
		// passes with no pick made, and the clock restarts at 10.
		p.count = 1;
		d.until(() -> p.whosturn == PlayScreen.HAND_P2, 2 * d.game.dvrender.getMaxFramesPerSecond());
		assertEquals(0, p.layout.numpicked);
		assertEquals(10, p.count);
	}

	@Test
	void brainRemembersTurnedBackCardsAndTakesAKnownPair() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_BRAINBATTLE);
		// The memory holds 8 entries, slots 0 to 7, with the newest in slot 7.
		assertEquals(8, p.rememberOffset);
		p.addRememberList((byte) 3, (short) 0);
		p.addRememberList((byte) 3, (short) 0);
		p.layout.deck.card[1].visible = false;
		// Adding card 0 twice stores it once, and card 1 is refused because it is invisible, so
		// slot 7 holds 0 and slot 6 stays empty (-1).
		p.addRememberList((byte) 4, (short) 1);
		assertEquals(0, p.rememberIndexList[7]);
		assertEquals(-1, p.rememberIndexList[6]);
		// Eight more entries, cards 2 to 9, push the oldest out: slot 0 now holds 2 and slot 7
		// holds 9, so card 0 is forgotten.
		for (short i = 2; i < 10; i++) p.addRememberList((byte) i, i);
		assertEquals(2, p.rememberIndexList[0]);
		assertEquals(9, p.rememberIndexList[7]);
		p.layout.deck.card[1].visible = true;

		int[] miss = d.cards(false);
		d.pick(miss[0]);
		d.pick(miss[1]);
		d.settle();
		int[] pair = d.cards(true);
		// The memory is wiped and loaded with one known pair. On its turn the brain must pick
		// exactly those two cards, in that order, and clear the entry it used.
		Arrays.fill(p.rememberIndexList, (short) -1);
		p.rememberFaceList[0] = p.rememberFaceList[1] = p.layout.deck.card[pair[0]].face;
		p.rememberIndexList[0] = (short) pair[0];
		p.rememberIndexList[1] = (short) pair[1];
		d.until(() -> p.layout.numpicked == 2, 600);
		assertArrayEquals(new short[] { (short) pair[0], (short) pair[1] }, Arrays.copyOf(p.layout.pickIndex, 2));
		assertEquals(-1, p.rememberIndexList[0]);
	}

	@Test
	void numbersAreClampedAndPaddedToTwoDigitsOnlyWhenAsked() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		BufferedImage digits = new BufferedImage(100, 10, BufferedImage.TYPE_INT_RGB);
		Graphics dg = digits.getGraphics();
		for (int k = 0; k < 10; k++) {
			// Frame k of the strip is filled with red 10 + 20k, so a sampled pixel's red value
			// gives back the digit drawn there, and 0 (the black image) means nothing was drawn.
			dg.setColor(new Color(10 + k * 20, 0, 0));
			dg.fillRect(k * 10, 0, 10, 10);
		}
		dvSprite spr = new dvSprite(digits, 10, 10);
		// Each case is value, pad flag, expected left digit and expected right digit, where -1
		// means nothing drawn. 123 clamps to 99 and -5 to 00; 7 pads to 07 only with the flag, and
		// without it draws a single 7 in the left place.
		int[][] cases = { { 123, 0, 9, 9 }, { -5, 1, 0, 0 }, { 7, 1, 0, 7 }, { 7, 0, 7, -1 }, { 42, 0, 4, 2 } };
		for (int[] c : cases) {
			BufferedImage out = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
			p.drawNum(out.getGraphics(), 0, 0, c[0], spr, c[1] == 1);
			for (int place = 0; place < 2; place++) {
				int red = new Color(out.getRGB(place * 10 + 5, 5)).getRed();
				assertEquals(c[2 + place], red == 0 ? -1 : (red - 10) / 20, "digit " + place + " of " + c[0]);
			}
		}
	}

	@Test
	void nameEntryRefusesABlankNameAndShiftsTheTableDown() throws Exception {
		Driver d = new Driver();
		PlayScreen p = d.play(Game.SO_SINGLEPLAY);
		SaveInfo s = d.game.sinfo;
		s.name = new String[] { "A", "B", "C", "D", "E" };
		// With slot 2 and score 3500, Escape before any typing leaves the table untouched and
		// keeps the entry open with the popup shown.
		p.keyboardscreen.Show((byte) 2, 3500);
		d.key(KeyEvent.VK_ESCAPE);
		assertTrue(p.keyboardscreen.isActive);
		assertTrue(d.game.dvpopup.IsActive());
		assertArrayEquals(new String[] { "A", "B", "C", "D", "E" }, s.name);
		d.key(KeyEvent.VK_X);
		d.key(KeyEvent.VK_ESCAPE);
		// The typed name goes into slot 2 and the lower entries shift down one place, dropping E
		// and the last score, 1000.
		assertArrayEquals(new String[] { "A", "B", "X", "C", "D" }, s.name);
		assertArrayEquals(new long[] { 5000, 4000, 3500, 3000, 2000 }, s.score);

		p.keyboardscreen.Show((byte) 0, 9000);
		d.key(KeyEvent.VK_Y);
		d.key(KeyEvent.VK_ESCAPE);
		assertEquals("Y", s.name[0]);
		// Even a first place entered here leaves unlockDeck[4] false and showUnlocked off.
		assertFalse(s.unlockDeck[4]);
		assertFalse(d.game.showUnlocked);
	}

	@Test
	void aLockedDeckChosenInOptionsIsNotKept() throws Exception {
		Driver d = new Driver();
		d.choose(Game.SO_OPTIONS);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_DOWN);
		d.key(KeyEvent.VK_RIGHT);
		d.key(KeyEvent.VK_ESCAPE);
		d.until(() -> d.game.gameState == Game.GS_TITLE, 80);
		// One step right on the deck row reaches a deck that is not kept, so the saved random deck
		// (5) stays.
		assertEquals(5, d.game.sinfo.currDeck);
	}

	@Test
	void cursorWrapsAtTheEdgesAndAFaceUpCardTakesNoPick() throws Exception {
		Driver d = new Driver();
		Layout l = d.play(Game.SO_SINGLEPLAY).layout;
		int row = l.cursor / l.numCols;
		while (l.cursor % l.numCols != 0) d.key(KeyEvent.VK_LEFT);
		// Moving left past column 0 wraps to the last column of the same row, and moving up past
		// row 0 wraps to the last cell. Down from there goes to the last column of row 0, and
		// Right from that cell goes to cell 0.
		d.key(KeyEvent.VK_LEFT);
		assertEquals(row * l.numCols + l.numCols - 1, l.cursor);
		while (l.cursor >= l.numCols) d.key(KeyEvent.VK_UP);
		d.key(KeyEvent.VK_UP);
		assertEquals(l.numcells - 1, l.cursor);
		d.key(KeyEvent.VK_DOWN);
		assertEquals(l.numCols - 1, l.cursor);
		d.key(KeyEvent.VK_RIGHT);
		assertEquals(0, l.cursor);
		d.key(KeyEvent.VK_ENTER);
		d.until(() -> !l.cardTurning, 60);
		// Cell 0 is already face up after Enter, so Space on it adds no second pick.
		d.key(KeyEvent.VK_SPACE);
		assertEquals(1, l.numpicked);
		assertEquals(0, l.pickIndex[0]);
	}
}
