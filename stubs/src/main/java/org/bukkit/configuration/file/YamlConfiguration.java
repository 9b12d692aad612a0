// Stand-in for the Bukkit API: loads a FileConfiguration from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		// A missing file is skipped silently here, whereas Bukkit logs an error before returning
		// the empty configuration.
		if (file.exists()) {
			try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
				return loadConfiguration(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration();
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration cfg = new YamlConfiguration();
		Map<String, Object> root = new Yaml().load(reader);
		if (root != null) {
			cfg.root = root;
		}
		return cfg;
	}
}
