/*
 * Runs the startup sequence as a state machine that advances one step per Render call: a
 * pass-through frame, the logo on white, the logo again while LoadObjects runs, then a fixed pause
 * before starting the loader and switching to GS_LOADER. Because the logo was drawn on the
 * previous frame, it is already on screen while loading blocks.
 */
import com.dvidearts.dvjava.dvScreen;

import java.awt.Graphics;
import java.awt.Image;

public class Intro extends dvScreen {
	private Game game;
	private Image[] imgLogo;

	private final byte IS_SETDIMS = 0;
	private final byte IS_SHOWLOGO = 1;
	private final byte IS_LOADSTUFF = 2;
	private final byte IS_HOLDLOGO = 3;
	private byte introState;

	public Intro(Game midlet) {
		game = midlet;
		game.haveSavedData = false;
		introState = IS_SETDIMS;
		Load();
	}

	public void Load(){
		imgLogo = game.util.readBinary("/lgo.img", false, Game.FROMFILE);
	}
	
	public void Free(){
		imgLogo = null;
	}
	
	public void Render(Graphics g) {
		switch(introState){
		case IS_SETDIMS:
			introState = IS_SHOWLOGO;
			break;
		case IS_SHOWLOGO:
			game.dvrender.ClearScreen(g, 255, 255, 255);
			g.drawImage(imgLogo[0],game.x,game.y,null);
			introState = IS_LOADSTUFF;
			break;
		case IS_LOADSTUFF:
			game.dvrender.ClearScreen(g, 255, 255, 255);
			g.drawImage(imgLogo[0],game.x,game.y,null);
			game.LoadObjects();//screen and fonts must at least be rendered
			introState = IS_HOLDLOGO;
			break;
		case IS_HOLDLOGO:
			game.util.pause(4000L);//hard pause to show the logo!
			game.loader.init("Loading", Loader.MODE_LOADTITLE, (game.reswc-(game.loader.width/2)), game.reshc, true);
			game.setGameState(Game.GS_LOADER);
			break;
		}
	}	
}
