/*
 * Runs the letter game from the command line: main checks the arguments, creates each player class
 * by reflection and hands the counts to play. Each round refills and shuffles a static bag, deals
 * secret letters, auctions eight tiles per player in sealed bids and then scores every player's
 * word. Players hear, in order, newGame once, newRound, getBid and bidResult for each auction,
 * getWord, then updateScores. They can read the live bag through getRemainingLetters, and each
 * player's SecretState carries its running score.
 */
package seven.ui;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import seven.g0.Word;

/**
 * The letter game: each round every player is dealt secret letters, eight letters per player are
 * auctioned in sealed bids, and every player then spells a word from its letters.
 */
public class LetterGame {
	private static final String USAGE =
			"usage: LetterGame <rounds> <secret letters per player> <player class>...";

	/** The letters still in this round's bag, neither dealt nor auctioned yet. */
	private static ArrayList<Letter> remainingLetters = new ArrayList<Letter>();

	/**
	 * players, playerList and secretStates are parallel lists indexed by player id, filled
	 * together in main; a player's id is its position among the class names on the command line.
	 */
	private ArrayList<Player> players = new ArrayList<Player>();
	private ArrayList<String> playerList = new ArrayList<String>();
	private ArrayList<SecretState> secretStates = new ArrayList<SecretState>();
	/**
	 * Loaded once in the constructor; lines are trimmed before being added, and score gives 0 for
	 * any word not found here.
	 */
	private Set<String> wordlist = new HashSet<String>();

	/**
	 * Static so that players can watch the bag during a round; it returns the live list that
	 * playRound clears and draws from, not a copy.
	 */
	public static ArrayList<Letter> getRemainingLetters() {
		return remainingLetters;
	}

	/**
	 * Needs digit-only rounds and secret counts plus at least one player class; otherwise it
	 * prints the usage text and returns before creating any player. For example, {"x","2",P} fails
	 * the digit check.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 3 || !args[0].matches("\\d+") || !args[1].matches("\\d+")) {
			System.out.println(USAGE);
			return;
		}
		LetterGame game = new LetterGame();
		for (int i = 2; i < args.length; i++) {
			// Each class must implement Player and have a no-argument constructor, or the
			// reflection call or the cast throws out of main.
			game.players.add((Player) Class.forName(args[i]).getDeclaredConstructor().newInstance());
			game.playerList.add(args[i]);
			game.secretStates.add(new SecretState());
		}
		game.play(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
	}

	/**
	 * The word list path is relative to the working directory; a missing file throws an
	 * IOException out to main.
	 */
	LetterGame() throws IOException {
		BufferedReader r = new BufferedReader(new FileReader("textFiles/super-small-wordlist.txt"));
		for (String line; (line = r.readLine()) != null;) {
			wordlist.add(line.trim());
		}
		r.close();
	}

	/**
	 * Every player gets newGame before any round starts; final scores are the SecretState totals,
	 * 100 plus word points less winning bids.
	 */
	private void play(int rounds, int secretCount) {
		for (int id = 0; id < players.size(); id++) {
			players.get(id).newGame(id, rounds, players.size());
		}
		for (int round = 0; round < rounds; round++) {
			playRound(round, secretCount);
		}
		System.out.println("Final scores:");
		for (int id = 0; id < players.size(); id++) {
			System.out.println("  " + playerList.get(id) + " " + secretStates.get(id).score);
		}
	}

	private void playRound(int round, int secretCount) {
		// The bag is rebuilt from the frequency table (98 tiles) and shuffled each round, so no
		// tiles carry over between rounds.
		remainingLetters.clear();
		for (char c = 'A'; c <= 'Z'; c++) {
			for (int i = 0; i < LetterGameValues.getLetterFrequency(c); i++) {
				remainingLetters.add(new Letter(c));
			}
		}
		Collections.shuffle(remainingLetters);

		System.out.println("Round " + round);
		ArrayList<StringBuilder> letters = new ArrayList<StringBuilder>();
		// Deals secretCount tiles from the front of the bag to each player in id order. With n
		// players a round draws n*(secretCount+8) tiles, so needing more than 98 makes remove(0)
		// throw.
		for (SecretState state : secretStates) {
			state.secretLetters = new ArrayList<Letter>();
			StringBuilder held = new StringBuilder();
			for (int i = 0; i < secretCount; i++) {
				state.secretLetters.add(remainingLetters.remove(0));
				held.append(state.secretLetters.get(i));
			}
			letters.add(held);
		}
		// newRound comes after the deal, so a player sees its secret letters and the bag already
		// shrunk by every player's deal.
		for (int id = 0; id < players.size(); id++) {
			players.get(id).newRound(secretStates.get(id), round);
		}

		// New each round and passed to every getBid, so players see only this round's earlier
		// auctions.
		ArrayList<PlayerBids> playerBidList = new ArrayList<PlayerBids>();
		for (int auction = 0; auction < 8 * players.size(); auction++) {
			Letter letter = remainingLetters.remove(0);
			ArrayList<Integer> bids = new ArrayList<Integer>();
			int winner = 0;
			for (int id = 0; id < players.size(); id++) {
				bids.add(players.get(id).getBid(letter, playerBidList, playerList, secretStates.get(id)));
				// Only a higher bid takes the lead, so a tie goes to the earlier player.
				if (bids.get(id) > bids.get(winner)) {
					// Example: bids [3, 5, 5] move the lead to id 1, and id 2's equal 5 does not
					// take it.
					winner = id;
				}
			}
			// The winner pays its own bid, which comes off its score even below zero.
			PlayerBids result = new PlayerBids(bids, playerList.get(winner), bids.get(winner));
			secretStates.get(winner).score -= result.getWinAmmount();
			letters.get(winner).append(letter.getCharacter());
			System.out.println("  " + letter + " bids " + bids + " won by " + result.getWonBy()
					+ " for " + result.getWinAmmount());
			for (int id = 0; id < players.size(); id++) {
				players.get(id).bidResult(id == winner, letter, result);
			}
			// Added only after bidResult, so the list a player holds during bidResult does not yet
			// include this auction.
			playerBidList.add(result);
		}

		// The list holds running totals indexed by id, not this round's points, and the same list
		// goes to every updateScores call.
		ArrayList<Integer> scores = new ArrayList<Integer>();
		for (int id = 0; id < players.size(); id++) {
			String word = players.get(id).getWord();
			int points = score(word, letters.get(id).toString());
			secretStates.get(id).score += points;
			scores.add(secretStates.get(id).score);
			System.out.println("  " + playerList.get(id) + " letters " + letters.get(id) + " word " + word
					+ " points " + points + " score " + secretStates.get(id).score);
		}
		for (Player player : players) {
			player.updateScores(scores);
		}
	}

	/** The points of word: its letter values, plus 50 at seven letters, if it is in the list and
	 * can be spelled from letters; 0 otherwise. */
	int score(String word, String letters) {
		// Example: DOZEN with NEZODQ is listed and spellable, giving 2+1+10+1+1 = 15 and leaving Q
		// unused. An empty word scores 0 either way.
		if (!wordlist.contains(word)) {
			return 0;
		}
		Word w = new Word(word);
		// contains compares per-letter counts, so each held tile spells at most one letter. The 50
		// bonus needs exactly seven letters: APRICOT gives 11 + 50 = 61.
		return new Word(letters).contains(w) ? w.score + (w.length == 7 ? 50 : 0) : 0;
	}
}
