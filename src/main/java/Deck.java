/*
 * Owns a fixed-size array of Card objects, which addSuit and addSpecial fill in order through the
 * write cursor slot; the deck is then shuffled in place and driven through face states by
 * setState. The constructor allocates every Card up front, so later calls only rewrite fields and
 * never create cards. reset makes all cards visible and face down but leaves slot where it is.
 */
import com.dvidearts.dvjava.dvUtil;

public class Deck {
	static final short DECK_NUMCARDS 				= 32;
	static final short DECK_NUMJOKERS 				= 4;
	static final short DECK_NUMTURNFRAMES 			= 8;
	static final short DECK_NUMSTARS 				= 2;
	
	//deck types
	static final byte DECK_NORMAL					= 0;
	static final byte DECK_SHAPES					= 1;
	static final byte DECK_AQUARIUM					= 2;
	static final byte DECK_PUPPY					= 3;
	static final byte DECK_BONUS					= 4;
	static final byte NUM_DECKS						= 5;

	Card [] card;
	short numCards;
	byte cardback;
	short slot;

    Deck (short shNumCards, byte cCardBack) {
    	numCards = shNumCards;
    	cardback = cCardBack;
    	card = new Card[numCards];
        for (int i = 0; i < numCards; i++) {
            card[i] = new Card();
        }
        slot = 0;
        reset();
     }
    
    /**
     * Faces run from 0 to inumFaces-1 and slot advances once per card, so the total added across
     * all calls must not exceed numCards or the array index throws.
     */
    void addSuit(short isuit, short inumFaces){
    	for (int i = 0; i < inumFaces; i++) {
            card[slot].set((byte) i, (byte) isuit, Card.CARD_STATE_FACEDOWN);
            slot++;
        }
    }

    void addSpecial(short isuit, short inumCards, short iFaceVal){
    	for (int i = 0; i < inumCards; i++) {
            card[slot].set((byte) iFaceVal, (byte) isuit, Card.CARD_STATE_FACEDOWN);
            slot++;
        }
    }
    
    void reset(){
        for (int i = 0; i < numCards; i++) {
            card[i].visible = true;
            card[i].state = Card.CARD_STATE_FACEDOWN;
        }
    }
    
    //state and iState are CARD_STATES
    void setState(int index, byte iState){
    	// A plain face flip becomes a turn. A face-down card asked for FACEUP stores TURN_FACEUP
    	// with currframe 0, a face-up card asked for FACEDOWN stores TURN_FACEDOWN with currframe
    	// 7, and any other request is stored as given.
    	switch(card[index].state){
    	case Card.CARD_STATE_FACEDOWN:
    		if(iState==Card.CARD_STATE_FACEUP){
    			iState = Card.CARD_STATE_TURN_FACEUP;
    			card[index].currframe = 0;
    		}
    		break;
    	case Card.CARD_STATE_FACEUP:
    		if(iState==Card.CARD_STATE_FACEDOWN){
    			iState = Card.CARD_STATE_TURN_FACEDOWN;
    			card[index].currframe = DECK_NUMTURNFRAMES-1;
    		}

    		break;
    	default:
    		break;
    	}
    	card[index].state = iState;
    }
    
    /**
     * Only face and suit move between the two slots; each position keeps its own state.
     */
    void swapcards(int i1, int i2){
    	Card c = new Card();
    	c.set(card[i2].face,card[i2].suit,card[i2].state);
    	card[i2].set(card[i1].face,card[i1].suit,card[i2].state);
    	card[i1].set(c.face,c.suit,card[i1].state);
    }
    
    void shuffle(Game g){
    	for(int i=0;i<numCards;i++) swapcards(i, dvUtil.RandNum(0, numCards-1));
    }
}
