// Stand-in: module server; lists the placeholder module jars of a folder and serves them.
package stubs.services;

import be.velledex.actionbarcore.update.Version;
import be.velledex.placeholderapi.internal.annotations.ModuleAuthor;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraint;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraints;
import be.velledex.placeholderapi.internal.annotations.ModuleName;
import be.velledex.placeholderapi.internal.annotations.ModuleVersion;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Every jar of the folder holds one version of a module, named by the ModuleName, ModuleAuthor and
 * ModuleVersion annotations of its pack. Under any base path (ModuleManager.apiBaseUrl):
 * GET .../module/{key}/list (modules with their versions, newest first), GET .../module/{id}/versions,
 * GET .../moduleupdate/{versionId}/download (the jar).
 */
public class ModuleServer extends StandInServer {
	private static final Pattern LIST = Pattern.compile(".*/module/[^/]+/list");
	private static final Pattern VERSIONS = Pattern.compile(".*/module/([^/]+)/versions");
	private static final Pattern DOWNLOAD = Pattern.compile(".*/moduleupdate/([^/]+)/download");

	private final File folder;

	/**
	 * @param folder
	 *            Folder of module jars, read again on each request
	 */
	public ModuleServer(File folder) {
		this.folder = folder;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, JSONObject> modules = scan();
		JSONObject answer = new JSONObject();
		answer.put("success", 1L);
		Matcher matcher;
		if (LIST.matcher(path).matches()) {
			answer.put("modules", new JSONArray());
			((JSONArray) answer.get("modules")).addAll(modules.values());
		} else if ((matcher = VERSIONS.matcher(path)).matches() && modules.containsKey(matcher.group(1))) {
			answer.put("versions", modules.get(matcher.group(1)).get("versions"));
		} else if ((matcher = DOWNLOAD.matcher(path)).matches()) {
			File jar = findJar(modules, matcher.group(1));
			if (jar == null) {
				send(exchange, 404, "text/plain", "Unknown version");
			} else {
				send(exchange, 200, "application/java-archive", Files.readAllBytes(jar.toPath()));
			}
			return;
		} else {
			answer.put("success", 0L);
			send(exchange, 404, "application/json", answer.toJSONString());
			return;
		}
		send(exchange, 200, "application/json", answer.toJSONString());
	}

	/**
	 * Read the folder: module id to module JSON, versions sorted newest first
	 */
	@SuppressWarnings("unchecked")
	private Map<String, JSONObject> scan() throws IOException {
		Map<String, JSONObject> modules = new LinkedHashMap<String, JSONObject>();
		File[] files = folder.listFiles();
		if (files == null) {
			return modules;
		}
		for (File file : files) {
			if (!file.getName().endsWith(".jar")) {
				continue;
			}
			Class<?> pack = findPack(file);
			if (pack == null) {
				continue;
			}
			String name = pack.getAnnotation(ModuleName.class).value();
			String author = pack.isAnnotationPresent(ModuleAuthor.class) ? pack.getAnnotation(ModuleAuthor.class).value() : "";
			String id = Integer.toHexString((name + "/" + author).toLowerCase().hashCode());
			JSONObject module = modules.get(id);
			if (module == null) {
				module = new JSONObject();
				module.put("id", id);
				module.put("name", name);
				module.put("author", author);
				module.put("required", false);
				module.put("versions", new JSONArray());
				modules.put(id, module);
			}
			JSONObject version = new JSONObject();
			version.put("id", Integer.toHexString(file.getName().hashCode()));
			version.put("file", file.getName());
			version.put("version", pack.isAnnotationPresent(ModuleVersion.class) ? pack.getAnnotation(ModuleVersion.class).value() : "");
			version.put("changes", "");
			JSONObject constraints = new JSONObject();
			List<ModuleConstraint> all = new ArrayList<ModuleConstraint>();
			if (pack.isAnnotationPresent(ModuleConstraints.class)) {
				for (ModuleConstraint constraint : pack.getAnnotation(ModuleConstraints.class).value()) {
					all.add(constraint);
				}
			}
			if (pack.isAnnotationPresent(ModuleConstraint.class)) {
				all.add(pack.getAnnotation(ModuleConstraint.class));
			}
			for (ModuleConstraint constraint : all) {
				constraints.put(constraint.type().name(), constraint.value());
			}
			version.put("constraints", constraints);
			((JSONArray) module.get("versions")).add(version);
		}
		for (JSONObject module : modules.values()) {
			((JSONArray) module.get("versions")).sort((a, b) -> new Version((String) ((JSONObject) a).get("version"))
					.compare(new Version((String) ((JSONObject) b).get("version"))));
		}
		return modules;
	}

	/**
	 * The jar of a version id
	 */
	private File findJar(Map<String, JSONObject> modules, String versionId) {
		for (JSONObject module : modules.values()) {
			for (Object version : (JSONArray) module.get("versions")) {
				if (versionId.equals(((JSONObject) version).get("id"))) {
					return new File(folder, (String) ((JSONObject) version).get("file"));
				}
			}
		}
		return null;
	}

	/**
	 * The first class of a jar that carries a ModuleName annotation
	 */
	private Class<?> findPack(File file) throws IOException {
		try (JarFile jar = new JarFile(file);
				URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader())) {
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (!name.endsWith(".class")) {
					continue;
				}
				try {
					Class<?> cls = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
					if (cls.isAnnotationPresent(ModuleName.class)) {
						return cls;
					}
				} catch (Throwable t) {
					// Not a loadable class
				}
			}
		}
		return null;
	}

	/**
	 * Usage: ModuleServer folder [port]
	 */
	public static void main(String[] args) throws IOException {
		run(new ModuleServer(new File(args[0])), "Module", args.length > 1 ? args[1] : null);
	}
}
