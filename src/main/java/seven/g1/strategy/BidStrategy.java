/*
 * Defines one bidding operation that turns an offered letter, held letters, statistics and
 * starting money into an integer bid.
 */
package seven.g1.strategy;

import java.util.ArrayList;

import seven.g1.bean.Statistics;
import seven.ui.Letter;

public interface BidStrategy {
	public int getBid(Letter bidLetter, ArrayList<Character> letters, Statistics statistics, int startingMoney);
}
