/*
 * Holds one tile's character and the value looked up for it at construction; toString gives the
 * bare character for game output.
 */
package seven.ui;

/** A letter tile and its value. */
public class Letter {
	private char character;
	private int value;

	public Letter(char character) {
		this.character = character;
		value = LetterGameValues.getLetterValue(character);
	}

	public char getCharacter() {
		return character;
	}

	public int getValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(character);
	}
}
