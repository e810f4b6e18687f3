// Stand-in for the Bukkit API type of this name, not the real API: only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The top-level keys of a YAML file. */
public class FileConfiguration {

    private final Map<String, Object> values;

    private FileConfiguration(Map<String, Object> values) {
        this.values = values == null ? Collections.<String, Object>emptyMap() : values;
    }

    public static FileConfiguration load(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new FileConfiguration(new Yaml().<Map<String, Object>>load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
