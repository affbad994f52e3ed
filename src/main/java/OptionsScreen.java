/*
 * Shows and edits the game's settings: sound on or off, difficulty, card deck, table background
 * and display mode. The constructor copies the saved deck and background into local selections and
 * loads the sprite sheets. Key and mouse handlers move a five-row cursor and change values through
 * doLeft and doRight, while Render draws every row, blinks the highlighted one and shows a picker
 * strip for decks or backgrounds. Sound, difficulty and display changes go straight into the
 * shared game object, but deck and background choices stay pending until Render sees a finished
 * wipe and calls doNext, which commits them, saves and changes game state.
 */
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class OptionsScreen extends dvScreen {

    // define main class variables
    private Game game;

    // define local constants
    static final byte 
        BGSW = 120,
        BGSH = 90,
        OO_SOUNDFX = 0,
        OO_DIFFICULTY = 1,
        OO_DECK = 2,
        OO_BACKGROUND = 3,
        OO_DISPLAY = 4,
        OO_TOTAL = 5
        ;

    // define local variables
    boolean isActive;

    /**
     * Highlighted row, 0 to 4, matching the OO_ constants; key handlers wrap it at both ends.
     */
    byte cursor;

    /**
     * Left edge of the row labels and top of the first row; values are right-aligned at width -
     * nameX, so both columns keep the same margin.
     */
    int nameX, nameY;

    /**
     * Text shown in the bottom bar; Render rewrites it only while drawing the highlighted row, so
     * on other frames it keeps its last value.
     */
    String help;

    /**
     * Spacing used for the selection box padding and the help text's left margin. selectedDeck and
     * selectedBG are pending choices, written back to the game settings only by doNext.
     */
    short border,

        selectedDeck,
        selectedBG
    ;

    // define local sprites
    dvSprite
        sprHearts,
        sprAquariumDeck,
        sprPuppyDeck,
        sprBonusDeck,
        sprShapesDeck,
        sprBgs
    ;

	// define local binary streams
    Image[] binLayout = null, binOptions = null;
    /**
     * Indexes into binOptions: the overlay drawn on locked decks, and the image holding the
     * background frames.
     */
    static final byte
        BIN_QUESTION = 0,
        BIN_BGS = 1
    ;

    /**
     * Layout values derive from game.width at construction, so a later width change is not
     * reflected here.
     */
    public OptionsScreen(Game midlet) {

        game = midlet;

        isActive = false;

        cursor = 0;
        help = Text.txtOPTIONSHELP;

        // For a width of 800, nameX is 40 and rows run from x=40 to x=760.
        nameX = game.width/20;
        // Starts the rows one small-font line below the title sprite's height.
        nameY = game.sprOptions.getHeight() + game.smallfont.getHeight()*1;

        // For a width of 800 this gives 16, so a selection box grows 8 pixels on each side of its
        // card.
        border = (short)(game.width/50);

        // Copies the saved choices so browsing locked or random entries does not touch the game
        // settings until doNext.
        selectedDeck = game.sinfo.currDeck;
        selectedBG = game.sinfo.currBG;

        // Sprites must exist before the first Render, which paints them when the cursor is on the
        // deck or background row.
        Load();
    }

    /**
     * Reads both image files and wraps the needed entries as sprites; calling it again replaces
     * the previous arrays and sprites.
     */
    public void Load() {

        // load layout.img
        // objects needed: hearts, card decks
        binLayout = game.util.readBinary("/layout.img",false, game.FROMFILE);

        // Each deck sprite is built at 64 by 90, the same size Render and mousePressed use for the
        // card slots.
        sprAquariumDeck = new dvSprite(binLayout[9], Card.CARDW, Card.CARDH);
        sprPuppyDeck = new dvSprite(binLayout[4], Card.CARDW, Card.CARDH);
        sprBonusDeck = new dvSprite(binLayout[8], Card.CARDW, Card.CARDH);
        sprShapesDeck = new dvSprite(binLayout[3], Card.CARDW, Card.CARDH);
        sprHearts = new dvSprite(binLayout[5], Card.CARDW, Card.CARDH);

        // load options.img
        // objects needed: background images
        binOptions = game.util.readBinary("/options.img",false, game.FROMFILE);

        // Built at BGSW by BGSH; Render uses frames 0 to 3 as backgrounds and
        // frame 4 as the locked overlay.
        sprBgs = new dvSprite(binOptions[BIN_BGS], BGSW, BGSH);

    }

    /**
     * After this, Load must run again before Render reaches the deck or background strip, since
     * those branches paint these sprites and binOptions.
     */
    public void Free() {
        sprHearts = null;
        sprAquariumDeck = null;
        sprPuppyDeck = null;
        sprBonusDeck = null;
        sprShapesDeck = null;
        
        sprBgs = null;

        binOptions = null;

    }

    /**
     * Returns the cursor to the sound row; pending deck and background choices are kept.
     */
    public void reset() {

        cursor = 0;

    }

    /**
     * Draws a normal pass of all rows, then a highlighted pass of the cursor row, the picker
     * strip, the help bar and commands, and finally advances the wipe, which may end the screen
     * through doNext.
     */
    public void Render(Graphics g) {

        game.dvrender.ClearScreen(g, 0,0,0);
        
        // Popup style is set every frame before anything may open a popup.
        game.dvpopup.drawBackground = true;
        game.dvpopup.drawBorder = true;
        game.dvpopup.center = true;

        g.drawImage(game.binGame[Game.BIN_BG],0,0,null);
        game.sprOptions.setFrame(Game.SO_OPTIONS);
        game.sprOptions.setPosition(game.wcenter-(game.sprOptions.getWidth()/2),game.height/40);
        game.sprOptions.paint(g);

        // Rows are placed on every second font line (0, 2, 4, 6, 8); mousePressed uses the same
        // spacing for hit tests.
        game.smallfont.drawString(g, Text.txtEFFECTSVOL, nameX, nameY + game.smallfont.getHeight()*0);
        
            // game.temp is shared scratch text, overwritten for each value before it is measured
            // and drawn.
            if (game.mute) game.temp = Text.txtSOUNDOFF;
            else game.temp = Text.txtSOUNDON;
            // draw effects volume
            game.smallfont.drawString(g, game.temp, (game.width - nameX) - game.smallfont.stringWidth(game.temp), nameY + game.smallfont.getHeight()*0);

        game.smallfont.drawString(g, Text.txtDIFFICULTY, nameX, nameY + game.smallfont.getHeight()*2);

            switch (game.sinfo.difficulty) {
                case 0: game.temp = Text.txtEASY;
                    break;
                case 1: game.temp = Text.txtNORMAL;
                    break;
                case 2: game.temp = Text.txtHARD;
                    break;
            }
            game.smallfont.drawString(g, game.temp, (game.width - nameX) - game.smallfont.stringWidth(game.temp), nameY + game.smallfont.getHeight()*2);

        game.smallfont.drawString(g, Text.txtCARDDECK, nameX, nameY + game.smallfont.getHeight()*4);

            // Decks 2 to 4 show as unknown until unlocked; 5 is the random choice, which has no
            // card.
            switch (selectedDeck) {
                case 0:
                    game.temp = Text.txtDECKNORMAL;
                break;
                case 1:
                    game.temp = Text.txtDECKSHAPES;
                break;
                case 2:
                    if (!game.sinfo.unlockDeck[selectedDeck]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtDECKAQUARIUM;
                break;
                case 3:
                    if (!game.sinfo.unlockDeck[selectedDeck]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtDECKPUPPY;
                break;
                case 4:
                    if (!game.sinfo.unlockDeck[selectedDeck]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtDECKBONUS;
                break;
                case 5:
                    game.temp = Text.txtRANDOM;
                break;
            }
            game.smallfont.drawString(g, game.temp, (game.width - nameX) - game.smallfont.stringWidth(game.temp), nameY + game.smallfont.getHeight()*4);

        game.smallfont.drawString(g, Text.txtBACKGROUND, nameX, nameY + game.smallfont.getHeight()*6);

            // Backgrounds 1 to 3 show as unknown until unlocked; 4 is the random choice.
            switch (selectedBG) {
                case 0:
                    game.temp = Text.txtBGTABLE;
                break;
                case 1:
                    if (!game.sinfo.unlockBG[selectedBG]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtBGAQUARIUM;
                break;
                case 2:
                    if (!game.sinfo.unlockBG[selectedBG]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtBGPUPPY;
                break;
                case 3:
                    if (!game.sinfo.unlockBG[selectedBG]) game.temp = Text.txtUNKNOWN;
                    else game.temp = Text.txtBGBONUS;
                break;
                case 4:
                    game.temp = Text.txtRANDOM;
                break;
            }
            game.smallfont.drawString(g, game.temp, (game.width - nameX) - game.smallfont.stringWidth(game.temp), nameY + game.smallfont.getHeight()*6);

        game.smallfont.drawString(g, Text.txtDISPLAY, nameX, nameY + game.smallfont.getHeight()*8);

            if (game.dvrender.isFullScreen()) game.temp = Text.txtFULLSCREEN;
            else game.temp=Text.txtWINDOWED;
            game.smallfont.drawString(g, game.temp, (game.width - nameX) - game.smallfont.stringWidth(game.temp), nameY + game.smallfont.getHeight()*8);

        // Highlight pass, skipped while a popup is open; smallfont2 redraws the cursor row over
        // the plain text.
        if (!game.dvpopup.IsActive()) {
            // Skipping frames where currframe is a multiple of 10 hides the highlight one frame in
            // ten, making it blink.
            if (game.currframe%10!=0) {
                switch (cursor) {
                    case OO_SOUNDFX:
                        game.smallfont2.drawString(g, Text.txtEFFECTSVOL, nameX, nameY + game.smallfont2.getHeight()*0);
                        
                            if (game.mute) game.temp = Text.txtSOUNDOFF;
                            else game.temp = Text.txtSOUNDON;
                            // draw effects volume
                            game.smallfont2.drawString(g, game.temp, (game.width - nameX) - game.smallfont2.stringWidth(game.temp), nameY + game.smallfont2.getHeight()*0);
                            
                        // Help is only updated here, so it changes on the next highlighted frame
                        // after the cursor moves.
                        help = Text.txtOPTIONSHELP;
                    break;
                    
                    case OO_DIFFICULTY:
                        game.smallfont2.drawString(g, Text.txtDIFFICULTY, nameX, nameY + game.smallfont2.getHeight()*2);

                            switch (game.sinfo.difficulty) {
                                case 0: game.temp = Text.txtEASY;
                                    break;
                                case 1: game.temp = Text.txtNORMAL;
                                    break;
                                case 2: game.temp = Text.txtHARD;
                                    break;
                            }
                            game.smallfont2.drawString(g, game.temp, (game.width - nameX) - game.smallfont2.stringWidth(game.temp), nameY + game.smallfont2.getHeight()*2);

                        help = Text.txtOPTIONSHELP;
                    break;

                    case OO_DECK:
                        game.smallfont2.drawString(g, Text.txtCARDDECK, nameX, nameY + game.smallfont2.getHeight()*4);

                            // Besides the name, picks a description, or an unlock hint when the
                            // deck is locked.
                            switch (selectedDeck) {
                                case 0:
                                    game.temp = Text.txtDECKNORMAL;
                                    help = Text.txtDECKNORMALDESC;
                                break;
                                case 1:
                                    game.temp = Text.txtDECKSHAPES;
                                    help = Text.txtDECKSHAPESDESC;
                                break;
                                case 2:
                                    if (!game.sinfo.unlockDeck[selectedDeck]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKAQUARIUM;}
                                    else {game.temp = Text.txtDECKAQUARIUM; help = Text.txtDECKAQUARIUMDESC;}
                                break;
                                case 3:
                                    if (!game.sinfo.unlockDeck[selectedDeck]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKPUPPY;}
                                    else {game.temp = Text.txtDECKPUPPY; help = Text.txtDECKPUPPYDESC;}
                                break;
                                case 4:
                                    if (!game.sinfo.unlockDeck[selectedDeck]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKBONUS;}
                                    else {game.temp = Text.txtDECKBONUS; help = Text.txtDECKBONUSDESC;}
                                break;
                                case 5:
                                    game.temp = Text.txtRANDOM;
                                    help = Text.txtRANDOMDECKDESC;
                                break;
                            }
                            game.smallfont2.drawString(g, game.temp, (game.width - nameX) - game.smallfont2.stringWidth(game.temp), nameY + game.smallfont2.getHeight()*4);
                    break;
                    case OO_BACKGROUND:
                        game.smallfont2.drawString(g, Text.txtBACKGROUND, nameX, nameY + game.smallfont2.getHeight()*6);

                            switch (selectedBG) {
                                case 0:
                                    game.temp = Text.txtBGTABLE;
                                    help = Text.txtBGNORMALDESC;
                                break;
                                case 1:
                                    if (!game.sinfo.unlockBG[selectedBG]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKAQUARIUM;}
                                    else {game.temp = Text.txtBGAQUARIUM; help = Text.txtBGAQUARIUMDESC;}
                                break;
                                case 2:
                                    if (!game.sinfo.unlockBG[selectedBG]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKPUPPY;}
                                    else {game.temp = Text.txtBGPUPPY; help = Text.txtBGPUPPYDESC;}
                                break;
                                case 3:
                                    if (!game.sinfo.unlockBG[selectedBG]) {game.temp = Text.txtUNKNOWN;
                                        help = Text.txtUNLOCKDECKBONUS;}
                                    else {game.temp = Text.txtBGBONUS; help = Text.txtBGBONUSDESC;}
                                break;
                                case 4:
                                    game.temp = Text.txtRANDOM;
                                    help = Text.txtRANDOMBGDESC;
                                break;
                            }
                            game.smallfont2.drawString(g, game.temp, (game.width - nameX) - game.smallfont2.stringWidth(game.temp), nameY + game.smallfont2.getHeight()*6);
                    break;

                    case OO_DISPLAY:
                        game.smallfont2.drawString(g, Text.txtDISPLAY, nameX, nameY + game.smallfont2.getHeight()*8);

                            if (game.dvrender.isFullScreen()) game.temp = Text.txtFULLSCREEN;
                            else game.temp=Text.txtWINDOWED;
                            game.smallfont2.drawString(g, game.temp, (game.width - nameX) - game.smallfont2.stringWidth(game.temp), nameY + game.smallfont2.getHeight()*8);

                        // The display row uses a literal help string instead of one from Text.
                        help = "Press F2 to change";

                    break;
                }
            }
        }

        // display card deck or background choices
        switch (cursor) {
            // Only the deck and background rows show a strip; every other cursor value draws
            // nothing here.
            case OO_DIFFICULTY:
            break;
            case OO_DECK: {
                // Centres five 64-wide cards with four gaps; for width 800 and wcenter 400 the
                // strip is 384 wide and starts at x=208.
                int x = game.wcenter-(((Card.CARDW*5)+((game.width/50)*4))/2);
                int y = nameY + game.smallfont2.getHeight()*11;
                // Draws cards for decks 0 to 4; the random choice 5 has no card, so no box is
                // drawn when it is selected.
                for (int i=0; i<OO_TOTAL; i++) {
                    switch (i) {
                        case 0:
                            sprHearts.setPosition(x, y);
                            sprHearts.setFrame(11);
                            sprHearts.paint(g);
                        break;
                        case 1:
                            sprShapesDeck.setPosition(x, y);
                            sprShapesDeck.setFrame(3);
                            sprShapesDeck.paint(g);
                        break;
                        case 2:
                            sprAquariumDeck.setPosition(x, y);
                            sprAquariumDeck.setFrame(0);
                            sprAquariumDeck.paint(g);
                        break;
                        case 3:
                            sprPuppyDeck.setPosition(x, y);
                            sprPuppyDeck.setFrame(9);
                            sprPuppyDeck.paint(g);
                        break;
                        case 4:
                            sprBonusDeck.setPosition(x, y);
                            sprBonusDeck.setFrame(4);
                            sprBonusDeck.paint(g);
                        break;
                    }
                    // Locked decks get the overlay image on top of their card.
                    if (!game.sinfo.unlockDeck[i]) g.drawImage(binOptions[BIN_QUESTION],x,y,null);

                    // display box for user's chosen deck
                    if (selectedDeck==i&&game.currframe%10!=0) {
                        g.setColor(Color.YELLOW);
                        // The box blinks with the same one-in-ten frame rule as the highlighted
                        // row.
                        g.drawRect(x-(border/2), y-(border/2), Card.CARDW+border, Card.CARDH+border);
                    }
                    
                    // The step is one card plus one gap, matching the width used to centre the
                    // strip.
                    x += Card.CARDW+(game.width/50); // advance x
                }
            break;
            }
            case OO_BACKGROUND: {
                // Four 120-wide frames with three gaps; for width 800 the strip is 528 wide and
                // starts at x=136 when wcenter is 400.
                int x = game.wcenter-(((BGSW*4)+((game.width/50)*3))/2);
                int y = nameY + game.smallfont2.getHeight()*11;
                // Frames 0 to 3 are the choosable backgrounds; random (4) has no frame of its own.
                for (int i=0; i<OO_BACKGROUND+1; i++) {
                    sprBgs.setPosition(x, y);
                    sprBgs.setFrame(i);
                    sprBgs.paint(g);

                    // locked backgrounds get the overlay frame drawn on top
                    if (!game.sinfo.unlockBG[i]) {
                        sprBgs.setPosition(x, y);
                        sprBgs.setFrame(4);
                        sprBgs.paint(g);
                    }

                    // display box for user's chosen background
                    if (selectedBG==i&&game.currframe%10!=0) {
                        g.setColor(Color.YELLOW);
                        // Same padding as the deck box, sized to the background frame.
                        g.drawRect(x-(border/2), y-(border/2), BGSW+border, BGSH+border);
                    }
                    
                    x += BGSW+(game.width/50); // advance x
                }
            break;
            }
        }

        // always draw the textbar...
        game.sprTextbar.setPosition(game.x, game.height-game.sprTextbar.getHeight());
        game.sprTextbar.paint(g);
        // Vertically centres the help text in the bar: bar top plus half its height minus half the
        // font height.
        game.smallfont.drawString(g, help, border, game.sprTextbar.getY()+(game.sprTextbar.getHeight()/2)-(game.smallfont.getHeight()/2));

        if (game.isDemo)
            game.smallfont.drawStringCentered(g, Text.txtNOTDEMO, game.height/100, game.wcenter);

        // draw background box, to make SAVE button discernable
        if (!game.dvpopup.IsActive()) {
            
            // draw CANCEL and SAVE commands
            game.cmdY = (short)(game.height-Game.COMMANDH);
            // Commands are placed 40 pixels above the bottom; mousePressed tests the right command
            // through game.clickCommand.
            game.drawCommand(g, Game.GC_SAVE, Game.BT_RIGHT);

            game.temp = Text.txtESCSAVEKEY;
            g.setColor(Color.BLACK);
            int x = game.wcenter - (game.smallfont.stringWidth(game.temp) / 2);
            // Integer division first: a height of 600 gives 30 * 17 = 510.
            int y = (game.height / 20) * 17;
            // The black box sits 2 pixels left and above the text so the label stays readable over
            // the background.
            g.fillRect(x-2,y-2, game.smallfont.stringWidth(game.temp)+2, game.smallfont.getHeight()+2);
            game.smallfont.drawString(g, game.temp, x, y);

        }

        // Painting the wipe last keeps it over everything; once it completes it is reset so doNext
        // runs only once per exit.
        game.dvwipe.paint(g); // draw and wipe...
        if (game.dvwipe.isComplete()) {
            game.dvwipe.reset();
            doNext();
        }

    }

    /**
     * Acts on release rather than press, so holding a key does not repeat the change.
     */
    public void keyReleased(KeyEvent e) {

        // Ignores keys during a wipe so settings cannot change after the exit has started.
        if (game.dvwipe.IsActive()) return; // don't process keys while wiping...

        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Escape starts the exit wipe; the settings themselves are committed in doNext
                // when Render sees it finish.
                game.dvwipe.Out();
                game.wavSlide.Replay();
            break;
            // Enter and space advance the current value the same way as the right arrow.
            case KeyEvent.VK_ENTER: case KeyEvent.VK_SPACE:
                doRight();
            break;
            case KeyEvent.VK_RIGHT:
                doRight();
            break;
            case KeyEvent.VK_LEFT:
                doLeft();
            break;
            case KeyEvent.VK_UP:
                // Cursor is a signed byte, so moving up from 0 gives -1 and wraps to 4.
                cursor--;
                if (cursor<0) cursor = OO_TOTAL-1;
                game.wavCursor.Replay();
            break;
            case KeyEvent.VK_DOWN:
                // Moving down from 4 reaches 5 (OO_TOTAL) and wraps to 0.
                cursor++;
                if (cursor>=OO_TOTAL) cursor = 0;
                game.wavCursor.Replay();
            break;
        }

    }

    /**
     * Handles the save command, then row clicks, then strip clicks, using the same geometry Render
     * draws with.
     */
    public void mousePressed(MouseEvent e) {

        if (game.dvwipe.IsActive()) return; // don't process clicks while wiping...

        // No return follows, so the same click is still tested against the rows below.
        if (game.clickCommand(e, Game.BT_RIGHT)) {
            game.dvwipe.Out();
            game.wavSlide.Replay();
        }

        //---- clicked on option
        int linerow = 0;
        for (int i=0; i<OO_TOTAL; i++) {
            if (dvUtil.clickRect(e, nameX, nameY+(game.smallfont.getHeight()*linerow), game.width-nameX, game.smallfont.getHeight())) {
                // A click on the row already under the cursor acts like the right arrow; a click
                // on another row only moves the cursor.
                if (cursor==i)
                    doRight();
                else cursor = (byte)i;
                game.wavCursor.Replay();
                break;
            }
            linerow += 2;
        }
        
        //---- clicked on cards
        if (cursor==OO_DECK) {
            // borderW and borderH are 0, so the hit boxes match the plain 64 by 90 card slots
            // drawn in Render.
            int spaceW = (game.width/50);
            int borderW=0,borderH=0;
            int x = game.wcenter-((((Card.CARDW+borderW)*5)+(spaceW*4))/2);
            int y = nameY + game.smallfont2.getHeight()*11;
            for (int i=0; i<OO_TOTAL; i++) {
                if (dvUtil.clickRect(e, x, y, Card.CARDW+borderW,Card.CARDH+borderH)) {
                    // Clicking the selected card again switches the choice to random (5); locked
                    // decks can be picked here and are filtered by doNext.
                    if (selectedDeck==i) selectedDeck = 5;
                    else selectedDeck = (byte)i;
                    game.wavCursor.Replay();
                    break;
                }
                x += Card.CARDW+borderW+spaceW;
            }
        }

        //---- clicked on backgrounds
        if (cursor==OO_BACKGROUND) {
            int spaceW = (game.width/50);
            int x = game.wcenter-((((BGSW)*4)+(spaceW*3))/2);
            int y = nameY + game.smallfont2.getHeight()*11;
            // Same layout as the background strip in Render; clicking the selected frame switches
            // the choice to random (4).
            for (int i=0; i<OO_BACKGROUND+1; i++) {
                if (dvUtil.clickRect(e, x, y, BGSW,BGSH)) {
                    if (selectedBG==i) selectedBG = 4;
                    else selectedBG = (byte)i;
                    game.wavCursor.Replay();
                    break;
                }
                x += BGSW+spaceW;
            }
        }
    }

    /**
     * Steps the current row's value backwards: sound toggles, difficulty runs 2 to 0, decks 5 to
     * 0, backgrounds 4 to 0, each wrapping.
     */
    void doLeft() {

        // The sound plays before the mute toggle below, so it plays whichever way the toggle goes.
        game.wavPayout.Replay();
        switch (cursor) {
            case OO_SOUNDFX:
                // Muting stops the looping track and unmuting restarts it, keeping the track in
                // step with the flag.
                game.mute = !game.mute;
                if (game.mute) game.wavTrack[0].Stop();
                else game.wavTrack[0].Loop();
            break;
            case OO_DIFFICULTY:
                // Difficulty 0 steps to -1, which wraps to 2 (hard).
                game.sinfo.difficulty--;
                if (game.sinfo.difficulty<0) game.sinfo.difficulty = 2;
            break;
            case OO_DECK:
                // Wraps below 0 to 5, the random choice.
                selectedDeck--;
                if (selectedDeck<0) selectedDeck = 5;
            break;
            case OO_BACKGROUND:
                selectedBG--;
                if (selectedBG<0) selectedBG = 4;
            break;
            case OO_DISPLAY:
                // Display mode has two states, so left and right both just toggle it.
                game.dvrender.ToggleFullscreen();
            break;
        }
    }

    /**
     * Mirror of doLeft, stepping forward; past the last value each choice wraps to 0.
     */
    void doRight() {

        game.wavPayout.Replay();
        switch (cursor) {
            case OO_SOUNDFX:
                game.mute = !game.mute;
                if (game.mute) game.wavTrack[0].Stop();
                else game.wavTrack[0].Loop();
            break;
            case OO_DIFFICULTY:
                game.sinfo.difficulty++;
                if (game.sinfo.difficulty>2) game.sinfo.difficulty = 0;
            break;
            case OO_DECK:
                selectedDeck++;
                if (selectedDeck>5) selectedDeck = 0;
            break;
            case OO_BACKGROUND:
                selectedBG++;
                if (selectedBG>4) selectedBG = 0;
            break;
            case OO_DISPLAY:
                game.dvrender.ToggleFullscreen();
            break;
        }

    }
    
    void doNext() {

        // Random is always accepted; a locked deck is ignored and the previous saved deck stays,
        // e.g. choosing locked deck 3 keeps currDeck unchanged.
        if (selectedDeck==5) game.sinfo.currDeck = selectedDeck;
        else if (game.sinfo.unlockDeck[selectedDeck])
            game.sinfo.currDeck = selectedDeck;

        // Same rule for backgrounds, with 4 as random.
        if (selectedBG==4) game.sinfo.currBG = selectedBG;
        else if (game.sinfo.unlockBG[selectedBG])
            game.sinfo.currBG = selectedBG;

        // Saves after both choices are committed so the stored settings include them.
        game.SaveSettings();

        game.loader.init("Loading",Loader.MODE_LOADTITLE,game.reswc-(game.loader.width/2),game.reshc,true);
        // The loader is set up before the state change.
        game.setGameState(Game.GS_LOADER);

    }

}
