package seven.ui;

import java.util.ArrayList;

/** A player of the letter game, created from its class name with no arguments. */
public interface Player {
	/** Called once, before the first round; id is the player's position in play order. */
	public void newGame(int id, int number_of_rounds, int number_of_players);

	/** Called at the start of each round, after the secret letters are dealt. */
	public void newRound(SecretState secretState, int current_round);

	/** Returns the bid for bidLetter; playerBidList holds this round's earlier auctions. */
	public int getBid(Letter bidLetter, ArrayList<PlayerBids> playerBidList,
			ArrayList<String> playerList, SecretState secretState);

	/** Called on every player after each auction. */
	public void bidResult(boolean won, Letter letter, PlayerBids bids);

	/** Returns the word the player spells at the end of the round. */
	public String getWord();

	/** Called at the end of each round with every player's score, indexed by id. */
	public void updateScores(ArrayList<Integer> scores);
}
