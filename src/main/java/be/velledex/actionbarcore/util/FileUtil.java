package be.velledex.actionbarcore.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

/**
 * File helpers
 */
public class FileUtil {

	/**
	 * Copy a resource of the plugin jar into a folder, replacing a file of the same name
	 * 
	 * @param resource
	 *            Resource path, e.g. "/example1.yml"
	 * @param folder
	 *            Destination folder, ending with "/"
	 * @throws IOException
	 *             The resource is missing or cannot be written
	 */
	public static void extractResource(String resource, String folder) throws IOException {
		InputStream in = FileUtil.class.getResourceAsStream(resource);
		if (in == null) {
			throw new FileNotFoundException("Resource not found: " + resource);
		}
		try {
			// Only the resource's file name is kept: "/configs/example1.yml" is written into the
			// folder as "example1.yml".
			File destination = new File(folder, new File(resource).getName());
			// The result is ignored; a folder that cannot be made shows up as an IOException from
			// the copy.
			destination.getParentFile().mkdirs();
			Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}

	/**
	 * Count the entries of a zip (jar) file
	 * 
	 * @param file
	 *            Zip file; null or a folder has no entries
	 * @return Number of entries
	 * @throws IOException
	 *             The file is not a readable zip file
	 */
	public static int countZipEntries(File file) throws IOException {
		if (file == null || !file.isFile()) {
			return 0;
		}
		ZipFile zip = new ZipFile(file);
		try {
			// Directory entries are counted as well as files.
			return zip.size();
		} finally {
			zip.close();
		}
	}
}
