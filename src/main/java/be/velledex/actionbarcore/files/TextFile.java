/*
 * Writes the rendered text block to a file, replacing any earlier content, and reports success as
 * a boolean.
 */
package be.velledex.actionbarcore.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Convenient class to represent a text file, array of lines, etc.
 */
public class TextFile extends TextBlock {

	public boolean writeToFile(File file) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			if (!file.exists())
				file.createNewFile();
			// The bytes come from the block's toString and use the platform default charset.
			fos.write(this.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// An IOException from opening or writing gives false; errors while closing in the
			// finally block are printed but leave the result unchanged.
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
