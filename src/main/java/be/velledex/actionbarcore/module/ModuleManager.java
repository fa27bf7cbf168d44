/*
 * Downloads, loads, updates and unloads placeholder packs kept as jar files in a "modules" folder
 * under the plugin's data folder. Both load methods follow the same steps: they register the two
 * built-in packs, fetch the remote module list, download any jar not yet on disk, load each jar
 * through its own class loader, then call checkForUpdates. When fetching throws IOException, they
 * load whatever jars are already in the folder. A pack is registered only when the constraints in
 * its annotations are met, unless loading is forced. The constructor publishes the single instance
 * through a static field, and ModuleVersion2 uses that instance to evaluate constraints.
 */
package be.velledex.actionbarcore.module;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.HookManager;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.http.HttpRequest;
import be.velledex.actionbarcore.lookup.PluginLookup;
import be.velledex.actionbarcore.command.defaults.InfoCommand;
import be.velledex.actionbarcore.update.EventListenerSet;
import be.velledex.actionbarcore.placeholders2.CustomPlaceholderPack;
import be.velledex.actionbarcore.placeholders2.MySqlPlaceholderPack;
import be.velledex.actionbarcore.update.Version;
import be.velledex.actionbarcore.util.ActionBarGuard;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util.FileUtil;
import be.velledex.actionbarcore.util.HashUtil;
import be.velledex.actionbarcore.util.HttpUtil;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraint;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraints;
import be.velledex.placeholderapi.internal.eventhooks.BaseEventHook;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ModuleManager {
	/**
	 * Root of the remote API; the list, per-module versions and download requests all append their
	 * own paths to it.
	 */
	public static String apiBaseUrl = "https://modules.vendor.example/api/v1";
	/**
	 * Used as a path segment of the module list request only.
	 */
	public static String apiKey = "YOUR_API_KEY";

	/**
	 * Cache of the remote module list. fetchModuleList returns it without a request once it is
	 * non-empty, so an empty reply leads to a new request on the next call.
	 */
	private List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
	private File modulesFolder = new File(BasePlugin.getInstance()
			.getDataFolder(), "modules");

	/**
	 * A lower-cased module name containing any of these strings is replaced by its hash before it
	 * is used as the jar file name.
	 */
	private static final String[] invalidFileChars = { "/", "\n", "\r", "\t",
			"\0", "\f", "`", "?", "*", "\\", "<", ">", "|", "\"", ":" };

	/**
	 * Set by the constructor; it must exist before any ModuleVersion2 is built, because that
	 * constructor calls getInstance().
	 */
	private static ModuleManager instance = null;
	/**
	 * Off by default, so event-hook classes found in jars are skipped until
	 * setEventHooksEnabled(true) is called before loading.
	 */
	private boolean eventHooksEnabled = false;

	public ModuleManager() {
		setInstance(this);
	}

	/**
	 * Force load all placeholders
	 */
	public void forceLoadModules() throws IOException, ParseException {
		/* Register internal placeholders */
		PlaceholderManager.getInstance().clearPlaceholderPacks();
		// Built-in packs are registered with forcedLoaded true, so unmet constraints cannot keep
		// them out. Any exception is printed and loading moves on to the online modules.
		try {
			/* Register fall-back placeholder pack */
			ConsoleLogger.info("Loading internal placeholders ...");
			registerPack(new CustomPlaceholderPack(BasePlugin.getInstance()),
					"CustomPlaceholders", true);
			registerPack(new MySqlPlaceholderPack(BasePlugin.getInstance()),
					"MySQL", true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Returns the cached list when one exists, so this makes a network request only on the
			// first successful load.
			List<ModuleInfo> onlineModules = fetchModuleList(false);
			for (ModuleInfo moduleInfo : onlineModules) {
				// The name is lower-cased before the checks. For example, "Foo Bar" becomes "foo
				// bar.jar", while "Foo/Bar" contains "/" and is stored under its hash instead.
				String moduleName = moduleInfo.getName().toLowerCase();
				boolean hashName = false;
				for (String invalidFileChar : invalidFileChars) {
					if (moduleName.contains(invalidFileChar)) {
						hashName = true;
						break;
					}
				}
				if (hashName) {
					moduleName = HashUtil.hashString(moduleName);
				}
				File moduleFile = new File(getModulesFolder(), moduleName
						+ ".jar");
				if (!moduleFile.getAbsoluteFile().exists()) {
					// The forced path takes the first entry of the version list as is, without
					// looking at its compatibility result.
					ModuleVersion2 latestOne = moduleInfo.getVersions().get(0);
					ConsoleLogger.info("Downloading placeholder ["
							+ moduleInfo.getName() + " " + latestOne.getVersion()
							+ "] ...");
					ConsoleLogger.debug("Output file is: "
							+ moduleFile.getAbsolutePath());
					File newModuleFile = downloadModule(latestOne, moduleFile);
					if (newModuleFile != null) {
						ConsoleLogger.info("Loading placeholder ["
								+ moduleInfo.getName() + " " + latestOne.getVersion()
								+ "] ...");
						// Passing true keeps the jar and registers the pack even when its
						// constraints fail.
						loadModuleFile(newModuleFile, true);
					}
				} else {
					ConsoleLogger.debug("Loading placeholder [" + moduleInfo.getName()
							+ "] ...");
					loadModuleFile(moduleFile, true);
				}
			}
			// Update checking runs only after every listed module has been loaded, since it works
			// from the packs now registered.
			checkForUpdates(true);
		} catch (IOException ex) {
			// Not connected
			loadModulesFromFolder(false);
		}
	}

	/**
	 * Load modules
	 */
	public void loadModules() throws IOException, ParseException {
		/* Register internal placeholders */
		PlaceholderManager.getInstance().clearPlaceholderPacks();
		try {
			/* Register fall-back placeholder pack */
			ConsoleLogger.info("Loading internal placeholders ...");
			registerPack(new CustomPlaceholderPack(BasePlugin.getInstance()),
					"CustomPlaceholders", false);
			registerPack(new MySqlPlaceholderPack(BasePlugin.getInstance()),
					"MySQL", false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			List<ModuleInfo> onlineModules = fetchModuleList(false);
			for (ModuleInfo moduleInfo : onlineModules) {
				String moduleName = moduleInfo.getName().toLowerCase();
				boolean hashName = false;
				for (String invalidFileChar : invalidFileChars) {
					if (moduleName.contains(invalidFileChar)) {
						hashName = true;
						break;
					}
				}
				if (hashName) {
					moduleName = HashUtil.hashString(moduleName);
				}
				File moduleFile = new File(getModulesFolder(), moduleName
						+ ".jar");
				if (!moduleFile.getAbsoluteFile().exists()) {
					// Unlike the forced path, this uses only a version whose constraints are met.
					// If there is none, the module is neither downloaded nor loaded.
					ModuleVersion2 latestOne = moduleInfo.getCompatibleVersion();
					if (latestOne != null) {
						ConsoleLogger.info("Downloading placeholder ["
								+ moduleInfo.getName() + " " + latestOne.getVersion()
								+ "] ...");
						ConsoleLogger.debug("Output file is: "
								+ moduleFile.getAbsolutePath());
						File newModuleFile = downloadModule(latestOne,
								moduleFile);
						ConsoleLogger.debug("Downloaded file to: "
								+ newModuleFile.getAbsolutePath());
						ConsoleLogger.info("Loading placeholder ["
								+ moduleInfo.getName() + " " + latestOne.getVersion()
								+ "] ...");
						// With false, a pack whose constraints fail is not registered, and
						// loadModuleFile deletes the freshly downloaded jar.
						loadModuleFile(newModuleFile, false);
					}
				} else {
					ConsoleLogger.debug("Loading placeholder [" + moduleInfo.getName()
							+ "] ...");
					loadModuleFile(moduleFile, false);
				}
			}
			// Runs with the same non-forced flag, so updated jars are also deleted if their
			// constraints fail.
			checkForUpdates(false);
		} catch (IOException ex) {
			// Not connected
			loadModulesFromFolder(false);
		}
	}

	/**
	 * Check for updates
	 * 
	 * @param forceLoaded
	 *            Force load
	 */
	public void checkForUpdates(boolean forceLoaded) {
		try {
			ConsoleLogger.info("Checking for placeholder updates ...");
			// The packs are copied into a set first, because unloadPack and loadModuleFile change
			// the manager's own collection during this loop.
			Collection<PlaceholderPack> loadedPacks = new HashSet<PlaceholderPack>(
					PlaceholderManager.getInstance().getPlaceholderPacks());
			List<ModuleInfo> updatedModules = new ArrayList<ModuleInfo>();
			for (PlaceholderPack pack : loadedPacks) {
				// Packs without a version string, or not marked as modules (such as the built-in
				// ones), have no remote counterpart and are skipped.
				if (pack.getVersion() == null || !pack.isModule()
						|| pack.getVersion().equals("")) {
					continue; /* This plugin is not fetched by this manager */
				}

				// Matched by name and author, case-insensitively. A match is also recorded so the
				// required-modules pass below does not download it again.
				ModuleInfo linkedModuleInfo = findModuleInfo(pack);
				if (linkedModuleInfo == null) {
					continue;
				} else
					updatedModules.add(linkedModuleInfo);
				/* Get latest version */
				ModuleVersion2 latestOne = linkedModuleInfo.getVersions().get(0);

				// The first entry of the version list is taken as the newest available release.
				Version availableVersion = new Version(latestOne.getVersion());

				Version localVersion = new Version(pack.getVersion());
				// Skips the pack when compareVersions returns zero or less; only a positive result
				// leads to a download.
				if (localVersion.compareVersions(availableVersion) <= 0
						&& !pack.getVersion().equals(""))
					continue;
				/* Update available */
				try {
					// Uses the compatibility result computed when the version was parsed. If it is
					// met, the old pack is unloaded, the jar is overwritten at the same path and
					// loaded again.
					if (latestOne.getCompatibility().isCompatible()) {
						/* Update module */
						ConsoleLogger.sendMessage(Config.getPrefix(false, null)
								+ "&fAn update for placeholder &b"
								+ linkedModuleInfo.getName() + "&f by &b"
								+ linkedModuleInfo.getAuthor() + "&f is available! ["
								+ "&e" + latestOne.getVersion() + "&f]");
						// Unloading closes the pack's class loader before the download overwrites
						// the jar it was reading from.
						unloadPack(pack);
						File newModuleFile = downloadModule(latestOne,
								pack.getJarFile());
						loadModuleFile(newModuleFile, forceLoaded);
					} else {
						/*
						 * May need earlier release?
						 */
						for (int i = 1; i < linkedModuleInfo.getVersions().size(); i++) {
							ModuleVersion2 earlierVersion = linkedModuleInfo
									.getVersions().get(i);
							if (earlierVersion.getCompatibility().isCompatible()) {
								/*
								 * Supported by dependencies, download this
								 * version
								 */
								ConsoleLogger
										.sendMessage(Config.getPrefix(false, null)
												+ "&fAn update for placeholder &b"
												+ linkedModuleInfo.getName()
												+ "&f by &b"
												+ linkedModuleInfo.getAuthor()
												+ "&f is available! ["
												+ "&e"
												+ earlierVersion.getVersion()
												+ "&f]");
								unloadPack(pack);
								File newModuleFile = downloadModule(
										earlierVersion, pack.getJarFile());
								loadModuleFile(newModuleFile, forceLoaded);
								break;
							}
						}
					}
				} catch (Exception ex2) {
					ConsoleLogger.warning("Unable to update module ["
							+ linkedModuleInfo.getName() + "]!");
					ex2.printStackTrace();
				}
			}
			/*
			 * New modules?
			 */
			List<ModuleInfo> onlineModules = fetchModuleList(false);

			for (ModuleInfo moduleInfo : onlineModules) {
				if (updatedModules.contains(moduleInfo))
					continue; /* Already checked */
				// Only modules flagged as required are fetched here. Each one is written to its
				// folder path, replacing any file already there.
				boolean required = moduleInfo.isRequired();
				if (!required)
					continue; /* Not required, skipping */
				/* Download & load on the fly! */
				String moduleName = moduleInfo.getName().toLowerCase();
				boolean hashName = false;
				for (String invalidFileChar : invalidFileChars) {
					if (moduleName.contains(invalidFileChar)) {
						hashName = true;
						break;
					}
				}
				if (hashName) {
					moduleName = HashUtil.hashString(moduleName);
				}
				ConsoleLogger.info("Downloading required placeholder ["
						+ moduleInfo.getName() + "] ...");
				ModuleVersion2 latestOne = moduleInfo.getVersions().get(0);
				File newModuleFile = downloadModule(latestOne, new File(
						getModulesFolder(), moduleName + ".jar"));
				if (newModuleFile != null) {
					ConsoleLogger.info("Loading placeholder [" + moduleInfo.getName()
							+ "] ...");
					loadModuleFile(newModuleFile, forceLoaded);
				}
			}
		} catch (Exception ex) {
			ConsoleLogger.warning("Unable to check for placeholder updates!");
			ex.printStackTrace();
		}
	}

	/**
	 * Unload a placeholder pack
	 * 
	 * @param pack
	 *            Pack
	 */
	@SneakyThrows
	public void unloadPack(PlaceholderPack pack) {
		// onDisable runs while the pack's class loader is still open, so its own classes can still
		// be loaded during cleanup.
		pack.onDisable();
		// The cast assumes the pack came from a URLClassLoader, as loadModuleFile creates.
		// @SneakyThrows lets an IOException from close propagate unchecked.
		URLClassLoader classLoader = (URLClassLoader) pack.getClass()
				.getClassLoader();
		classLoader.close();

		// Removing the pack from the manager's collection stops it from being served and from
		// being found by later update checks.
		PlaceholderManager.getInstance().getPlaceholderPacks()
				.remove(pack);
	}

	/**
	 * Load modules from folder
	 * 
	 * @param forceLoaded
	 *            Force load
	 */
	public void loadModulesFromFolder(boolean forceLoaded) {
		try {
			File modulesFolder = getModulesFolder();
			// On the first run the folder is created and nothing is loaded.
			if (!modulesFolder.exists() || !modulesFolder.isDirectory()) {
				/* Initial run, create folder */
				modulesFolder.mkdirs();
			} else {
				// Only regular files ending in ".jar" are loaded, in the order listFiles returns
				// them.
				for (File moduleFile : modulesFolder.listFiles()) {
					if (!moduleFile.isDirectory()) {
						if (moduleFile.getName().endsWith(".jar")) {
							loadModuleFile(moduleFile, forceLoaded);
						}
					}
				}
			}

		} catch (Throwable ex) {
			ConsoleLogger.warning("Unable to load modules!");
			ex.printStackTrace();
		}
	}

	/**
	 * Load module file to an isolated URL class loader
	 * 
	 * @param moduleFile
	 *            Module file (.jar)
	 * @param forceLoaded
	 *            Force load
	 */

	public void loadModuleFile(File moduleFile, boolean forceLoaded) {
		try {
			// The JarFile is used only to list entries; classes themselves are read through the
			// URL class loader below.
			JarFile jarFile = new JarFile(moduleFile);
			Enumeration<JarEntry> entries = jarFile.entries();
			// Each jar gets its own loader addressed as "jar:file:<path>!/". Its parent is this
			// class's loader, so module classes resolve the core API types through it.
			URLClassLoader cl = URLClassLoader.newInstance(new URL[] { new URL(
					"jar:file:" + moduleFile.getPath() + "!/") }, getClass()
					.getClassLoader());
			List<Class<?>> store = new ArrayList<Class<?>>();
			List<Class<?>> eventHooks = new ArrayList<Class<?>>();
			while (entries.hasMoreElements()) {
				JarEntry moduleJarEntry = entries.nextElement();
				if (moduleJarEntry.isDirectory())
					continue;
				if (!moduleJarEntry.getName().endsWith(".class"))
					continue;
				String name = moduleJarEntry.getName();
				// Drops the six-character ".class" suffix and turns path separators into dots; for
				// example, "com/x/Foo.class" becomes "com.x.Foo".
				name = name.substring(0, name.length() - 6);
				name = name.replace('/', '.');
				try {
					// initialize=true runs static initializers. Classes that fail to load or link
					// are silently skipped.
					Class<?> cls = Class.forName(name, true, cl);
					if (PlaceholderPack.class.isAssignableFrom(cls))
						store.add(cls);
					if (BaseEventHook.class.isAssignableFrom(cls))
						eventHooks.add(cls);
				} catch (Throwable t) {
					// Not a valid class file
				}
			}
			// Closing the JarFile does not affect the class loader, which stays open for the
			// classes already loaded.
			jarFile.close();
			// Each pack class needs a public constructor taking a Plugin. Any failure here lands
			// in the inner catch and deletes the jar.
			for (Class<?> module : store) {
				try {
					PlaceholderPack placeholderPack = (PlaceholderPack) module
							.getConstructor(Plugin.class).newInstance(
									BasePlugin.getInstance());
					placeholderPack.setJarFile(moduleFile);
					placeholderPack.setModule(true);
					// When the pack has an empty action name, the jar's file name in brackets is
					// used for messages, for example "[stats.jar]".
					if (registerPack(placeholderPack,
							placeholderPack.getActionName().equals("") ? "["
									+ moduleFile.getName() + "]"
									: placeholderPack.getActionName(),
							forceLoaded) || forceLoaded) {
						// A pack that is registered, or any pack loaded in forced mode, keeps its
						// jar, and the next pack class in the same jar is tried.
						continue;
					}
					// Module that was loaded is no longer needed therefor
					// delete the file from the disk
					ConsoleLogger
							.warning("Deleting placeholder bundle due to no longer needed: "
									+ moduleFile.getName());
					// The loader is closed before deleting so the jar file is no longer held open.
					cl.close();
					if (!moduleFile.delete()) {
						ConsoleLogger
								.warning("\tUnable to delete file: "
										+ moduleFile.getName());
					}
				} catch (Throwable t) {
					ConsoleLogger
							.warning("Deleting placeholder bundle due to error: "
									+ moduleFile.getName());
					ConsoleLogger.printError(t);
					/* Delete file */
					cl.close();
					if (!moduleFile.delete()) {
						ConsoleLogger.warning("\tUnable to delete file: "
								+ moduleFile.getName());
					}
				}
				// Reached only after a deletion, so the remaining pack classes of that jar are not
				// tried.
				break;
			}
			// A jar with neither packs nor hooks keeps no classes in use, so its loader is closed
			// right away.
			if (store.isEmpty() && eventHooks.isEmpty()) {
				cl.close();
			}
			/* Load event hooks, if enabled */
			if (getEventHooksEnabled()) {
				// Hooks also need a constructor taking a Plugin. A failure here goes to the outer
				// catch, which logs it but leaves the jar in place.
				for (Class<?> eventHookClass : eventHooks) {
					BaseEventHook eventHook = (BaseEventHook) eventHookClass
							.getConstructor(Plugin.class).newInstance(
									BasePlugin.getInstance());
					HookManager.getInstance().registerHook(eventHook);
				}
			}
		} catch (Throwable ex) {
			ConsoleLogger.error("Error: Unable to load placeholder from file: "
					+ moduleFile.getName());
			ex.printStackTrace();
		}
	}

	/**
	 * Register a pack
	 * 
	 * @param pack
	 *            Pack
	 * @param actionName
	 *            Action name
	 */
	public boolean registerPack(PlaceholderPack pack, String actionName,
			boolean forcedLoaded) {
		// Both a single ModuleConstraint annotation and the ModuleConstraints container are read,
		// so repeated annotations are collected as well.
		Class<? extends Object> clazz = pack.getClass();
		List<ModuleConstraint> constraints = new ArrayList<ModuleConstraint>();
		for (Annotation a : clazz.getAnnotations()) {
			if (a instanceof ModuleConstraint) {
				constraints.add((ModuleConstraint) a);
			} else if (a instanceof ModuleConstraints) {
				ModuleConstraints _constraints = (ModuleConstraints) a;
				for (ModuleConstraint _constraint : _constraints.value()) {
					constraints.add(_constraint);
				}
			}
		}
		/* Check for incompatible constraints */
		ConstraintResult constraintResult = evaluateConstraints(constraints);
		// When constraints fail and loading is not forced, the reason is reported by constraint
		// type and false is returned. loadModuleFile then deletes the jar.
		if (!constraintResult.isCompatible() && !forcedLoaded) {
			// Constraints are not compatible
			switch (constraintResult.getConstraint().type()) {
			// For this type, the message names the placeholder API plugin and the minimum version
			// taken from the constraint value.
			case PLACEHOLDERAPI_VERSION:
				ConsoleLogger.sendMessage(Config.getPrefix(false, null)
						+ "&eUnable to load placeholders '" + actionName
						+ "'. MVdWPlaceholderAPI is outdated! (minimum: "
						+ constraintResult.getConstraint().value() + ")");
				break;
			case PLUGIN:
				ConsoleLogger.sendMessage(Config.getPrefix(false, null)
						+ "&eUnable to load placeholders '" + actionName
						+ "'. Plugin " + constraintResult.getConstraint().value()
						+ " not found!");
				break;
			case MODULE:
				ConsoleLogger.sendMessage(Config.getPrefix(false, null)
						+ "&eUnable to load placeholders '" + actionName
						+ "'. PlaceholderModule "
						+ constraintResult.getConstraint().value() + " not installed!");
				break;
			case PLUGIN_MAIN:
			case PLUGIN_VERSION:
			case PLUGIN_VERSION_IS_HIGHER:
			case PLUGIN_VERSION_IS_LOWER:
				// For these types the message names the plugin found by an earlier PLUGIN
				// constraint; with no such plugin it reports the value as a missing plugin.
				if (constraintResult.getPlugin() != null)
					ConsoleLogger.sendMessage(Config.getPrefix(false, null)
							+ "&eUnable to load placeholders '" + actionName
							+ "'. Version incompatible for "
							+ constraintResult.getPlugin().getName());
				else
					ConsoleLogger.sendMessage(Config.getPrefix(false, null)
							+ "&eUnable to load placeholders '" + actionName
							+ "'. Plugin " + constraintResult.getConstraint().value()
							+ " not found!");
				break;
			default:
				break;
			}
			return false;
		}
		// In forced mode an incompatible pack still gets here; it is registered but marked
		// disabled.
		pack.setEnabled(constraintResult.isCompatible()); /* Set enabled based on result */
		PlaceholderManager.getInstance().registerPlaceHolder(pack);
		ConsoleLogger.debug("Loaded placeholder: " + actionName);
		return true;
	}

	/**
	 * Find associated {@link ModuleInfo}
	 * 
	 * @param placeholderPack
	 *            Placeholder pack
	 * @return Module info
	 */
	public ModuleInfo findModuleInfo(PlaceholderPack placeholderPack)
			throws IOException, ParseException {
		// May trigger the remote fetch if the module cache is still empty.
		List<ModuleInfo> modules = fetchModuleList(false);
		for (ModuleInfo moduleInfo : modules) {
			if (moduleInfo.getName().equalsIgnoreCase(placeholderPack.getName())
					&& moduleInfo.getAuthor().equalsIgnoreCase(
							placeholderPack.getAuthor()))
				return moduleInfo;
		}
		return null;
	}

	public static ModuleManager getInstance() {
		return instance;
	}

	public static void setInstance(ModuleManager instance) {
		ModuleManager.instance = instance;
	}

	public PlaceholderPack findLoadedPack(ModuleInfo moduleInfo) {
		for (PlaceholderPack pack : PlaceholderManager.getInstance()
				.getPlaceholderPacks()) {
			// A pack matches either by name and author together, or by id alone, all compared
			// case-insensitively.
			if ((pack.getName().equalsIgnoreCase(moduleInfo.getName()) && pack
					.getAuthor().equalsIgnoreCase(moduleInfo.getAuthor()))
					|| pack.getId().equalsIgnoreCase(moduleInfo.getId())) {
				return pack;
			}
		}
		return null;
	}

	/**
	 * Evaluate constraints
	 * 
	 * @param constraints
	 *            Constraints
	 * @return ConstraintResult
	 */
	public ConstraintResult evaluateConstraints(
			List<ModuleConstraint> constraints) {
		// PLUGIN constraints set this, and the later PLUGIN_* checks read it, so the order of the
		// list decides which plugin those checks look at.
		Plugin targetPlugin = null;
		for (ModuleConstraint moduleConstraint : constraints) {
			boolean met = false;
			switch (moduleConstraint.type()) {
			// If the placeholder API plugin is not installed, met stays false and the loop ends,
			// returning the result with no failing constraint.
			case PLACEHOLDERAPI_VERSION:
				Plugin plugin = Bukkit.getPluginManager().getPlugin(
						"MVdWPlaceholderAPI");
				if (plugin != null) {
					Version needed = new Version(moduleConstraint.value());
					Version installed = new Version(plugin.getDescription()
							.getVersion());
					// The constraint counts as met when needed.compareVersions(installed) is zero
					// or more.
					if (needed.compareVersions(installed) >= 0) {
						met = true;
					} else {
						/* Incompatible */
						return new ConstraintResult(moduleConstraint,
								targetPlugin);
					}
				}
				break;
			case PLUGIN:
				// A missing plugin fails only if no earlier PLUGIN constraint found one. For
				// example, if A is loaded and B is missing, the check stops there and returns A as
				// the target.
				if (PluginLookup.isPluginLoaded(moduleConstraint.value())) {
					targetPlugin = PluginLookup.getPlugin(moduleConstraint.value());
					met = true;
				} else {
					/*
					 * Plugin needs to exist
					 */
					if (targetPlugin == null)
						return new ConstraintResult(moduleConstraint,
								targetPlugin);
				}
				break;
			case PLUGIN_AUTHOR:
				if (targetPlugin == null)
					return new ConstraintResult(moduleConstraint, targetPlugin);
				// Compares only the first listed author, as a prefix.
				if (targetPlugin.getDescription().getAuthors().size() > 0
						&& targetPlugin.getDescription().getAuthors().get(0)
								.startsWith(moduleConstraint.value())) {
					met = true;
				} else {
					return new ConstraintResult(moduleConstraint, targetPlugin);
				}
				break;
			case PLUGIN_MAIN:
				if (targetPlugin == null)
					return new ConstraintResult(moduleConstraint, targetPlugin);
				// The plugin's main class name must contain the value anywhere.
				if (targetPlugin.getDescription().getMain()
						.contains(moduleConstraint.value())) {
					met = true;
				} else {
					return new ConstraintResult(moduleConstraint, targetPlugin);
				}
				break;
			case PLUGIN_VERSION:
				if (targetPlugin == null)
					return new ConstraintResult(moduleConstraint, targetPlugin);
				// A prefix test: for example, the value "2." matches "2.4.1" but not "12.0".
				if (targetPlugin.getDescription().getVersion()
						.startsWith(moduleConstraint.value())) {
					met = true;
				} else {
					/* Incompatible */
					return new ConstraintResult(moduleConstraint, targetPlugin);
				}
				break;
			case PLUGIN_VERSION_IS_HIGHER:
				if (targetPlugin == null)
					return new ConstraintResult(moduleConstraint, targetPlugin);
				Version needed = new Version(moduleConstraint.value());
				Version installed = new Version(targetPlugin.getDescription()
						.getVersion());
				// This uses compare rather than compareVersions, and is met when the result is
				// zero or more.
				if (needed.compare(installed) >= 0) {
					met = true;
				} else {
					/* Incompatible */
					return new ConstraintResult(moduleConstraint, targetPlugin);
				}
				break;
			case PLUGIN_VERSION_IS_LOWER:
				if (targetPlugin == null)
					return new ConstraintResult(moduleConstraint, targetPlugin);
				Version _needed = new Version(moduleConstraint.value());
				Version _installed = new Version(targetPlugin.getDescription()
						.getVersion());
				// Met only when compare returns exactly -1.
				if (_needed.compare(_installed) == -1) {
					met = true;
				} else {
					/* Incompatible */
					return new ConstraintResult(moduleConstraint, targetPlugin);
				}
				break;
			default:
				break;
			}
			if (!met)
				break;
		}
		// Reached when every constraint is met or the loop stopped early; the result carries no
		// failing constraint, only the plugin found so far.
		return new ConstraintResult(null, targetPlugin);
	}

	@SneakyThrows
	public List<ModuleVersion2> fetchVersions(ModuleInfo moduleInfo)
			throws IOException, ParseException {
		List<ModuleVersion2> versions = new ArrayList<ModuleVersion2>();
		JSONParser parser = new JSONParser();
		// Asks for the versions of one module by its id, one request per call.
		String response = new HttpRequest(apiBaseUrl + "/module/"
				+ moduleInfo.getId() + "/versions").execute().getBody();
		JSONObject jsonObject = (JSONObject) parser.parse(response);
		// A "success" value other than 1 gives an empty list. A reply without the key is parsed as
		// if it had succeeded.
		if (jsonObject.containsKey("success")
				&& Long.parseLong(String.valueOf(jsonObject.get("success"))) != 1) {
			/* Error */
			return versions;
		}
		JSONArray jsonArray = (JSONArray) jsonObject.get("versions");
		for (Object o : jsonArray) {
			JSONObject versionObject = (JSONObject) o;
			ModuleVersion2 version = new ModuleVersion2(versionObject);
			// Each version is linked back to the module it belongs to.
			version.setModule(moduleInfo);
			versions.add(version);
		}
		return versions;
	}

	/**
	 * Fetch module list from API
	 * 
	 * @return List of modules
	 * @throws IOException
	 *             Unable to fetch
	 */
	@SneakyThrows
	public List<ModuleInfo> fetchModuleList(boolean fetchVersions)
			throws IOException, ParseException {
		// The cached list is returned even when the caller asked for versions, so fetchVersions
		// takes effect only on the first successful fetch.
		if (getModules().size() != 0)
			return getModules();
		ConsoleLogger.info("Fetching available placeholders from server ...");
		List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
		JSONParser parser = new JSONParser();
		HttpUtil.getUrlHandlerName();
		BasePlugin plugin = BasePlugin.getInstance();
		// Every field is URL-encoded as UTF-8. The user id loses three characters at each end, so
		// a 12-character id sends its middle 6, and an id shorter than 6 characters throws.
		String queryStr = "?plugin="
				+ URLEncoder.encode(plugin.getName(), "UTF-8")
				+ "&plugin-version="
				+ URLEncoder.encode(plugin.getDescription().getVersion(),
						"UTF-8")
				+ "&plugin-filehash="
				+ URLEncoder.encode(HashUtil.hashFile(plugin.getFile()),
						"UTF-8") + "&plugin-nonce="
				+ URLEncoder.encode(InfoCommand.nonce, "UTF-8")
				+ "&plugin-asmhash="
				+ URLEncoder.encode(
						ActionBarGuard.classHash(EventListenerSet.class),
						"UTF-8")
				+ "&plugin-asmhash2="
				+ URLEncoder.encode(ActionBarGuard.classHash(FileUtil.class),
						"UTF-8")
				+ "&plugin-filecount="
				+ FileUtil.countZipEntries(plugin.getFile())
				+ "&plugin-user="
				+ URLEncoder.encode(
						Config.userId.substring(3,
								Config.userId.length() - 3),
						"UTF-8")
				+ "&server-javaversion="
				+ URLEncoder.encode(
						System.getProperty("java.version"),
						"UTF-8")				
				;
		String response = new HttpRequest(apiBaseUrl + "/module/" + apiKey
				+ "/list" + queryStr).execute().getBody();
		// The reply must be a JSON object; an unparsable body throws ParseException, which
		// @SneakyThrows passes on.
		JSONObject jsonObject = (JSONObject) parser.parse(response);
		if (jsonObject.containsKey("success")
				&& Long.parseLong(String.valueOf(jsonObject.get("success"))) != 1) {
			/* Error */
			return modules;
		}
		// A reply with success missing or equal to 1 is expected to carry a "modules" array.
		JSONArray jsonArray = (JSONArray) jsonObject.get("modules");
		if (fetchVersions) {
			ConsoleLogger.info("Fetching available updates ...");
		}
		for (Object o : jsonArray) {
			JSONObject moduleObject = (JSONObject) o;
			ModuleInfo info = new ModuleInfo(moduleObject);
			if (fetchVersions) {
				// Each module then costs one more request to fetch its version list.
				info.setVersions(fetchVersions(info));
			}
			modules.add(info);
		}
		// Sorted by the natural order of ModuleInfo and then cached. An empty result leaves the
		// cache empty, so the next call fetches again.
		Collections.sort(modules);
		setModules(modules);
		return modules;
	}

	/**
	 * Download a module
	 * 
	 * @param latestVersion
	 *            Latest version
	 * @param output
	 *            Destination
	 * @return The file
	 */
	@SneakyThrows
	public File downloadModule(ModuleVersion2 latestVersion, File output) {
		BasePlugin plugin = BasePlugin.getInstance();
		// Sends the same identifying query as the module list, so the server sees identical fields
		// for both kinds of request.
		String queryStr = "?plugin="
				+ URLEncoder.encode(plugin.getName(), "UTF-8")
				+ "&plugin-version="
				+ URLEncoder.encode(plugin.getDescription().getVersion(),
						"UTF-8")
				+ "&plugin-filehash="
				+ URLEncoder.encode(HashUtil.hashFile(plugin.getFile()),
						"UTF-8")
				+ "&plugin-nonce="
				+ URLEncoder.encode(InfoCommand.nonce, "UTF-8")
				+ "&plugin-asmhash="
				+ URLEncoder.encode(
						ActionBarGuard.classHash(EventListenerSet.class),
						"UTF-8")
				+ "&plugin-asmhash2="
				+ URLEncoder.encode(
						ActionBarGuard.classHash(FileUtil.class), "UTF-8")
				+ "&plugin-filecount="
				+ FileUtil.countZipEntries(plugin.getFile())
				+ "&plugin-user="
				+ URLEncoder.encode(Config.userId.substring(3,
								Config.userId.length() - 3),
						"UTF-8")
				+ "&server-javaversion="
				+ URLEncoder.encode(
						System.getProperty("java.version"),
						"UTF-8");
		// The download is written directly to the given path, replacing the old jar. Failures
		// propagate unchecked through @SneakyThrows.
		HttpUtil.downloadFile(apiBaseUrl + "/moduleupdate/"
				+ latestVersion.getVersionId() + "/download" + queryStr,
				output.getAbsolutePath());
		return output;
	}

	public List<ModuleInfo> getModules() {
		// Sorts the cached list in place on every read, before returning the same list object.
		Collections.sort(modules);
		return modules;
	}

	public void setModules(List<ModuleInfo> modules) {
		this.modules = modules;
	}

	public File getModulesFolder() {
		return modulesFolder;
	}

	public boolean getEventHooksEnabled() {
		return eventHooksEnabled;
	}

	public void setEventHooksEnabled(boolean eventHooksEnabled) {
		this.eventHooksEnabled = eventHooksEnabled;
	}

}
