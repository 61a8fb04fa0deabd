/*
 * Client entry point that loads, backs up and saves the settings file, builds five key bindings
 * and runs per-tick work. onInitializeClient loads the config, and tick then follows the current
 * server to switch the config's server context, counts down HUD timers and handles key presses.
 * blockAttack and blockMining check the held item and field_3822 to decide whether to cancel an
 * action and report it to the HUD. All methods share the static config and canSave; once a backup
 * of the existing file fails, canSave stays false and save and importSettings refuse to write.
 */
package com.quatenor.legacy;

import com.quatenor.config.AttackProtection;
import com.quatenor.config.QuateNorConfig;
import com.quatenor.config.WeaponSelection;
import com.quatenor.legacy.mixin.MinecraftAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1071;
import net.minecraft.class_1600;
import net.minecraft.class_327;
import net.minecraft.class_347;
import net.minecraft.class_485;

import org.lwjgl.input.Keyboard;

public final class LegacyClient implements ClientModInitializer {
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("quatenor.json");

    private static QuateNorConfig config = new QuateNorConfig();
    /**
     * Cleared when moving or copying the existing file aside fails, so the original file is never
     * overwritten afterwards.
     */
    private static boolean canSave = true;
    /**
     * Last key passed to connectServer. It is null while there is no world or no server, which
     * lets tick detect transitions.
     */
    private static String serverContext;
    /**
     * Stays null until registerKeys runs; tick skips key handling until then.
     */
    public static class_327[] keys;

    /**
     * Listed in the same order as the bindings built by registerKeys and the indexes handled in
     * tick.
     */
    public static final String[] KEY_NAMES = {
            "Open settings",
            "Toggle QuateNor",
            "Add held item",
            "Toggle status",
            "Next profile"
    };

    @Override
    public void onInitializeClient() {
        // If loading throws, the default config created by the field initializer stays in use. The
        // unreadable file is moved to a randomly named sibling so the save below writes defaults
        // without destroying it.
        try {
            config = QuateNorConfig.load(PATH);
        } catch (IOException e) {
            if (Files.exists(PATH)) {
                try {
                    Files.move(PATH,
                            PATH.resolveSibling("quatenor.broken-" + UUID.randomUUID() + ".json"));
                } catch (IOException backup) {
                    canSave = false;
                }
            }
            System.err.println("QuateNor: cannot load settings: " + e.getMessage());
        }

        // Keeps a copy of the pre-migration file before the save below rewrites it in the new
        // form. If the copy fails, saving is disabled.
        if (config.migratedLegacy() && Files.exists(PATH)) {
            try {
                Files.copy(PATH,
                        PATH.resolveSibling("quatenor.before-1.2-" + UUID.randomUUID() + ".json"));
            } catch (IOException e) {
                canSave = false;
            }
        }
        // Writes the loaded, migrated or default config. This does nothing when canSave was
        // cleared above.
        save();
    }

    public static QuateNorConfig config() {
        return config;
    }

    /**
     * Returns false both when saving is disabled and on a write error, and callers report either
     * case as "Could not save settings".
     */
    public static boolean save() {
        if (!canSave) return false;
        try {
            config.save(PATH);
            return true;
        } catch (IOException e) {
            System.err.println("QuateNor: cannot save settings: " + e.getMessage());
            return false;
        }
    }

    /**
     * The backup copy and the write happen before the in-memory swap, so a failure in either
     * throws and leaves the current config untouched. connectServer then reapplies the current
     * server context to the new config.
     */
    public static void importSettings(QuateNorConfig replacement) throws IOException {
        if (!canSave) throw new IOException("Saving disabled; original settings could not be preserved");
        if (Files.exists(PATH)) {
            Files.copy(PATH, PATH.resolveSibling("quatenor.before-import-" + UUID.randomUUID() + ".json"));
        }
        replacement.save(PATH);
        config = replacement;
        config.connectServer(serverContext);
    }

    public static void registerKeys(class_347 options) {
        // The first two bindings have default keys, and the other three start unbound.
        keys = new class_327[] {
                new class_327("key.quatenor.menu", Keyboard.KEY_SEMICOLON, "key.categories.quatenor"),
                new class_327("key.quatenor.toggle", Keyboard.KEY_APOSTROPHE, "key.categories.quatenor"),
                new class_327("key.quatenor.add_held", Keyboard.KEY_NONE, "key.categories.quatenor"),
                new class_327("key.quatenor.toggle_status", Keyboard.KEY_NONE, "key.categories.quatenor"),
                new class_327("key.quatenor.cycle_profile", Keyboard.KEY_NONE, "key.categories.quatenor")
        };
        // Arrays have a fixed length, so the bindings array in options is replaced by a longer
        // copy with the new bindings appended at the end.
        class_327[] all = Arrays.copyOf(options.field_945, options.field_945.length + keys.length);
        System.arraycopy(keys, 0, all, options.field_945.length, keys.length);
        options.field_945 = all;
        options.method_865();
        class_327.method_840();
    }

    public static class_1071 held() {
        class_1600 client = class_1600.method_2965();
        // Returns null when field_10310 is null, which addHeld reports as having no world.
        return client.field_10310 == null ? null : client.field_10310.method_3179();
    }

    public static void tick() {
        class_1600 client = class_1600.method_2965();
        class_485 server = ((MinecraftAccessor) client).quatenor$server();
        // The context is null unless both field_10310 and the server are present; otherwise it is
        // derived from server.field_1687 through serverKey.
        String contextKey = client.field_10310 == null || server == null
                ? null
                : QuateNorConfig.serverKey(server.field_1687);
        // connectServer and the save run once per change of server, not on every tick.
        if (!Objects.equals(serverContext, contextKey)) {
            config.connectServer(contextKey);
            serverContext = contextKey;
            save();
        }

        // HUD timers count down every tick, even before the key bindings exist.
        LegacyHud.tick();
        if (keys == null) return;
        for (int i = 0; i < keys.length; i++) {
            // The while loop drains every queued press. Presses made without a world, or while
            // field_3816 is non-null, are consumed and dropped rather than held for later.
            while (keys[i].method_841()) {
                if (client.field_10310 == null || client.field_3816 != null) continue;
                switch (i) {
                    case 0 -> client.method_2928(new LegacyScreen(null));
                    case 1 -> {
                        // If the save fails, the toggled state stays in memory, but the message
                        // reports the failure instead of the new state.
                        config.setEnabled(!config.enabled());
                        LegacyHud.message(save()
                                ? "QuateNor: " + (config.enabled() ? "ON" : "OFF")
                                : "Could not save settings");
                    }
                    // Key presses always add by item ID; an exact capture needs addHeld(true) from
                    // elsewhere.
                    case 2 -> LegacyHud.message(addHeld(false));
                    case 3 -> {
                        config.setOption(QuateNorConfig.Option.STATUS, !config.showStatus());
                        save();
                    }
                    case 4 -> {
                        config.cycleProfile();
                        save();
                        LegacyHud.message("Profile: " + config.activeProfile().name());
                    }
                }
            }
        }
    }

    public static String addHeld(boolean exact) {
        class_1071 stack = held();
        if (stack == null) return "Hold an item in a world first";
        // Only the exact path can yield an empty candidate, which happens when fingerprinting
        // fails.
        Optional<WeaponSelection> candidate = exact
                ? LegacyMatcher.exact(stack)
                : Optional.of(WeaponSelection.item(LegacyMatcher.id(stack)));
        if (candidate.isEmpty()) return "Could not capture this item";
        return switch (config.addSelection(candidate.get())) {
            // Only a newly added selection triggers a save; the other outcomes change nothing to
            // persist.
            case ADDED -> save() ? "Added " + stack.method_4623() : "Could not save settings";
            case ALREADY_SELECTED -> "Already selected";
            case FULL -> "All 20 slots are occupied";
            case INVALID -> "Invalid selection";
        };
    }

    public static boolean blockAttack() {
        class_1600 client = class_1600.method_2965();
        // Returns false early when the mod is disabled, there is no world, or field_3822 is null.
        // In those cases there is no HUD report.
        if (!config.enabled() || client.field_10310 == null || client.field_3822 == null) return false;
        AttackProtection.BlockReason reason = AttackProtection.blockedReason(
                config.enabled(),
                LegacyMatcher.resolve(held()),
                LegacyTarget.fromName(client.field_3822.field_595.name()),
                1.0F);
        // LegacyHud.blocked records the reason only when showBlockedAttacks is on.
        if (reason != null) LegacyHud.blocked(reason);
        return reason != null;
    }

    public static boolean blockMining() {
        class_1600 client = class_1600.method_2965();
        if (!config.enabled() || client.field_10310 == null || client.field_3822 == null) return false;
        QuateNorConfig.Rules rules = LegacyMatcher.resolve(held());
        // A held item that matches no slot resolves to null and is never blocked. A matched item
        // is blocked only when its rules disallow blocks and the target is BLOCK.
        boolean block = rules != null && !rules.blocks()
                && LegacyTarget.fromName(client.field_3822.field_595.name()) == AttackProtection.Target.BLOCK;
        if (block) LegacyHud.blocked(AttackProtection.BlockReason.BLOCKS_DISABLED);
        return block;
    }
}
