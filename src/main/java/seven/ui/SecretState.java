package seven.ui;

import java.util.ArrayList;

/** What the game tells one player alone: its secret letters this round and its score. */
public class SecretState {
	/**
	 * Package-private, so only seven.ui sets it. The game replaces the list each round.
	 */
	ArrayList<Letter> secretLetters = new ArrayList<Letter>();
	/** Every player starts with 100 points. */
	int score = 100;

	public ArrayList<Letter> getSecretLetters() {
		return secretLetters;
	}

	/**
	 * This already includes bids paid this round, before words are added.
	 */
	public int getScore() {
		return score;
	}
}
