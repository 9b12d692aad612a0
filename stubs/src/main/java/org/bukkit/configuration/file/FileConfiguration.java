// Stand-in for the Bukkit API: a tree of YAML values, read and written through SnakeYAML; a dotted path is nested keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	Map<String, Object> root = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create) {
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1 && map != null; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map) && create) {
				map.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			map = child instanceof Map ? (Map<String, Object>) child : null;
		}
		return map;
	}

	/**
	 * A path that is absent here gives null, false or 0 without looking at default values, unlike
	 * Bukkit, which falls back to the configuration's defaults.
	 */
	private Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		section(keys, true).put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}
}
