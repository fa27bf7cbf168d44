/*
 * Exercises the plugin's file helpers: ObjectSaver writing a serialized object, TextFile writing
 * its elements, YamlConfigFile with a file that does not exist, and LogFile queuing messages while
 * a write runs. Writes that happen on later ticks are driven by ticking the server before the file
 * is read back.
 */
package be.velledex.actionbarcore.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The plug-in's files (ObjectSaver, TextFile, YamlConfigFile, LogFile)
 */
public class FilesTest extends PluginTestBase {

	@Test
	public void objectSaverWritesTheWholeObject() throws Exception {
		File file = new File(folder, "saved.dat");
		new ObjectSaver(plugin, file).save(new ArrayList<>(List.of("a", "b")));
		// The save completes on a scheduled task, so one tick is needed before the file holds the
		// object.
		server.tick(1);
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			assertEquals(List.of("a", "b"), in.readObject());
		}
	}

	@Test
	public void textFileWritesALinePerElement() throws Exception {
		File file = new File(folder, "text.txt");
		TextFile text = new TextFile();
		text.getElements().add(new TextBlock());
		assertTrue(text.writeToFile(file));
		// An empty TextBlock still writes one line, so the file is only the platform's line
		// separator.
		assertEquals(System.lineSeparator(), Files.readString(file.toPath()));
	}

	@Test
	public void missingYamlFileLeftUncreatedHasNoConfig() {
		// For a file that does not exist, this constructor neither creates the file nor loads a
		// config, so getConfig is null.
		YamlConfigFile file = new YamlConfigFile(plugin, "x", "missing", true);
		assertNull(file.getConfig());
		assertFalse(file.getFile().exists());
	}

	@Test
	public void logMessagesQueuedDuringAWriteAreWritten() {
		LogFile log = new LogFile(plugin, "test");
		log.log("first");
		// The first write is running when the second message comes
		log.setWriting(true);
		log.log("second");
		server.tick(3);
		assertEquals("first\nsecond\n", log.readContents());
	}
}
