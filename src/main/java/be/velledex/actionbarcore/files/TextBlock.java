/*
 * Holds an ordered list of text elements and renders them as text, one element per line.
 */
package be.velledex.actionbarcore.files;

/**
 * Text block
 */
public class TextBlock extends TextElement {

	private java.util.List<TextElement> elements = new java.util.ArrayList<TextElement>();

	public java.util.List<TextElement> getElements() {
		return elements;
	}

	public String toString() {
		String string = "";
		for (TextElement element : getElements()) {
			// Every element, including the last, is followed by the system line separator, so two
			// elements give text ending in a separator.
			string += element.toString() + System.getProperty("line.separator");
		}
		return string;
	}
}
