/*
 * Runs the plug-in end to end: each test empties plugins/Fart, loads the plug-in through the test
 * class loader and drives it with console lines, capturing everything printed. Particle, sound and
 * message lines are what World and Player print to the redirected System.out, and stored toggles
 * are read back from data.yml by each player's UUID. Config changes are made by editing config.yml
 * on disk and only take effect once the plug-in reloads it.
 */
package net.mirinor.fart;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in as the stand-in server does, in a server folder under target/, and plays console
 * lines. The cooldown map outlives a test, so each test has its own players.
 */
class FartTest {

	/**
	 * Kept so restore can put the real stdout back after start redirects it.
	 */
	private static final PrintStream STDOUT = System.out;
	private static final Path CONFIG = Path.of("plugins/Fart/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// Emptying the folder makes saveDefaultConfig copy a fresh config.yml and leaves data.yml
		// empty; listFiles gives null when the folder does not exist yet.
		File[] files = new File("plugins/Fart").listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
		// eatingOnA18ServerPlaysAnEffect sets this property, so it is cleared here to keep the
		// default version for every other test.
		System.clearProperty("bukkit.version");
		// Redirected before loading, so the "Enabled" line is already in out when
		// enablesWithItsConfigAndCommand reads it without calling play.
		System.setOut(new PrintStream(out, true, UTF_8));
		// A new server replaces Bukkit's plug-in manager, so listeners from earlier tests are not
		// registered a second time.
		server = new StandInServer();
		Bukkit.getPluginManager().load(getClass().getClassLoader());
	}

	@AfterEach
	void restore() {
		System.setOut(STDOUT);
	}

	/**
	 * Resetting first means only the output of these lines is returned, not that of setup or
	 * earlier calls.
	 */
	private String play(String... lines) {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString(UTF_8);
	}

	/**
	 * Player UUIDs are derived from the name, so a fresh Player gives the same key the plug-in
	 * wrote; a missing entry gives null.
	 */
	private String flag(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/Fart/data.yml"))
				.getString("data." + new Player(name).getUniqueId());
	}

	/**
	 * Starting from an entry that is off, one /fart turns it on.
	 */
	private void on(String name) {
		play("join " + name, "perm " + name + " fart.toggle", name + " /fart");
	}

	/**
	 * The multiline anchor matches only a top-level key at the start of a line; an absent key
	 * leaves the file unchanged.
	 */
	private void write(String key, String value) throws IOException {
		Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll("(?m)^" + key + ":.*", key + ": " + value));
	}

	private void configure(String key, String value) throws IOException {
		write(key, value);
		Bukkit.getPluginManager().getPlugin("Fart").reloadConfig();
	}

	private static void assertFart(String output) {
		assertTrue(output.contains("particle CLOUD count 50"), output);
		assertTrue(output.contains("sound ENTITY_PLAYER_BURP volume 3.0 pitch 0.533"), output);
		assertTrue(output.contains("\u00a76*pfft*"), output);
	}

	@Test
	void enablesWithItsConfigAndCommand() throws IOException {
		assertTrue(out.toString(UTF_8).contains("Enabled Fart"));
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
				Files.readString(CONFIG));
		assertEquals("You need to be a player to do this!\n", play("fart"));
	}

	@Test
	void joinWritesAnEntryThatIsOff() {
		play("join Jo");
		assertEquals("false", flag("Jo"));
	}

	@Test
	void joinKeepsAnEntryThatIsOn() {
		on("Kim");
		play("join Kim");
		assertEquals("true", flag("Kim"));
	}

	@Test
	void fartTogglesOnThenOff() {
		play("join Tom", "perm Tom fart.toggle");
		assertTrue(play("Tom /fart").contains("Toggled farting on!"));
		assertEquals("true", flag("Tom"));
		assertTrue(play("Tom /fart").contains("Toggled farting off!"));
		assertEquals("false", flag("Tom"));
	}

	@Test
	void fartNeedsItsPermission() {
		play("join Ned");
		assertTrue(play("Ned /fart").endsWith("You cannot run this command!\n"));
		assertEquals("false", flag("Ned"));
	}

	@Test
	void reloadTakesAChangedValue() throws IOException {
		on("Rae");
		// The first eat loads the config before the file changes, and fart.bypass keeps the second
		// eat from hitting the cooldown.
		play("perm Rae fart.reload", "perm Rae fart.bypass", "eat Rae");
		write("fartmessage", "'&dpoof'");
		assertTrue(play("Rae /fart reload").endsWith("Reloading the config!\n"));
		assertTrue(play("eat Rae").contains("\u00a7dpoof"));
	}

	@Test
	void reloadNeedsItsPermission() throws IOException {
		on("Nia");
		play("perm Nia fart.bypass", "eat Nia");
		write("fartmessage", "'&dpoof'");
		assertTrue(play("Nia /fart reload").endsWith("You cannot run this command!\n"));
		// Without a reload the old message is still used.
		assertFart(play("eat Nia"));
	}

	@Test
	void sneakingFarts() {
		on("Sam");
		assertFart(play("sneak Sam"));
	}

	@Test
	void eatingFarts() {
		on("Eve");
		assertFart(play("eat Eve"));
	}

	@Test
	void sneakAndEatShareOneCooldownAndReleaseDoesNothing() {
		on("Cal");
		play("sneak Cal");
		// The second sneak is the release, which plays nothing; the third is a new press and hits
		// the cooldown.
		assertEquals("", play("sneak Cal"));
		String wait = "[Cal] \u00a7cYou can fart again in 4 seconds!\n";
		assertEquals(wait, play("sneak Cal"));
		assertEquals(wait, play("eat Cal"));
	}

	@Test
	void bypassSkipsTheCooldown() {
		on("Bea");
		play("perm Bea fart.bypass");
		String output = play("sneak Bea", "sneak Bea", "sneak Bea", "eat Bea", "eat Bea");
		// Of the five lines, the sneak release plays nothing, so four particle lines are expected.
		assertEquals(4, output.split("particle").length - 1, output);
	}

	@Test
	void permissionbasedNeedsFartFart() throws IOException {
		configure("permissionbased", "true");
		on("Pat");
		assertEquals("", play("sneak Pat", "sneak Pat", "eat Pat"));
		play("perm Pat fart.fart");
		assertFart(play("sneak Pat"));
		// This sneak is the release; Pia is then used so eating is tested without Pat's cooldown.
		assertEquals("", play("sneak Pat"));
		on("Pia");
		play("perm Pia fart.fart");
		assertFart(play("eat Pia"));
	}

	@Test
	void noFartOnEatWhenItIsOff() throws IOException {
		configure("fart_on_eat", "false");
		on("Oli");
		assertEquals("", play("eat Oli"));
	}

	@Test
	void eatingOnA18ServerPlaysAnEffect() {
		// Set after loading, so the version is evidently read when the player eats, not at enable
		// time.
		System.setProperty("bukkit.version", "1.8.8-R0.1-SNAPSHOT");
		on("Old");
		String output = play("eat Old");
		assertTrue(output.startsWith("effect CLOUD data 2147483647"), output);
		assertFalse(output.contains("particle"), output);
	}
}
