package be.velledex.actionbarcore.module;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A placeholder module as listed by the module server
 */
public class ModuleInfo implements Comparable<ModuleInfo> {
	private String id = "";
	private String name = "";
	private String author = "";
	private boolean required = false;
	private List<ModuleVersion2> versions = new ArrayList<ModuleVersion2>();

	/**
	 * Read a module from the module server's JSON
	 * 
	 * @param json
	 *            Module object: id, name, author, required and versions (newest first)
	 */
	public ModuleInfo(JSONObject json) {
		// valueOf, so a numeric id becomes its decimal text and a missing id becomes "null".
		id = String.valueOf(json.get("id"));
		name = (String) json.get("name");
		author = (String) json.get("author");
		// Anything but a JSON true, including a missing key, reads as not required.
		required = Boolean.TRUE.equals(json.get("required"));
		JSONArray _versions = (JSONArray) json.get("versions");
		if (_versions != null) {
			for (Object o : _versions) {
				ModuleVersion2 version = new ModuleVersion2((JSONObject) o);
				version.setModule(this);
				versions.add(version);
			}
		}
	}

	/**
	 * Get the newest version whose constraints are met
	 * 
	 * @return Compatible version or null
	 */
	public ModuleVersion2 getCompatibleVersion() {
		// Relies on the server's newest-first order, so the first compatible entry is the newest
		// one.
		for (ModuleVersion2 version : versions) {
			if (version.getCompatibility().isCompatible()) {
				return version;
			}
		}
		return null;
	}

	/**
	 * Modules sort by name, ignoring case
	 */
	@Override
	public int compareTo(ModuleInfo other) {
		return getName().compareToIgnoreCase(other.getName());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public boolean isRequired() {
		return required;
	}

	public List<ModuleVersion2> getVersions() {
		return versions;
	}

	public void setVersions(List<ModuleVersion2> versions) {
		this.versions = versions;
	}
}
