package be.velledex.actionbarcore.libraries;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import be.velledex.actionbar.PluginTestBase;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A later start reuses the library jar in the data folder
 */
public class LibraryReuseTest extends PluginTestBase {
	// A class of its own (a JVM of its own), so the library is not loaded yet


	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		File jar = new File(folder, "plugins/ActionBar/libraries/persistence-api-1.0.jar");
		jar.getParentFile().mkdirs();
		// repositoryUrl is a file URI here, so the jar is copied from the local repository into
		// the data folder before the start.
		Files.copy(new File(URI.create(LibraryLoader.repositoryUrl + "javax/persistence/persistence-api/1.0/persistence-api-1.0.jar")).toPath(), jar.toPath());
		// Nothing answers here: a download would fail and leave the class missing
		LibraryLoader.repositoryUrl = "http://127.0.0.1:1/";
	}

	@Test
	public void jarInTheDataFolderIsReused() throws Exception {
		// The copied jar is the only place the class can come from.
		assertNotNull(Class.forName("javax.persistence.Entity"));
	}
}
