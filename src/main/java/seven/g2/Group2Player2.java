package seven.g2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import seven.g0.Word;
import seven.ui.Letter;
import seven.ui.Player;
import seven.ui.PlayerBids;
import seven.ui.SecretState;

public class Group2Player2 implements Player {

	private Logger logger = Logger.getLogger(this.getClass());

	public final static Word[] wordlist;

	static {
		String line = null;
		ArrayList<Word> wtmp = new ArrayList<Word>(55000);
		try (BufferedReader r = new BufferedReader(new FileReader("textFiles/super-small-wordlist.txt"))) {
			while((line=r.readLine())!=null){ wtmp.add(new Word(line.trim())); }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the file cannot be read, the exception is only printed and the list holds whatever
		// was read, possibly nothing.
		wordlist=wtmp.toArray(new Word[wtmp.size()]);
	}

	
	private int myID;
	protected ArrayList<Character> currentLetters;

	// the score at the start of the round minus our bids
	private int myScore;
	
	// list of words we still can get, based on our letters and the bank
	private Set<Word> words = new HashSet<Word>();
	
	private Set<Word> alphabet = new HashSet<Word>();
	
	/** a map of each letter to how many of it we hold **/
	private Map<Character, Integer> letterCountMap = new HashMap<Character, Integer>();
	
	/** opponent being the playerID, and the letters of the opponent **/
	private Map<String, ArrayList<Character>> opponentLetters = new HashMap<String,ArrayList<Character>>();
	/** the estimated score of each opponent, reduced by the bids they won **/
	private Map<String, Integer> scores = new HashMap<String,Integer>();
	
	private boolean isInit = true;
	private int turnCounter;
	private int turnMax ;

	 @Override 
	 public void newGame(int id, int number_of_rounds, int number_of_players){ 
		 		/** set our id here! **/
				myID=id;
				myScore=100;
	}

	@Override
	public void newRound(SecretState secretState, int current_round) {		
		// The turn count, our words and letter counts are reset each round; turnMax and the
		// opponent data are set once per game.
		turnCounter = 0;
		words.clear();
		letterCountMap.clear();

		currentLetters = new ArrayList<Character>();
		for (Letter l: secretState.getSecretLetters()){
			/** get our secret letters **/
			currentLetters.add(l.getCharacter());
		}
		
		// With no letters, get all words in the word list
		if(currentLetters.size() == 0){
			for(Word w : wordlist){
				words.add(w);
			}
			return;
		}
				
		boolean isFirst = true;
		for (char c: currentLetters){
			
			if(isFirst){
				/** get the words that match our letters for this round **/
				this.words.addAll(this.getWords(Character.toString(c)));
				isFirst = false;
			}	
			else{
				/** limit the abilities according to the letters that we have **/
				this.words.retainAll(this.getWords(Character.toString(c)));
			}
			updateLetterCount(c);
		}
	}
	
	public int getBid(
			Letter bidLetter, 
			ArrayList<PlayerBids> playerBidList,
			ArrayList<String> playerList, 
			SecretState secretState){
		
		// Opponents are only known once a player list arrives, so they are registered on the first
		// bid, each starting at 100 like myScore.
		if(isInit){
			// Assumes eight letters are auctioned per player, so with 3 players turnMax is 24 and
			// the 75% cutoff is reached at turn 18.
			turnMax = playerList.size() * 8;
			for(String player : playerList){
				if(!player.equals("seven.g2.Group2Player2")){
					ArrayList<Character> list = new ArrayList<Character>();
					opponentLetters.put(player,  list);
					scores.put(player, 100);
				}
			}
			isInit = false;
		}
		
		
		Set<Word> wordsWithBid = new HashSet<Word>();
		wordsWithBid.addAll(words);
		wordsWithBid.retainAll(getWords(bidLetter.toString()));
		
		
		//We calculate the share of our remaining words that contain the bid letter
		double wordFrequency = (((double)wordsWithBid.size())/((double)words.size()));	
		// Counted before the ratio checks, so the first bid of a round is turn 1.
		turnCounter++;
		// Returns 0 unless some opponent's projected total beats ours, so the late-game minimal
		// bid only applies when we are behind.
		int opponentScore = opponentHasWinningHand();
		//Bid minimally once an opponent is ahead and about 75% of the turns are gone
	    if(opponentScore > 0 && ((double)turnCounter/(double)turnMax) >= .75){
	    	return 1;
	    }
	   
		
		//bid on 7 word then dont bid anymore
		if(getWord().length()!=7){
			// Bid high when more than 10% of the words still open contain this letter, rising
			// later in the round; e.g. value 3 at turn 8 of 16 gives 3*4 + (int)(15*0.5) = 19.
			// Otherwise bid one below the letter's value.
			if(wordFrequency>.1d)
				return bidLetter.getValue()*4+(int)(15*((double)turnCounter/(double)turnMax));
			else
				return bidLetter.getValue()-1;
		}
		else
			return 0;
	}

	@Override
	public void bidResult(boolean won, Letter letter, PlayerBids bids){
		char character = letter.getCharacter();
		if (won){
			/** register the letters we bought as that go in our hand **/
			currentLetters.add(character);
			words.retainAll(this.getWords(letter.toString()));
			updateLetterCount(character);
			myScore -= bids.getWinAmmount();
			
		}
		else {
			String winner = bids.getWonBy();
			// The winner must be one of the opponents registered in getBid, otherwise get returns
			// null and add fails.
			ArrayList<Character> letters = opponentLetters.get(winner);
			letters.add(character);
		    opponentLetters.put(winner, letters);
		    // Each opponent's estimate only ever drops by the bids they win, mirroring how myScore
		    // is kept.
		    scores.put(winner,  scores.get(winner) - bids.getWinAmmount());
		}
	}
	

	@Override 
	public String getWord(){
		
		// Creat a word with that includes characters of our letters
		char[] c = new char[currentLetters.size()];
		for(int i = 0; i < c.length; i++){
			c[i] = currentLetters.get(i);
		}
		String s = new String(c);
		Word ourletters = new Word(s);
		// Stays the empty word when nothing scores above 0, so an empty string is returned.
		Word bestword = new Word("");
		
		int curScore = 0,bestWordScore = 0;
		
		// Find word with the highest score
		for ( Word w : Group2Player2.wordlist){
			curScore=0;
			if(ourletters.contains(w)){
				curScore = w.score;
				
				// Favor sevens
				if(w.word.length() == 7)
					curScore += 50;
		
				// Only a strictly higher score replaces the best, so on a tie the word earlier in
				// the list is kept.
				if(curScore>bestWordScore){
					bestWordScore=curScore;
					bestword=w;
				}
			}
		}
		return bestword.word;
	}
	
	public String getOpponentBestWord(ArrayList<Character> letters ){
		
		// Creat a word with that includes characters of the given letters
		char[] c = new char[letters.size()];
		for(int i = 0; i < c.length; i++){
			c[i] = letters.get(i);
		}
		
		String s = new String(c);
		Word ourletters = new Word(s);
		Word bestword = new Word("");
		
		int curScore = 0,bestWordScore = 0;
		
		// Find word with the highest score
		for ( Word w : Group2Player2.wordlist){
			curScore=0;
			if(ourletters.contains(w)){
				curScore = w.score;
				
				// Favor sevens
				if(w.word.length() == 7)
					curScore += 50;
		
				if(curScore>bestWordScore){
					bestWordScore=curScore;
					bestword=w;
				}
			}
			
		}
		return bestword.word;
	}

	@Override
	public void updateScores(ArrayList<Integer> scores) { }
	
	/** counts the occurrences of a Character in the given word **/
	public int containsCharacter(Word w, String c){	

		char[] checkLetters = w.word.toCharArray();
		int charCount = 0;
		for(int x = 0; x < checkLetters.length; x = x+1){
			// Only the first character of c is counted, so c must not be empty.
			if(checkLetters[x] == c.toCharArray()[0]){
				charCount++;
			}
		}
		
		if (w.word.contains(c)){
			return charCount;
		}else{
			return 0;
		}
	}
	
	/** give back the words with the specified letters for the list of words **/
	public Set<Word> getWords(String c){
		// Only 7-letter words are collected.
		Set<Word> words = new HashSet<Word>();
		
		/** foreach word in the word list **/
		for(Word w : wordlist){
			/** if this is a 7 letter word **/
			if (w.word.length() == 7){
				/** verify if it contains the letters **/
				
				if (letterCountMap.get(c.charAt(0)) != null){
					if ((this.containsCharacter(w, c) >= letterCountMap.get(c.charAt(0))+1)){
						words.add(w);
					}
				} else {
					if (this.containsCharacter(w, c) > 0){
						words.add(w);
					}
				}
			}
		}
		
		return words;
	}

	public void updateLetterCount(char c){
		if (this.letterCountMap.get(c) == null){
			this.letterCountMap.put(c, 1);
		} else {
			this.letterCountMap.put(c, this.letterCountMap.get(c)+1);
		}
		
	}
	
	// Returns the a word's score
	public int getScore(String word){
		Word w = new Word(word);
		int score = w.score;
		// Favor sevens
		if(w.word.length() == 7)
			score += 50;
		
		return score;
	}
	
	/** Returns the highest projected opponent score that beats ours, or 0 if none does **/
	public int opponentHasWinningHand(){
		// Our projection is the money left after winning bids plus the best word we can form now.
		int ourScore = myScore + this.getScore(this.getWord());
		int opponentScore = 0;
		
		Set<String> opponentSet = opponentLetters.keySet();
		Iterator<String> it = opponentSet.iterator();
		while(it.hasNext()){
			String opponent = it.next();
			ArrayList<Character> letters = opponentLetters.get(opponent);
			int score = scores.get(opponent);
			// Keeps the highest projected total among opponents who beat us, using the same
			// 50-point bonus for sevens as our own word.
			if( (score + getScore(getOpponentBestWord(letters))) > ourScore && (score + getScore(getOpponentBestWord(letters))) > opponentScore )
				opponentScore = (score + getScore(getOpponentBestWord(letters)));
		}
		return opponentScore;
	}
}
