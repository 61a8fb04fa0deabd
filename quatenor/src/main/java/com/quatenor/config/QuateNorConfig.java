/*
 * Keeps every setting in one object that Gson writes and reads field by field, so the
 * non-transient field names are the settings file's keys. Global toggles live here, while BLOCKS,
 * cooldown and the 20 weapon slots belong to the profile whose id activeProfile holds, and every
 * slot, option and resolve call goes through activeProfile(). Server ties map normalized keys to
 * profile ids and act on the server last given to connectServer. Reading either migrates an object
 * lacking "profiles" or deserializes it and runs check(), and every failure reaches the caller as
 * an IOException.
 */
package com.quatenor.config;

import com.quatenor.libs.gson.Gson;
import com.quatenor.libs.gson.GsonBuilder;
import com.quatenor.libs.gson.JsonElement;
import com.quatenor.libs.gson.JsonObject;
import com.quatenor.libs.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

/**
 * All settings: the global options, the profiles with their weapon slots, the profile remembered
 * for each server, and the HUD. Slot methods act on the active profile.
 */
public final class QuateNorConfig {
    public enum Option {
        ENABLED,
        BLOCKS,
        STATUS,
        PROTECTED_ITEM,
        BLOCKED_HINTS,
        AUTO_SERVER
    }

    public enum AddResult {
        ADDED,
        ALREADY_SELECTED,
        FULL,
        INVALID
    }

    public record Rules(boolean cooldown, boolean blocks) {}

    private static final Gson GSON = new Gson();
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().create();

    private boolean enabled = true;
    private boolean status = true;
    private boolean protectedItem = true;
    private boolean blockedHints = true;
    private boolean autoServer = true;
    /**
     * Must stay above activeProfile, whose initializer reads the first profile's id.
     */
    private List<QuateNorProfile> profiles = new ArrayList<>(List.of(new QuateNorProfile("Default", null)));
    private String activeProfile = profiles.get(0).id();
    /** Server key to profile id. */
    private Map<String, String> servers = new HashMap<>();
    private HudSettings hud = new HudSettings();
    /**
     * Transient, so neither is saved or exported; after parsing they hold null and false until
     * connectServer or migrate sets them.
     */
    private transient String currentServer;
    private transient boolean migratedLegacy;

    /**
     * BLOCKS reads the active profile rather than a field here, so its value follows profile
     * changes.
     */
    public boolean option(Option option) {
        return switch (option) {
            case ENABLED -> enabled;
            case BLOCKS -> activeProfile().blocks();
            case STATUS -> status;
            case PROTECTED_ITEM -> protectedItem;
            case BLOCKED_HINTS -> blockedHints;
            case AUTO_SERVER -> autoServer;
        };
    }

    public void setOption(Option option, boolean value) {
        switch (option) {
            case ENABLED -> enabled = value;
            case BLOCKS -> activeProfile().setBlocks(value);
            case STATUS -> status = value;
            case PROTECTED_ITEM -> protectedItem = value;
            case BLOCKED_HINTS -> blockedHints = value;
            case AUTO_SERVER -> autoServer = value;
        }
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean showStatus() {
        return status;
    }

    public boolean showBlockedAttacks() {
        return blockedHints;
    }

    public HudSettings hud() {
        return hud;
    }

    public boolean migratedLegacy() {
        return migratedLegacy;
    }

    public List<QuateNorProfile> profiles() {
        return Collections.unmodifiableList(profiles);
    }

    /**
     * orElseThrow throws if activeProfile names no profile; activateProfile, deleteProfile and
     * check() keep it pointing at one.
     */
    public QuateNorProfile activeProfile() {
        return profiles.stream().filter(p -> p.id().equals(activeProfile)).findFirst().orElseThrow();
    }

    public void activateProfile(String id) {
        if (profiles.stream().anyMatch(p -> p.id().equals(id))) activeProfile = id;
    }

    public void cycleProfile() {
        // Wraps to the start: with three profiles and the third active, (2 + 1) % 3 = 0 activates
        // the first.
        activeProfile = profiles.get((profiles.indexOf(activeProfile()) + 1) % profiles.size()).id();
    }

    /**
     * Adds a profile without activating it: a copy of the active profile's slots and rules, or
     * the defaults.
     */
    public QuateNorProfile addProfile(String name, boolean copyActive) {
        String checked = QuateNorProfile.checkName(name);
        // Case-insensitive, so "default" clashes with "Default"; checkName has already trimmed the
        // name.
        if (profiles.stream().anyMatch(p -> p.name().equalsIgnoreCase(checked))) {
            throw new IllegalArgumentException("A profile named " + checked + " already exists");
        }
        QuateNorProfile profile = new QuateNorProfile(checked, copyActive ? activeProfile() : null);
        profiles.add(profile);
        return profile;
    }

    /**
     * The last profile is kept. Deleting the active profile activates the first remaining one.
     */
    public void deleteProfile(String id) {
        // Nothing happens for the last profile or an unknown id; removeIf only runs when at least
        // two profiles exist.
        if (profiles.size() <= 1 || !profiles.removeIf(p -> p.id().equals(id))) return;
        // Drops server ties to the deleted id so check() still finds a profile for every tie.
        servers.values().removeIf(id::equals);
        if (id.equals(activeProfile)) activeProfile = profiles.get(0).id();
    }

    public WeaponSelection selection(int slot) {
        return activeProfile().slots().get(slot);
    }

    /**
     * Returns false and changes nothing when another slot holds the same selection.
     */
    public boolean setSelection(int slot, WeaponSelection selection) {
        // Skipping the slot itself lets a slot be rewritten with the same weapon and new rules;
        // empty selections are never taken, so clearing a slot succeeds.
        if (taken(selection, slot)) return false;
        activeProfile().setSlot(slot, selection);
        return true;
    }

    public AddResult addSelection(WeaponSelection selection) {
        // The order of checks decides the result: a duplicate reports ALREADY_SELECTED even when
        // every slot is full.
        if (selection.isEmpty()) return AddResult.INVALID;
        if (taken(selection, -1)) return AddResult.ALREADY_SELECTED;
        // Takes the lowest slot equal to the empty selection.
        int free = activeProfile().slots().indexOf(WeaponSelection.empty());
        if (free < 0) return AddResult.FULL;
        activeProfile().setSlot(free, selection);
        return AddResult.ADDED;
    }

    private boolean taken(WeaponSelection selection, int except) {
        List<WeaponSelection> slots = activeProfile().slots();
        // Compares keys only, so the same weapon with other overrides still counts as taken;
        // except is -1 to skip no slot.
        return !selection.isEmpty() && IntStream.range(0, slots.size())
                .anyMatch(i -> i != except && slots.get(i).key().equals(selection.key()));
    }

    public void resetItems() {
        // Overwrites the 20 entries in place, keeping the profile's list object.
        Collections.copy(activeProfile().slots(), QuateNorProfile.defaultSlots());
    }

    public void clearItems() {
        Collections.fill(activeProfile().slots(), WeaponSelection.empty());
    }

    /**
     * The rules of the most specific matching slot of the active profile (the lower slot on a
     * tie), or null when no slot matches.
     */
    public Rules resolve(String itemId, Set<String> categories, String fingerprint) {
        QuateNorProfile profile = activeProfile();
        WeaponSelection best = null;
        for (WeaponSelection slot : profile.slots()) {
            // Strictly greater keeps the earlier slot on equal priority: an item matching both a
            // swords category in slot 0 and an axes category in slot 1 gets slot 0's rules.
            if (slot.matches(itemId, categories, fingerprint) && (best == null || slot.priority() > best.priority())) best = slot;
        }
        // Overrides resolve against the profile's own values, so INHERIT with a profile cooldown
        // of false gives false.
        return best == null
                ? null
                : new Rules(best.cooldown().resolve(profile.cooldown()), best.blocks().resolve(profile.blocks()));
    }

    /**
     * Trimmed and lower case, without the default port, so "Play.Example.org:25565" and
     * "play.example.org" are one server.
     */
    public static String serverKey(String address) {
        String key = address.trim().toLowerCase(Locale.ROOT);
        // Drops only the six characters of ":25565"; any other port stays part of the key.
        return key.endsWith(":25565") ? key.substring(0, key.length() - 6) : key;
    }

    /**
     * Records the current server, null when leaving one. With AUTO_SERVER on, the profile
     * remembered for it becomes active.
     */
    public void connectServer(String key) {
        currentServer = key;
        // With AUTO_SERVER off the tie stays stored but is not applied; a tie to a missing id is
        // ignored by activateProfile.
        if (key != null && autoServer && servers.containsKey(key)) activateProfile(servers.get(key));
    }

    public String currentServer() {
        return currentServer;
    }

    public void rememberServer() {
        // Replaces any earlier tie for this server; does nothing while no server is recorded.
        if (currentServer != null) servers.put(currentServer, activeProfile);
    }

    public void forgetServer() {
        if (currentServer != null) servers.remove(currentServer);
    }

    public String toJson(boolean pretty) {
        return (pretty ? PRETTY : GSON).toJson(this);
    }

    public void save(Path path) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, toJson(true));
    }

    /**
     * The defaults when the file is absent. Settings from before 1.2 are migrated.
     */
    public static QuateNorConfig load(Path path) throws IOException {
        return Files.exists(path) ? parse(Files.readString(path), false) : new QuateNorConfig();
    }

    /**
     * Settings from before 1.2 (no profiles: "enabled" and a "weapons" list of item ids and
     * category names) become one profile, unless strict, which refuses them.
     */
    public static QuateNorConfig parse(String json, boolean strict) throws IOException {
        try {
            // Malformed JSON and non-object roots such as [] throw runtime exceptions, which the
            // catch turns into IOException.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            // Any object without a profiles key, even {}, is read as the old format.
            if (!object.has("profiles")) {
                if (strict) throw new IOException("Settings from before 1.2 cannot be imported");
                return migrate(object);
            }
            // Fields absent from the JSON keep their defaults, while explicit nulls and unknown
            // enum names arrive as null, which check() must catch.
            QuateNorConfig config = GSON.fromJson(object, QuateNorConfig.class);
            config.check();
            return config;
        } catch (RuntimeException e) {
            throw new IOException("Invalid settings: " + e.getMessage(), e);
        }
    }

    private static QuateNorConfig migrate(JsonObject object) {
        QuateNorConfig config = new QuateNorConfig();
        if (object.has("enabled")) config.enabled = object.get("enabled").getAsBoolean();
        if (object.has("weapons")) {
            // Drops the default swords slot so the old list alone fills the slots; without a
            // weapons key the defaults stay.
            config.clearItems();
            for (JsonElement weapon : object.getAsJsonArray("weapons")) {
                String value = weapon.getAsString();
                // Category names become category slots and anything else an item slot, filling
                // slots in list order: ["minecraft:bow", "axes"] gives the bow in slot 0 and axes
                // in slot 1.
                AddResult result = config.addSelection(WeaponSelection.CATEGORIES.contains(value)
                        ? WeaponSelection.category(value)
                        : WeaponSelection.item(value));
                // Repeated entries return ALREADY_SELECTED and are skipped; running out of slots
                // or an empty selection aborts the whole migration.
                if (result == AddResult.FULL || result == AddResult.INVALID) {
                    throw new IllegalArgumentException("Cannot migrate weapon " + value);
                }
            }
        }
        config.migratedLegacy = true;
        return config;
    }

    private void check() {
        // Runs top-down: structure and HUD ranges, then each profile and id uniqueness, then that
        // activeProfile and every server tie name a loaded profile.
        if (profiles == null || profiles.isEmpty() || servers == null || hud == null || !hud.valid()) {
            throw new IllegalArgumentException("Missing or out-of-range settings");
        }
        Set<String> ids = new HashSet<>();
        for (QuateNorProfile profile : profiles) {
            profile.check();
            if (!ids.add(profile.id())) throw new IllegalArgumentException("Duplicate profile id");
        }
        if (!ids.contains(activeProfile) || !ids.containsAll(servers.values())) {
            throw new IllegalArgumentException("Unknown profile id");
        }
    }
}
