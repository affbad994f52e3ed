/**
 * Holds one playing card as plain mutable fields (face value, suit, a state from the CARD_STATE
 * constants, a visibility flag and an animation frame), along with shared constants for card
 * sizes, suits, special face values and card backs. set overwrites face, suit and state together
 * but leaves visible and currframe unchanged.
 */
public class Card {
	static final byte CARDW 						= 64;
	static final byte CARDH						 	= 90;
	static final byte TURNH						 	= 104;//the turning frames are 104 tall
	static final byte CARD_NUMFACES					= 13;
	static final byte CARD_JOKER_FACEVALUE			= 14;
	static final byte CARD_STAR_FACEVALUE			= 15;
	static final byte CARD_SPADES					= 0;
	static final byte CARD_HEARTS					= 1;
	static final byte CARD_DIAMONDS					= 2;
	static final byte CARD_CLUBS					= 3;
	static final byte CARD_JOKER					= 4;
	static final byte CARD_STAR						= 5;
	static final byte CARD_AQUARIUMDECK				= 6;
	static final byte CARD_PUPPYDECK				= 7;
	static final byte CARD_BONUSDECK				= 8;
	static final byte CARD_SHAPESDECK				= 9;
	
	static final byte CARD_STATE_FACEDOWN			= 0;
	static final byte CARD_STATE_FACEUP				= 1;
	/**
	 * The two TURN states mark a card that is mid-animation; Deck.setState enters them and seeds
	 * currframe for the animation.
	 */
	static final byte CARD_STATE_TURN_FACEUP		= 2;
	static final byte CARD_STATE_TURN_FACEDOWN		= 3;

	static final byte CARDBACK_RED					= 0;
	static final byte CARDBACK_BLUE					= 1;
	static final byte CARDBACK_BLACK				= 2;
	static final byte CARDBACK_GREEN				= 3;
	static final byte CARDBACK_PURPLE				= 4;
	static final byte NUM_CARDBACKS					= 5;
	
	boolean visible;
	byte face;
	byte suit;
	byte state;
	byte currframe;//for turning cards

	void set(byte cFace, byte cSuit, byte cState){
		face = cFace;
		suit = cSuit;
		state = cState;
	}
	
}
