package be.velledex.actionbarcore.libraries;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.velledex.actionbar.PluginTestBase;
import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Libraries: the missing one is downloaded and loaded, one present is not downloaded
 */
public class LibraryLoaderTest extends PluginTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// Checked before the start, so finding the class in the test shows the loader added it.
		assertThrows(ClassNotFoundException.class, () -> Class.forName("javax.persistence.Entity"));
	}

	@Test
	public void missingLibraryIsDownloadedAndPresentOnesAreNot() throws Exception {
		assertNotNull(Class.forName("javax.persistence.Entity"));
		// Downloaded into the data folder; the ORMLite jars, present on the class path, are not
		assertArrayEquals(new String[] { "persistence-api-1.0.jar" }, new File(plugin.getDataFolder(), "libraries").list());
	}
}
