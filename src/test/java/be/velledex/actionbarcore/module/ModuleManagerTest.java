/*
 * Builds placeholder module jars at run time, serves some of them from a local ModuleServer, and
 * checks that the start loads installed modules, downloads missing ones and updates older ones. It
 * also checks how module constraints decide compatibility, singly and when choosing among a
 * module's versions. beforeStart writes the jars and points ModuleManager.apiBaseUrl at the server
 * before the plugin starts; the server is stopped after each test. moduleJar is public static so
 * other tests can install modules the same way.
 */
package be.velledex.actionbarcore.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.annotations.ModuleConstraint.ContraintType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ServiceLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.services.ModuleServer;

/**
 * Modules loaded, downloaded and updated, and the module constraint rules
 */
public class ModuleManagerTest extends PluginTestBase {
	/**
	 * Started in beforeStart, stopped by stopModuleServer after each test.
	 */
	private ModuleServer moduleServer;

	/**
	 * Compile a pack class named after the module, with the Module annotations and the given
	 * number of placeholders, into a jar
	 */
	public static File moduleJar(File jar, String name, String version, int placeholders) throws Exception {
		// A fresh temporary directory per call keeps sources and classes of different calls apart.
		Path dir = Files.createTempDirectory("module");
		Path source = dir.resolve(name + ".java");
		// The generated pack adds placeholders named after the lower-cased module name plus 1 to
		// n, so "Demo" with 10 gives demo1 to demo10.
		Files.write(source, ("package mod; import be.velledex.placeholderapi.internal.annotations.*;"
				+ "@ModuleName(\"" + name + "\") @ModuleAuthor(\"Tester\") @ModuleVersion(\"" + version + "\")"
				+ "public class " + name + " extends be.velledex.placeholderapi.internal.PlaceholderPack {"
				+ "public " + name + "(org.bukkit.plugin.Plugin p) { super(p, 1); for (int i = 1; i <= " + placeholders
				+ "; i++) addPlaceholder(\"" + name.toLowerCase() + "\" + i, \"Test\", null); }"
				+ "public void onEnable() {} public void onDisable() {} }").getBytes());
		// The compile class path is the jar or directory that holds PlaceholderPack, so the
		// annotations and the superclass resolve.
		String classPath = Paths.get(PlaceholderPack.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// The tests' class loader skips the application loader, which holds the compiler module
		JavaCompiler javac = ServiceLoader.load(ModuleLayer.boot(), JavaCompiler.class).findFirst().get();
		// javac returns 0 on success; any other result fails the test before a jar is written.
		assertEquals(0, javac.run(null, null, null, "-cp", classPath, "-d", dir.toString(), source.toString()));
		jar.getParentFile().mkdirs();
		// Only the one compiled class goes into the jar, under its package path mod/.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("mod/" + name + ".class"));
			out.write(Files.readAllBytes(dir.resolve("mod/" + name + ".class")));
		}
		return jar;
	}

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		File offered = new File(folder, "offered");
		// Offered are Demo 2.0.0 and Extra 1.0, while Demo 1.0.0 is installed, so the start has
		// one module to update and one to download.
		moduleJar(new File(offered, "demo-2.jar"), "Demo", "2.0.0", 1);
		moduleJar(new File(offered, "extra.jar"), "Extra", "1.0", 1);
		moduleJar(new File(folder, "plugins/ActionBar/modules/demo.jar"), "Demo", "1.0.0", 1);
		moduleServer = new ModuleServer(offered);
		moduleServer.start(0);
		// Set before the plugin starts, so its start-up fetch reaches this server.
		ModuleManager.apiBaseUrl = moduleServer.getAddress() + "/api";
	}

	@AfterEach
	public void stopModuleServer() {
		moduleServer.stop();
	}

	private static PlaceholderPack pack(String name) {
		// Matches the pack name exactly; null when no registered pack has it.
		return PlaceholderManager.getInstance().getPlaceholderPacks().stream().filter(p -> p.getName().equals(name))
				.findFirst().orElse(null);
	}

	@Test
	public void modulesAreLoadedDownloadedAndUpdated() {
		// Demo runs 2.0.0 although 1.0.0 was installed, Extra was saved as modules/extra.jar, and
		// the console announced the Demo update.
		assertEquals("2.0.0", pack("Demo").getVersion());
		assertTrue(pack("Demo").isModule());
		assertEquals("1.0", pack("Extra").getVersion());
		assertTrue(new File(plugin.getDataFolder(), "modules/extra.jar").isFile());
		assertTrue(server.getConsoleSender().getMessages().stream()
				.anyMatch(m -> m.contains("An update for placeholder") && m.contains("Demo") && m.contains("2.0.0")));
	}

	private static ModuleConstraintEntry constraint(ContraintType type, String value) {
		ModuleConstraintEntry entry = new ModuleConstraintEntry();
		entry.type = type;
		entry.value = value;
		return entry;
	}

	private static boolean met(ModuleConstraintEntry... constraints) {
		// Passes all entries as one list, so the result is for the set as a whole.
		return ModuleManager.getInstance().evaluateConstraints(Arrays.asList(constraints)).isCompatible();
	}

	@Test
	public void constraintsPickTheNewestCompatibleVersion() throws Exception {
		// Together, these cases place the running plugin's version at 2.0 or above and below 2.1;
		// PLUGIN_VERSION and PLUGIN_MAIN are met here with partial values.
		assertTrue(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_VERSION, "2.")));
		assertFalse(met(constraint(ContraintType.PLUGIN, "Missing")));
		assertFalse(met(constraint(ContraintType.PLUGIN_AUTHOR, "Someone")));
		assertTrue(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_VERSION_IS_HIGHER, "1.5")));
		assertFalse(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_VERSION_IS_HIGHER, "2.1")));
		assertTrue(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_VERSION_IS_LOWER, "3")));
		assertFalse(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_VERSION_IS_LOWER, "2.0")));
		assertTrue(met(constraint(ContraintType.PLUGIN, "ActionBar"), constraint(ContraintType.PLUGIN_MAIN, "be.velledex")));

		// Versions are listed newest first: 3.0 needs a plugin that is absent, 2.0's constraints
		// are met and 1.0 has none, so 2.0 is picked over 1.0.
		ModuleInfo info = new ModuleInfo((JSONObject) new JSONParser().parse("{\"id\":\"1\",\"name\":\"M\",\"author\":\"A\",\"versions\":["
				+ "{\"id\":\"3\",\"version\":\"3.0\",\"constraints\":{\"PLUGIN\":\"Missing\"}},"
				+ "{\"id\":\"2\",\"version\":\"2.0\",\"constraints\":{\"PLUGIN_VERSION\":\"2.\",\"PLUGIN\":\"ActionBar\"}},"
				+ "{\"id\":\"1\",\"version\":\"1.0\"}]}"));
		assertEquals("2.0", info.getCompatibleVersion().getVersion());
		// Removing index 1 twice drops 2.0 and then 1.0, leaving only 3.0, whose constraint fails,
		// so there is no compatible version.
		info.getVersions().remove(1);
		info.getVersions().remove(1);
		assertNull(info.getCompatibleVersion());
	}
}
