/*
 * Holds one release of a remote module parsed from JSON: its id, version string, change notes and
 * constraints. Its compatibility is evaluated once in the constructor against the server's current
 * plugins, and update checks read that stored result.
 */
package be.velledex.actionbarcore.module;

import be.velledex.placeholderapi.internal.annotations.ModuleConstraint;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraintComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONObject;

public class ModuleVersion2 {
	/**
	 * The random default is overwritten by the JSON "id" value in the constructor.
	 */
	private String versionId = UUID.randomUUID().toString();
	private ModuleInfo module = null;
	private String version = "";
	private String changes = "";
	private List<ModuleConstraint> constraints = new ArrayList<ModuleConstraint>();
	private ConstraintResult compatibility = null;
	
	public ModuleVersion2(JSONObject json) {
		setVersionId((String) json.get("id"));
		setVersion((String) json.get("version"));
		setChanges((String) json.get("changes"));
		JSONObject _constraints = (JSONObject) json.get("constraints");
		  
		if (_constraints != null) {
			for(Object type : _constraints.keySet()) {				
				ModuleConstraintEntry constraint = new ModuleConstraintEntry();
				// Each key names a constraint type and its value is the constraint value. An
				// unknown key makes valueOf throw, so the whole version fails to parse.
				constraint.type = ModuleConstraint.ContraintType.valueOf((String)type);
				constraint.value = (String)_constraints.get(type);
				constraints.add(constraint);
			}
		}
		// Sorted before evaluation because evaluateConstraints carries the plugin found by one
		// constraint into the later ones.
		Collections.sort(constraints,new ModuleConstraintComparator());
		compatibility = ModuleManager.getInstance().evaluateConstraints(getConstraints());
	}

	public void setModule(ModuleInfo module) {
		this.module = module;
	}

	public void setChanges(String changes) {
		this.changes = changes;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public String getVersionId() {
		return versionId;
	}


	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}


	public List<ModuleConstraint> getConstraints() {
		return constraints;
	}

	public ConstraintResult getCompatibility() {
		return compatibility;
	}
}
