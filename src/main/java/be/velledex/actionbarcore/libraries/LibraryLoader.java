package be.velledex.actionbarcore.libraries;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.util.HttpUtil;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * Makes sure the libraries the plugin needs can be loaded. A library that is missing is
 * downloaded from a Maven repository into the data folder and added to the plugin's class loader.
 */
public class LibraryLoader {
	/**
	 * Address of the Maven repository, from the system property "actionbar.libraries.url" alone.
	 */
	public static String repositoryUrl = System.getProperty("actionbar.libraries.url");

	/**
	 * A library: its Maven coordinates and a class it provides
	 */
	public enum Library {
		JPA("javax.persistence", "persistence-api", "1.0", "javax.persistence.Entity"),
		ORMLITE_CORE("com.j256.ormlite", "ormlite-core", "6.1", "com.j256.ormlite.dao.Dao"),
		ORMLITE_JDBC("com.j256.ormlite", "ormlite-jdbc", "6.1", "com.j256.ormlite.jdbc.JdbcConnectionSource");

		private final String groupId;
		private final String artifactId;
		private final String version;
		private final String className;

		Library(String groupId, String artifactId, String version, String className) {
			this.groupId = groupId;
			this.artifactId = artifactId;
			this.version = version;
			this.className = className;
		}

		private String getFileName() {
			return artifactId + "-" + version + ".jar";
		}

		private String getPath() {
			// Maven layout: for ORMLITE_CORE this gives
			// com/j256/ormlite/ormlite-core/6.1/ormlite-core-6.1.jar. It is appended to
			// repositoryUrl as given, so that address must end with a slash.
			return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + getFileName();
		}
	}

	/**
	 * Load a library unless its class is already present. A jar downloaded before is used again.
	 * 
	 * @param library
	 *            Library
	 */
	public static void load(Library library) {
		ClassLoader loader = LibraryLoader.class.getClassLoader();
		try {
			// Passing false only checks that the class is visible, without running its static
			// setup.
			Class.forName(library.className, false, loader);
			return;
		} catch (ClassNotFoundException ex) {
			// Missing: download it
		}
		// Kept under libraries in the data folder, so BasePlugin's instance must exist before any
		// load call.
		File jar = new File(new File(BasePlugin.getInstance().getDataFolder(), "libraries"), library.getFileName());
		try {
			if (!jar.isFile()) {
				ConsoleLogger.info("Downloading library " + library.getFileName() + " ...");
				// Downloaded beside the jar first, so a broken download is not used next time
				File part = new File(jar.getPath() + ".part");
				HttpUtil.downloadFile(repositoryUrl + library.getPath(), part.getPath());
				// renameTo returns false instead of throwing, so a failed move is turned into an
				// error here.
				if (!part.renameTo(jar)) {
					throw new IOException("Unable to move " + part + " to " + jar);
				}
			}
			addToClassLoader(loader, jar.toURI().toURL());
			ConsoleLogger.info("Loaded library " + library.getFileName());
		} catch (Exception ex) {
			ConsoleLogger.warning("Unable to load library " + library.getFileName() + ": " + ex);
		}
	}

	/**
	 * Add a jar to a class loader through the addURL method of its URLClassLoader ancestry
	 */
	private static void addToClassLoader(ClassLoader loader, URL url) throws Exception {
		// addURL may be declared on an ancestor of the loader's class, so each superclass is tried
		// in turn.
		for (Class<?> cls = loader.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				Method addUrl = cls.getDeclaredMethod("addURL", URL.class);
				// addURL is protected in URLClassLoader, so reflection has to open it first.
				addUrl.setAccessible(true);
				addUrl.invoke(loader, url);
				return;
			} catch (NoSuchMethodException ex) {
				// Look in the super class
			}
		}
		throw new IllegalStateException("The class loader " + loader.getClass().getName() + " cannot add jars");
	}
}
