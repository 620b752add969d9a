package seven.ui;

import java.util.ArrayList;

/** The result of one auction. */
public class PlayerBids {
	private ArrayList<Integer> bidValues;
	private String wonBy;
	private int winAmmount;

	public PlayerBids(ArrayList<Integer> bidValues, String wonBy, int winAmmount) {
		// wonBy is a class name, so when several players share a class it does not tell which one
		// won.
		this.bidValues = bidValues;
		this.wonBy = wonBy;
		this.winAmmount = winAmmount;
	}

	/** Each player's bid, in play order. */
	public ArrayList<Integer> getBidvalues() {
		return bidValues;
	}

	public String getWonBy() {
		return wonBy;
	}

	public int getWinAmmount() {
		return winAmmount;
	}
}
