// Stand-in for the Minecraft server's API (Bukkit): not part of the plugin.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read by dotted paths; a path missing from the file falls back to the defaults. */
public class FileConfiguration {

    private final Map<String, Object> defaults;
    private Map<String, Object> root = new LinkedHashMap<>();
    private final Options options = new Options();

    public FileConfiguration(InputStream defaults) {
        this.defaults = orEmpty(new Yaml().load(defaults));
    }

    public void load(File file) {
        // A missing file leaves the current values as they are, where Bukkit's load throws
        // FileNotFoundException.
        if (file.exists())
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                root = orEmpty(new Yaml().load(reader));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
    }

    public void save(File file) {
        if (options.copyDefaults)
            defaults.forEach(root::putIfAbsent);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(dumper).dump(root, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Options options() { return options; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A new list each call. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++)
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        map.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object value = find(root, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object map, String path) {
        for (String key : path.split("\\."))
            map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> orEmpty(Object yaml) {
        return yaml instanceof Map ? (Map<String, Object>) yaml : new LinkedHashMap<>();
    }

    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
