package be.velledex.actionbarcore.files;

import be.velledex.actionbarcore.BasePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.bukkit.plugin.Plugin;

/**
 * Saves a java object to a specific file. It is advised to use a seperate file
 * per object.
 */
public class ObjectSaver {
	private Plugin plugin;
	private File file;
	private Object value;

	/**
	 * Create a saver for one object
	 * 
	 * @param plugin
	 *            Plugin whose task writes the file
	 * @param file
	 *            Data file of the object
	 */
	public ObjectSaver(Plugin plugin, File file) {
		this.plugin = plugin;
		this.file = file;
	}

	/**
	 * Save the object to the data file associated with the object
	 * 
	 * @param object
	 *            Object to save. Make sure to grab a copy of it for thread
	 *            safety.
	 */
	@SuppressWarnings("resource")
	public void save(final Object object) {
		value = object;
		// The write runs on an async task, so save returns before the file is written.
		BasePlugin.getInstance().getServer().getScheduler().runTaskAsynchronously(this.plugin, new Runnable() {

			public void run() {

				OutputStream fileOutputStream = null;
				ObjectOutputStream objectOutStream = null;

				try {
					// Each save replaces the whole file content rather than appending to it.
					fileOutputStream = new FileOutputStream(file);
					objectOutStream = new ObjectOutputStream(fileOutputStream);
					objectOutStream.writeObject(object);

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (objectOutStream != null)
							objectOutStream.close();
						fileOutputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		});
	}
}
