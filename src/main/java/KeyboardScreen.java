/*
 * Collects a player's name for a new high score on an on-screen virtual keyboard and writes it
 * into the score table held by the game object. Show stores the table slot and the score, plays
 * applause and clears the keyboard. Render draws the background, the placing label and the
 * keyboard, or the unlocked notice while game.showUnlocked is set. The key and mouse handlers
 * ignore input during a wipe or while the screen is inactive. Both send the confirm action
 * (Escape, or the right command) to doNext, which inserts the entry, calls Hide and saves settings.
 */
import com.dvidearts.dvjava.dvScreen;
import com.dvidearts.dvjava.dvVirtualKeyboard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class KeyboardScreen extends dvScreen {
    private Game game;
    /**
     * Score handed over by Show; doNext copies it into the table at the chosen slot.
     */
    long newscore;
    
    dvVirtualKeyboard kb;
    /**
     * Gates both input handlers; Show sets it and Hide clears it.
     */
    boolean isActive;
    
    KeyboardScreen(Game midlet)
    {
        game=midlet;
        kb=null;
        isActive=false;
        
        Load();
    }

    public void Load()
    {
        // Creates the keyboard only once. Free drops it, and Show and Render use kb without a null
        // check, so Load must run again before them after a Free.
        if (null==kb) kb=new dvVirtualKeyboard(game.cfont,game.wcenter,game.hcenter,game.width,game.height);
    }
    
    public void Free()
    {
        kb=null;
    }
    
    public void Show(byte place, long nscore)
    {
        // Zero-based row of the score table. Render turns 0..4 into a placing label, and doNext
        // shifts the entries below this row.
        game.newScoreSlot=place;
        
        newscore=nscore;
        
        game.wavApplause2.Replay();
        
        kb.reset();
        kb.clearTextbox();
        
        isActive=true;
    }

    public void Hide()
    {
        game.playscreen.AddCommands();
        isActive=false;
    }

    public void Render(Graphics g)
    {
        int yp;
        
        if (game.showUnlocked)
        {
            game.renderUnlocked(g);
            return;
        }
        game.dvpopup.drawBackground=true;
        game.dvpopup.drawBorder=true;
        game.dvpopup.center=true;
        
        g.drawImage(game.binGame[Game.BIN_BG],0,0,null);

        yp=game.height/30;

        // game.temp is a shared scratch string; each case overwrites it just before the draw below
        // reads it.
        switch (game.newScoreSlot)
        {
            case 0: game.temp="1st PLACE"; break;
            case 1: game.temp="2nd PLACE"; break;
            case 2: game.temp="3rd PLACE";break;
            case 3: game.temp="4th PLACE"; break;
            case 4: game.temp="5th PLACE"; break;
        }

        game.cfont.drawStringCentered(g,Text.txtENTERNAME,yp,game.wcenter);
        
        game.cfont2.drawStringCentered(g,game.temp,yp+game.cfont.getHeight()*1,game.wcenter);
        
        kb.paint(g);

        // The command bar and hint are left out while the popup, such as the blank-name warning,
        // is showing.
        if (!game.dvpopup.IsActive())
        {
            game.cmdY=(short)(game.height-Game.COMMANDH);
            game.drawCommand(g,Game.GC_SAVE,Game.BT_RIGHT);

            game.temp=Text.txtESCSAVEKEY;
            g.setColor(Color.BLACK);
            
            int fx=game.wcenter-game.smallfont.stringWidth(game.temp)/2;
            // Integer division runs first, so a height of 480 gives 24*17 = 408, about 85% of the
            // way down.
            int fy=game.height/20*17;
            
            // Black box behind the hint, starting 2 px above and left of the text.
            g.fillRect(fx-2,fy-2,game.smallfont.stringWidth(game.temp)+2,game.smallfont.getHeight()+2);

            game.smallfont.drawString(g,game.temp,fx,fy);
        }
    }

    public void keyReleased(KeyEvent e)
    {
        if (game.dvwipe.IsActive()) return;
        if (!isActive) return;
        
        // While the unlock notice is up, only Escape does anything: it closes the notice, and the
        // keyboard gets no keys.
        if (game.showUnlocked)
        {
            if (e.getKeyCode()==KeyEvent.VK_ESCAPE) game.showUnlocked=false;
            return;
        }
        
        // The keyboard sees every key first, so Enter is both handled by it and plays the cursor
        // sound here.
        kb.keyReleased(e);
                
        switch (e.getKeyCode())
        {
            case KeyEvent.VK_ENTER:
                game.wavCursor.Replay();
                break;
            case KeyEvent.VK_ESCAPE:
                doNext();
                break;
        }
    }


    public void mousePressed(MouseEvent e)
    {
        if (game.dvwipe.IsActive()) return;
        if (!isActive) return;
        
        if (game.showUnlocked)
        {
            if (game.clickCommand(e,Game.BT_RIGHT)) game.showUnlocked=false;
            return;
        }
        
        if (kb.mousePressed(e)) game.wavCursor.Replay();

        // Independent of the keyboard test above, so one click can be handled by both.
        if (game.clickCommand(e,Game.BT_RIGHT))
        {
            doNext();
        }
    }
    
    void doNext()
    {
        if (kb.getTextboxValue().length()>0)
        {
            // shift the scores down one place
            for (int i=4; i>game.newScoreSlot; i--)
            {
                // For slot 2, i runs 4 then 3: entry 3 moves to 4, entry 2 moves to 3, the old
                // entry 4 is dropped and slot 2 is free.
                game.sinfo.name[i]=game.sinfo.name[i-1];
                game.sinfo.score[i]=game.sinfo.score[i-1];
            }

            // add new name / score
            game.sinfo.name[game.newScoreSlot]=kb.getTextboxValue();
            game.sinfo.score[game.newScoreSlot]=newscore;
            
            Hide();

            // Unlock happens only outside demo mode, only for first place, and only the first
            // time, because the flag is checked before it is set.
            if (!game.isDemo) if (game.newScoreSlot==0) if (!game.sinfo.unlockDeck[4])
            {
                game.sinfo.unlockDeck[4]=true;
                game.sinfo.unlockBG[3]=true;

                game.showUnlocked=true;
                game.wavYeah.Replay();
            }

            // Settings are saved only when a name was entered.
            game.SaveSettings();
        }
        else
        {    
            // An empty name leaves the table untouched, flashes a warning and clears the text box
            // for another try.
            game.dvpopup.clearText();
            game.dvpopup.addLineText(Text.txtBLANK_NAME);
            game.dvpopup.flash(20);
            kb.clearTextbox();
            game.wavBuzz.Replay();
        }
    }

}
