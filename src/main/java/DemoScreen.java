/*
 * Shows three full-screen demo images in turn, centred on the screen, and advances when Escape,
 * Enter or Space is released or the right command button is clicked. A frame counter gates
 * advancing: doNext acts only after Render has run HOLDTIME frames on the current image. After the
 * last image it sets exit, so the next Render stops the music and closes the game.
 */
import com.dvidearts.dvjava.dvImage;
import com.dvidearts.dvjava.dvScreen;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class DemoScreen extends dvScreen {
	private Game game;
	private boolean exit=false;
	
	private short currImage;
	private Image[] image;
	private static final byte NUM_IMAGES = 3;
	private int counter;
	private static final short HOLDTIME = 60;//how many frames before can go to the next one;
	
	public DemoScreen(Game midlet) {
		game = midlet;
		exit=false;
		counter=0;
		currImage = 0;
		Load();
	}
	
	public void Load(){
		image = new Image[NUM_IMAGES];
		for (int i=0;i<NUM_IMAGES;i++){
			image[i] =dvImage.createImage(("/demo" + i +".png"), Game.FROMFILE);
		}
	}
	
	public void Free(){
		if(image!=null){
			for(int i=0;i<NUM_IMAGES;i++){
				image[i]=null;
			}
			image=null;
		}
	}
	
	public void Render(Graphics g) {
		if(exit){
			game.wavTrack[0].Stop();
			game.close();
			return;
		}
		
		// This is true only on the very first frame, since doNext resets counter but also moves
		// currImage past 0, so the cheer and the looping track start once.
		if(counter == 0 && currImage==0){
			game.wavYeah.Play();
			game.wavTrack[0].Loop();
		}
		
		game.dvrender.ClearScreen(g, 0, 0, 0);
		g.drawImage(image[currImage], game.wcenter - (image[currImage].getWidth(null)/2), game.hcenter - (image[currImage].getHeight(null)/2),null);

        if(counter>=HOLDTIME && !game.dvpopup.IsActive()){
			if(currImage==NUM_IMAGES-1){
				game.drawCommand(g, Game.GC_EXIT, Game.BT_RIGHT);
			}
			else{
				game.drawCommand(g, Game.GC_NEXT, Game.BT_RIGHT);
			}
		}
		counter++;
		// The counter is clamped so it stays at HOLDTIME instead of growing while the screen
		// waits.
		if(counter>=HOLDTIME) counter = HOLDTIME;
	}
	
	
	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
		case (KeyEvent.VK_ESCAPE):
		case (KeyEvent.VK_ENTER):
		case (KeyEvent.VK_SPACE):
			doNext();
			break;
		}
	}

	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		}
	}
	
	public void mousePressed(MouseEvent e){
		if(game.dvwipe.IsActive() || exit) return;
		if(!game.clickCommand(e, Game.BT_LEFT)){
			if(game.clickCommand(e, Game.BT_MIDDLE)){
				
			}
			else{
				if(game.clickCommand(e, Game.BT_RIGHT)){
					doNext();
				}
			}			
		}
	}
	
	
	public void doNext(){
		// Example: advancing from image 2 makes currImage 3, which equals NUM_IMAGES, so exit is
		// set instead of playing applause.
		if(counter < HOLDTIME) return;
		counter = 0;
		currImage++;
		if(currImage<NUM_IMAGES) game.wavApplause2.Play();
		else exit = true;
	}
}
