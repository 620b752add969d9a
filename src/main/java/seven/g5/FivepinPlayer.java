package seven.g5;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import seven.g0.Word;
import seven.ui.Letter;
import seven.ui.Player;
import seven.ui.PlayerBids;
import seven.ui.SecretState;

/**
 * Bids on letters to complete a seven-letter word. Each tile is priced from the share of reachable
 * seven-letter words it keeps alive and from the winning bids seen so far.
 */
public class FivepinPlayer implements Player {
	
	
	private static final Word [] wordlist;
	private Logger logger = Logger.getLogger(this.getClass());
	private ArrayList<Character> currentLetters;
	private int myID; 
	private Map<Integer, Set<String>> wordsBySize;
	private Map<Character, Double> freqs;
	private Map<Integer,List<Integer>> allBidHistory;
	private Map<Character,Double> averageWinningBids;
	private int[] lastThreeWinningBids;
	private double averageBid = 0.0;
	private double averageWinningBid = 0.0;
	private double recentAverageWinningBid = 0.0;
	private Map<Character,Integer> currentCounts;
	private final static Character ALL = '$';
	private boolean haveBingo;
	private int turns;
	
	Set<String> sevenLetterWords;
	
	/**
	 * Runs once per class load. If the file is missing or unreadable, the trace is printed and
	 * wordlist keeps whatever was read, possibly nothing.
	 */
	static
	{
		//load wordlist
		String line = null;
		ArrayList<Word> wtmp = new ArrayList<Word>(55000);
		try (BufferedReader r = new BufferedReader(new FileReader("textFiles/super-small-wordlist.txt"))) {
			while((line = r.readLine()) != null)
			{
				wtmp.add(new Word(line.trim()));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		wordlist = wtmp.toArray(new Word[wtmp.size()]) ;
	}

	/**
	 * True when every letter of chars occurs in word at least as often, in any order. "aab"
	 * against "banana" is true, but "bb" fails on the second b. An empty chars is always true.
	 */
	public boolean isPossible(String chars, String word)
	{
		//first we have to turn the string of characters we have into a Multiset
		Map<Character,Integer> m = new HashMap<Character,Integer>();
		for(int i = 0; i < chars.length();i++)
		{
			char curr = chars.charAt(i);
			if(m.containsKey(curr))
				m.put(curr, m.get(curr) + 1);
			else
				m.put(curr, 1);
		}
		
		
		//then for every character in the word we find, remove it from m.
		for(char key: m.keySet())
		{
			String temp = word.toString();
			for(int i = m.get(key); i > 0; i--)
			{
				int t = temp.indexOf(key);
				if(t == -1)
				{
					return false;
				}
				else
				{
					// Cutting past the match stops one occurrence from being counted twice.
					temp = temp.substring(t+1);		
				}
			}
			
		}
		return true;
	}
	

	public void newGame(int id, int number_of_rounds, int number_of_players)
	{
		myID = id;
		wordsBySize = new HashMap<Integer, Set<String>>();
		//set up the collection of sets where n is the collection of the words that are n letters long
		//pulled out of wordlist[]
		for(int i = 1; i<8;i++)
		{
			wordsBySize.put(i, new HashSet<String>());
		}
		for(int i = 0; i< wordlist.length;i++)
		{
			int s = wordlist[i].word.length();
			// Only the seven-letter bucket is filled. Keys 1 to 7 all exist, so get(7) never
			// returns null.
			if(s==7)
				wordsBySize.get(s).add(wordlist[i].word);
		}
		averageWinningBids = new HashMap<Character,Double>();
		sevenLetterWords = new HashSet<String>();
		currentCounts= new HashMap<Character,Integer>();
		allBidHistory = new HashMap<Integer,List<Integer>>();
		lastThreeWinningBids = new int[3];
	}
	
	public void newRound(SecretState secretState, int current_round)
	{
		currentLetters = new ArrayList<Character>();
		for (Letter l: secretState.getSecretLetters()) {
			currentLetters.add(l.getCharacter());
		}	
		// Being a set, re-adding each round keeps one copy of each word.
		sevenLetterWords.addAll(wordsBySize.get(7));
		currentCounts.put(ALL, sevenLetterWords.size());
		// Rebuilt from this round's secret letters, so no counts of the last hand remain.
		currentCounts = genCounts();
		haveBingo=false;
		turns = 0;
		
	}
	private int calculateBid(Letter tile,SecretState secretState) {
		int bid = 0;
		int bank = secretState.getScore();
		// Bids are capped at a fifth of the score, so 100 points allows 20. A bingo-completing
		// tile lifts the cap to the whole score and bids 20 to 25.
		int max = bank / 5;
		if (haveBingo)
		{//already have a bingo. might as well not advertise
			bid =  (int) Math.round(recentAverageWinningBid / 3);
		}
		else if(bingo(tile.getCharacter()))
		{
			bid = 20 + (int) (Math.random() * 6);
			max = bank;
		}
		else
			bid = tile.getValue() + this.calculatePremium(tile);
		if(bid > max)
			bid = max;
		return bid;
	}
	/**
	 * True only when the hand plus tile holds at least seven letters that spell some seven-letter
	 * word. The tile must not already be in currentLetters.
	 */
	public boolean bingo(Character tile) {
		char[] c = new char[currentLetters.size() + 1];
		int i;
		for( i=0;i<c.length-1;i++)
		{
			c[i]=currentLetters.get(i);
		}
		c[i]=tile;
		String s = new String(c);
		// i equals the hand size here, and fewer than six held letters cannot make seven with the
		// tile.
		if(i<6)
			return false;
		
		for(String word: sevenLetterWords)
		{
			if(this.isPossible(word, s))
				return true;
		}
			
		return false;
	}


	private void narrowPossibilities()
	{
		Set<String> newPoss = new HashSet<String>();
		StringBuffer b = new StringBuffer();
		for(Character c: currentLetters)
		{
			b.append(c);
		}
		String chars = b.toString();
		for(String word: sevenLetterWords)
		{
			if(isPossible(chars, word))
			{
				newPoss.add(word);
			}
		}
		sevenLetterWords.clear();
		sevenLetterWords.addAll(newPoss);
	}

	private Map<Character,Integer> genCounts(Letter tile)
	{
		return genCounts(tile.getCharacter());
	}
	private Map<Character,Integer> genCounts()
	{
		return genCounts(ALL);
	}
	
	/**
	 * For each held letter, counts the words reachable from tile plus the hand minus that letter.
	 * The last pass removes nothing and is stored under ALL. Passing ALL leaves the tile out,
	 * which gives currentCounts.
	 */
	private Map<Character,Integer> genCounts(Character tile)
	{
		//map where the count is the number of words possible if the r tile is added (along with all current characters)
		Map<Character, Integer> counts = new HashMap<Character, Integer>();	
		for(int i=0; i<=currentLetters.size();i++ )
		{
			//try removing each char. for robustness to duplicates
			//last case we won't remove anything
			Character letter = ALL;
			if(i<currentLetters.size())
			{
				letter = currentLetters.get(i);
			}
			
			StringBuffer b = new StringBuffer();
			if(tile!=ALL)
				b.append(tile);
			for(int j = 0; j < currentLetters.size(); j++ )
			{
				if(i != j)
					b.append(currentLetters.get(j));//add all the tiles from the round except the one we are looking at 
			}
			String chars = b.toString();
			// Duplicate letters share a key, so the later pass overwrites it. Removing either copy
			// leaves the same letters, so the count is unchanged.
			counts.put(letter, 0);
			//test if its possible to spell any seven letter word with the characters
			for(String word: sevenLetterWords)
			{
				if(isPossible(chars, word))
				{
					if(counts.get(letter) == null)
						counts.put(letter,1);
					else
						counts.put(letter, counts.get(letter) + 1);
				}
			}			
		}
		return counts;
	}
	
	private int calculatePremium(Letter tile)
	{
		int premium = 0;
		Map<Character,Integer> counts = genCounts(tile);
		logger.trace(counts);
		//find out if word is a bingo-starter if not give it the default bid. else bid based on optimism
		//	calculate percentage of words that the tile adds to.
		//	relative percentage can be used to betting strength

		double bestPercentage = 0; //of bingo. start with zero so that if any bingo starter is found, it will be greater than that.
		// Pairs each count with the same hand without the tile, which gives the share of reachable
		// words the tile keeps. For example, 30 of 200 gives 15.
		for(Map.Entry<Character,Integer> e: counts.entrySet()) //e.getKey() == all but one possibility
		{
			Integer currentCount = currentCounts.get(e.getKey());
			if (currentCount!=null && currentCount >0)
			{
				double p = (e.getValue() * 100) / (currentCount); 
					//number of words that are still possible if we remove the one tile divided by 
					//the number of words currently possible times 100/
				if (p > bestPercentage)
				{
					bestPercentage = p;
				}
			}
		}
		logger.debug("best percentage=" + bestPercentage);
		int riskFactor = 0;
		if(averageWinningBid > 0.00){	
			//long tern trending in averageWinningBid?
			if(averageWinningBid < recentAverageWinningBid)
			{
				// When recent winning bids run above the long-run average, bid two more; otherwise
				// bid one less.
				riskFactor = 2;
			}
			else{
				riskFactor = -1 ;
			}
			
			if (averageWinningBids.get(tile.getCharacter())!= null)
				premium = (int) Math.round(averageWinningBids.get(tile.getCharacter())) - tile.getValue();
			else
				premium = (int) Math.round(averageWinningBid) - tile.getValue();
		}
		else{
			premium = (int) Math.round(Math.random() * 4.0);//a starting number
		}
		
		logger.debug("premium based on bidding history=" + premium);
		premium+=riskFactor;
		logger.debug("premium based on current risk of overpaying=" + premium);
		
		if( bestPercentage > 15)
		{
			// Above 15 percent, add a ninth of the share, so 45 percent adds 5.
			premium = (int) Math.round(premium + bestPercentage/9);
		}
		else if(bestPercentage<5)
		{
				// Value plus this premium makes the bid zero.
				premium = -1*tile.getValue(); //to take it out of consideration 
		}
		else
		{
			// Between 5 and 15 percent, the bid is one below the tile value.
			premium=-1;
		}
		logger.debug("premium weighted by frequency=" + premium);
		return premium;
	}
	
	
	
	
	
	@Override
	public int getBid(Letter bidLetter, ArrayList<PlayerBids> playerBidList,
			ArrayList<String> playerList, SecretState secretState) {
		return calculateBid(bidLetter,secretState);
	}

	@Override
	public void bidResult(boolean won, Letter letter, PlayerBids bids) {
		turns++;
		if(!won)
		{
			// Each new win halves the gap to the average, so recent rounds weigh most: 8 then 12
			// gives 10.
			Double ab = averageWinningBids.get(letter.getCharacter());
			if (ab ==null) 
				averageWinningBids.put(letter.getCharacter(), new Double(bids.getWinAmmount()));
			else
			{
				ab = (ab+bids.getWinAmmount())/2;
				averageWinningBids.put(letter.getCharacter(), ab);
			}	
			// Zero means no data yet, so the first winning bid is taken as is.
			if(averageWinningBid ==0.0)
			{
				averageWinningBid = bids.getWinAmmount();
			}
			else
			{
				averageWinningBid = (averageWinningBid + bids.getWinAmmount())/2;
			}
			for(int i = 0; i<bids.getBidvalues().size();i++)
			{
				List<Integer> l = allBidHistory.get(i);
				if (l==null)
				{
					l = new ArrayList<Integer>();
					allBidHistory.put(i, l);
				}
				l.add(bids.getBidvalues().get(i));
			}
			// Slots start at zero, so a first win of 9 averages 3 under integer division.
			lastThreeWinningBids[2]=lastThreeWinningBids[1];
			lastThreeWinningBids[1]=lastThreeWinningBids[0];
			lastThreeWinningBids[0]=bids.getWinAmmount();
			int t = 0;
			for(int i=0;i<3;i++)
			{
				t+=lastThreeWinningBids[i];
			}
			recentAverageWinningBid = t /3;
		}
		else
		{
			// Checked before adding the letter, since bingo appends the tile itself.
			if(!haveBingo)
				if(bingo(letter.getCharacter()))
				{
					haveBingo = true;
				}
			currentLetters.add(letter.getCharacter());
			// Recomputed so the next premium compares against the hand including this letter.
			currentCounts = genCounts();
		}
	}

	@Override
	public void updateScores(ArrayList<Integer> scores) {
	}

	@Override
	public String getWord() {
		char[] c = new char[currentLetters.size()];
		for(int i=0; i < c.length; i++)
		{
			c[i]= currentLetters.get(i);
		}
		String s = new String(c);
		Word ourletters = new Word(s);
		Word bestword = new Word("");
		int bestScore = 0;
		// Only a strictly higher score replaces the best, so ties keep the earlier word.
		// Seven-letter words get 50 extra.
		for( Word w : wordlist)
		{
			if(ourletters.contains(w))
			{
				int score = w.score;
				if(w.length==7)
					score = score + 50;
				if(score > bestScore)
				{
					bestword = w;
					bestScore = score;
				}
			}
		}
		logger.trace("My ID is " + this.myID + " and my word is " + bestword.word);
		return bestword.word;
	}
}
