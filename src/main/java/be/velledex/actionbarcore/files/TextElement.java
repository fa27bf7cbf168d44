/*
 * Base type for the entries of a text block; its parent starts as null.
 */
package be.velledex.actionbarcore.files;

/**
 * Text element
 */
public class TextElement {
	private TextElement parent = null;
}
