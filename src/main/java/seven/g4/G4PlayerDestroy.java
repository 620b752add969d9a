package seven.g4;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import seven.g0.Word;
import seven.ui.Letter;
import seven.ui.LetterGame;
import seven.ui.Player;
import seven.ui.PlayerBids;
import seven.ui.SecretState;

/** 
 * Player that bids high only for letters with which a seven-letter word can still be made
 * from our letters and the remaining pool, and bids low otherwise.
 */
public class G4PlayerDestroy implements Player{	
	private Logger logger =  Logger.getLogger(this.getClass());


	//Initialise all data structure to store 
	private ArrayList<Character> currentLetters;
	// Map of each individual player and their current letter
	private Map<String, ArrayList<Character>>  playerCurrentLetters = new HashMap<String, ArrayList<Character>>();

	private int myID;

	/** Length of words that earn the bonus. */	
	private static int bonusLength = 7; 

	/** Number of letters issued so far. */
	private int numLetterIssue = 0; 
	/**Number of player in the game*/
	private int numPlayer; 
	/**max number of letters issued in the game*/
	private int totalLetterIssue; 
	/**Bonus for winning a word has the specified bonus length.*/
	private int bonusPoint = 50;

	private int stdPrice = 10;
	private int discretion = 3;

	/**store the last bids to calculate opponent bid*/
	private PlayerBids lastBids = null; 

	/**Bid made when a seven-letter word is still possible; last bids above it make us bid conservatively.*/ 
	private int threshold = 5;
	/**Bid when you know you cannot make a 7-letter word*/ 	
	private int miniBid = 1;


	private static final Word[] wordlist;
	private static final Word[] sevenWordList;


	/**Get and store word list.*/ 
	static{

		String line = null;
		ArrayList<Word> wtmp = new ArrayList<Word>(270000);
		ArrayList<Word> svwmp = new ArrayList<Word>(270000);

		try (BufferedReader r = new BufferedReader(new FileReader("textFiles/super-small-wordlist.txt"))) {
			// The first line of the file is skipped and never becomes a word.
			r.readLine();	
			while((line = r.readLine()) != null) {
				wtmp.add(new Word(line));
				// bonusLength is static so this static loader can use it. Lines are not trimmed,
				// so the raw length is tested.
				if(line.length() == bonusLength)
					svwmp.add(new Word(line)); 
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// store all words and the list of words of length 7 
		wordlist= wtmp.toArray(new Word[wtmp.size()]);
		sevenWordList = svwmp.toArray(new Word[svwmp.size()]);
	}

	/**Initialise a new game.*/
	public void newGame(int id, int number_of_rounds, int number_of_players) {
		myID = id;
		numPlayer = number_of_players;
		// Eight letters per player, so 3 players give 24.
		totalLetterIssue = 8 * numPlayer;

	}

	/**Initialise a new round with our secret letters.*/
	public void newRound(SecretState secretState, int current_round){

		currentLetters = new ArrayList<Character>();

		for (Letter l : secretState.getSecretLetters()){
			currentLetters.add(l.getCharacter());
		}
	}

	/**Procedure to Swap two number in  a array list*/ 
	private void SwapArray(ArrayList<Integer> l, int indexA, int indexB){
		int temp = l.get(indexA);
		l.set(indexA, l.get(indexB));
		l.set(indexB, temp);
	}

	/**Procedure to partition one list with respect to a pivot*/
	private int Partition(ArrayList<Integer> lb, int lBound, int rBound, int pivotIndex){
		// The pivot is parked at rBound, smaller values are moved left of cutIndex, then the pivot
		// is swapped into cutIndex, which is returned. For example, [3,1,2] with pivot index 2
		// becomes [1,2,3] and returns 1.
		int pivotValue = lb.get(pivotIndex);
		SwapArray(lb, pivotIndex, rBound);
		int cutIndex = lBound;
		for (int i = lBound; i < rBound; i++){
			if (lb.get(i) < pivotValue){
				SwapArray(lb, cutIndex, i);
				cutIndex = cutIndex + 1;
			}
		}

		SwapArray(lb, cutIndex, rBound);
		return cutIndex;
	}




	/**Conservative bid made when opponents bid high on the last letter.
	 * With no more players than <code>fPlayer</code>, bids the lowest of the last bids
	 * (or <code>miniBid</code> if that is not positive); otherwise bids the highest
	 * last bid plus 2, capped at 6.
	 * 
	 * @params:
	 * - playerL: list of players in this round
	 * - lastB: last bids
	 * - fPlayer: player count at or below which the lowest bid is used
	 */	
	private int ConservativeBid(ArrayList<String> playerL, PlayerBids lastB, int fPlayer){

		//if the last bid in the round, just give up

		if  (playerL.size() <= fPlayer){			
			int minBid = Integer.MAX_VALUE;
			for (Integer i : lastB.getBidvalues()){

				if (i < minBid) {
					minBid = i;
				}
			}
			return (minBid > 0? minBid : this.miniBid );
		}

		else{
			ArrayList<Integer> lastBValues = lastB.getBidvalues();
			Collections.sort(lastBValues);
			// After the ascending sort the last element is the highest bid. An empty list would
			// throw here.
			int highestBid = lastBValues.get(lastBValues.size() - 1);
			highestBid = highestBid + 2;
			// For example, a highest bid of 5 becomes 7 and is capped at 6.
			return (highestBid > 6? 6 : highestBid);
		}
	}




	/** Returns our bid for a letter.*/
	public int getBid(Letter bidLetter, ArrayList<PlayerBids> playerBidList, ArrayList<String> playerList, SecretState secretState){

		//We update the total number of letters issue.
		numLetterIssue += 1;
		//Get our best word for current stage
		String curBestWord = this.getWord(); 

		// Once a seven-letter word is held, further letters are bid at the minimum.
		if (curBestWord.length() == this.bonusLength){
			return this.miniBid;
		}

		//Find the maximum of the last bids
		int maxLastBid = 0;
		//If we are the first to bid
		if (this.lastBids == null) return bidLetter.getValue() - 1;

		for (Integer bidValue : lastBids.getBidvalues()){
			//Update the maximum bid value on this letter
			if (bidValue> maxLastBid) maxLastBid = bidValue; 
		}

		//If opponents bid high last time, bid conservatively
		if (maxLastBid > threshold){
			// With fPlayer set to 1, the lowest-bid branch runs only when at most one player
			// remains.
			return ConservativeBid(playerList, lastBids,1);
		}
		//Build a word from our current letters
		char[] temp = new char[currentLetters.size()];
		for(int i=0; i<temp.length; i++){
			temp[i]=currentLetters.get(i); 
		}
		String tempSt  = new String(temp);
		Word tempWord = new Word(tempSt);
		logger.trace("Curren Letters");

		//Get the remaining letters in the pool.
		ArrayList<Letter> remainLetter = LetterGame.getRemainingLetters();

		logger.trace("If I do not appear, I'm dead");

		char[] tempRemain = new char[remainLetter.size()];
		for(int j=0; j<tempRemain.length; j++){
			tempRemain[j]=remainLetter.get(j).getCharacter(); 
		}
		String remainSt = new String(tempRemain);
		Word remainWord = new Word(remainSt);
		logger.trace("Remaining Trace");

		//Scan through the 7-letter word list and check
		for (Word w: sevenWordList){

			//If the 7-letter word contains all our current letters
			if (w.contains(tempWord)){
				// 65 is 'A', so this maps 'A' to 'Z' onto 0 to 25 and assumes an uppercase letter.
				int letterIndex = bidLetter.getCharacter() - 65;
				boolean allValid = true;
				for (int i = 0; i < w.countKeep.length; i++){

					//count our letters, the bid letter and the remaining pool against the word
					int curLt = 0;
					if (i == letterIndex) curLt = 1;
					// The word can still be completed if, for every letter, our count plus one for
					// the bid letter plus the remaining pool reaches the word's count. For
					// example, a word needing two E's, with one E held, none in the pool and E as
					// the bid letter, gives 1 + 1 + 0 = 2 and passes.
					if (tempWord.countKeep[i] + curLt + remainWord.countKeep[i] < w.countKeep[i]){
						allValid = false;
						break;
					}
				}

				//If the word can still be completed, bid high.
				if (allValid){
					logger.trace("Bid over 1");
					// The first completable word ends the scan, and the bid is the threshold value
					// itself.
					return threshold;
				}
			}
		}
		logger.trace("Bid over 2");

		return this.miniBid;
	}


	/* Records the last bids, and the letter won by us or by an opponent.
	 * @see seven.ui.Player#bidResult(boolean, seven.ui.Letter)
	 */
	public void bidResult(boolean won, Letter letter, PlayerBids bids) {
		// Kept for the next getBid, whichever player won.
		this.lastBids = bids;

		if (won){
			this.currentLetters.add(letter.getCharacter());
		} else {
			//keep track of the letters each opponent won
			ArrayList<Character> playerLetter = this.playerCurrentLetters.get (bids.getWonBy());
			// An opponent's first win creates its list.
			if(playerLetter == null) playerLetter = new ArrayList<Character>();
			playerLetter.add(letter.getCharacter());
			playerCurrentLetters.put (bids.getWonBy(), playerLetter);
		}
	}






	/**
	 * Returns the best-scoring word that can be made from our current letters.
	 */
	public String getWord(){
		char[] c = new char[currentLetters.size()];
		for(int i=0; i<c.length; i++){
			c[i]=currentLetters.get(i); 
		}
		String s  = new String(c);
		Word ourletters = new Word(s);
		Word bestword = new Word("");
		int topValue = 0;

		for(Word w: wordlist){
			//adds length bonus only if the length are the max allowed
			if(ourletters.contains(w))
			{ 
				int bonusValue = 0;
				if (w.length == bonusLength){
					bonusValue = bonusPoint;
				}

				// The strict comparison keeps the earlier of equal scores. When nothing scores
				// above 0, the empty word is returned.
				if((w.score + bonusValue) > topValue)
				{
					bestword = w;
					topValue = w.score + bonusValue;
				}
			}
		}
		return bestword.word;  
	}


	@Override
	public void updateScores(ArrayList<Integer> scores) {
	}

}
