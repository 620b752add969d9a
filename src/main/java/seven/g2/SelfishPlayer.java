package seven.g2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;

import seven.g0.Word;
import seven.ui.Letter;
import seven.ui.LetterGameValues;
import seven.ui.Player;
import seven.ui.PlayerBids;
import seven.ui.SecretState;

public class SelfishPlayer implements Player {
	public static final Word[] wordlist;
	private Logger logger = Logger.getLogger(this.getClass());

	//initialisations
	protected ArrayList<Character> currentLetters;
	private int myID;
	private int initialScore;
	private int myScore;
	private Random random = new Random();	
	private Set<Word> words = new HashSet<Word>();
	private Set<Word> alphabet = new HashSet<Word>();
	private Map<Character, Integer> letterCountMap = new HashMap<Character, Integer>();
	private Map<String,ArrayList<Character>> opponentLetters = new HashMap<String,ArrayList<Character>>();
	private Map<String,Integer> scores = new HashMap<String,Integer>();
	private Map<Character,Integer> countMap=new HashMap<Character,Integer>();
	private Set<Character> rareLetters=new HashSet<Character>();
	private boolean isInit=true;
	private int turnCounter,turnMax;
	//counter which makes robot wait for certain rounds before bidding.
	private int wait;

	/** Loads the word list. */
	static{
		String line = null;
		ArrayList<Word> wtmp = new ArrayList<Word>(55000);
		try (BufferedReader r = new BufferedReader(new FileReader("textFiles/super-small-wordlist.txt"))) {
			while((line = r.readLine()) != null) {
				// Surrounding whitespace is trimmed from each line before it becomes a Word.
				wtmp.add(new Word(line.trim()));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If reading fails, the list holds only the words read before the error, possibly none.
		wordlist = wtmp.toArray(new Word[wtmp.size()]);
	}

	/** Called when a new game begins. Not required to do anything in this method. */
	public void newGame(int id, int number_of_rounds, int number_of_players) {
		
		//initialise different parameters / maps
		rareLetters.add('Z');
		rareLetters.add('Q');
		rareLetters.add('J');
		rareLetters.add('X');
		rareLetters.add('K');
		rareLetters.add('V');
		rareLetters.add('B');
		rareLetters.add('P');
		rareLetters.add('Y');
		rareLetters.add('G');

		myID = id;
		//set starting score
		myScore=100;

	}




	/** 
	 * Called at the beginning of a round. 
	 * Initialise each round and instantiate variables to original 
	 * parameters as well as call initial methods. 
	 * "words" variable logic to process winning words is easily changeable.
	 */
	public void newRound(SecretState secretState, int current_round) {	
		//set random counter for wait 
		wait=5+random.nextInt(5);
		//build map to count letter frequencies
		buildCountMap();
		//set score
		initialScore=myScore;
		//set turn counter to 0
		turnCounter=0;
		//start this round's words and letter counts afresh
		words.clear();
		letterCountMap.clear();

		//Find out which letters you are currently holding
		currentLetters=new ArrayList<Character>();
		for (Letter l : secretState.getSecretLetters()){
			currentLetters.add(l.getCharacter()); 
		}

		logger.trace("currentLetters: " + currentLetters);
		//if currentletters are empty, add all words from wordlist
		if(currentLetters.size()==0){
			for(Word w: wordlist){
				words.add(w);
			}
			return;
		}else{
			//if not empty, add all words which contain from wordlist using retainAll
			// unless there is a rare letter then change the logic to addAll
			boolean isFirst = true; // special case for first letter
			for (char c:currentLetters){
				if(isFirst ) {
					words.addAll(getWords(Character.toString(c)));
					isFirst=false;
				}else if (rareLetters.contains(c)){
					words.addAll(getWords(Character.toString(c)));
				}else{
					words.retainAll(getWords(Character.toString(c)));
				}		
				updateLetterCount(c);
			}
		}
		logger.trace("Size of words: " + words.size());
	}


	/**
	 * This method contains the main body of strategy.
	 * For clarity, a combination of the below parameters is used to determine bidding.
	 * important to note is that bidding is start loosely and aims to save ammount at the beginning of the 
	 * round and becomes more aggressive as the round progresses.
	 * @params turnMax: max amount of turns for each player
	 * @param playerList: The list of names of the players still in this round, in the order of play.
	 * @params bestword, wordFrequency, wordsWithBid - These represent different measures to represent
	 * an estimation of letter value, based on combinations of different models and statistics.
	 */
	public int getBid(Letter bidLetter, ArrayList<PlayerBids> playerBidList,
			ArrayList<String> playerList, SecretState secretState){

		//total rounds.
		if(isInit){
			// Set once per game from the player count at the first bid, at eight letters per
			// player, so 4 players give 32. isInit is never reset, so later rounds reuse this
			// value.
			turnMax=(playerList.size()*8);
			isInit=false;
		}

		//iterates through countMap and removes words with letters of negative frequency that we do not hold
		for(char c: countMap.keySet()){
			// Words are dropped only for letters whose frequency entry is below zero and that we
			// do not hold.
			if(countMap.get(c)<0 && currentLetters.indexOf(c)==-1){
				words.removeAll(getWords(Character.toString(c)));
			}
		}

		//set most valuable word (bestWord)
		String myBestWord=getWord();


		//Bid function
		//share of the candidate words that contain the bid letter
		Set<Word> wordsWithBid =new HashSet<Word>();
		wordsWithBid.addAll(this.words);
		wordsWithBid.retainAll(getWords(bidLetter.toString()));
		// Share of candidate words that contain the bid letter. For example, 30 of 200 gives 0.15,
		// which is above the 0.1 cut. If words is empty this is 0.0/0.0, which is NaN, and NaN >
		// 0.1 is false.
		double wordFrequency=wordsWithBid.size()/(double)words.size();

		//add to turn counter
		turnCounter++;
		logger.trace("Frequency: "+ wordFrequency);
		logger.trace("P3 Initial Score: " + initialScore);
		logger.trace("P3 Current Score: " + myScore);
		logger.error("Bestword:" + myBestWord);



		// For the first wait bids of a round (5 to 9, set in newRound) only the default low bid is
		// made. Once wait reaches 0 it stays 0 until the next round.
		if(wait==0){
			//Important:set bid strategy below. Bid is based on multiplying turn counter and a multiplier 
			//(set to 9 + random int of 0-2). This has been formulatedto increase the ammount bid as number of rounds increase.
			//No higher bid is made once a seven-letter word is held.
			if(myBestWord.length()!=7){
				//if the bid letter is in enough candidate words, or we hold 7 or more letters and it is not rare, bid high.
				if( (wordFrequency>0.1 || (currentLetters.size()>=7 && !rareLetters.contains(bidLetter.getCharacter()))) ){
					// (int)(Math.random()*3) is 0, 1 or 2, so the multiplier is 9, 10 or 11.
					double multiplier=9+(int)(Math.random()*3);
					logger.trace("multiplier: " + multiplier);
					// Four times the letter value, plus a part of multiplier that grows with the
					// turn. For example, value 3 at turn 16 of 32 with multiplier 10 gives 12 + 5
					// = 17. The int cast truncates.
					return bidLetter.getValue()*4+(int)(multiplier*((double)turnCounter/turnMax));
				}
				//otherwise bid the letter's value
				return bidLetter.getValue();
			}
		}else{
			wait--;
			logger.error("wait: " + wait);
		}

		//return by default one less than normal bid.
		return Math.max(1, bidLetter.getValue()-1);
	}

	
	/** 
	 * This method is called at the end of each bid.
	 * Updates amount currentLetters and subsequently wordlist variables if you win a letter. 
	 */
	public void bidResult(boolean won, Letter letter, PlayerBids bids){
		char c=letter.getCharacter();

		if(won){
			currentLetters.add(c); 
			//If you want to reduce code to run quicker, this section can be removed.
			if (rareLetters.contains(c)){
				words.addAll(getWords(letter.toString()));
			}else{
				words.retainAll(getWords(letter.toString()));
			}	
			// Counted after the words are narrowed, so letterCountMap holds our letters, as in
			// newRound.
			updateLetterCount(c);
			// update score
			myScore -= bids.getWinAmmount();
		}	
	}


	/** 
	 * Method to compare current letters against all words in the wordlist, using "contains" method.
	 * gets best word from existing available wordlist.
	 */
	public String getWord(){
		char[] c = new char[currentLetters.size()];
		for(int i=0; i<c.length; i++){
			c[i]=currentLetters.get(i); 
		}
		String s  = new String(c);
		Word ourletters = new Word(s);
		Word bestword = new Word("");
		int curScore =0;
		int bestWordScore= 0;
		for(Word w: wordlist){
			curScore= 0;

			if(ourletters.contains(w))
			{ 
				curScore= w.score;
				if(w.word.length()==7){
					// Seven-letter words earn a 50-point bonus on top of their letter score.
					curScore+=50;
				}
				// The strict comparison keeps the earlier of equal scores. When no word scores
				// above 0, the empty word is returned.
				if(curScore> bestWordScore)
				{
					bestWordScore=curScore;
					bestword = w;
				}
			}
		}
		return bestword.word;  
	}

	/** Returns the opponents best word. */
	public String getOpponentBestWord(ArrayList<Character> letters){
		char[] c = new char[letters.size()];
		for(int i=0; i<c.length; i++){
			c[i]=letters.get(i); 
		}
		String s  = new String(c);
		Word ourletters = new Word(s);
		Word bestword = new Word("");
		int curScore =0;
		int bestWordScore= 0;
		for(Word w: wordlist){
			curScore= 0;

			if(ourletters.contains(w))
			{ 
				curScore= w.score;
				if(w.word.length()==7){
					curScore+=50;
				}
				if(curScore> bestWordScore)
				{
					bestWordScore=curScore;
					bestword = w;
				}
			}
		}
		return bestword.word;  
	}

	//update scores
	public void updateScores(ArrayList<Integer> scores) {
		// The score list is indexed by player id.
		myScore = scores.get(myID);
		logger.trace("P3 Final Score: " + myScore);
	}

	/** 
	 * This determines how many occurances of character c.
	 * stores in counter for char and returns.
	 */
	public int containsCharacter(Word w,String c){
		char[] checkLetters = w.word.toCharArray();
		int charCount = 0;
		for (int x=0; x < checkLetters.length ; x++){
			// Only the first character of c is counted, so c must not be empty.
			if (checkLetters[x] == c.toCharArray()[0]){
				charCount++;
			}
		}
		if (w.word.contains(c)){
			return charCount;
		}else{
			return 0;
		}
	}

	/** 
	 * Returns the seven-letter words of the wordlist that contain the letter c,
	 * at least one more time than recorded in letterCountMap if a count is found there.
	 */
	public Set<Word> getWords(String c){
		Set<Word> words = new HashSet<Word>();

		for(Word w: wordlist) {
			// Only seven-letter words are ever returned.
			if(w.word.length()==7){
				if (letterCountMap.get(c.charAt(0))!=null){
					//"+1": the word must hold one more c than we do
					if (containsCharacter(w,c) >= letterCountMap.get(c.charAt(0))+1){
						words.add(w);
					}
				}else{
					//if not repeated letters
					if (containsCharacter(w,c) > 0){
						words.add(w);
					}
				}
			}
		}
		return words;
	}

	/** 
	 * Used to build and update letterCountMap, by incrementing occurrence of character 
	 * each time we get the char.  
	 */
	public void updateLetterCount(char c){
		if (letterCountMap.get(c)==null){
			letterCountMap.put(c, 1);
		}else{
			letterCountMap.put(c, letterCountMap.get(c)+1);
		}
	}
	/** 
	 * Method to get how much points a given word is worth. 
	 * returns score of word checked by Word Class. 
	 * */
	public int getScore(String word){
		Word w = new Word(word);
		int score = w.score;
		if(w.word.length()==7){
			score+=50;
		}
		return score;
	}



	/** 
	 * Checks if an opponent has a winning hand; returns our score minus the best
	 * opponent total that beats ours (0 if none does).
	 */
	public int opponentHasWinningHand(){
		int ourScore= myScore + getScore(getWord())  ;
		int opponentScore=0;

		for (String opponent : opponentLetters.keySet()){
			ArrayList<Character> letters = opponentLetters.get(opponent);
			int score=(scores.get(opponent))+getScore(getOpponentBestWord(letters)) ;
			// Only an opponent total above ours counts. For example, with myScore 80, our total 95
			// and an opponent at 120, the result is 80 - 120 = -40. When no total is above ours,
			// myScore is returned.
			if (ourScore < score && score >opponentScore){
				opponentScore=score;
			}
		}
		return myScore-opponentScore;
	}

	/** 
	 * Stores the letter frequency of each letter A-Z in countMap.
	 * Used at the beginning of every newRound.
	 */
	public void buildCountMap(){
		// 65 to 90 are the codes of 'A' to 'Z'. The map is refilled each round, overwriting
		// earlier values.
		for (int i = 65; i<= 90;i++){  
			countMap.put((char)i, LetterGameValues.getLetterFrequency((char)i));
		}
	}


}
