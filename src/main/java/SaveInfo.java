/*
 * The settings that Game.SaveSettings and LoadSettings write and read field by field: the five
 * high scores with their names, the unlock flags of the four backgrounds and five decks, the
 * current deck and background, the difficulty and whether how to play has been viewed. The
 * defaults are a fresh game's: the first two decks and the first background open, a random deck
 * (5) on the table background, normal difficulty.
 */
public class SaveInfo {
	String name[] = {"BRAIN", "BRAIN", "BRAIN", "BRAIN", "BRAIN"};
	long score[] = {5000, 4000, 3000, 2000, 1000};
	boolean unlockBG[] = {true, false, false, false};
	boolean unlockDeck[] = {true, true, false, false, false};
	short currDeck = 5;
	short currBG = 0;
	short difficulty = 1;
	boolean viewedHowToPlay = false;
}
