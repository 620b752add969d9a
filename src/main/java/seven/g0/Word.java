package seven.g0;

import seven.ui.LetterGameValues;

/** A word of uppercase letters, with its letter counts and its score. */
public class Word {
	/**
	 * Only 'A' to 'Z' are allowed: any other character is out of range for countKeep and the value
	 * table, and the constructor throws.
	 */
	public String word;
	public int length;
	/** The sum of the letters' values, without the seven-letter bonus. */
	public int score;
	/** How often each of 'A' to 'Z' occurs. */
	public int[] countKeep = new int[26];

	public Word(String word) {
		this.word = word;
		length = word.length();
		for (char c : word.toCharArray()) {
			countKeep[c - 'A']++;
			score += LetterGameValues.getLetterValue(c);
		}
	}

	/** True when every letter of other, counted with repeats, is among this word's. */
	public boolean contains(Word other) {
		// All 26 counts are compared, so an empty other is always contained. For example, NEZODQ
		// contains DOZEN, and the spare Q does not matter.
		for (int i = 0; i < countKeep.length; i++) {
			if (other.countKeep[i] > countKeep[i]) {
				return false;
			}
		}
		return true;
	}
}
