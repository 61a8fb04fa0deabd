// Stand-in for Fabric Loader's API: the game folder (system property gameDir, else the current folder) and the
// entry points that the fabric.mod.json files on the class path list.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    /**
     * Reads the gameDir system property, else the current folder, where Fabric Loader returns the
     * folder its launcher set.
     */
    public Path getGameDir() { return Path.of(System.getProperty("gameDir", ".")); }

    public Path getConfigDir() { return getGameDir().resolve("config"); }

    /** The fabric.mod.json of each mod that the loader sees. */
    public static List<JsonObject> mods(ClassLoader loader) {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<T> result = new ArrayList<>();
        for (JsonObject mod : mods(loader)) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
            // Each entry must be a plain class name with a no-argument constructor, whereas Fabric
            // Loader also accepts objects with an adapter and value, and Class::member references.
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                try {
                    result.add(type.cast(Class.forName(name.getAsString(), true, loader).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entry point " + name, e);
                }
            }
        }
        return result;
    }
}
