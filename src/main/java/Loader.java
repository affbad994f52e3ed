/*
 * Draws a progress bar and spreads loading work over successive Render calls, advancing 10% per
 * call. init sets the text, mode and position and makes the loader alive. The first Render after
 * that only sets up the popup flags and draws an empty bar. Each later call does the work tied to
 * the current percentage and then advances. Once past 100, Render stops the loader, sets
 * introLoaded and switches the game state according to the mode.
 */
import com.dvidearts.dvjava.dvScreen;

import java.awt.Color;
import java.awt.Graphics;

public class Loader extends dvScreen
{
    private Game game;

    byte mode;
    byte percentage;
    boolean isAlive;
    boolean introLoaded=false;

    private boolean clear;
    private int pct;
    private int x;
    private int y;

    short width;
    short height;

    String text;
    
    public static final byte MODE_PROGRESS_ONLY=0;
    public static final byte MODE_PLAY=1;
    public static final byte MODE_LOADTITLE=2;
    public static final byte MODE_DEMO=3;
    
    Loader(Game midlet)
    {
        game=midlet;
        introLoaded=false;

        mode=MODE_PROGRESS_ONLY;

        // The bar is three quarters of the resolution width and 8 px tall.
        width=(short)(game.resw/4*3);
        height=8;
        text="";

        reset();
    }

    public void Load()
    {
    }
    
    public void Free()
    {
    }
    
    private void reset()
    {
        // A negative pct marks the first Render after init.
        pct=-1;
        isAlive=false;
        percentage=-1;
    }

    void init(String txt, byte bMode, int ix, int iy, boolean clearBackground)
    {
        text=txt;
        
        reset();

        mode=bMode;

        x=ix;
        y=iy;

        isAlive=true;

        clear=clearBackground;
    }

    public void Render(Graphics g)
    {
        if (!isAlive) return;

        if (clear) game.dvrender.ClearScreen(g,0,0,0);

        // game.util.pause(100) is called on every frame while the loader is alive.
        game.util.pause(100);
        
        if (pct<0)
        {
            pct=0;
            percentage=0;
            if (null!=game.dvpopup)
            {
                game.dvpopup.drawBackground=true;
                game.dvpopup.drawBorder=true;
            }
        }
        else
        {
            switch (mode)
            {
                case MODE_PLAY:
                    // The switch sees the value from before the increment. In MODE_PLAY, track 0
                    // stops at 10, and the PlayScreen is built at 100; the same call then goes
                    // past 100 and finishes.
                    switch (percentage)
                    {
                        case 10:
                            game.wavTrack[0].Stop();
                            break;
                        case 100:
                            game.playscreen=new PlayScreen(game);
                            break;
                    }
                    break;
                    
                case MODE_LOADTITLE:
                    switch (percentage)
                    {
                        case 30:
                            // introLoaded is set when a load completes, so waves are loaded only
                            // on the first title load.
                            if (!introLoaded) game.LoadWaves();
                            break;
                            
                        case 40:
                            game.titlescreen=new TitleScreen(game);
                            break;
                    }
                    break;

                case MODE_DEMO:
                    switch (percentage)
                    {
                        case 50:
                            game.demoscreen=new DemoScreen(game);
                            break;
                    }
                    break;
            }
            percentage+=10;
            // Because of the early return, the finishing call draws nothing; the last drawn bar is
            // the full one from the call that reached 100.
            if (percentage>100)
            {
                percentage=100;
                isAlive=false;
                introLoaded=true;
                
                // MODE_PROGRESS_ONLY finishes without changing the game state.
                switch (mode)
                {
                    case MODE_PLAY:
                        game.setGameState(Game.GS_PLAY);
                        break;
                        
                    case MODE_LOADTITLE:
                        game.setGameState(Game.GS_TITLE);
                        break;

                    case MODE_DEMO:
                        game.setGameState(Game.GS_DEMO);
                        break;

                }
                return;
            }
            // With a width of 480 at 30%, 480*30/100 = 144 px is filled.
            pct=width*percentage/100;
        }
        g.setColor(new Color(255,0,255));
        g.fillRect(x,y,width,height);
        g.setColor(new Color(255,255,0));
        g.fillRect(x,y,pct,height);
        g.setColor(new Color(100,100,100));
        g.drawRect(x,y,width,height);
        // Centres the text horizontally, just above the vertical centre of the screen.
        if (text.length()>0) game.smallfont.drawString(g,text,game.reswc-game.smallfont.stringWidth(text)/2,game.reshc-game.smallfont.getHeight()-4);
    }
}
