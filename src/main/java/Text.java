/*
 * Every text the screens show: titles, option rows and their help lines, deck and background
 * names, unlock hints, popup messages, key help and the demo notices. txtPLAYCOMMANDS and
 * txtPLAYCOMMANDS2 are the left and right columns of the how-to-play screen, row by row, so they
 * keep the same length; from row 5 on, renderHelp draws them in the second small font.
 */
public class Text {
	//titles and key help
	static final String txtHOWTOPLAY = "How to Play";
	/**
	 * The fonts that draw these texts have glyphs only for space through '~', and any other
	 * character draws as a space, so every text here stays within printable ASCII.
	 */
	static final String txtESCEXITKEY = "Esc: back";
	static final String txtESCSAVEKEY = "Esc: save";
	/**
	 * TitleScreen draws this in the small font on the bottom text bar, starting one fiftieth of
	 * the screen width from the left, just as PauseScreen draws txtPAUSEHELP.
	 */
	static final String txtTITLEHELP = "Arrows: choose   Enter: select";
	static final String txtPAUSEHELP = "Esc: resume   Arrows and Enter: choose";
	/**
	 * PauseScreen centres this text on the screen and uses its measured width twice: for the
	 * yellow blink box, which is 4 pixels wider on each side, and for the click area that resumes.
	 * All three follow its length, so with font cells w pixels wide its six letters give a box 6w
	 * + 8 wide.
	 */
	static final String txtRESUME = "Resume";

	//options
	static final String txtOPTIONSHELP = "Up/Down: choose   Left/Right: change";
	/**
	 * In the options tests, Right on the first row turns game.mute on, Left on the second row
	 * takes difficulty from 1 to 0, and the third row changes the card deck.
	 */
	static final String txtEFFECTSVOL = "Sound";
	static final String txtSOUNDON = "On";
	static final String txtSOUNDOFF = "Off";
	static final String txtDIFFICULTY = "Difficulty";
	static final String txtEASY = "Easy";
	static final String txtNORMAL = "Normal";
	static final String txtHARD = "Hard";
	static final String txtCARDDECK = "Card Deck";
	static final String txtBACKGROUND = "Background";
	static final String txtDISPLAY = "Display";
	static final String txtFULLSCREEN = "Full Screen";
	static final String txtWINDOWED = "Window";
	/**
	 * Random is the value one past the last deck or background, currDeck 5 or currBG 4. RulesTest
	 * shows that with the default unlocks, each new game then takes deck 1 and background 0.
	 */
	static final String txtRANDOM = "Random";
	static final String txtUNKNOWN = "???";
	static final String txtNOTDEMO = "Settings are not kept in the demo";

	//decks
	static final String txtDECKNORMAL = "Normal";
	static final String txtDECKSHAPES = "Shapes";
	static final String txtDECKAQUARIUM = "Aquarium";
	static final String txtDECKPUPPY = "Puppy";
	static final String txtDECKBONUS = "Bonus";
	static final String txtDECKNORMALDESC = "The classic playing cards";
	static final String txtDECKSHAPESDESC = "Simple shapes to match";
	static final String txtDECKAQUARIUMDESC = "Fish from the deep blue sea";
	static final String txtDECKPUPPYDESC = "A deck full of puppies";
	static final String txtDECKBONUSDESC = "The bonus deck for the champion";
	static final String txtRANDOMDECKDESC = "A different unlocked deck each game";

	//backgrounds
	static final String txtBGTABLE = "Table";
	static final String txtBGAQUARIUM = "Aquarium";
	static final String txtBGPUPPY = "Puppy";
	static final String txtBGBONUS = "Night Sky";
	static final String txtBGNORMALDESC = "The green card table";
	static final String txtBGAQUARIUMDESC = "Play among swimming fish";
	static final String txtBGPUPPYDESC = "Play in the puppy room";
	static final String txtBGBONUSDESC = "Play under twinkling stars";
	static final String txtRANDOMBGDESC = "A different unlocked background each game";

	//unlock hints and notices
	static final String txtUNLOCKDECKAQUARIUM = "Unlock: match 4 in a row in Single Play";
	/**
	 * There are three hints, one for each deck that a fresh SaveInfo leaves locked.
	 */
	static final String txtUNLOCKDECKPUPPY = "Unlock: beat the Brain on Hard";
	static final String txtUNLOCKDECKBONUS = "Unlock: take 1st place in Single Play";
	static final String txtUNLOCKEDNEW = "You unlocked a new deck and background!";
	static final String txtCHECKOPTIONS = "Choose them in Options";

	//name entry
	static final String txtENTERNAME = "Enter Your Name";
	/**
	 * This is shown in the popup when Escape is pressed with no name typed; name entry stays open
	 * and the score table is left unchanged.
	 */
	static final String txtBLANK_NAME = "Please enter a name";

	//play
	static final String txtPLAYER = "Player";
	static final String txtPICKCARD = "Pick a card";
	static final String txtFINDMATCH = "Find its match";
	static final String txtMATCHFOUND = "It's a match!";
	static final String txtNOMATCHFOUND = "No match";
	static final String txtSPACECONTINUE = "Press Space to continue";
	static final String txtDRAW = "It's a Draw!";

	//demo
	static final String txtDEMOVERSION = "DEMO VERSION";
	static final String txtGETFULLVERSION = "Get the full version for more!";
	static final String txtENDDEMO = "This is the end of the demo";

	//how to play, left and right columns
	static final String txtPLAYCOMMANDS[] = {
		"Arrow keys",
		"Enter, Space or click",
		"Esc or Menu",
		"F2",
		"",
		"Single Play",
		"",
		"Brain Battle",
		"2 Player",
		"",
		"Matches in a row",
		"First pair matched",
		"Star pair",
		"Open hand pair",
	};
	/**
	 * Index i here sits beside index i of txtPLAYCOMMANDS, so "F2" pairs with "Full screen or
	 * window", and the empty strings at 4 and 9 in both arrays make blank rows.
	 */
	static final String txtPLAYCOMMANDS2[] = {
		"Move the hand",
		"Turn a card",
		"Pause",
		"Full screen or window",
		"",
		"A miss costs a heart",
		"Hearts left add points",
		"Beat the Brain in time",
		"A miss passes the turn",
		"",
		"In-a-row bonus",
		"Lucky bonus",
		"Shows every card",
		"No points",
	};
}
