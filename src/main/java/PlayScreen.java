/*
 * Runs the in-game card-matching screen, driven one frame at a time through Render. Each frame
 * draws the chosen background (swimming fish or twinkling stars on two of them), slides in the
 * status and text bars, shows matches, score and a countdown, and paints the card layout. It then
 * advances the play state machine in renderMatches and the end-of-game display in renderWinLose.
 * The mode value in game.playscreen_mode picks the rules: 0 is a single player spending hearts on
 * misses and earning score, 1 is player one against a computer brain that remembers turned cards,
 * and 2 is two alternating human players. Key and mouse input goes to the unlock notice, the pause
 * screen or the name-entry screen while one of them is active, and otherwise to the layout during
 * card picking. The constructor must run Load before NewGame, because NewGame positions sprites
 * and shuffles decks that Load and the constructor create.
 */
import com.dvidearts.dvjava.dvPoint;
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Render is called once per frame, so every timer and counter in this class counts frames; only
 * count is turned into seconds, by ticking once per getMaxFramesPerSecond frames.
 */
public class PlayScreen extends dvScreen {

	private Game game;		//Reference to main Game midlet object.
	
	/**
	 * Cell sizes used to cut each sprite sheet into equal frames. PLAYERSW is a short because 240
	 * does not fit in a byte.
	 */
	static final byte FISHW = 90;		//Fish sprite width.
	static final byte FISHH = 98;		//Fish sprite height.
	static final byte STARW = 32;		//Star (background) sprite width.
	static final byte STARH = 33;		//Star (background) sprite height.
	static final byte OBJECTSW = 90;	//Sprite width for card objects.
	static final byte OBJECTSH = 60;	//Sprite height for card objects.
	static final byte DIGITW = 40;		//Sprite width for digits.
	static final byte DIGITH = 53;		//Sprite height for digits.
	static final short PLAYERSW = 240;	//Sprite width for Players.
	static final byte PLAYERSH = 70;	//Sprite height for Players.
	
	/**
	 * Frame indices into sprObjects, the sheet drawn next to each player's match count.
	 */
	static final byte OBJECT_STACKEDCARDS = 0;	//Stacked Cards bitmap object.
	static final byte OBJECT_HEART = 1;			//Heart bitmap object.
	
	/**
	 * Sizes the player array and is the wrap point when whosturn advances after a miss.
	 */
	static final byte NUM_PLAYERS = 2;		//We have two Players.
	static final byte NUM_STARS = 6;		//Paint 6 stars.
	static final byte STAR_SPEED = 2;		//Star animation speed.
	static final byte NUM_STAR_FRAMES = 3;	//Number of frames in star animation.
	static final byte NUM_FISH = 6;			//We have 6 fish.
	/**
	 * Fish types double as the frame index into the fish sheet (spr.setFrame(type)) and as the
	 * loop index that builds fish[] in Load, so they must stay 0 to NUM_FISH-1.
	 */
	static final byte FISH_SQUARE = 0;		//Square fish.
	static final byte FISH_SEAHORSE = 1;	//Seahorse fish.
	static final byte FISH_STAR = 2;		//Star fish.
	static final byte FISH_GUPPY = 3;		//Normal little fish.
	static final byte FISH_JELLY = 4;		//Jellyfish.
	static final byte FISH_GOLD = 5;		//Gold fish.
	/**
	 * A fish's direction picks both the screen edge it starts from in init and the way dvrender
	 * moves it.
	 */
	static final byte DIR_UP = 0;			//Fish Up direction.
	static final byte DIR_DOWN = 1;			//Fish Down direction.
	static final byte DIR_LEFT = 2;			//Fish Left direction.
	static final byte DIR_RIGHT = 3;		//Fish Right direction.
	/**
	 * Speeds are pixels moved per frame; the counter range is how many frames a fish stays hidden
	 * before it swims again.
	 */
	static final byte FISH_MAX_SPEED = 2;	//Fish maximum speed.
	static final byte FISH_MIN_SPEED = 1;	//Fish minimum speed.
	static final byte FISH_MIN_COUNTER = 50;	//Fish minimum counter.
	static final short FISH_MAX_COUNTER = 300;	//Fish maximum counter.
	
	/**
	 * A ping-pong sequence, so stepping with nextFrame goes up to frame 2 and back down to frame 0
	 * instead of jumping.
	 */
	private short FRAMES_STAR[] = { 0,1,2,1 };
	
	/**
	 * Shown and paid as INAROW_BONUS*inarow, so three matches in a row are worth 1500 points in
	 * mode 0.
	 */
	static final short INAROW_BONUS = 500;	//Bonus Points awarded for matching cards in a row.
	/**
	 * Reaching exactly this run in mode 0, outside the demo, unlocks deck 2 and background 1 when
	 * SHOWINAROW ends.
	 */
	static final byte INAROW_UNLOCK = 4;	//Number of matches in a row to unlock a deck and background.
	
	/**
	 * The normal cycle is PICKCARDS, WAITFORTURNING, SHOWCARDS, then either back to PICKCARDS on a
	 * miss or SLIDECARDS (through SHOWINAROW for a mode 0 run) on a match. TRYAGAIN and WINNER
	 * hold until NewGame.
	 */
	static final byte PLAYSTATE_PICKCARDS = 0;			//State indicating we're waiting for the layout to pick 2 cards.
	static final byte PLAYSTATE_WAITFORTURNING = 1;		//State indicating we're waiting for the layout to finish turning cards over.
	static final byte PLAYSTATE_SHOWCARDS = 2;			//State indicating that we've turned cards over and waiting for added bonuses to be shown.
	static final byte PLAYSTATE_SLIDECARDS = 3;			//State indicating that we're slide matched cards into bonus object.
	static final byte PLAYSTATE_SHOWINAROW = 4;			//State indicating that an inarow values is being counted up.
	static final byte PLAYSTATE_TRYAGAIN = 5;			//State indicating you lost.
	static final byte PLAYSTATE_WINNER = 6;				//State indicating you won.

    static final byte TURN_TIME = 30;               		//Amount of time to show whos turn it is when switching players.	
    static final byte SHOWCARDS_TIME = 30;       			//Amount of time to show the match or no match bitmap.	
	static final byte STARBONUS_TIME = 30;					//Amount of time to show star bonus animation.	

	/**
	 * In mode 0 a star pair scores STAR_BONUS*SCORE_MULTIPLIER, which is 500 points; in the other
	 * modes a star pair adds only one match.
	 */
	static final byte STAR_BONUS = 5;			//Bonus matches for finding a star.
	/**
	 * Paid in mode 0 only, as 30*100 = 3000 points, when the very first pair of the game matches.
	 */
	static final byte LUCKY_BONUS = 30;			//Bonus matches for starting the game with a match.	
	/**
	 * Also sets how much each leftover heart is worth at the end of mode 0: 100, 200 or 300 points
	 * by difficulty.
	 */
	static final byte SCORE_MULTIPLIER = 100;	//Score multiplier for matches in Arcade mode.
	static final byte HEART_COUNT_SPEED = 6;	//Speed at which bonus hearts are count.
    /**
     * Only mode 2 uses this; the other modes take timeLimit from the difficulty in NewGame.
     */
    static final byte TIMELIMIT = 10;           //Default number of seconds you have to find a match.
    static final byte SHOWSCORE_TIME = 40;      //Number of frames to flash final score.
    static final byte LASTCARDS_TIME = 30;      //Number of frames before the last cards are shown after a decided game.
    /**
     * Capacity of the two remember arrays; rememberOffset, at most 12, is how many slots are
     * actually used.
     */
    static final byte MAX_CARDS_REMEMBERED = 12; //Maximum number of cards to be remembered for 2-player AI opponent.
    static final byte BRAINSTATE_DECIDE = 0;    //State where brain decides which card to pick (2 to be exact).
    static final byte BRAINSTATE_PICK1 = 1;     //State where brain navigates cursor to first card pick.
    static final byte BRAINSTATE_PICK2 = 2;     //State where brain navigates cursor to second card pick.
    static final byte BRAINSTATE_DONE = 3;      //State where brain has decided and is ready to render again.
    /**
     * The brain's counter must exceed this value before each cursor step, so it moves one cell
     * every fourth frame.
     */
    static final byte BRAIN_PICK_SPEED = 3;     //Speed at which brain gets to its pick positions.
    /**
     * HAND_P1 and HAND_P2 index player[], are stored in whosturn and pick the sprPlayers frame.
     * HAND_BRAIN is only passed to layout.paint during the brain's turn.
     */
    static final byte HAND_P1 = 0;              //Constant indicating which Player is playing.
    static final byte HAND_P2 = 1;              //Constant indicating which Player is playing.
    static final byte HAND_BRAIN = 2;           //Constant indicating that the rendered hand (cards) is the brains hand.

	/**
	 * Keeps the end-of-game sound to a single play per game; NewGame clears it.
	 */
	boolean finishWavePlayed = false;
	
	/**
	 * Built in Load after the image files are read, because the constructor cuts its sprite from
	 * binPlay2.
	 */
	class STAR {	//Base class for star object.
		public dvSprite spr;
		public STAR() {
		    spr = new dvSprite(binPlay2[BIN_SHOOTINGSTAR],
		       				   STARW, STARH);
		}
	}

	/**
	 * Each fish stays hidden for a random number of frames, swims across the screen from its
	 * starting edge toward the opposite one, and when it is fully off-screen it is re-initialised
	 * and hidden again.
	 */
	class FISH {		//Base class for fish object.
		dvSprite spr;
		byte type;
		boolean visible;
		short counter;
		byte direction;
		byte speed;
		/**
		 * The type fixes the direction for the fish's whole life; init then needs that direction
		 * to pick a start edge, so direction must be set first.
		 */
		public FISH(byte _type) {
			type = _type;
			spr = new dvSprite(binPlay1[BIN_FISH],
			       				 FISHW, FISHH);

			switch (type) {
				case FISH_SQUARE:
					direction = DIR_RIGHT;
					break;
				case FISH_SEAHORSE:
					direction = DIR_DOWN;
					break;
				case FISH_STAR:
					direction = DIR_UP;
					break;
				case FISH_GUPPY:
					direction = DIR_LEFT;
					break;
				case FISH_JELLY:
					direction = DIR_LEFT;
					break;
				case FISH_GOLD:
					direction = DIR_RIGHT;
					break;
			}
			
			init();
			
		}
		/**
		 * Places the fish just outside the edge it enters from, at a random spot along that edge.
		 * For a 98-pixel-high sprite on a 480-high screen, a left or right swimmer starts between
		 * y 98 and 284, which keeps it clear of the top and bottom bars.
		 */
		void init() {
			visible = false;
			counter = (short)dvUtil.RandNum(FISH_MIN_COUNTER,FISH_MAX_COUNTER);
			speed = (byte)dvUtil.RandNum(FISH_MIN_SPEED,FISH_MAX_SPEED);

   			switch (direction) {
   				case DIR_UP:
					spr.setPosition(dvUtil.RandNum(0,game.width-spr.getWidth()),
									game.height);
   					break;
   				case DIR_DOWN:
					spr.setPosition(dvUtil.RandNum(0,game.width-spr.getWidth()),
									-spr.getHeight());
   					break;
   				case DIR_LEFT:
					spr.setPosition(game.width,
									dvUtil.RandNum(spr.getHeight()*1,
												   game.height-spr.getHeight()*2));
   					break;
   				case DIR_RIGHT:
					spr.setPosition(-spr.getWidth(),
									dvUtil.RandNum(spr.getHeight()*1,
												   game.height-spr.getHeight()*2));
   					break;
   			}
		}
		/**
		 * Clearing counter here means the hidden countdown starts from zero if activate is ever
		 * reached other than through dvrender.
		 */
		void activate() {
			visible = true;
			counter = 0;
		}
		/**
		 * While visible, the fish moves speed pixels per frame and calls init once it has fully
		 * left the far edge. While hidden, it counts down, and a counter of 50 makes it appear on
		 * the 51st hidden frame, when the counter first drops below zero.
		 */
		void dvrender(Graphics g) {
			if (visible) {
				switch (direction) {
					case DIR_UP:
						spr.setPosition(spr.getX(),spr.getY()-speed);
						if (spr.getY()+spr.getHeight() < 0)
							init();
						break;
					case DIR_DOWN:
						spr.setPosition(spr.getX(),spr.getY()+speed);
						if (spr.getY() > game.height)
							init();
						break;
					case DIR_LEFT:
						spr.setPosition(spr.getX()-speed,spr.getY());
						if (spr.getX()+spr.getWidth() < 0)
						    init();
						break;
					case DIR_RIGHT:
						spr.setPosition(spr.getX()+speed,spr.getY());
						if (spr.getX() > game.width)
							init();
						break;
				}

				// The frame is reset on every draw because one sheet holds all six fish, and the
				// frame index is the type.
				spr.setFrame(type);
				spr.paint(g);

			} else {
				counter--;
			
				if (counter < 0) {
					activate();
				}	
			}
		}	
	}
	
	/**
	 * In mode 0 matches holds the hearts left to spend; in modes 1 and 2 it holds pairs won.
	 */
	public class PLAYER {
		short matches;			//Number of matches the player has.
		/**
		 * Recomputed on every Render and read by renderMatches as the slide target, so Render
		 * draws the status bar before it calls renderMatches.
		 */
		short stackCardXp;		//X position of stacked cards bitmap.
		void Init() {
			matches = 0;
			stackCardXp = 0;
		}
    }

	short clockX;				//Countdown clock X position.
	short clockY;				//Countdown clock Y position.
	/**
	 * Seconds left on the mode 1 clock; renderMatches sets it back to timeLimit after every shown
	 * pair.
	 */
	short count = 0;			//Coutdown timer.
    short timeLimit;			//Time limit between matches.
    short timeLimitCounter;		//Counter to keep track of time limit between matches.
	/**
	 * One percent of the screen width, used as the margin on all sides.
	 */
	short border;				//Thin area used on all sides of the screen.

	short playstate;			//Current play state.
	boolean matchFound;			//Flag to indicate if a match was found.
	/**
	 * Also reused as the frame counter for PLAYSTATE_SHOWINAROW.
	 */
	short showcardsTimer;		//We start this counter once in PLAYSTATE_SHOWCARDS mode for a preset time.
	/**
	 * Captured from the layout when a match is confirmed, so the slide starts where the two cards
	 * lay on the table.
	 */
	dvPoint fromPoint[];		//Pre-calculated start position.
	dvPoint toPoint;			//Pre-calculated end position.
	/**
	 * Slide step from 0 to 10, passed to ParametricLine2D as tenths of the way.
	 */
	int slidePos = 0;			//Slide position
	short bonus;				//Current card slide bonus amount while sliding matching cards.
	byte matchingFace;			//The face of the cards that have been matched in PLAYSTATE_SHOWCARDS.
	long score = 0;				//Score for Score Points in Arcade mode.
	/**
	 * Consecutive matches; a miss resets it to 0.
	 */
	byte inarow = 0;			//The number of cards in-a-row found while matching 
	/**
	 * Counts cards that have slid away; the game ends once it reaches the deck's card count minus
	 * two.
	 */
	short numUsedCards = 0;		//Total number of cards used during game play.
	/**
	 * Set to 60 when a star pair is found. SHOWCARDS will not move on until it reaches 0, and at 1
	 * it flips the revealed cards back.
	 */
	short holdStarBonusTimer = 0;//Counter to keep animation up for the Star Bonus.
	short turnSlideSpeed;		//Speed of our slidein Player indicators.
	
	short turnTimer;			//Wait before switching Players.
    /**
     * Starting hearts from the difficulty. Comparing player one's matches to it also tells whether
     * the first pair of a mode 0 game is being shown.
     */
    byte num_hearts;            //Current number of points needed to win.
    short heartCounter = 0;                 //Speed at which heart bonus is added to the score for 1 player mode.
	byte brainState;		//State of the CPU brain for the 2-Player game.
	int brainStateCounter;	//State counter for efficiency (delay).
	byte brainIndexPick[];	//What the brain decided to pick.
	
	/**
	 * Parallel arrays of the faces and card indices the brain has seen turned back, oldest at slot
	 * 0 and newest at rememberOffset-1; an index of -1 marks an empty or used slot.
	 */
	byte rememberFaceList[];	//Pickable/selectable card list.
	short rememberIndexList[];		//Pickable/selectable card list.	
	byte rememberOffset;		//Number of cards to keep track off in pickable/selectable card list.	
	/**
	 * In mode 0 it toggles between the end image and the score table every SHOWSCORE_TIME frames;
	 * in modes 1 and 2 it blinks the win image.
	 */
	short showScoreCounter;			//Score syncronization.
	boolean showScores;		//""
	/**
	 * Frames since a decided two-player game reached the win display; the cards are revealed when
	 * it hits LASTCARDS_TIME.
	 */
	short lastCardsCounter;
	
	byte whosturn;			//Variable holding indication of which Player has a turn.
	
	/**
	 * Set once the demo reaches its end display; the next continue input then leaves for the
	 * loader instead of starting a new game.
	 */
	boolean endDemo;
	
	/**
	 * Index into bg[]. Value 1 adds the fish and value 3 adds the stars in Render.
	 */
	short randomBG;
	
	String help;					//Help text for Play bar.
	
	PauseScreen pausescreen;		//Reference to PauseScreen object.
	KeyboardScreen keyboardscreen;	//Reference to KeyboardScreen object.
	
    //Images.
	Image binPlay1[];
	Image binPlay2[];

	Image bg[];
	
	PLAYER player[];					//Players and their corresponding data.
	/**
	 * Five prepared decks; sinfo.currDeck selects one, and the value 5 means a random unlocked
	 * deck.
	 */
	Deck deck[];
    dvSprite sprDigits;					//Contains digits used for countdown timer and in-a-row count.
	dvSprite sprStatusbar;				//Contains bitmaps used to create Statusbar.
	dvSprite sprObjects;				//Contains all objects used.
	dvSprite sprPlayers;				//Contains images for Players.
	
	FISH fish[];						//All 6 fish.
	STAR star[];						//All 6 stars (background).
	
	Layout layout;						//Game layout used for 2-Player and Arcade mode.

	//Binary Image array indices for binPlay1.
	static final byte BIN_PLAYERS =	0;
	static final byte BIN_OBJECTS = 1;
	static final byte BIN_MATCH = 2;
	static final byte BIN_LUCKYBONUS = 3;
	static final byte BIN_INAROW = 4;
	static final byte BIN_FISH =5;
	static final byte BIN_DIGITS = 6;
	static final byte BIN_BRAIN = 7;	//Computer opponent image.
	static final byte BIN_BONUS = 8;
	static final byte BIN_AQUARIUM = 9;

	// Binary Image array indices for binPlay2.
	static final byte BIN_YOUWIN = 0;
	static final byte BIN_TRYAGAIN = 1;
	static final byte BIN_TABLE = 2;
	static final byte BIN_STATUSBAR = 3;
	static final byte BIN_STARBONUS = 4;
	static final byte BIN_STAR = 5;
	static final byte BIN_SHOOTINGSTAR = 6;
	static final byte BIN_PUPPY = 7;
	
	/**
	 * The order matters: Load creates the sprites the clock and border maths below read, and the
	 * decks must exist before NewGame hands one to the layout.
	 */
	public PlayScreen(Game midlet) {
	    game = midlet;
        pausescreen = new PauseScreen(game);
        keyboardscreen = new KeyboardScreen(game);
        layout = new Layout(game);
    
        Load();
        
        // Starts the two-digit clock one digit width left of centre, so the pair sits centred.
        // With 40-pixel digits and a centre of 320, the digits go at 280 and 320.
        clockX = (short)(game.wcenter-sprDigits.getWidth());
        // Kept relative to the top; Render adds the status bar's y so the clock slides in with the
        // bar.
        clockY = (short)(game.height/100);
        border = (short)(game.width/100);
        // With a 640-wide screen the step is 32, so a 240-wide indicator starting at -240 needs 8
        // frames to pass the border and ends at x 16.
        turnSlideSpeed = (short)(game.width/20);

        // Each deck gets two suits of 13 plus special cards. renderMatches treats suit 5 as the
        // star card and suit 4 as the open-hand card.
        deck[0] = new Deck(Deck.DECK_NUMCARDS,Card.CARDBACK_RED);
		deck[0].addSuit(Card.CARD_SPADES,Card.CARD_NUMFACES);
		deck[0].addSuit(Card.CARD_HEARTS,Card.CARD_NUMFACES);
		deck[0].addSpecial(Card.CARD_JOKER,Deck.DECK_NUMJOKERS,Card.CARD_JOKER_FACEVALUE);	//Open.
		deck[0].addSpecial(Card.CARD_STAR,Deck.DECK_NUMSTARS,Card.CARD_STAR_FACEVALUE);	//Star.
	
        deck[1] = new Deck(Deck.DECK_NUMCARDS,Card.CARDBACK_BLUE);
		deck[1].addSuit(Card.CARD_SHAPESDECK,Card.CARD_NUMFACES);
		deck[1].addSuit(Card.CARD_SHAPESDECK,Card.CARD_NUMFACES);
		deck[1].addSpecial(Card.CARD_JOKER,Deck.DECK_NUMJOKERS,Card.CARD_JOKER_FACEVALUE);	//Open.
		deck[1].addSpecial(Card.CARD_STAR,Deck.DECK_NUMSTARS,Card.CARD_STAR_FACEVALUE);	//Star.
	
        deck[2] = new Deck(Deck.DECK_NUMCARDS,Card.CARDBACK_GREEN);
		deck[2].addSuit(Card.CARD_AQUARIUMDECK,Card.CARD_NUMFACES);
		deck[2].addSuit(Card.CARD_AQUARIUMDECK,Card.CARD_NUMFACES);
		deck[2].addSpecial(Card.CARD_JOKER,Deck.DECK_NUMJOKERS,Card.CARD_JOKER_FACEVALUE);	//Open.
		deck[2].addSpecial(Card.CARD_STAR,Deck.DECK_NUMSTARS,Card.CARD_STAR_FACEVALUE);	//Star.
	
        deck[3] = new Deck(Deck.DECK_NUMCARDS,Card.CARDBACK_PURPLE);
		deck[3].addSuit(Card.CARD_PUPPYDECK,Card.CARD_NUMFACES);
		deck[3].addSuit(Card.CARD_PUPPYDECK,Card.CARD_NUMFACES);
		deck[3].addSpecial(Card.CARD_JOKER,Deck.DECK_NUMJOKERS,Card.CARD_JOKER_FACEVALUE);	//Open.
		deck[3].addSpecial(Card.CARD_STAR,Deck.DECK_NUMSTARS,Card.CARD_STAR_FACEVALUE);	//Star.

        deck[4] = new Deck(Deck.DECK_NUMCARDS,Card.CARDBACK_BLACK);
		deck[4].addSuit(Card.CARD_BONUSDECK,Card.CARD_NUMFACES);
		deck[4].addSuit(Card.CARD_BONUSDECK,Card.CARD_NUMFACES);
		deck[4].addSpecial(Card.CARD_JOKER,Deck.DECK_NUMJOKERS,Card.CARD_JOKER_FACEVALUE);	//Open.
		deck[4].addSpecial(Card.CARD_STAR,Deck.DECK_NUMSTARS,Card.CARD_STAR_FACEVALUE);	//Star.		
        
		
		
		
		NewGame();
	}
	
	/**
	 * Allocates every array first, then loads the sub-screens and images. Fish and stars are built
	 * last because their constructors cut frames from binPlay1 and binPlay2.
	 */
	public void Load() {
		int i=0;
		fromPoint = new dvPoint[2];
		toPoint = new dvPoint();
		brainIndexPick = new byte[2];
		rememberFaceList = new byte[MAX_CARDS_REMEMBERED];
		rememberIndexList = new short[MAX_CARDS_REMEMBERED];
		deck = new Deck[Deck.NUM_DECKS];
		player = new PLAYER[NUM_PLAYERS];
		for (i=0;i<NUM_PLAYERS;i++) {
			player[i] = new PLAYER();
		}
		bg = new Image[4];
		fish = new FISH[NUM_FISH];
		star = new STAR[NUM_STARS];
		
		pausescreen.Load();
		keyboardscreen.Load();
		layout.Load();

        // Each call returns an array of images in a fixed order, addressed with the BIN_ indices
        // declared above.
        binPlay1 = game.util.readBinary("/play1.img",false,Game.FROMFILE);				 
        binPlay2 = game.util.readBinary("/play2.img",false,Game.FROMFILE);				 

        // The order of bg[] matters: Render draws fish only for index 1 and stars only for index
        // 3.
        bg[0] = binPlay2[BIN_TABLE];
        bg[1] = binPlay1[BIN_AQUARIUM];
        bg[2] = binPlay2[BIN_PUPPY];
        bg[3] = binPlay1[BIN_BONUS];

        sprStatusbar = new dvSprite(binPlay2[BIN_STATUSBAR]);
	    sprObjects = new dvSprite(binPlay1[BIN_OBJECTS],OBJECTSW,OBJECTSH);
	    sprPlayers = new dvSprite(binPlay1[BIN_PLAYERS],PLAYERSW,PLAYERSH);

        sprDigits = new dvSprite(binPlay1[BIN_DIGITS],DIGITW,DIGITH);
        
        for (i=0;i<NUM_FISH;i++) {
            fish[i] = new FISH((byte)i);
        }
        for (i=0;i<NUM_STARS;i++) {
            star[i] = new STAR();
        }
        // Only the y of the player indicator is set here; its x is reset per turn and slid in by
        // Render.
        sprPlayers.setPosition(0,sprStatusbar.getHeight()+game.height/50);
	}

	/**
	 * Drops the sub-screen references, so Render and the input handlers must not be used on this
	 * object afterwards.
	 */
	public void Free() {
	    keyboardscreen = null;
	    pausescreen = null;
	    RemoveCommands();
	}
		
	public void RemoveCommands() {
	}

	public void AddCommands() {
	}
    
	/**
	 * Rebuilds the screen's command set by removing it and adding it again.
	 */
	public void reset() {
	    RemoveCommands();
	    AddCommands();
    }
    
		
	/**
	 * All play logic, including processBrain, renderMatches and renderWinLose, runs from here. The
	 * early returns for the unlock notice, the name-entry screen and the pause screen therefore
	 * also freeze the game while those show.
	 */
	public void Render(Graphics g) {
	    int i;
	    if (game.showUnlocked) {
	        game.renderUnlocked(g);
	        return;
	    }
	    
        if (keyboardscreen.isActive) {
           keyboardscreen.Render(g);
           return;
        }
		
        if (pausescreen.isActive) {
           pausescreen.Render(g);
           return;
        }
    
	    game.dvpopup.center = false;
	    game.dvrender.ClearScreen(g,0,0,0);
	    
	    // The background is drawn at the origin with no scaling, over the cleared screen.
	    g.drawImage(bg[randomBG],0,0,null);
	    
	    if (randomBG == 1) {
	        for (i=0;i<NUM_FISH;i++) {
		        fish[i].dvrender(g);
	        }
	    } else if (randomBG == 3) {
	        for (i=0;i<NUM_STARS;i++) {
		        star[i].spr.nextFrame();
		        star[i].spr.paint(g);
	        }
	    }
	    
	    // HideMenus parks the bar above the top, and here it moves down 1+height/(fps/2) pixels
	    // per frame before being clamped at game.y. A 60-high bar at 30 fps moves 5 pixels a frame
	    // and lands in 12 frames.
	    if (sprStatusbar.getY() < 0)
	        sprStatusbar.setPosition(sprStatusbar.getX(),sprStatusbar.getY()+1+sprStatusbar.getHeight()/(game.dvrender.getMaxFramesPerSecond()/2));
	    if (sprStatusbar.getY() > game.y)
	        sprStatusbar.setPosition(sprStatusbar.getX(),game.y);
	    sprStatusbar.paint(g);
	
	    // In mode 0 the heart frame chosen here is the one drawn next to player one's count below,
	    // because only the other modes switch that sprite to stacked cards.
	    switch (game.playscreen_mode) {
	        case Game.MODE_SINGLEPLAY:
		        if (playstate != PLAYSTATE_TRYAGAIN)
            	    sprObjects.setFrame(OBJECT_HEART);
                game.temp="Score "+score;
                game.cfont2.drawString(g,game.temp,game.width-border-game.cfont2.stringWidth(game.temp),sprStatusbar.getY()+sprStatusbar.getHeight()/2-game.cfont2.getHeight()/2);
        	    break;
	        case Game.MODE_BRAINBATTLE:
	        case Game.MODE_2PLAYER:
		        break;
	    }	
    	
	    // Player one's count is hidden after a loss, except in mode 1, where the loss screen
	    // leaves it shown.
	    if (playstate != PLAYSTATE_TRYAGAIN || game.playscreen_mode == Game.MODE_BRAINBATTLE) {
            if (game.playscreen_mode != Game.MODE_SINGLEPLAY)
                sprObjects.setFrame(OBJECT_STACKEDCARDS);		    
            game.temp=" x "+player[0].matches;
            // The stack position is stored, not just drawn, so renderMatches can slide matched
            // cards onto it.
            player[0].stackCardXp = border;
            sprObjects.setPosition(player[0].stackCardXp,sprStatusbar.getY());
            sprObjects.paint(g);
            game.cfont2.drawString(g,game.temp,sprObjects.getX()+sprObjects.getWidth(),sprStatusbar.getY()+sprStatusbar.getHeight()/2-game.cfont2.getHeight()/2);
	    }
    
	    if (game.playscreen_mode != Game.MODE_SINGLEPLAY) {
            sprObjects.setFrame(OBJECT_STACKEDCARDS);		    
            game.temp=" x "+player[1].matches;
            // Right-aligns player two's icon and count: screen width minus border, icon width and
            // text width.
            player[1].stackCardXp = (short)(game.width-border-sprObjects.getWidth()-game.cfont2.stringWidth(game.temp));
            sprObjects.setPosition(player[1].stackCardXp,sprStatusbar.getY());
            sprObjects.paint(g);
            game.cfont2.drawString(g,game.temp,sprObjects.getX()+sprObjects.getWidth(),sprStatusbar.getY()+sprStatusbar.getHeight()/2-game.cfont2.getHeight()/2);
	    }
    
	    // The clock runs only in mode 1, only while cards can be picked and none is turning. It
	    // loses one second each getMaxFramesPerSecond frames.
	    if (game.playscreen_mode == Game.MODE_BRAINBATTLE) {
		    if (playstate == PLAYSTATE_PICKCARDS && !layout.cardTurning) {
                timeLimitCounter++;
                if (timeLimitCounter >= game.dvrender.getMaxFramesPerSecond()) {
                    timeLimitCounter=0;
                    count--;

                    if (count <= 0) {
                        count=0;
						// When the clock hits zero, the turn is forced into a miss. showcardsTimer
						// starts above SHOWCARDS_TIME so the SHOWCARDS branch resolves at once.
						// numpicked is set to 2 because renderMatches does nothing with fewer
						// picks.
						playstate = PLAYSTATE_SHOWCARDS;
						matchFound = false;
						holdStarBonusTimer = 0;
						showcardsTimer=SHOWCARDS_TIME+1;
						layout.numpicked = 2;	//Treat the turn as if two cards were picked.
                        game.wavBuzz.Replay();                      
                    }
                }
            }
            // drawNum clamps the value to 0..99 and always draws two digits, so 7 seconds shows as
            // 07.
            drawNum(g,clockX,clockY+sprStatusbar.getY(),count,sprDigits,true);
	    }
  
	    // Runs before the layout paints, so a cursor move by the brain is visible in the same
	    // frame.
	    processBrain();
  
	    if (playstate == PLAYSTATE_TRYAGAIN || playstate == PLAYSTATE_WINNER)
		    layout.showcursor = false;
	    else
		    layout.showcursor = true;
    
	    switch (whosturn) {
		    case HAND_P1:
		        layout.paint(g,HAND_P1);
                break;
		    case HAND_P2:
		        // During player two's turn in mode 1 the layout is painted as the brain's hand.
		        if (game.playscreen_mode == Game.MODE_BRAINBATTLE)
		            layout.paint(g,HAND_BRAIN);
		        else
                    layout.paint(g,HAND_P2);
		        break;
	    }

	    if (layout.numpicked == 1) {
		    setHelp(Text.txtFINDMATCH);
	    }

	    
	    // A new turn sets turnTimer to TURN_TIME. For those frames the indicator slides in from
	    // the left for player one or from the right for player two, and processBrain waits until
	    // the timer reaches zero.
	    if (game.playscreen_mode != Game.MODE_SINGLEPLAY) {
	        int cpx = 0;
	        switch (whosturn) {
	            case HAND_P1:
                    cpx = sprStatusbar.getX();
                
                    if (turnTimer > 0) {
                        turnTimer--;
                        if (sprPlayers.getX() < border)
                            sprPlayers.setPosition(sprPlayers.getX()+turnSlideSpeed,sprPlayers.getY());

                        sprPlayers.setFrame(whosturn);
                        sprPlayers.paint(g);
                    }
                    break;
                case HAND_P2:
                    // The green frame marks whose half of the status bar is active: the bar's left
                    // edge for player one, or past the centre clock for player two.
                    cpx = border+sprStatusbar.getWidth()/2+sprDigits.getWidth();
                
                    if (turnTimer > 0) {
                        turnTimer--;
                        if (sprPlayers.getX() > game.width-border-sprPlayers.getWidth())
                            sprPlayers.setPosition(sprPlayers.getX()-turnSlideSpeed,sprPlayers.getY());
                        sprPlayers.setFrame(whosturn);
                        sprPlayers.paint(g);
                    }
                    break;
            }
            // Two outlines inset by 1 and 3 pixels make a double border; both widths are half the
            // bar minus the clock digit and margins.
            g.setColor(Color.GREEN);
            g.drawRect(cpx+1,
                       sprStatusbar.getY()+1,
                       sprStatusbar.getWidth()/2-sprDigits.getWidth()-2-border,
                       sprStatusbar.getHeight()-2);
            	
        	g.drawRect(cpx+3,
                       sprStatusbar.getY()+3,
                       sprStatusbar.getWidth()/2-sprDigits.getWidth()-6-border,
                       sprStatusbar.getHeight()-6);
	    }
    
	    // Drawn after the layout so sliding cards and bonus images appear on top; the win or lose
	    // display comes last of all.
	    renderMatches(g);
	
        renderWinLose(g);
	
        // HideMenus parks the text bar below the screen. It rises at the same rate as the status
        // bar and is then clamped so its bottom meets the screen bottom.
        if (game.sprTextbar.getY()+game.sprTextbar.getHeight() > game.height)
            game.sprTextbar.setPosition(game.sprTextbar.getX(),game.sprTextbar.getY()-1-game.sprTextbar.getHeight()/(game.dvrender.getMaxFramesPerSecond()/2));
        if (game.sprTextbar.getY()+game.sprTextbar.getHeight() < game.height)
            game.sprTextbar.setPosition(game.sprTextbar.getX(),game.height-game.sprTextbar.getHeight());
        game.sprTextbar.paint(g);	

	    // Centres the help line vertically inside the text bar.
	    game.smallfont.drawString(g,help,border,
	                              game.sprTextbar.getY()+game.sprTextbar.getHeight()/2-game.smallfont.getHeight()/2);
    
        if (game.isDemo) {
            game.smallfont.drawStringCentered(g,Text.txtDEMOVERSION,game.height/9,game.wcenter);
        }

	    // The command button follows the text bar's y so it slides in with it, and it is left out
	    // while a popup is open.
	    if (!game.dvpopup.IsActive()) {
            game.cmdY = (short)game.sprTextbar.getY();
            game.drawCommand(g,Game.GC_MENU,Game.BT_RIGHT);
	    }
	}	
	

	/**
	 * Input goes first to the unlock notice, which only Escape dismisses, then to the pause screen
	 * and then to the name-entry screen. Only after those does the game itself see the key.
	 */
	public void keyReleased(KeyEvent e) {
	    
	    if (game.showUnlocked) {
	        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
	            game.showUnlocked = false;
	        }
	        return;
	    }
	    
	    if (pausescreen.isActive) {
		    pausescreen.keyReleased(e);
		    return;
	    }
	
	    if (keyboardscreen.isActive && !pausescreen.isActive) {
		    keyboardscreen.keyReleased(e);
		    return;
	    }

	    switch (e.getKeyCode()) {
	        case KeyEvent.VK_SPACE:
	        case KeyEvent.VK_ENTER:
		        switch (playstate) {
		            case PLAYSTATE_TRYAGAIN:
		            case PLAYSTATE_WINNER:
		                // A new game starts only after the cards stop turning. In mode 0 it also
		                // waits until every leftover heart has been counted into the score, which
		                // leaves matches at 0.
		                if (!layout.cardTurning)
    		                if (game.playscreen_mode != Game.MODE_SINGLEPLAY || player[0].matches <= 0) {
    		                    if (game.isDemo && endDemo) {
				                    game.loader.init("Loading",Loader.MODE_DEMO,game.reswc-game.loader.width/2,game.reshc,true);
				                    game.setGameState(Game.GS_LOADER);
				                    return;
			                    }
    			                NewGame();
    			            }
	                    return;
	            }
	            break;
            case KeyEvent.VK_ESCAPE:
        		pausescreen.Show();
		        break;
	    }

	    // Keys reach the layout only while picking, and never during the brain's turn, so the
	    // player cannot move the cursor the brain is steering.
	    if (playstate == PLAYSTATE_PICKCARDS && (game.playscreen_mode != Game.MODE_BRAINBATTLE || whosturn != HAND_P2))
            layout.keyReleased(e);
	}

	/**
	 * Resets all per-game state for a fresh deal; it needs the sprites and decks from Load and the
	 * constructor.
	 */
	public void NewGame() {
	    System.gc();
	    finishWavePlayed = false;
	    pausescreen.isActive = false;
	    reset();
	    if (game.isDemo)
	        endDemo = false;
	    int index=0;
	    int i;
        
	    randomBG = game.sinfo.currBG;
	    
        // Deck value 5 means random: draws repeat until an unlocked deck comes up, and a draw of 5
        // is mapped to deck 1.
        if (game.sinfo.currDeck == 5) {
            do {
                index=dvUtil.RandNum(0,5);
                if (index==5) index = 1;
                layout.setDeck(deck[index]);
            } while (!game.sinfo.unlockDeck[index]);
            
        } else {
            layout.setDeck(deck[game.sinfo.currDeck]);
        }
        
        // Background value 4 works the same way, drawing from 0..3 until an unlocked background
        // comes up.
        if (game.sinfo.currBG == 4) {
            do {
                index=dvUtil.RandNum(0,3);
                randomBG = (short)index;
            } while (!game.sinfo.unlockBG[index]);
        }

    	//Difficulty sets the starting hearts, the time limit and how many cards the brain remembers.
	    switch (game.sinfo.difficulty) {
		    case 0:
		        num_hearts = 35;
        		timeLimit = 12;
		        rememberOffset = 6;
		        break;
		    case 1:
		        num_hearts = 30;
        		timeLimit = 10;
		        rememberOffset = 8;
		        break;
		    // The hardest setting gives 25 hearts and 8 seconds, and lets the brain use all 12
		    // remember slots.
		    case 2:
		        num_hearts = 25;
        		timeLimit = 8;
		        rememberOffset = 12;
		        break;
	    }
	    
	    // Parks both bars off-screen so Render slides them in again for the new game.
	    HideMenus();
	    score = 0;
	    inarow = 0;
	    numUsedCards = 0;
    	holdStarBonusTimer = 0;
    	// Starting with turnTimer at TURN_TIME makes player one's indicator slide in at the start
    	// of every game.
    	turnTimer = TURN_TIME;
	    timeLimitCounter = 0;
        showScoreCounter = 0;
        showScores = false;
    	lastCardsCounter=0;

	    for (i=0;i<NUM_PLAYERS;i++)
		    player[i].Init();
			 
    	whosturn = HAND_P1;
    	sprPlayers.setPosition(-sprPlayers.getWidth(),sprPlayers.getY());
	    playstate = PLAYSTATE_PICKCARDS;
	    matchFound = false;
	    layout.reset();
	    // Shuffled after layout.reset so the new order is not overwritten.
	    layout.deck.shuffle(game);
	
	    switch (game.playscreen_mode) {
	        case Game.MODE_SINGLEPLAY:
	            // In mode 0 the count next to the heart starts at the full supply, and each miss
	            // spends one.
	            player[0].matches = num_hearts;
        		break;
	        case Game.MODE_BRAINBATTLE:
                // Only the slots the brain uses are cleared; -1 marks an empty slot in both lists.
                for (i=0;i<rememberOffset;i++) {
                    rememberFaceList[i]=-1;
                    rememberIndexList[i]=-1;
                }
	            break;
	        case Game.MODE_2PLAYER:
    	    	// Mode 2 always uses TIMELIMIT, overriding the difficulty's time; count is loaded
    	    	// from timeLimit at the end.
    	    	timeLimit = TIMELIMIT;
		        break;
	    }
	
	    for (i=0;i<NUM_FISH;i++)
		    fish[i].init();
			
		// Stars sit on a grid of twentieths of the screen. On a 640x480 screen tx is 32 and ty is
		// 24, so star 0 lands at (128, 96).
		int tx = game.width/20;
		int ty = game.height/20;
		
		star[0].spr.setPosition(tx*4,ty*4);
		star[1].spr.setPosition(tx*8,ty*12);
		star[2].spr.setPosition(tx*11,ty*7);
		star[3].spr.setPosition(tx*17,ty*16);
		star[4].spr.setPosition(tx*1,ty*12);
		star[5].spr.setPosition(tx*14,ty*9);
		
	    for (i=0;i<NUM_STARS;i++) {
		    star[i].spr.setFrameSequence(FRAMES_STAR);
		    // A random start frame per star keeps them from twinkling in step.
		    star[i].spr.setFrame(dvUtil.RandNum(0,3));
		}
		
	    setHelp(Text.txtPICKCARD);
	
	    count = timeLimit;
	    game.wavShuffle.Replay();
	}

    /**
     * Called for each card a miss turns back. Cards that are no longer visible and indices already
     * listed are ignored. Otherwise every entry shifts one slot toward 0, dropping the oldest, and
     * the new card takes the last slot, so with 6 slots [a,b,c,d,e,f] plus g becomes
     * [b,c,d,e,f,g].
     */
    public void addRememberList(byte face, short index) {
        int i;
        
        if (!layout.deck.card[index].visible) return;
            
    	for (i=0;i<rememberOffset;i++) {
    	    if (rememberIndexList[i] == index)
    	        return;
    	}    	

	    for (i=0;i<rememberOffset-1;i++) {
	        rememberFaceList[i] = rememberFaceList[i+1];
	        rememberIndexList[i] = rememberIndexList[i+1];
	    }
	    rememberFaceList[rememberOffset-1] = face;
	    rememberIndexList[rememberOffset-1] = index;
    }
	
	/**
	 * Returns a random visible card index other than alreadyPicked, and -1 excludes nothing. After
	 * 100 failed draws it falls back to the first such card in layout order. If there is none, it
	 * returns the last random draw.
	 */
	public byte pickRandom(byte alreadyPicked) {
	    byte retval=0;
	    int tries=0;
        boolean done=false;
        
	    do {
            retval=(byte)dvUtil.RandNum(0,layout.deck.numCards-1);
            if (++tries >= 100) //If we've tried over 100 times, just break so we don't get stuck.
                done=true;
            
            if (retval != alreadyPicked && layout.deck.card[retval].visible)
                done=true;
	    } while (!done);
	    
	    if (tries >= 100) {
	        for (int i=0;i<layout.deck.numCards;i++) {
	            if (layout.deck.card[i].visible && i != alreadyPicked) {
	                retval=(byte)i;
	                return retval;
	            }
	        }
	    }
	    return retval;
	}
	
	/**
	 * The brain acts only in mode 1 on player two's turn, and only after the turn indicator has
	 * finished and no card is turning. DECIDE picks two indices, PICK1 and PICK2 walk the cursor
	 * to each and select it, and DONE idles until renderMatches sets DECIDE again.
	 */
	public void processBrain() {
	    if (game.playscreen_mode != Game.MODE_BRAINBATTLE || whosturn != HAND_P2) return;
	    if (turnTimer > 0 || layout.cardTurning) return;
	    
	    int i,ii;

	    switch (brainState) {
	        case BRAINSTATE_DECIDE:
	            //Check through the remember lists and see if the brain (computer) remembers
	            //any two cards that match.  If not, pick 2 random numbers.
	            boolean rememberMatch=false;
   	            // Looks for two remembered slots with the same face and two different valid card
   	            // indices. The first such pair found is used, and both slots are cleared so the
   	            // pair is not chosen again.
   	            for (i=0;i<rememberOffset;i++) {
	                for (ii=0;ii<rememberOffset;ii++) {
   	                    if (i != ii)
   	                        if (rememberFaceList[i]==rememberFaceList[ii])
   	                            if (rememberIndexList[i] > -1 && rememberIndexList[ii] > -1)
   	                                if (rememberIndexList[i] != rememberIndexList[ii]) {
   	                                    brainIndexPick[0] = (byte)rememberIndexList[i];
   	                                    brainIndexPick[1] = (byte)rememberIndexList[ii];
   	                                    rememberMatch=true;
   	                                    rememberIndexList[i]=-1;	//so we don't pick the same match next turn
   	                                    rememberIndexList[ii]=-1;	//""
   	                                    // Pushing both loop indices to the limit and breaking
   	                                    // leaves the inner and the outer loop together.
   	                                    i=rememberOffset;
   	                                    ii=rememberOffset;
   	                                    break;
   	                                }
   	            	}
                }
	            
	            // With no remembered pair, the brain picks two random visible cards, the second
	            // different from the first.
	            if (!rememberMatch) {
                    brainIndexPick[0] = pickRandom((byte)-1);
                    brainIndexPick[1] = pickRandom(brainIndexPick[0]);
	            }
	            
                brainStateCounter=0;  	            
                
                // If both picks are still the same card, the state stays DECIDE and the brain
                // picks again on the next frame.
                if (brainIndexPick[0] == brainIndexPick[1])
                    brainState = BRAINSTATE_DECIDE; //oops, try again.
                else
                    brainState = BRAINSTATE_PICK1;
                break;
            case BRAINSTATE_PICK1:
                brainStateCounter++;
                if (brainStateCounter > BRAIN_PICK_SPEED) {
                    brainStateCounter=0;
                    // The cursor moves along the column first and then along the row, one cell per
                    // step, and selects the card once both match.
                    int cursorx = layout.getCol(layout.getCursor());
                    int pickx = layout.getCol(brainIndexPick[0]);
                    int cursory = layout.getRow(layout.getCursor());
                    int picky = layout.getRow(brainIndexPick[0]);

                    if (cursorx != pickx) {
                        if (cursorx < pickx)
                            layout.moveCursorRight();
                        else
                            layout.moveCursorLeft();
                    } else {
                        if (cursory != picky) {
                            if (cursory < picky)
                                layout.moveCursorDown();
                            else
                                layout.moveCursorUp();
                        } else {
                            layout.selectCharacter();
                            brainState = BRAINSTATE_PICK2;
                            brainStateCounter=0;
                        }
                    }
                }
                break;
            case BRAINSTATE_PICK2:
                // Same walk as PICK1, toward the second card; after selecting it the brain stays
                // in DONE until the turn is resolved.
                brainStateCounter++;
                if (brainStateCounter > BRAIN_PICK_SPEED) {
                    brainStateCounter=0;
                    int cursorx = layout.getCol(layout.getCursor());
                    int pickx = layout.getCol(brainIndexPick[1]);
                    int cursory = layout.getRow(layout.getCursor());
                    int picky = layout.getRow(brainIndexPick[1]);

                    if (cursorx != pickx) {
                        if (cursorx < pickx)
                            layout.moveCursorRight();
                        else
                            layout.moveCursorLeft();
                    } else {
                        if (cursory != picky) {
                            if (cursory < picky)
                                layout.moveCursorDown();
                            else
                                layout.moveCursorUp();
                        } else {
                            layout.selectCharacter();
                            brainState = BRAINSTATE_DONE;
                            brainStateCounter=0;
                        }
                    }
                }
                break;
	    }
	}	
	/**
	 * Clamps n to 0..99. Two digits are drawn when twoPlaces is set or n is 10 or more, with the
	 * tens digit at x and the units one digit width to the right. So 7 with twoPlaces shows 07, 7
	 * without it shows a single 7 at x, and 123 shows 99.
	 */
	public void drawNum(Graphics g,int x, int y, int n,dvSprite spr, boolean twoPlaces) {
	    if (n < 0)
	        n = 0;
	    else if (n > 99)
	        n = 99;
	    if (!twoPlaces && n <= 9)
	    	spr.setPosition(x,y);
	    else {
	        spr.setPosition(x,y);
	        spr.setFrame(n/10);
	        spr.paint(g);
	    	spr.setPosition(x+spr.getWidth(),y);
	    }
	    spr.setFrame(n%10);
	    spr.paint(g);
	}


	/**
	 * Places the status bar just above the top and the text bar just below the bottom, which is
	 * what makes Render slide them in.
	 */
	public void HideMenus() {
	    sprStatusbar.setPosition(game.x,game.y-sprStatusbar.getHeight());
	    game.sprTextbar.setPosition(game.x,game.y+game.height);
	}

    /**
     * Mode 0 shows the text as given. Mode 2 prefixes the current player's number, 1 or 2, during
     * play. Mode 1 prefixes player one's number and shows nothing during the brain's turn. In both
     * two-player modes the end screens get the plain text.
     */
    public void setHelp(String text) {
        switch (game.playscreen_mode) {
            case Game.MODE_SINGLEPLAY:
        	    help = text; 
        	    break;
        	case Game.MODE_BRAINBATTLE:
    		    if (playstate == PLAYSTATE_WINNER || playstate == PLAYSTATE_TRYAGAIN)
    		        help = text;
    		    else {
        		    if (whosturn == HAND_P1)
            		    help=Text.txtPLAYER+" "+(whosturn+1)+" "+text;
        		    else
            		    help="";
        		}
		        break;
		    case Game.MODE_2PLAYER:
    		    if (playstate == PLAYSTATE_WINNER || playstate == PLAYSTATE_TRYAGAIN)
    		        help = text;
    		    else
        		    help=Text.txtPLAYER+" "+(whosturn+1)+" "+text;
		        break;
		}
    }


	/**
	 * Linear interpolation in tenths: pos 0 gives start and pos 10 gives end. From (100,200) to
	 * (10,0) at pos 5, x is 100+5*(-90)/10 = 55 and y is 200+5*(-200)/10 = 100.
	 */
	public dvPoint ParametricLine2D(dvPoint start, dvPoint end, int pos) {
			dvPoint point = new dvPoint();		
			point.x = start.x+pos*(end.x-start.x)/10;
			point.y = start.y+pos*(end.y-start.y)/10;
			return point;		
	}

	public void renderWinLose(Graphics g) {
	    
	    
	    // Waits until the final card flips have finished, so the end display never covers turning
	    // cards.
	    if (layout.cardTurning) return;
	    
	    if (playstate != PLAYSTATE_WINNER && playstate != PLAYSTATE_TRYAGAIN)
	        return;
		
        // In the demo the end display marks the demo as finished and keeps the score table hidden.
        // In mode 0, once every heart has been counted, the end image and the score table take
        // turns every SHOWSCORE_TIME frames.
        if (game.isDemo) {
            endDemo = true;
            showScores = false;
        } else if ((game.playscreen_mode == Game.MODE_SINGLEPLAY) && (player[0].matches == 0)) {
            showScoreCounter++;
            if (showScoreCounter > SHOWSCORE_TIME) {
                showScoreCounter = 0;
                showScores = !showScores;
            }
        }
            
        if (!showScores) {   	
	        switch (playstate) { 
	            case PLAYSTATE_TRYAGAIN:
	            	// finishWavePlayed keeps this and the other end-of-game sounds to one play,
	            	// even though this method runs every frame.
	            	if (!finishWavePlayed) {
	            	    finishWavePlayed = true;
	            	    game.wavAhh.Replay();
	                }
	            
	                int youwinY = 0;
	                // A mode 1 loss shows the brain image in the centre and the try-again image
	                // just above the text bar; the other modes centre the try-again image.
	                if (game.playscreen_mode == Game.MODE_BRAINBATTLE) {
        			    youwinY = game.hcenter-binPlay2[BIN_TRYAGAIN].getHeight(null)/2;
        			    g.drawImage(binPlay1[BIN_BRAIN],game.wcenter-binPlay1[BIN_BRAIN].getWidth(null)/2,game.hcenter-binPlay1[BIN_BRAIN].getHeight(null)/2,null);
        			    g.drawImage(binPlay2[BIN_TRYAGAIN],game.wcenter-binPlay2[BIN_TRYAGAIN].getWidth(null)/2,game.height-binPlay2[BIN_TRYAGAIN].getHeight(null)-game.sprTextbar.getHeight(),null);
	                } else {
        			    youwinY = game.hcenter-binPlay2[BIN_TRYAGAIN].getHeight(null)/2;
        			    g.drawImage(binPlay2[BIN_TRYAGAIN],game.wcenter-binPlay2[BIN_TRYAGAIN].getWidth(null)/2,youwinY,null);
        			}	        			
	                setHelp(Text.txtSPACECONTINUE);
				    if (game.isDemo) {
				        g.setColor(Color.BLACK);
				        int fx = game.wcenter-game.smallfont2.stringWidth(Text.txtGETFULLVERSION)/2;
				        int fy = youwinY+binPlay2[BIN_TRYAGAIN].getHeight(null)+game.smallfont2.getHeight()*1;
				        g.fillRect(fx-2,
				                   fy-2,
		        		           game.smallfont2.stringWidth(Text.txtGETFULLVERSION)+2,
		        		           game.smallfont2.getHeight()*3+2);
		        		game.smallfont2.drawStringCentered(g,Text.txtGETFULLVERSION,youwinY+binPlay2[BIN_TRYAGAIN].getHeight(null)+game.smallfont2.getHeight()*1,game.wcenter);
		        		game.smallfont2.drawStringCentered(g,Text.txtENDDEMO,youwinY+binPlay2[BIN_TRYAGAIN].getHeight(null)+game.smallfont2.getHeight()*3,game.wcenter);
		        	}        			
                
                	break;
			    case PLAYSTATE_WINNER:
					// In modes 1 and 2 equal match counts show the draw text. Otherwise the win
					// image blinks, visible while the counter is below 40 in its 0..80 cycle.
					if (game.playscreen_mode != Game.MODE_SINGLEPLAY) {
						if (player[0].matches == player[1].matches) {
						    if (!finishWavePlayed) {
	            	            finishWavePlayed = true;
						        game.wavAhh.Replay();
						    }						    
						    
				            game.cfont2.drawStringCentered(g,Text.txtDRAW,game.hcenter-game.cfont2.getHeight()/2,game.wcenter);
						} else {
						    if (!finishWavePlayed) {
	            	            finishWavePlayed = true;
						        game.wavYeah.Replay();
						    }						    
						    
				            showScoreCounter++;
				            if (showScoreCounter > 80) showScoreCounter=0;
				            if (showScoreCounter < 40)
				                g.drawImage(binPlay2[BIN_YOUWIN],game.wcenter-binPlay2[BIN_YOUWIN].getWidth(null)/2,game.hcenter-binPlay2[BIN_YOUWIN].getHeight(null)/2,null);

                            // The counter is clamped at LASTCARDS_TIME, so it equals that value on
                            // one frame only. That single frame reveals the cards and, for a mode
                            // 1 win on the hardest difficulty outside the demo, unlocks deck 3 and
                            // background 2 and saves the settings.
                            lastCardsCounter++;
    				        if (lastCardsCounter == LASTCARDS_TIME) {
	    				        layout.showAllCards(false);
                				if (!game.isDemo && game.playscreen_mode == Game.MODE_BRAINBATTLE) {
                				    if (game.sinfo.difficulty == 2 && !game.sinfo.unlockDeck[3]) {
                				        game.sinfo.unlockDeck[3] = true;
                				        game.sinfo.unlockBG[2] = true;
                				        game.SaveSettings();
                				        game.showUnlocked = true;
        								game.wavYeah.Replay();                				        
                					}
                				}
						    }
						    
						    if (lastCardsCounter > LASTCARDS_TIME)
						        lastCardsCounter = LASTCARDS_TIME;
						}
				        setHelp(Text.txtSPACECONTINUE);
					} else {
						// Mode 0 reaches WINNER when the deck is used up. Leftover hearts are then
						// counted off one every HEART_COUNT_SPEED frames, and the win image
						// appears once none remain.
						if (player[0].matches <= 0) {
						    if (!finishWavePlayed) {
	            	            finishWavePlayed = true;
						        game.wavYeah.Replay();
						    }

    					    player[0].matches = 0;
				            youwinY = game.hcenter-binPlay2[BIN_YOUWIN].getHeight(null)/2;
				            g.drawImage(binPlay2[BIN_YOUWIN],game.wcenter-binPlay2[BIN_YOUWIN].getWidth(null)/2,youwinY,null);
				            setHelp(Text.txtSPACECONTINUE);
						} else {
						    boolean addToScore=false;
						    
	                        heartCounter++;
	                        if (heartCounter >= HEART_COUNT_SPEED) {
	                            heartCounter=0;
	                            addToScore=true;
	                        }
						    	    
				      		// Each heart adds 100, 200 or 300 points by difficulty, so 12 hearts
				      		// on difficulty 1 add 2400 points over 72 frames.
				      		if (addToScore && player[0].matches > 0) {
						        game.wavPayout.Replay();
		        		        player[0].matches--;
        				        switch (game.sinfo.difficulty) {
        					        case 0:
						                score += (SCORE_MULTIPLIER*1);
						                break;
        					        case 1:
						                score += (SCORE_MULTIPLIER*2);
						                break;
        					        case 2:
						                score += (SCORE_MULTIPLIER*3);
						                break;
				                }
				                
				                setHelp(""); //hide help this time.
				                
						        // When the last heart is counted, the cards are revealed. A score
						        // that reaches the high-score table opens name entry, and any
						        // other score plays the win sound.
						        if (player[0].matches <= 0) {
    		        		        layout.showAllCards(false);
    		        		        
                                    byte place = getPlace();
                                    if (place >= 0) {
                                        RemoveCommands();
        	        	                keyboardscreen.Show(place, score);
        	        	            } else {
						                game.wavYeah.Replay();
						            }
						        }
						    }
						}
					}
	                // The demo notice is drawn on a black box under the win image's position,
	                // whatever the mode.
	                if (game.isDemo) {
				            youwinY = game.hcenter-binPlay2[BIN_YOUWIN].getHeight(null)/2;
				            g.setColor(Color.BLACK);
				            int fx = game.wcenter-game.smallfont2.stringWidth(Text.txtGETFULLVERSION)/2;
				            int fy = youwinY+binPlay2[BIN_YOUWIN].getHeight(null);
				            g.fillRect(fx-2,
				                           fy-2,
		        		               game.smallfont2.stringWidth(Text.txtGETFULLVERSION)+2,
		        		               game.smallfont2.getHeight()*3+2);
		        		    game.smallfont2.drawStringCentered(g,Text.txtGETFULLVERSION,youwinY+binPlay2[BIN_YOUWIN].getHeight(null),game.wcenter);
		        		    game.smallfont2.drawStringCentered(g,Text.txtENDDEMO,youwinY+binPlay2[BIN_YOUWIN].getHeight(null)+game.smallfont2.getHeight()*2,game.wcenter);
		        	}        			
					break;
			}
		} else
		    game.renderScores(g);
	}	

	/**
	 * The play state machine, advanced once per frame from Render. Nothing happens until the
	 * layout reports two picked cards, and numpicked is set back to 0 when a turn ends.
	 */
	public void renderMatches(Graphics g) {
	    int i=0,ii;
	    int rl;
	    
	    if (layout.numpicked < 2)
	        return;
	        
	    switch (playstate) {
	        case PLAYSTATE_PICKCARDS:
		        matchFound = false;

		        // The double loop only ever compares pickIndex[0] with pickIndex[1], in both
		        // orders, and records the shared face for the slide.
		        for (i=0;i<2;i++) {
			        for (ii=0;ii<2;ii++) {
				        if (i != ii) {
				            //Compare the faces of both picked cards.
					        if (layout.deck.card[layout.pickIndex[i]].face == 
                                layout.deck.card[layout.pickIndex[ii]].face) {
						        matchFound = true;
						        matchingFace = layout.deck.card[layout.pickIndex[i]].face;
						        break;
					        }
				        }
			        } //for ii
		        } //for i
		        // A match extends the run. Because the brain could still remember either card,
		        // their slots are cleared even though the cards are leaving the table.
		        if (matchFound) {
			        inarow += 1;
        		    
        		    //IF we found a match, NUKE the remember entry, so we're not tempted
        		    //to pick it up again!
        		    for (i=0;i<2;i++) {
        		        for (rl=0;rl < rememberOffset;rl++)
        		            if (layout.pickIndex[i] == rememberIndexList[rl])
        		                rememberIndexList[rl] = -1;
        		    	}
		        } else {
			        inarow = 0;
		        }

		        //Set play state to indicate we're waiting for the cards
		        //to finish turning.		
		        playstate = PLAYSTATE_WAITFORTURNING;
		        showcardsTimer = 0;
		        break;
	
	            //We just wait here until the layout finished turning the cards over (either way).
    	    case PLAYSTATE_WAITFORTURNING:
        	    if (!layout.cardTurning) {
        	        //Once the cards have been turned over, we initiate a count
        	        //down so we can show the animation before sliding the cards over.
		            playstate = PLAYSTATE_SHOWCARDS;
		            
		            if (matchFound) {
			            setHelp(Text.txtMATCHFOUND);
        			} else {
			            setHelp(Text.txtNOMATCHFOUND);
        			}
	                holdStarBonusTimer = 0;
	            }    	
	        	break;
	
	            //Here we show the animation for a while before we slide teh cards over.
    	    case PLAYSTATE_SHOWCARDS:
        	    // For the first SHOWCARDS_TIME frames of a match an overlay is drawn. A star pair
        	    // flashes the star behind the bonus image; other pairs show the lucky bonus on the
        	    // game's first pair, or the match image, which sits lower during the brain's turn.
        	    showcardsTimer++;    	
        	    if (matchFound && showcardsTimer < SHOWCARDS_TIME) {
                	    if (layout.deck.card[layout.pickIndex[0]].suit == Card.CARD_STAR) {
                        	    if (showcardsTimer % 2 == 0) //just causes a flash every other time
                              g.drawImage(binPlay2[BIN_STAR],game.wcenter-binPlay2[BIN_STAR].getWidth(null)/2,
                            				          game.hcenter-binPlay2[BIN_STAR].getHeight(null)/2,null);
						    g.drawImage(binPlay2[BIN_STARBONUS],game.wcenter-binPlay2[BIN_STARBONUS].getWidth(null)/2,
            				        						game.hcenter-binPlay2[BIN_STARBONUS].getHeight(null)/2,null);
					    } else {
	    				    if (whosturn == HAND_P2 && game.playscreen_mode == Game.MODE_BRAINBATTLE)
			        		      g.drawImage(binPlay1[BIN_BRAIN],game.wcenter-binPlay1[BIN_BRAIN].getWidth(null)/2,
			                            				    game.hcenter-binPlay1[BIN_BRAIN].getHeight(null)/2,null);
					       // The lucky test can only pass in mode 0, because only there does
					       // player one start with num_hearts matches and no cards used.
					       if ((showcardsTimer < SHOWCARDS_TIME/2) || (showcardsTimer % 2 == 0)) //just causes a flash every other time
        				        if (numUsedCards == 0 && player[HAND_P1].matches == num_hearts)
        				            g.drawImage(binPlay1[BIN_LUCKYBONUS],game.wcenter-binPlay1[BIN_LUCKYBONUS].getWidth(null)/2,
        				                							game.hcenter-binPlay1[BIN_LUCKYBONUS].getHeight(null)/2,null);
        		 				    else {
	    				                if (whosturn == HAND_P2 && game.playscreen_mode == Game.MODE_BRAINBATTLE)
            			        		        g.drawImage(binPlay1[BIN_MATCH],game.wcenter-binPlay1[BIN_MATCH].getWidth(null)/2,
            				            				        		        game.height-binPlay1[BIN_MATCH].getHeight(null)-game.sprTextbar.getHeight(),null);
                					    else
                            				    g.drawImage(binPlay1[BIN_MATCH],game.wcenter-binPlay1[BIN_MATCH].getWidth(null)/2,
                            						                        game.hcenter-binPlay1[BIN_MATCH].getHeight(null)/2,null);
                    				}    						        	
					    }
				        // On the first shown frame a star pair turns every card face up and holds
				        // them for 60 frames, which gives the players a look at the whole table.
				        if (showcardsTimer == 1) {
                            game.wavApplause1.Replay();
						    if (layout.deck.card[layout.pickIndex[0]].suit == Card.CARD_STAR)  {
							    layout.turnAllCards(Card.CARD_STATE_FACEUP);
							    holdStarBonusTimer = 60;
								game.wavYeah.Replay();
						    } else if (numUsedCards == 0 && player[HAND_P1].matches == num_hearts) {
								game.wavYeah.Replay();
							}
        				}
    			    }

    			    // The turn resolves only once the star hold is over, no card is turning and
    			    // more than SHOWCARDS_TIME frames have passed.
    			    if (holdStarBonusTimer <= 0 && !layout.cardTurning) {
    			          if (showcardsTimer > SHOWCARDS_TIME) {
					            showcardsTimer = 0;
					            holdStarBonusTimer = 0;

					            // Every resolved turn refills the clock, whether it was a match or
					            // a miss.
					            count = timeLimit;
	
					            if (matchFound) {
					                //Matched was found so initialize caluclations for sliding.
					                for (i=0;i<2;i++) {
						                fromPoint[i] = layout.getPoint(layout.pickIndex[i]);
        						    }
        				
    				                //In Arcade mode a run of matches shows the in-a-row bonus first,
	        			            //otherwise we go straight to sliding the cards over.
	            				    if (inarow > 1 && game.playscreen_mode == Game.MODE_SINGLEPLAY) {
						                playstate = PLAYSTATE_SHOWINAROW;
						                game.wavApplause2.Replay();
					                } else
						                playstate = PLAYSTATE_SLIDECARDS;

                    	    		slidePos = 0;
				                    // Cards slide onto the current player's stacked icon on the
				                    // status bar, whose x Render stored this frame.
				                    toPoint.x = player[whosturn].stackCardXp;
				                    toPoint.y = sprStatusbar.getY();
					                // A normal pair is worth 1. In mode 0 a star pair is worth 5
					                // and a lucky first pair 30. An open-hand pair is worth 0, or
					                // 15 if it is mode 0's first pair. Mode 0 turns the bonus into
					                // score, so a lucky pair gives 3000 points, while the other
					                // modes add it to the player's matches.
					                bonus = 1;

					                if (layout.deck.card[layout.pickIndex[0]].suit == Card.CARD_STAR) {
				    			        if (game.playscreen_mode == Game.MODE_SINGLEPLAY) {
								            bonus = STAR_BONUS;
	        				            }
					                } else if (game.playscreen_mode == Game.MODE_SINGLEPLAY && numUsedCards == 0 && player[HAND_P1].matches == num_hearts)
							            bonus = LUCKY_BONUS;

					                if (layout.deck.card[layout.pickIndex[0]].suit == Card.CARD_JOKER) { //open hand card
				    			        bonus = 0;
				    			        if (game.playscreen_mode == Game.MODE_SINGLEPLAY) {
				                            if (numUsedCards == 0 && player[HAND_P1].matches == num_hearts) {
								                bonus = 15;
						                    }
				                        }
				                    }

		        		            if (game.playscreen_mode == Game.MODE_SINGLEPLAY)
		                		        score += (bonus*SCORE_MULTIPLIER);
						            else
						                player[whosturn].matches += bonus;
					            } else  {
					                //No match was found so turn the cards back
					               //and then reset to waiting state.
					                for (i=0;i<2;i++) {
						                // Only cards whose state is not 0 are turned back, and
						                // each one is recorded for the brain.
						                if (layout.deck.card[layout.pickIndex[i]].state != Card.CARD_STATE_FACEDOWN) {
							                layout.turnCard(layout.pickIndex[i]);
						         	        addRememberList(layout.deck.card[layout.pickIndex[i]].face,
    						         	        				    layout.pickIndex[i]);
						        	    }
						            }
                			        playstate = PLAYSTATE_PICKCARDS;
					                layout.numpicked = 0;
    			    	            switch (game.playscreen_mode) {
	    				            case Game.MODE_SINGLEPLAY:
	    				                // In mode 0 a miss costs a heart. At zero hearts the game
	    				                // is lost, and every card is turned over to show the
	    				                // table.
	    				                player[HAND_P1].matches--;
					                
	    			    	            if (player[HAND_P1].matches <= 0) {
					                        player[HAND_P1].matches = 0;
							                playstate = PLAYSTATE_TRYAGAIN;
							                layout.turnAllCards(Card.CARD_STATE_FACEUP);
					                    }
	        				            break;
            					    case Game.MODE_BRAINBATTLE:
				            	    case Game.MODE_2PLAYER:
            				            // In modes 1 and 2 a miss passes the turn, while a match
            				            // keeps it. Wrapping back to player one also resets
            				            // game.currframe.
            				            whosturn++;
            				            if (whosturn >= NUM_PLAYERS) {
				            	        whosturn = HAND_P1;
                                        game.currframe = 0;
							        }

	            			        // The brain idles in DONE during player one's turn and
	            			        // restarts at DECIDE for its own. The indicator is parked off
	            			        // the side it slides in from.
	            			        brainState = BRAINSTATE_DONE;
						            if (whosturn == HAND_P1) {
                	    				sprPlayers.setPosition(-sprPlayers.getWidth(),sprPlayers.getY());
	        				        } else if (whosturn == HAND_P2) {
	                	    			sprPlayers.setPosition(game.width,sprPlayers.getY());
							            brainState = BRAINSTATE_DECIDE;
						            }
        				            turnTimer = TURN_TIME;
					                brainStateCounter=0;
					            	break;
            					}
				                setHelp(Text.txtPICKCARD);
    					    }
					    }
					} else {	//star bonus still showing
					    // Counts down the star hold; the flip back is started at 1 so it runs
					    // before the hold reaches 0 and the turn resolves.
					    holdStarBonusTimer--;
					    if (holdStarBonusTimer < 0)
					        holdStarBonusTimer = 0;
					    if (holdStarBonusTimer==1)
		                    layout.turnAllCards(Card.CARD_STATE_FACEDOWN); //after the bonus was shown, flip the cards back.
		            }
    			    break;
	
	        case PLAYSTATE_SLIDECARDS:
	            {
		           // For 10 frames each matched card is drawn along the line to the stack. Its
		           // visible flag is switched on only for the drawCard call and then off again, so
		           // the layout no longer draws it. A picked card with state 1 and another face is
		           // turned back.
		           short numCardsSlid = 0;
		            setHelp("+"+bonus+" BONUS");

    		        for (i=0;i<2;i++) {
        			    if (matchingFace == layout.deck.card[layout.pickIndex[i]].face) {
		        		    numCardsSlid += 1;
            		        layout.deck.card[layout.pickIndex[i]].visible = true;
				            dvPoint p = ParametricLine2D(fromPoint[i],toPoint,slidePos);
				            layout.drawCard(g,layout.pickIndex[i],p.x,p.y);
				            p = null;
				            layout.deck.card[layout.pickIndex[i]].visible = false;
				        } else  {
			        	    if (layout.deck.card[layout.pickIndex[i]].state == Card.CARD_STATE_FACEUP)
    		    				layout.turnCard(layout.pickIndex[i]);
						}
            		}
            		
            	    slidePos += 1;
            	    // After the tenth step the slid cards are counted. When only two cards are
            	    // left, the game ends: with a 32-card deck that happens once 30 are used. Mode
            	    // 1 is lost if the brain holds more matches; a draw or a higher score goes to
            	    // WINNER.
            	    if (slidePos >= 10) {
            	    	numUsedCards += numCardsSlid;
            	    	if (numUsedCards >= layout.deck.numCards-2) {
    		        	    layout.turnAllCards(Card.CARD_STATE_FACEUP);
                            if (game.playscreen_mode == Game.MODE_BRAINBATTLE && player[HAND_P2].matches > player[HAND_P1].matches)
                    			playstate = PLAYSTATE_TRYAGAIN;
                    		else
            				    playstate = PLAYSTATE_WINNER;
            			    heartCounter=0;
            			} else {
                			// A match keeps the same player's turn. If that is the brain, it goes
                			// back to DECIDE for another pair; a human gets the pick prompt.
                			if (game.playscreen_mode == Game.MODE_BRAINBATTLE && whosturn == HAND_P2) {
			            		brainState=BRAINSTATE_DECIDE;
    					        brainStateCounter = 0;
		            		} else
            				    setHelp(Text.txtPICKCARD);
            				playstate = PLAYSTATE_PICKCARDS;
	        		    }
    			    	slidePos = 0;
				        layout.numpicked = 0;
				    }
				}
			    break;
			// Runs from showcardsTimer 0 for just over 2*SHOWCARDS_TIME frames. The run count and
			// label stay steady for the first half and then flash on even frames, while the bonus
			// amount stays shown.
			case PLAYSTATE_SHOWINAROW:
				showcardsTimer += 1;
				
				int inarow_y = game.hcenter-sprDigits.getHeight()/2-binPlay1[BIN_INAROW].getHeight(null)/2;
				if ((showcardsTimer < SHOWCARDS_TIME) || (showcardsTimer % 2 == 0)) {
					drawNum(g,game.wcenter-sprDigits.getWidth()/2,inarow_y,inarow,sprDigits,false);
					g.drawImage(binPlay1[BIN_INAROW],game.wcenter-binPlay1[BIN_INAROW].getWidth(null)/2,inarow_y+sprDigits.getHeight(),null);
				}
				game.cfont2.drawStringCentered(g,""+(INAROW_BONUS*inarow),
				                                inarow_y+sprDigits.getHeight()+binPlay1[BIN_INAROW].getHeight(null)+border,
				                                game.wcenter);
				// The in-a-row bonus is added only as the display ends, then sliding continues.
				// Because the run count is checked for equality, the unlock happens only on the
				// match that brings the run to exactly INAROW_UNLOCK.
				if (showcardsTimer > SHOWCARDS_TIME*2) {
					showcardsTimer = 0;
	                if (!game.isDemo && inarow == INAROW_UNLOCK && game.playscreen_mode == Game.MODE_SINGLEPLAY && !game.sinfo.unlockDeck[2]) {
	                    game.sinfo.unlockDeck[2] = true;
	                    game.sinfo.unlockBG[1] = true;
	                    game.SaveSettings();
	                    game.showUnlocked = true;
						game.wavYeah.Replay();
	                }
					playstate = PLAYSTATE_SLIDECARDS;
					if (game.playscreen_mode == Game.MODE_SINGLEPLAY)
						score += (INAROW_BONUS*inarow);
				}
				break;
		}
	}

    /**
     * Walks the five saved high scores from slot 0 and returns the first slot the score meets or
     * beats, or -1 if it beats none. Against [9000,6000,4000,...] a score of 5000 returns 2.
     */
    public byte getPlace() {
        byte retval=-1;
        for (int i=0;i<5;i++) {
            if (score >= game.sinfo.score[i]) {
                retval= (byte)i;
                break;
            }
        }
        
        return retval;
    }
	
	/**
	 * Clicks are ignored while a screen wipe runs. The unlock notice, pause screen and name-entry
	 * screen each take clicks first.
	 */
	public void mousePressed(MouseEvent e) {
	    if (game.dvwipe.IsActive()) return;
	    
	    if (game.showUnlocked) {
	        if (game.clickCommand(e,Game.BT_RIGHT)) {
	            game.showUnlocked = false;
	        }
	        return;
	    }
	    
	    if (pausescreen.isActive) {
	       pausescreen.mousePressed(e);
	       return;
	    }
	    
	    if (keyboardscreen.isActive) {
	       keyboardscreen.mousePressed(e);
	       return;
	    }
	    
	    boolean lButton=false,rButton=false;
	    
	    // Command 0 counts as a left press and command 2 as a right press; a click on command 1
	    // sets neither.
	    if (game.clickCommand(e,Game.BT_LEFT)) {
	        lButton=true;
	    } else if (!game.clickCommand(e,Game.BT_MIDDLE)) {
	        if (game.clickCommand(e,Game.BT_RIGHT))
	            rButton=true;
	    }
	    
        // Once the demo has ended, any click that gets this far leaves for the loader.
        if (game.isDemo && endDemo) {
    	    game.loader.init("Loading",Loader.MODE_DEMO,game.reswc-game.loader.width/2,game.reshc,true);
    	    game.setGameState(Game.GS_LOADER);
    	    return;
	    }
	    
	    // The right command pauses the game and parks both bars so they slide in after the pause.
	    if (rButton) {
        	pausescreen.Show();
		    HideMenus();
		    return;
	    }
	    
	    boolean clickedTextbar = false;	    
        switch (playstate) {
            case PLAYSTATE_TRYAGAIN:
            case PLAYSTATE_WINNER:
    	        // At the end of a game, the left command or the text bar (minus the command
    	        // button's area) continues, under the same heart-count rule as the keyboard.
    	        clickedTextbar = dvUtil.clickRect(e,
                    					          game.sprTextbar.getX(),
                    					          game.sprTextbar.getY(),
                    					          game.sprTextbar.getWidth()-game.sprCommand.getWidth()-border,
                    					          game.sprTextbar.getHeight());
	            if (!layout.cardTurning && !rButton && (lButton || clickedTextbar))
    		        if (game.playscreen_mode != Game.MODE_SINGLEPLAY || player[0].matches <= 0) {
                        if (game.isDemo && endDemo) {
    						game.loader.init("Loading",Loader.MODE_DEMO,game.reswc-game.loader.width/2,game.reshc,true);
    						game.setGameState(Game.GS_LOADER);
    						return;
    					}
    			        NewGame();
    				}
		        return;
		    default:
                // Otherwise clicks reach the layout only while picking, and never during the
                // brain's turn in mode 1.
                if (playstate != PLAYSTATE_PICKCARDS || (game.playscreen_mode == Game.MODE_BRAINBATTLE && whosturn == HAND_P2))
    		         return;
    		    break;            
	    }
	    
        layout.mousePressed(e);
	}
}
