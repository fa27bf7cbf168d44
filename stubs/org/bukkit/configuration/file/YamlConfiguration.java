// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A configuration read from YAML
 */
public class YamlConfiguration extends MemorySection {
	/**
	 * Create an empty configuration
	 */
	public YamlConfiguration() {
		super();
	}

	/**
	 * Replace the contents with those of a YAML file (UTF-8)
	 * 
	 * @param file
	 *            File
	 * @throws IOException
	 *             When the file cannot be read
	 * @throws InvalidConfigurationException
	 *             When it is not valid YAML or not a map at its top
	 */
	public void load(File file) throws IOException, InvalidConfigurationException {
		Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		Object loaded;
		try {
			loaded = new Yaml().load(reader);
		} catch (YAMLException ex) {
			throw new InvalidConfigurationException(ex.getMessage(), ex);
		} finally {
			reader.close();
		}
		map.clear();
		if (loaded == null) {
			return;
		}
		if (!(loaded instanceof java.util.Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.", null);
		}
		fill((java.util.Map<?, ?>) loaded);
	}
}
