// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the text of a YAML file with comments: the default config of a pack or hook.
 */
public class YamlBuilder {
	private final YamlSectionPart root = new YamlSectionPart(null);

	/**
	 * Add an empty line
	 */
	public void addEmptyPart() {
		root.addLine("");
	}

	/**
	 * Add a comment line
	 * 
	 * @param comment
	 *            Comment text, after the "#"
	 */
	public void addPart(String comment) {
		root.addPart(comment);
	}

	/**
	 * Add a key with its value
	 * 
	 * @param key
	 *            Key
	 * @param value
	 *            Value
	 */
	public void addPart(String key, Object value) {
		root.addPart(key, value);
	}

	/**
	 * Add a section
	 * 
	 * @param section
	 *            Section
	 */
	public void addPart(YamlSectionPart section) {
		root.addPart(section);
	}

	/**
	 * @return The YAML text
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		root.write(out, "");
		return out.toString();
	}

	/**
	 * A section: a key whose value is the keys, comments and sections added to it.
	 */
	public static class YamlSectionPart {
		private final String key;
		private final List<Object> parts = new ArrayList<Object>();

		/**
		 * @param key
		 *            Key of the section
		 */
		public YamlSectionPart(String key) {
			this.key = key;
		}

		private void addLine(String line) {
			parts.add(line);
		}

		/**
		 * Add a comment line
		 * 
		 * @param comment
		 *            Comment text, after the "#"
		 */
		public void addPart(String comment) {
			addLine("#" + comment);
		}

		/**
		 * Add a key with its value; texts are quoted
		 * 
		 * @param key
		 *            Key
		 * @param value
		 *            Value
		 */
		public void addPart(String key, Object value) {
			String text = value instanceof String ? "'" + ((String) value).replace("'", "''") + "'"
					: String.valueOf(value);
			addLine(key + ": " + text);
		}

		/**
		 * Add a section inside this one
		 * 
		 * @param section
		 *            Section
		 */
		public void addPart(YamlSectionPart section) {
			parts.add(section);
		}

		private void write(StringBuilder out, String indent) {
			for (Object part : parts) {
				if (part instanceof YamlSectionPart) {
					YamlSectionPart section = (YamlSectionPart) part;
					out.append(indent).append(section.key).append(":\n");
					section.write(out, indent + "  ");
				} else {
					out.append(part.equals("") ? "" : indent + part).append('\n');
				}
			}
		}
	}
}
