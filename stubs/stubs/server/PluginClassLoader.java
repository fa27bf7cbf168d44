// Stand-in: the class loader a server loads plug-ins with (a URLClassLoader, as on Java 8), used as the test JVM's system class loader.
package stubs.server;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the whole class path itself, so that the plug-in's classes come from a URLClassLoader that
 * can take a downloaded library; set with -Djava.system.class.loader
 */
public class PluginClassLoader extends URLClassLoader {

	/**
	 * @param parent
	 *            The JVM's application class loader, passed over for its parent
	 * @throws MalformedURLException
	 *             A class path entry that is no address
	 */
	public PluginClassLoader(ClassLoader parent) throws MalformedURLException {
		super(classPath(), parent.getParent());
	}

	private static URL[] classPath() throws MalformedURLException {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		for (int i = 0; i < entries.length; i++) {
			urls[i] = new File(entries[i]).toURI().toURL();
		}
		return urls;
	}

	/**
	 * Public here, where URLClassLoader keeps it protected.
	 */
	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}
}
