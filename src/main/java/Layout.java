/*
 * Lays out a grid of cards, 8 columns by 4 rows, centred on screen, moves a cursor over it, and
 * turns picked cards by changing their state in the attached Deck. Each cell is a 64x90 card
 * sprite plus a border taken from the screen height; gridx and gridy hold the left edge of each
 * column and the top edge of each row. keyReleased and mousePressed move the cursor or call
 * selectCharacter, which allows two picks at most and none while a card is turning. paint advances
 * the blink counter, draws every card and steps its turn animation, recomputes cardTurning, and
 * draws the cursor box and the hand. setDeck must be called before paint or selection, since both
 * dereference deck.
 */
import com.dvidearts.dvjava.dvPoint;
import com.dvidearts.dvjava.dvSprite;
import com.dvidearts.dvjava.dvUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class Layout
{
    final static byte HANDW=50;
    final static byte HANDH=50;
    
    final static byte NUM_SPECIAL_CARDS=2;
    
    final static byte DECK_SPECIAL_JOKER=0;
    final static byte DECK_SPECIAL_STAR=1;

    /**
     * Limit checked by selectCharacter and paint; it is also the length of pickIndex.
     */
    final static byte MAX_PICKED_CARDS_ALLOWED=2;
    
    Image[] binLayout;
    
    dvSprite sprCardBacks;
    dvSprite sprSpades;
    dvSprite sprHearts;
    dvSprite sprSpecial;
    dvSprite sprBonusDeck;
    dvSprite sprPuppyDeck;
    dvSprite sprAquariumDeck;
    dvSprite sprShapesDeck;
    dvSprite sprTurn;
    dvSprite sprHand;
    
    Deck deck;
    boolean showcursor;
    /**
     * Count of cards picked since reset; it is also the next free slot in pickIndex.
     */
    short numpicked;
    /**
     * Indices of the picked cards, in the order they were picked.
     */
    short pickIndex[];
    /**
     * True while a pick is pending or any visible card is in state 2 or 3; it blocks
     * selectCharacter.
     */
    boolean cardTurning;

    /**
     * Counter cycling 0..9 through update; the cursor box is skipped on frames 0 and 5, so it
     * blinks twice per cycle.
     */
    int currfrm;

    /**
     * Linear cell index, row*numCols+col, within 0..numcells-1.
     */
    int cursor;
    short cursorx;
    short cursory;

    short cellW;
    short cellH;
    
    char numRows;
    char numCols;
    
    short gridx[];
    short gridy[];
    
    int numcells;

    int borderX;
    int borderY;

    public class CELL
    {
        short x,y,card;
    }

    // vertical offset of the card turning animation frames
    short turnYOffset;

    Game game;

    Layout(Game midlet)
    {
        game=midlet;

        deck=null;
        sprSpades=null;
        sprHearts=null;
        sprSpecial=null;
        sprCardBacks=null;
        sprAquariumDeck=null;
        sprPuppyDeck=null;
        sprBonusDeck=null;
        sprShapesDeck=null;
        sprTurn=null;
        sprHand=null;
        Load();
        
        // The turn sprite is 104 px tall against 90 for a card, so drawing it 7 px higher splits
        // the extra 14 px evenly above and below.
        turnYOffset=7;
    
        // With a height of 480, borderX is 8 and borderY is 4, so cells are 72x94.
        borderX=game.height/60;
        borderY=game.height/100;
        cursor=0;
        cursorx=0;
        cursory=0;
        cellW=(short)(Card.CARDW+borderX);
        cellH=(short)(Card.CARDH+borderY);
    
        numCols=8;
        numRows=4;
        
        gridx=new short[numCols];
        gridy=new short[numRows];

        numcells=numCols*numRows;

        showcursor=true;
        
        pickIndex=new short[MAX_PICKED_CARDS_ALLOWED];
        
        // Centres the grid horizontally: with wcenter 320 and cellW 72, column 0 starts at 320-288
        // = 32, then 104, 176 and so on.
        gridx[0]=(short)(game.wcenter-(cellW*numCols)/2);
        for (int i=0; i<numCols-1; i++) gridx[i+1]=(short)(gridx[i]+cellW);
        
        int offset=game.height/40;
        
        // Rows are placed from the bottom up. With a height of 480 (hcenter 240, offset 12, cellH
        // 94), the last row is at 240+12+188-94 = 346, and the rows above are at 252, 158 and 64.
        gridy[numRows-1]=(short)(game.hcenter+offset+(numRows*cellH)/2-cellH);
        for (int i=numRows-1; i>0; i--) gridy[i-1]=(short)(gridy[i]-cellH);
        
        // initialize variables
        reset();
    }

    void Load()
    {
        // A non-null sprSpades marks the sprites as loaded; Free clears nothing, so later calls
        // return here.
        if (null!=sprSpades) return;

        // Fixed image indices map to the sprites below. All use 64x90 frames except the turn strip
        // (64x104) and the hand.
        binLayout=game.util.readBinary("/layout.img",false, game.FROMFILE);

        sprAquariumDeck=new dvSprite(binLayout[9],Card.CARDW,Card.CARDH);
        sprPuppyDeck=new dvSprite(binLayout[4],Card.CARDW,Card.CARDH);
        sprBonusDeck=new dvSprite(binLayout[8],Card.CARDW,Card.CARDH);
        sprShapesDeck=new dvSprite(binLayout[3],Card.CARDW,Card.CARDH);

        sprSpades=new dvSprite(binLayout[2],Card.CARDW,Card.CARDH);
        sprHearts=new dvSprite(binLayout[5],Card.CARDW,Card.CARDH);
        sprSpecial=new dvSprite(binLayout[1],Card.CARDW,Card.CARDH);
        sprCardBacks=new dvSprite(binLayout[7],Card.CARDW,Card.CARDH);        

        sprTurn=new dvSprite(binLayout[0],Card.CARDW,Card.TURNH);
        sprHand=new dvSprite(binLayout[6],HANDW,HANDH);
    }

    void Free()
    {
    }

    void reset()
    {
        currfrm=0;
        // Starting cell 11 is row 1, column 3.
        cursor=11;
        numpicked=0;
        for (int i=0; i<MAX_PICKED_CARDS_ALLOWED; i++) pickIndex[i]=0;
        cardTurning=false;
        // Deck may still be null here, because the constructor calls reset before setDeck.
        if (deck!=null) deck.reset();
        updateCursor();
    }

    void setDeck(Deck pDeck)
    {
        deck=pDeck;
    }

    /**
     * State 0 draws the back, 1 draws the face chosen by suit, and 2 and 3 play the turn animation
     * forward and backward. Invisible cards and unlisted suits draw nothing.
     */
    void drawCard(Graphics g, int index, int xp, int yp)
    {
        if (!deck.card[index].visible) return;

        switch (deck.card[index].state)
        {
            case Card.CARD_STATE_FACEDOWN:
                sprCardBacks.setPosition(xp,yp);
                sprCardBacks.setFrame(deck.cardback);
                sprCardBacks.paint(g);
                break;
            case Card.CARD_STATE_FACEUP:
                switch (deck.card[index].suit)
                {
                    case Card.CARD_SPADES:
                        sprSpades.setPosition(xp,yp);
                        sprSpades.setFrame(deck.card[index].face);
                        sprSpades.paint(g);
                        break;

                    case Card.CARD_HEARTS:
                        sprHearts.setPosition(xp,yp);
                        sprHearts.setFrame(deck.card[index].face);
                        sprHearts.paint(g);
                        break;

                    case Card.CARD_AQUARIUMDECK:
                        sprAquariumDeck.setPosition(xp,yp);
                        sprAquariumDeck.setFrame(deck.card[index].face);
                        sprAquariumDeck.paint(g);
                        break;

                    case Card.CARD_PUPPYDECK:
                        sprPuppyDeck.setPosition(xp,yp);
                        sprPuppyDeck.setFrame(deck.card[index].face);
                        sprPuppyDeck.paint(g);
                        break;

                    case Card.CARD_BONUSDECK:
                        sprBonusDeck.setPosition(xp,yp);
                        sprBonusDeck.setFrame(deck.card[index].face);
                        sprBonusDeck.paint(g);
                        break;

                    case Card.CARD_SHAPESDECK:
                        sprShapesDeck.setPosition(xp,yp);
                        sprShapesDeck.setFrame(deck.card[index].face);
                        sprShapesDeck.paint(g);
                        break;
                        
                    case Card.CARD_JOKER:
                        sprSpecial.setPosition(xp,yp);
                        sprSpecial.setFrame(DECK_SPECIAL_JOKER);
                        sprSpecial.paint(g);
                        break;

                    case Card.CARD_STAR:
                        sprSpecial.setPosition(xp,yp);
                        sprSpecial.setFrame(DECK_SPECIAL_STAR);
                        sprSpecial.paint(g);
                        break;
                }
                break;

            case Card.CARD_STATE_TURN_FACEUP:
                sprTurn.setPosition(xp,yp-turnYOffset);
                // The turn strip holds 8 frames per card back: with cardback 2 and currframe 3,
                // frame 19 is shown.
                sprTurn.setFrame((deck.cardback*Deck.DECK_NUMTURNFRAMES)+deck.card[index].currframe);
                sprTurn.paint(g);

                // The animation moves one frame per paint, so drawing is what drives it; after
                // frame 7, the card is set to state 1.
                deck.card[index].currframe++;

                if (deck.card[index].currframe>=Deck.DECK_NUMTURNFRAMES) deck.setState(index,Card.CARD_STATE_FACEUP);
                break;

            case Card.CARD_STATE_TURN_FACEDOWN:
                sprTurn.setPosition(xp,yp-turnYOffset);
                sprTurn.setFrame((deck.cardback*Deck.DECK_NUMTURNFRAMES)+deck.card[index].currframe);
                sprTurn.paint(g);

                deck.card[index].currframe--;

                // The reverse turn counts currframe down and hands the card to state 0 once it
                // goes below zero.
                if (deck.card[index].currframe<0) deck.setState(index,Card.CARD_STATE_FACEDOWN);
                break;
        }
    }

    dvPoint getPoint(int cursorIndex)
    {
        dvPoint p=new dvPoint();
        
        // Index 11 gives column 3 and row 1.
        short curx=(short)(cursorIndex%numCols);
        short cury=(short)(cursorIndex/numCols);

        p.x=gridx[curx];
        p.y=gridy[cury];
        
        return p;
    }

    short getRow(int index)
    {
        // grid row of the given index
        return (short)(index/numCols);
    }

    short getCol(int index)
    {
        // grid column of the given index
        return (short)(index%numCols);
    }

    public void mousePressed(MouseEvent e)
    {
        for (int row=0; row<numRows; row++)
        {
            for (int col=0; col<numCols; col++)
            {
                // The hit area leaves out the border strip on the right and bottom of each cell.
                if (dvUtil.clickRect(e,gridx[col],gridy[row],cellW-borderX,cellH-borderY))
                {
                    cursor=(row*numCols)+col;
	                updateCursor();
	                selectCharacter();
	                // Pushing both counters to their limits ends both loops after the first hit.
	                row=numRows;
	                col=numCols;
                }
            }
        }
    }

    public void keyReleased(KeyEvent e)
    {
        switch (e.getKeyCode())
        {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                selectCharacter();
                break;

            case KeyEvent.VK_LEFT:
                moveCursorLeft();
                break;

            case KeyEvent.VK_RIGHT:
                moveCursorRight();
                break;

            case KeyEvent.VK_UP:
                moveCursorUp();
                break;

            case KeyEvent.VK_DOWN:
                moveCursorDown();
                break;
        }
    }

    void update()
    {
        currfrm++;
        if (currfrm>9) currfrm=0;
    }

    void updateCursor()
    {
        cursorx=(short)(cursor%numCols);
        cursory=(short)(cursor/numCols);
    }

    void moveCursorUp()
    {
        // Up from the top row wraps to the bottom: cursor 3 becomes -5, then 27.
        game.wavTick.Replay();
        cursor-=numCols;
        if (cursor<0) cursor+=numcells;
        if (cursor>numcells-1) cursor-=numCols;
        updateCursor();
    }

    void moveCursorDown()
    {
        game.wavTick.Replay();
        // Down from the bottom row wraps to the top: 27 becomes 35, then 3.
        cursor+=numCols;
        if (cursor>=numcells) cursor-=numcells;
        if (cursor<0) cursor+=numCols;
        updateCursor();
    }

    void moveCursorLeft()
    {
        game.wavTick.Replay();
        // Left from column 0 wraps to the last column of the same row: 8 becomes 15.
        if ((cursor%numCols)==0) cursor+=numCols-1;
        else cursor--;
        if (cursor<0) cursor=numcells-1;
        if (cursor>=numcells-1) cursor=numcells-1;
        updateCursor();
    }

    void moveCursorRight()
    {
        game.wavTick.Replay();
        // Right from the last column wraps to column 0 of the same row: 15 becomes 8.
        if ((cursor%numCols)==numCols-1) cursor-=numCols-1;
        else cursor++;
        if (cursor>numcells-1) cursor-=(cursor%numCols);
        updateCursor();
    }

    void selectCharacter()
    {
        int index=cursor;

        // only get the character if it's available to be selected
        if (cardTurning || numpicked>=MAX_PICKED_CARDS_ALLOWED || !deck.card[index].visible) return;

        // Only face-down cards can be picked; a card in any other state is ignored without using
        // up a pick.
        if (deck.card[index].state==Card.CARD_STATE_FACEDOWN)

        {
            game.wavTurnCard.Replay();
            deck.setState(index,Card.CARD_STATE_FACEUP);
            pickIndex[numpicked]=(short)index;
            numpicked++;
            // Blocks further picks until paint finds no visible card in state 2 or 3.
            cardTurning=true;
        }
    }

    void turnCard(int index)
    {
        // Toggles a resting card between states 0 and 1; cards in states 2 or 3 are left alone.
        if (deck.card[index].state==Card.CARD_STATE_FACEDOWN)
        {
            deck.setState(index,Card.CARD_STATE_FACEUP);
            cardTurning=true;
        }
        else
        if (deck.card[index].state==Card.CARD_STATE_FACEUP)
        {
            deck.setState(index,Card.CARD_STATE_FACEDOWN);
            cardTurning=true;
        }
    }

    int getCursor()
    {
        return cursor;
    }

    void turnAllCards(byte cstate)
    {
        // Every card, visible or not, gets the same state.
        for (int i=0; i<deck.numCards; i++)
        {
            deck.setState(i,cstate);
            cardTurning=true;
        }
    }
    
    void showAllCards(boolean show)
    {
        for (int i=0; i<deck.numCards; i++) deck.card[i].visible=show;
    }
    
    void paint(Graphics g, int handFrame)
    {
        update();

        int index=0;

        // Cleared and rebuilt each frame from the cards drawn below, which also ends the block set
        // by selectCharacter.
        cardTurning=false;

        for (int row=0; row<numRows; row++)
        {
            for (int col=0; col<numCols; col++)
            {
                drawCard(g,index,gridx[col],gridy[row]);
                if (deck.card[index].visible)
                    if ((deck.card[index].state==Card.CARD_STATE_TURN_FACEUP)||(deck.card[index].state==Card.CARD_STATE_TURN_FACEDOWN)) cardTurning=true;
                index++;
            }
        }

        // Once two cards are picked, the cursor box and hand are no longer drawn.
        if (numpicked<MAX_PICKED_CARDS_ALLOWED && showcursor)
        {
            if (currfrm!=0 && currfrm!=5)
            {
                g.setColor(Color.YELLOW);
                g.drawRect(gridx[cursorx]-borderX/2,gridy[cursory]-borderY/2,cellW,cellH);
            }

            sprHand.setFrame(handFrame);
            // The hand sits just right of and below the centre of the cursor cell.
            sprHand.setPosition(gridx[cursorx]+cellW/2+2,gridy[cursory]+cellH/2+2);
            sprHand.paint(g);
        }
    }
    
}
