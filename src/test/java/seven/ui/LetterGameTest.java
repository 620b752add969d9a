/*
 * Checks LetterGame both by running main with standard output captured and parsed, and by calling
 * players and score directly. Recorder is a scripted player whose instances register in a static
 * list, so tests clear that list first and inspect each instance after a run. Its static bids
 * array is indexed by the id the game assigns. Other tests build the group players by class name
 * or directly and feed them chosen secret letters through secret.
 */
package seven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import seven.g0.Word;

public class LetterGameTest {
	/**
	 * Each class must be on the classpath with a no-argument constructor, since the full-game
	 * check creates them by name.
	 */
	private static final String[] PLAYERS = {"seven.g2.Group2Player2", "seven.g2.SelfishPlayer",
			"seven.g4.G4PlayerDestroy", "seven.g5.FivepinPlayer", "seven.g5.FivepinPlayerJr"};

	/** A player that bids bids[id], spells nothing, and records what the game tells it. */
	public static class Recorder implements Player {
		/**
		 * Static because the game builds Recorders by reflection. Each run needs an entry for
		 * every player id, or getBid throws.
		 */
		static int[] bids;
		/**
		 * Holds instances in creation order, which matches id order because main creates players
		 * left to right.
		 */
		static ArrayList<Recorder> created = new ArrayList<Recorder>();
		/**
		 * results counts bidResult calls and wins counts those with won true.
		 */
		int id, results, wins;
		/**
		 * The bag size seen at newRound and at each getBid; over several rounds the sizes keep
		 * accumulating here.
		 */
		ArrayList<Integer> remaining = new ArrayList<Integer>();
		ArrayList<Integer> scores;

		public Recorder() {
			created.add(this);
		}

		public void newGame(int id, int number_of_rounds, int number_of_players) {
			this.id = id;
		}

		public void newRound(SecretState secretState, int current_round) {
			remaining.add(LetterGame.getRemainingLetters().size());
		}

		public int getBid(Letter bidLetter, ArrayList<PlayerBids> playerBidList,
				ArrayList<String> playerList, SecretState secretState) {
			remaining.add(LetterGame.getRemainingLetters().size());
			return bids[id];
		}

		public void bidResult(boolean won, Letter letter, PlayerBids bids) {
			results++;
			wins += won ? 1 : 0;
		}

		public String getWord() {
			return "";
		}

		public void updateScores(ArrayList<Integer> scores) {
			this.scores = scores;
		}
	}

	/**
	 * Sends System.out to a buffer, restores it in finally even if main throws, and returns
	 * everything printed.
	 */
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			LetterGame.main(args);
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void everyPlayerEndsWith100LessItsBidsPlusItsWords() throws Exception {
		ArrayList<String> args = new ArrayList<String>(Arrays.asList("2", "2"));
		args.addAll(Arrays.asList(PLAYERS));
		String out = run(args.toArray(new String[0]));

		Map<String, Integer> expected = new HashMap<String, Integer>();
		int auctions = 0;
		// Each auction line subtracts the winning bid from the winner's total and counts one
		// auction; 2 rounds × 8 × 5 players = 80.
		Matcher won = Pattern.compile("won by (\\S+) for (-?\\d+)").matcher(out);
		for (; won.find(); auctions++) {
			expected.merge(won.group(1), -Integer.parseInt(won.group(2)), Integer::sum);
		}
		assertEquals(2 * 8 * PLAYERS.length, auctions);
		// \S* lets an empty held-letter string or word still match, so every player's round line
		// adds its points.
		Matcher words = Pattern.compile("(\\S+) letters (\\S*) word \\S* points (\\d+)").matcher(out);
		int letters = 0;
		while (words.find()) {
			letters += words.group(2).length();
			expected.merge(words.group(1), Integer.parseInt(words.group(3)), Integer::sum);
		}
		// Each round, 2 secret letters and 8 auctioned letters a player.
		assertEquals(2 * 10 * PLAYERS.length, letters);
		for (String name : PLAYERS) {
			int score = 100 + expected.getOrDefault(name, 0);
			// The two-space prefix and line separator pin the match to a whole final-score line,
			// so one name cannot match inside another.
			assertTrue(name + " " + score, out.contains("  " + name + " " + score + System.lineSeparator()));
		}
	}

	/**
	 * Uses package access to secretLetters to give a player a chosen hand.
	 */
	private static SecretState secret(String letters) {
		SecretState secretState = new SecretState();
		for (char c : letters.toCharArray()) {
			secretState.secretLetters.add(new Letter(c));
		}
		return secretState;
	}

	@Test
	public void g2PlayersWeighBidsOnTheWordsOfThisRoundsWholeHand() throws Exception {
		ArrayList<String> playerList = new ArrayList<String>(Arrays.asList("seven.g2.Group2Player2", "x"));
		for (String name : Arrays.asList("seven.g2.Group2Player2", "seven.g2.SelfishPlayer")) {
			Player player = (Player) Class.forName(name).getDeclaredConstructor().newInstance();
			player.newGame(0, 2, 2);
			player.newRound(secret("EF"), 0);
			// The second newRound holds IL; the assertion expects the bids to follow this hand and
			// not round 0's EF.
			player.newRound(secret("IL"), 1);
			int bidE = 0;
			// SelfishPlayer makes its low default bid for the first 5 to 9 bids of a round.
			for (int turn = 0; turn < 10; turn++) {
				bidE = player.getBid(new Letter('E'), new ArrayList<PlayerBids>(), playerList, secret(""));
			}
			int bidL = player.getBid(new Letter('L'), new ArrayList<PlayerBids>(), playerList, secret(""));
			// Passes when the tenth E bid is at least 4 and the L bid is at most 1.
			assertTrue(name + " " + bidE + " " + bidL, bidE >= 4 && bidL <= 1);
		}
	}

	@Test
	public void g2PlayersLookForWordsWithOneMoreOfALetterThanTheyHold() throws Exception {
		ArrayList<String> playerList = new ArrayList<String>(Arrays.asList("seven.g2.Group2Player2", "x"));
		// Built directly so that getWords, which Player does not declare, can be reached through a
		// cast.
		Player g2 = new seven.g2.Group2Player2();
		Player selfish = new seven.g2.SelfishPlayer();
		for (Player player : Arrays.asList(g2, selfish)) {
			player.newGame(0, 1, 2);
			player.newRound(secret("E"), 0);
			player.getBid(new Letter('E'), new ArrayList<PlayerBids>(), playerList, secret(""));
			// After the secret E and one won E, the assertions below require every word from
			// getWords("E") to hold at least three Es.
			player.bidResult(true, new Letter('E'), new PlayerBids(new ArrayList<Integer>(), "", 1));
			player.bidResult(false, new Letter('E'), new PlayerBids(new ArrayList<Integer>(), "x", 1));
		}
		for (Set<Word> words : Arrays.asList(((seven.g2.Group2Player2) g2).getWords("E"),
				((seven.g2.SelfishPlayer) selfish).getWords("E"))) {
			assertTrue(words.toString(), !words.isEmpty());
			for (Word w : words) {
				assertTrue(w.word, w.countKeep['E' - 'A'] >= 3);
			}
		}
	}

	@Test
	public void fivepinPlayerPricesATileAgainstTheWordsItsSecretLettersReach() throws Exception {
		Player player = new seven.g5.FivepinPlayer();
		player.newGame(0, 1, 1);
		player.newRound(secret("QU"), 0);
		int bid = player.getBid(new Letter('E'), new ArrayList<PlayerBids>(),
				new ArrayList<String>(Arrays.asList("seven.g5.FivepinPlayer")), new SecretState());
		assertTrue("" + bid, bid >= 8);
	}

	@Test
	public void fivepinPlayerScoresWordsAfreshOnEveryCall() throws Exception {
		Player player = new seven.g5.FivepinPlayer();
		player.newGame(0, 2, 1);
		player.newRound(secret("ABUSING"), 0);
		assertEquals("ABUSING", player.getWord());
		// The hand gains D, and the expected word changes to DAUBING, so getWord must not reuse
		// round 0's answer.
		player.newRound(secret("ABUSINGD"), 1);
		assertEquals("DAUBING", player.getWord());
	}

	@Test
	public void everyPlayerSpellsASevenLetterWordFromItsLetters() throws Exception {
		for (String name : PLAYERS) {
			Player player = (Player) Class.forName(name).getDeclaredConstructor().newInstance();
			player.newGame(0, 1, 1);
			// ARCHIVEQ holds the seven-letter ARCHIVE plus Q; any seven-letter word spellable from
			// it passes.
			player.newRound(secret("ARCHIVEQ"), 0);
			String word = player.getWord();
			assertEquals(name + " " + word, 7, word.length());
			assertTrue(name + " " + word, new Word("ARCHIVEQ").contains(new Word(word)));
		}
	}

	@Test
	public void highestBidWinsTiesGoEarlierWinnerPaysAndAllHear() throws Exception {
		Recorder.created.clear();
		// Recorder 0 bids 3 and recorders 1 and 2 bid 5, so the tie rule hands every auction to id
		// 1.
		Recorder.bids = new int[] {3, 5, 5};
		String recorder = Recorder.class.getName();
		// One round with 3 players gives 24 auctions, each won by id 1 for 5: 100 − 120 = −20. The
		// empty words earn nothing.
		run("1", "2", recorder, recorder, recorder);

		for (Recorder player : Recorder.created) {
			assertEquals(24, player.results);
			assertEquals(player.id == 1 ? 24 : 0, player.wins);
			assertEquals(Arrays.asList(100, 100 - 24 * 5, 100), player.scores);
		}
	}

	@Test
	public void remainingLettersShrinkAsLettersAreDealtAndAuctioned() throws Exception {
		Recorder.created.clear();
		Recorder.bids = new int[] {1, 1};
		String recorder = Recorder.class.getName();
		run("1", "3", recorder, recorder);

		// 98 tiles, 3 dealt to each of 2 players, then one drawn before each of 16 auctions.
		ArrayList<Integer> expected = new ArrayList<Integer>(Arrays.asList(92));
		for (int auction = 1; auction <= 16; auction++) {
			expected.add(92 - auction);
		}
		// Player 0 records 92 at newRound, then the bag after each auction's tile is drawn, 91
		// down to 76.
		assertEquals(expected, Recorder.created.get(0).remaining);
	}

	@Test
	public void wordsScoreTheirValuesWith50AtSevenLettersIfListedAndSpelled() throws Exception {
		// Reads the real word list, so the expected values assume DOZEN and APRICOT are listed and
		// DOZENS is not.
		LetterGame game = new LetterGame();
		assertEquals(2 + 1 + 10 + 1 + 1, game.score("DOZEN", "NEZODQ"));
		assertEquals(3 + 1 + 1 + 1 + 3 + 1 + 1 + 50, game.score("APRICOT", "TOCIRPA"));
		assertEquals(0, game.score("DOZENS", "DOZENS"));
		// APRICO lacks the T, so the word cannot be spelled and scores 0.
		assertEquals(0, game.score("APRICOT", "APRICO"));
	}

	@Test
	public void tooFewOrBadArgumentsPrintUsageAndStartNoGame() throws Exception {
		Recorder.created.clear();
		String recorder = Recorder.class.getName();
		// The first set has no player class and the second a non-digit round count; neither may
		// construct a Recorder.
		for (String[] args : new String[][] {{"1", "2"}, {"x", "2", recorder}}) {
			String out = run(args);
			assertTrue(out, out.startsWith("usage: "));
			assertEquals(0, Recorder.created.size());
		}
	}
}
