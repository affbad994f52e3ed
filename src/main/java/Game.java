/*
 * Top-level game object and entry point: main builds it, the constructor reads saved settings,
 * opens the render window and starts on the intro screen, and gameLoop runs the renderer, then
 * saves and exits. setGameState swaps the active screen held in dvrender.currScreen, freeing the
 * old one first. LoadObjects, called from the intro, loads sprites, fonts, popup and wipe and
 * computes the command button positions, which drawCommand and clickCommand share so drawing and
 * hit-testing line up. Settings persist in a binary file whose field order SaveSettings and
 * LoadSettings must keep identical; demo builds skip both.
 */
import com.dvidearts.dvjava.dvBrowserLaunch;
import com.dvidearts.dvjava.dvCustomFont;
import com.dvidearts.dvjava.dvGameBase;
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvPopup;
import com.dvidearts.dvjava.dvRender;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;
import com.dvidearts.dvjava.dvWave;
import com.dvidearts.dvjava.dvWipe;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Game extends dvGameBase{
	
	private static final long serialVersionUID = -1518920708581606827L;

	public boolean showUnlocked =false;
	public boolean isDemo = true;

	//PLATFORM
	public static final byte CELLPHONE 					= 0;
	public static final byte BLACKBERRY_LARGE 			= 1;
	public static final byte BLACKBERRY_SMALL			= 2;
	public static final byte DESKTOP 					= 3;
	public static final byte BUILD 						= DESKTOP;
	
	//Read stuff in from file (true=file, false=jar)
	public static boolean FROMFILE 						= false;
	public static final String DATA_PATH 				= "/";
	
	private static String gamename = "BattleBrain";
	private String savesettingsname;
	private static String SAVEFILE = "battlebrain.save";
	
	public byte platform = CELLPHONE;

	//bin
	public Image[] binFonts 							= null;
	public Image[] binGame 								= null;
	
	//Resources
	
	public dvCustomFont cfont							= null;
	public dvCustomFont cfont2							= null;
	public dvCustomFont smallfont						= null;
	public dvCustomFont smallfont2						= null;
	public dvWipe dvwipe 								= null;

	
	//***SCREENS
	public Intro intro 									= null;
	public TitleScreen titlescreen 						= null;
	public Loader loader 								= null;
	public PlayScreen playscreen 						= null;
	public OptionsScreen optionsscreen 					= null;
	public DemoScreen demoscreen 						= null;

	//***Save Data info
	public static final byte MAX_NUM_GAMES				= 1;
	public SaveInfo sinfo								= null;
	public boolean haveSavedData 						= false;
	
	public boolean help 								= false;
	private boolean fullscreen = false;
	
	//Game States
	public static final byte GS_INTRO 					= 0;
	public static final byte GS_TITLE 					= 1;
	public static final byte GS_PLAY 					= 2;
	public static final byte GS_LOADER 					= 3;
	public static final byte GS_OPTIONS 				= 4;
	public static final byte GS_DEMO 					= 5;
	
	//binary indices
	public static final byte BIN_BG 					= 3;
	public static final byte BIN_COMMAND 				= 2;
	public static final byte BIN_OPTIONS 				= 1;
	public static final byte BIN_TEXTBAR				= 0;
	
	//sprites
	public dvSprite sprCommand							= null;
	public dvSprite sprOptions							= null;
	public dvSprite sprTextbar							= null;
	
	//command indices
	public static final byte GC_MENU 					= 0;
	public static final byte GC_SAVE 					= 1;
	public static final byte GC_EXIT					= 2;
	public static final byte GC_NEXT					= 3;

	//button types
	public static final byte BT_LEFT					= 0;
	public static final byte BT_MIDDLE					= 1;
	public static final byte BT_RIGHT					= 2;

	public static final byte LEFTBUTTON					= 42;
	public static final byte MIDBUTTON					= 48;
	public static final byte RIGHTBUTTON				= 35;
	
	public static final byte FONTW 						= 20;
	public static final byte FONTH 						= 28;
	public static final byte SMALLFONTW 				= 10;
	public static final byte SMALLFONTH 				= 14;
	
	//option sizes
	public static final short OPTIONSW					= 400;
	public static final byte OPTIONSH					= 70;
	public static final short COMMANDW					= 140;
	public static final byte COMMANDH					= 40;

	//selection options
	public static final byte SO_BRAINBATTLE				= 0;
	public static final byte SO_2PLAYER					= 1;
	public static final byte SO_PAUSED					= 2;
	public static final byte SO_SINGLEPLAY	   			= 3;
	public static final byte SO_OPTIONS	    			= 4;
	public static final byte SO_SCORE		    		= 5;
	public static final byte SO_QUIT		  			= 6;
	public static final byte SO_EXIT		  			= 7;
	public static final byte SO_2PLAYERGRAY	    		= 8;
	public static final byte SO_BRAINBATTLEGRAY	    	= 9;
	public static final byte SO_SINGLEPLAYGRAY	   		= 10;
	public static final byte SO_HOWTOPLAY		  		= 11;
	public static final byte SO_HOWTOPLAYGRAY			= 12;
	
	public static final byte MODE_SINGLEPLAY			= 0;
	public static final byte MODE_BRAINBATTLE			= 1;
	public static final byte MODE_2PLAYER				= 2;
	
	public static final byte BORDER_OFFSET 					= 2;//border width
	
	public byte playscreen_mode = MODE_SINGLEPLAY;
	
	//player info
	public byte newScoreSlot = 0;//this is used to refer to what place in the high scores are the current player's score
	
	//sounds
	public static final byte NUM_TRACKS 				= 1;
	/**
	 * Indexed 0 to NUM_TRACKS-1; LoadWaves fills it, and DemoScreen loops entry 0.
	 */
	public dvWave [] wavTrack 							= new dvWave[NUM_TRACKS];
	public dvWave wavCursor 							= null;
	public dvWave wavTurnCard 							= null;	
	public dvWave wavShuffle 							= null;	
	public dvWave wavTick								= null;	
	public dvWave wavPayout								= null;	
	public dvWave wavYeah								= null;	
	public dvWave wavApplause1							= null;	
	public dvWave wavApplause2							= null;	
	public dvWave wavSlide								= null;	
	public dvWave wavBuzz								= null;	
	public dvWave wavAhh								= null;	
	
	public Game() {
		platform = dvUtil.getPlatform();
		if(platform == Game.BLACKBERRY_LARGE) fullscreen = true;
		
		savesettingsname = dvUtil.getGamePath(SAVEFILE);
				
		// Demo builds get a separate window title and settings path by appending a suffix to each.
		if(isDemo){
			gamename = gamename + " DEMO";
			savesettingsname = savesettingsname+"demo";
		}
		
		// LoadSettings runs before dvRender is built because it may overwrite fullscreen from the
		// save file, and that flag is passed to dvRender below; setGameState then needs dvrender
		// to exist.
		LoadSettings();
		//Load Resources
		
		dvrender = new dvRender(this, gamename, dvImage.createImage("/icon.png", FROMFILE), fullscreen, 640, 480, 24, false);
		
		intro = new Intro(this);
		
    	setGameState(GS_INTRO);
	}
	

	public void setGameState(byte newstate) {
		// The outgoing screen is freed before the switch, and currframe is reset so the new screen
		// starts from frame 0; a state with no case leaves currScreen null.
		if(dvrender.currScreen != null){
			dvrender.currScreen.Free();
			dvrender.currScreen = null;
			System.gc();
		}
		gameState = newstate;
		currframe = 0;
		switch(gameState) {
			case Game.GS_INTRO:
				dvrender.currScreen = intro;
				break;
			case Game.GS_TITLE:
				help = false;
				dvrender.currScreen = titlescreen;
				break;
			// GS_PLAY and GS_OPTIONS call reset on their screen, so playscreen and optionsscreen
			// must be non-null before switching to them.
			case Game.GS_PLAY:
				playscreen.reset();
				dvrender.currScreen = playscreen;
				break;
			case Game.GS_LOADER:
				dvrender.currScreen = loader;
				break;
			case Game.GS_OPTIONS:
				optionsscreen.reset();
				dvrender.currScreen = optionsscreen;
				break;
			case Game.GS_DEMO:
				dvrender.currScreen = demoscreen;
				break;
			}
	}
	
	public void free(){
		// Ends the process outright; demo builds first open a web page in the browser.
		if(isDemo)dvBrowserLaunch.openURL("http://www.games.example/games.php?gid=3");
		System.gc();
		System.exit(0);
	}
	
	private void gameLoop() { 
		dvrender.run();
		// Settings are saved only after dvrender.run() returns, and then free ends the process.
		SaveSettings();
		free();
	}
	
	
	public void LoadWaves(){
		wavCursor =       	new dvWave("/cursor.wav",this, FROMFILE);
		wavTurnCard =       new dvWave("/turncard.wav",this, FROMFILE);
		wavShuffle =        new dvWave("/shuffle.wav",this, FROMFILE);
		wavTick =           new dvWave("/tick.wav",this, FROMFILE);
		wavPayout =         new dvWave("/payout.wav",this, FROMFILE);
		wavYeah =         	new dvWave("/yeah.wav",this, FROMFILE);
		wavApplause1 =      new dvWave("/applause1.wav",this, FROMFILE);
		wavApplause2 =      new dvWave("/applause2.wav",this, FROMFILE);
		wavSlide = 			new dvWave("/slide.wav",this, FROMFILE);
		wavBuzz = 			new dvWave("/buzz.wav",this, FROMFILE);
		wavAhh =            new dvWave("/ahh.wav",this, FROMFILE);
		
		// Track files are numbered from 1, so entry 0 loads /t1.wav.
		for (int i = 0; i < NUM_TRACKS; i++) wavTrack[i] =  new dvWave(("/t" + (i+1) +".wav"), this, FROMFILE);
	}

	public void LoadObjects(){
		

		
		// Sprite load failures are caught and only logged, leaving the sprite fields as they were;
		// the font loading below is outside this try.
		try{
			//***SPRITES
			//load bins
			binGame = util.readBinary("/game.img", false, FROMFILE);
			
			//load sprite data
			sprCommand 								= new dvSprite(binGame[BIN_COMMAND],COMMANDW,COMMANDH);
			sprOptions 								= new dvSprite(binGame[BIN_OPTIONS],OPTIONSW,OPTIONSH);
			sprTextbar								= new dvSprite(binGame[BIN_TEXTBAR]);
		}
		catch(Exception e) {
			System.out.println("could not load sprites");
		}		
		//FONTS 
		binFonts = util.readBinary("/fonts.img", false, FROMFILE);
		
		// Font images are taken from /fonts.img in reverse order: index 3 becomes cfont and index
		// 0 becomes smallfont2.
		cfont = new dvCustomFont(binFonts[3], FONTW, FONTH);
		cfont2 = new dvCustomFont(binFonts[2], FONTW, FONTH);
		smallfont = new dvCustomFont(binFonts[1], SMALLFONTW, SMALLFONTH);
		smallfont2 = new dvCustomFont(binFonts[0], SMALLFONTW, SMALLFONTH);
		
		// The popup is built only once, so repeated LoadObjects calls keep the existing one; it
		// spans the width less 20 and uses cfont, with cfont2 as its alternate font.
		if(dvpopup == null){
			dvpopup = new dvPopup(width-20, resh-20);
			dvpopup.setMinWidth(width - 20);
			dvpopup.setPosition(dvpopup.getMinWidth() / 10, y + 10);
	
			dvpopup.setFont(cfont);
			dvpopup.setAltFont(cfont2);
			dvpopup.showCursor(false);
		}

		dvwipe = new dvWipe(dvrender.getMaxFramesPerSecond(),0,0,dvrender.getWidth(),dvrender.getHeight());
		
		loader = new Loader(this);
		
		// Command buttons sit at the left edge, centred and flush right, with their top 40 pixels
		// above the bottom. With a 640-wide screen, wcenter 320 and a 140-wide sprite, cmdMid is
		// 250 and cmdRight 500.
		cmdLeft = 0;
		cmdMid = (short) (wcenter - (sprCommand.getWidth()/2));
		cmdRight = (short) (width - sprCommand.getWidth());
		cmdY = (short) (height - COMMANDH);
	}

	public void drawCommand(Graphics g, byte cmd, byte button_type){
		// cmd selects the sprite frame (a GC_ value); an unknown button_type leaves the sprite at
		// its previous position.
		sprCommand.setFrame(cmd);
		switch(button_type){
		case BT_LEFT:
			sprCommand.setPosition(cmdLeft, cmdY);
			break;
		case BT_MIDDLE:
			sprCommand.setPosition(cmdMid, cmdY);
			break;
		case BT_RIGHT:
			sprCommand.setPosition(cmdRight, cmdY);
			break;
		}
		sprCommand.paint(g);
	}
	
	public boolean clickCommand(MouseEvent e, byte button_type){
		// No command counts as clicked while the popup is open. The rectangles match those used by
		// drawCommand, and an unknown button_type gives false.
		if(dvpopup.IsActive()) return false;
		boolean val = false;
		switch(button_type){
		case BT_LEFT:
			val = dvUtil.clickRect(e, cmdLeft, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		case BT_MIDDLE:
			val = dvUtil.clickRect(e, cmdMid, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		case BT_RIGHT:
			val= dvUtil.clickRect(e, cmdRight, cmdY, sprCommand.getWidth(), sprCommand.getHeight());
			break;
		}
		return val;
	}
	


	
	public void SaveSettings() {
		if (sinfo == null || isDemo) return;
		DataOutputStream writer = null;
		try {
			// Layout, in order: five high-score entries, each a length byte, that many chars and a
			// long score; four background unlock flags and five deck unlock flags; current deck,
			// background and difficulty as shorts; then the mute, fullscreen and viewedHowToPlay
			// flags. LoadSettings reads the same sequence, so both must change together.
			writer = new DataOutputStream(new FileOutputStream(savesettingsname));
			for (int h=0;h<5;h++){
				// The length takes one signed byte, so a name must be at most 127 chars to read
				// back intact.
				writer.writeByte((byte) sinfo.name[h].length());
				for(int i=0;i<sinfo.name[h].length();i++){
					writer.writeChar(sinfo.name[h].charAt(i));
				}
				writer.writeLong(sinfo.score[h]);
			}
			for (int i=0;i<4;i++){
				writer.writeBoolean(sinfo.unlockBG[i]);
			}
			for (int i=0;i<5;i++){
				writer.writeBoolean(sinfo.unlockDeck[i]);
			}
			
			
			writer.writeShort(sinfo.currDeck);
			writer.writeShort(sinfo.currBG);
			writer.writeShort(sinfo.difficulty);
			writer.writeBoolean(mute);
			writer.writeBoolean(dvrender.isFullScreen());
			writer.writeBoolean(sinfo.viewedHowToPlay);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			try { if (writer != null) writer.close(); } catch (Exception e2) { }
			return;
		}
		haveSavedData = true;
	}

	private void LoadSettings() {
		// Any previous SaveInfo is discarded so every load starts from fresh defaults.
		if(sinfo != null){
			sinfo = null;
			System.gc();
		}
		
		sinfo = new SaveInfo();
		
		// Demo builds read nothing and keep the SaveInfo defaults, with the first deck locked.
		if(isDemo){
			//intialize values
			sinfo.unlockDeck[0]=false;
			return;
		}
		
		DataInputStream reader = null;
		try {
			// A missing or unreadable file leaves the defaults in place and haveSavedData false.
			reader = new DataInputStream(new FileInputStream(savesettingsname));
		} catch (Exception e) {
			return;
		}
		try {
				
			for (int h=0;h<5;h++){
				byte size = reader.readByte();
				sinfo.name[h]="";
				for(int i=0;i<size;i++){
					// Each name is rebuilt one char at a time, using the count read just before
					// it.
					sinfo.name[h] = sinfo.name[h] + reader.readChar();
				}
				sinfo.score[h]=reader.readLong();
			}
			for (int i=0;i<4;i++){
				sinfo.unlockBG[i]=reader.readBoolean();
			}
			for (int i=0;i<5;i++){
				sinfo.unlockDeck[i]=reader.readBoolean();
			}
			sinfo.currDeck = reader.readShort();
			sinfo.currBG = reader.readShort();
			sinfo.difficulty = reader.readShort();
			mute = reader.readBoolean();
			// This value feeds the fullscreen flag that the constructor passes to dvRender.
			fullscreen = reader.readBoolean();
			sinfo.viewedHowToPlay = reader.readBoolean();
			reader.close();
		} catch (Exception e) {
			// A file that breaks off midway leaves the defaults in place, as an unreadable one does.
			try { reader.close(); } catch (Exception e2) { }
			sinfo = new SaveInfo();
			return;
		}
		haveSavedData = true;
	}
	
	//***ENTRY POINT!
	public static void main(String[] args){
		Game g = new Game();
		g.gameLoop();
	}
	
	public void renderScores(Graphics g){
		
		g.drawImage(binGame[BIN_BG], 0, 0, null);
		//Selection
		sprOptions.setFrame(SO_SCORE);
		sprOptions.setPosition(wcenter-(sprOptions.getWidth()/2), height/50);
		sprOptions.paint(g);
		
		int spacer = 8;
		
		int nameX = width/30;
		// Scores start far enough from the right margin to fit six characters of cfont2.
		int scoreX = width - nameX - cfont2.stringWidth("123456");
		int nameY = sprOptions.getHeight() + 2;
		int ny;
		for(int i=0;i<5;i++){
			// Rows step by font height plus spacer: row i sits at nameY + h*i + 8*(i+1), so with h
			// of 28 the rows fall 8, 44 and 80 pixels below nameY.
			ny = nameY + (cfont2.getHeight() * i) + (spacer*(i+1));
			cfont2.drawString(g, sinfo.name[i], nameX, ny);
			cfont2.drawString(g, "" + sinfo.score[i], scoreX, ny);
		}

		sprTextbar.setPosition(x, height - sprTextbar.getHeight());
		sprTextbar.paint(g);
		smallfont.drawString(g, Text.txtESCEXITKEY, width/50,sprTextbar.getY() + (sprTextbar.getHeight()/2) - (smallfont.getHeight()/2));
		
		// cmdY is set back to height-COMMANDH before drawing, so the exit button lands bottom right
		// whatever cmdY was last set to.
		cmdY = (short) (height-COMMANDH);
		drawCommand(g, Game.GC_EXIT, Game.BT_RIGHT);
		
	}

	public void renderHelp(Graphics g){
		int starty = height/20;
		int spacer = 4;
		int ny;
		int lx = width/30;
		
		g.drawImage(binGame[BIN_BG], 0, 0, null);
		
		cfont2.drawStringCentered(g, Text.txtHOWTOPLAY, starty, wcenter);

		
		dvCustomFont c = smallfont;
		for(int i=0;i<Text.txtPLAYCOMMANDS.length;i++){
			// From row 5 onward the second small font is used, and later rows are spaced by its
			// height.
			if(i==5) c = smallfont2;
			// With height 480 and a 14-pixel font, starty is 24, so row 0 lands at 48+14+0+4 = 66
			// and row 1 at 84.
			ny = starty*2 + c.getHeight() + (c.getHeight() * i) + (spacer*(i+1));
			if(Text.txtPLAYCOMMANDS[i].length() >0) c.drawString(g, Text.txtPLAYCOMMANDS[i], lx, ny);
			// The right column is right-aligned lx from the edge. txtPLAYCOMMANDS2 must have at
			// least as many entries as txtPLAYCOMMANDS, and empty strings are skipped.
			if(Text.txtPLAYCOMMANDS2[i].length() >0) c.drawString(g, Text.txtPLAYCOMMANDS2[i], width-lx-c.stringWidth(Text.txtPLAYCOMMANDS2[i]), ny);
		}

		sprTextbar.setPosition(x, height - sprTextbar.getHeight());
		sprTextbar.paint(g);
		smallfont.drawString(g, Text.txtESCEXITKEY, width/50,sprTextbar.getY() + (sprTextbar.getHeight()/2) - (smallfont.getHeight()/2));

		cmdY = (short) (height-COMMANDH);
		drawCommand(g, Game.GC_EXIT, Game.BT_RIGHT);
		
	}
	
	public void renderUnlocked(Graphics g){
		g.drawImage(binGame[BIN_BG], 0, 0, null);
		// The two notice lines are centred one font height above and one below reshc.
		smallfont2.drawStringCentered(g, Text.txtUNLOCKEDNEW,reshc-smallfont2.getHeight(), wcenter);
		smallfont2.drawStringCentered(g, Text.txtCHECKOPTIONS,reshc+smallfont2.getHeight(), wcenter);
		sprTextbar.setPosition(x, height - sprTextbar.getHeight());
		sprTextbar.paint(g);
		smallfont.drawString(g, Text.txtESCEXITKEY, width/50,sprTextbar.getY() + (sprTextbar.getHeight()/2) - (smallfont.getHeight()/2));
		
		cmdY = (short) (height-COMMANDH);
		drawCommand(g, Game.GC_EXIT, Game.BT_RIGHT);
	
	}	
	
}
