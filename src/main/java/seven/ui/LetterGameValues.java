package seven.ui;

/** The tiles of a round's bag, 98 in all, and the letters' values. */
public class LetterGameValues {
	//                                        A  B  C  D  E   F  G  H  I  J  K  L  M  N  O  P  Q   R  S  T  U  V  W  X  Y  Z
	private static final int[] frequencies = {9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1,  6, 4, 6, 4, 2, 2, 1, 2, 1};
	/**
	 * Indexed like frequencies, by letter - 'A'. The frequencies sum to 98.
	 */
	private static final int[] values =      {1, 3, 3, 2, 1,  4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10};

	/** How many tiles of the letter a round's bag holds. */
	public static int getLetterFrequency(char letter) {
		// Only 'A' to 'Z'. Any other character is out of range and throws.
		return frequencies[letter - 'A'];
	}

	public static int getLetterValue(char letter) {
		return values[letter - 'A'];
	}
}
