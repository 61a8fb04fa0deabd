/*
 * Exercises the settings model without the game: slot rules and priority, slot filling, profile
 * naming and deletion, server ties, saving and loading, migration, refusal of bad files, and the
 * attack decision. JUnit makes a new instance per test, so each starts from a default config with
 * one Default profile whose slot 0 holds the swords category.
 */
package com.quatenor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatenor.config.AttackProtection.BlockReason;
import com.quatenor.config.AttackProtection.Target;
import com.quatenor.config.QuateNorConfig.AddResult;
import com.quatenor.config.QuateNorConfig.Rules;
import com.quatenor.config.WeaponSelection.Override;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuateNorConfigTest {
    private final QuateNorConfig config = new QuateNorConfig();

    @Test
    void resolveTakesTheMostSpecificSlotAndItsOverrides() {
        // The diamond sword matches slot 0 (swords) and slot 2 (the item); the result (false,
        // false) shows the item slot won, its INHERIT cooldown taking the profile's false and its
        // OFF block rule giving false, where swords would give (false, true).
        config.setSelection(1, WeaponSelection.category("axes").withRules(Override.OFF, Override.OFF));
        config.setSelection(2, WeaponSelection.item("minecraft:diamond_sword").withRules(Override.INHERIT, Override.OFF));
        config.activeProfile().setCooldown(false);
        assertEquals(new Rules(false, false), config.resolve("minecraft:diamond_sword", Set.of("swords"), ""));
        // A tie goes to the lower slot: swords (Weapon 1) inherits, axes (Weapon 2) turns block breaking off.
        assertEquals(new Rules(false, true), config.resolve("minecraft:sword_axe", Set.of("swords", "axes"), ""));
        // No slot matches, so null means the item is unprotected.
        assertNull(config.resolve("minecraft:bow", Set.of(), ""));
    }

    @Test
    void slotsRefuseDuplicatesAndFillUp() {
        WeaponSelection bow = WeaponSelection.item("minecraft:bow");
        assertEquals(AddResult.INVALID, config.addSelection(WeaponSelection.empty()));
        // Slot 0 already holds the swords category by default.
        assertEquals(AddResult.ALREADY_SELECTED, config.addSelection(WeaponSelection.category("swords")));
        // The bow lands in slot 1, the first empty one.
        assertEquals(AddResult.ADDED, config.addSelection(bow));
        // Refused because slot 1 holds the bow; the same call on slot 1 itself succeeds since that
        // slot is skipped.
        assertFalse(config.setSelection(5, bow.withRules(Override.ON, Override.ON)));
        assertTrue(config.selection(5).isEmpty());
        assertTrue(config.setSelection(1, bow.withRules(Override.ON, Override.ON)));
        // Slots 2 to 19 fill up, leaving no empty slot for addSelection.
        for (int i = 2; i < 20; i++) config.setSelection(i, WeaponSelection.item("minecraft:item_" + i));
        assertEquals(AddResult.FULL, config.addSelection(WeaponSelection.item("minecraft:stick")));
        config.resetItems();
        assertEquals(WeaponSelection.category("swords"), config.selection(0));
        assertTrue(config.selection(1).isEmpty());
    }

    @Test
    void profileNamesAndDeletion() {
        // Refused in turn: a blank name, 49 characters, a case-insensitive clash with Default, and
        // renaming to an empty name.
        assertThrows(IllegalArgumentException.class, () -> config.addProfile(" ", false));
        assertThrows(IllegalArgumentException.class, () -> config.addProfile("x".repeat(49), false));
        assertThrows(IllegalArgumentException.class, () -> config.addProfile("default", true));
        assertThrows(IllegalArgumentException.class, () -> config.activeProfile().rename(""));
        QuateNorProfile first = config.activeProfile();
        QuateNorProfile copy = config.addProfile("Copy", true);
        // With two profiles, cycling goes from index 0 to 1 and back to 0.
        config.cycleProfile();
        assertEquals(copy, config.activeProfile());
        config.cycleProfile();
        assertEquals(first, config.activeProfile());
        // After Default is deleted, Copy is index 0 and becomes active; deleting Copy is then
        // refused as it is the last.
        config.deleteProfile(first.id());
        assertEquals(copy, config.activeProfile());
        config.deleteProfile(copy.id());
        assertEquals(1, config.profiles().size());
    }

    @Test
    void serverTiesFollowAutoServerAndDeletion() {
        assertEquals("play.example.org", QuateNorConfig.serverKey(" Play.Example.org:25565 "));
        QuateNorProfile pvp = config.addProfile("PvP", false);
        // Ties the server to PvP, then moves to Default so each later connect shows whether the
        // tie was applied.
        config.connectServer("play.example.org");
        config.activateProfile(pvp.id());
        config.rememberServer();
        config.cycleProfile();
        config.setOption(QuateNorConfig.Option.AUTO_SERVER, false);
        config.connectServer("play.example.org");
        assertEquals("Default", config.activeProfile().name());
        config.setOption(QuateNorConfig.Option.AUTO_SERVER, true);
        config.connectServer("play.example.org");
        assertEquals(pvp, config.activeProfile());
        // forgetServer removes the tie, so the next connect leaves Default active.
        config.forgetServer();
        config.cycleProfile();
        config.connectServer("play.example.org");
        assertEquals("Default", config.activeProfile().name());
        config.activateProfile(pvp.id());
        config.rememberServer();
        // Deleting PvP also drops its server tie, so the key disappears from the JSON.
        config.deleteProfile(pvp.id());
        assertFalse(config.toJson(false).contains("play.example.org"));
    }

    @Test
    void saveAndLoadKeepEverything(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("config/quatenor.json");
        // The PvP copy gets block breaking off while Default stays active, so both profiles'
        // fields must survive the round trip.
        config.addProfile("PvP", true).setBlocks(false);
        config.setSelection(3, WeaponSelection.exact("minecraft:bow", "a".repeat(64), "Bow").withRules(Override.ON, Override.OFF));
        config.connectServer("play.example.org");
        config.rememberServer();
        config.hud().setCorner(HudSettings.Corner.BOTTOM_RIGHT);
        config.setOption(QuateNorConfig.Option.STATUS, false);
        config.save(file);
        QuateNorConfig loaded = QuateNorConfig.load(file);
        // Equal compact JSON on both sides shows every saved field came back; the current server
        // is transient, so only the stored tie is compared.
        assertEquals(config.toJson(false), loaded.toJson(false));
        assertFalse(loaded.migratedLegacy());
    }

    @Test
    void settingsBefore12AreMigratedButNotImported() throws IOException {
        String old = "{\"enabled\": false, \"weapons\": [\"minecraft:bow\", \"axes\"]}";
        QuateNorConfig migrated = QuateNorConfig.parse(old, false);
        assertTrue(migrated.migratedLegacy());
        assertFalse(migrated.enabled());
        assertEquals(WeaponSelection.item("minecraft:bow"), migrated.selection(0));
        assertEquals(WeaponSelection.category("axes"), migrated.selection(1));
        // Strict parsing refuses the same text with an IOException.
        assertThrows(IOException.class, () -> QuateNorConfig.parse(old, true));
        // An entry the migration cannot add also ends in an IOException.
        assertThrows(IOException.class, () -> QuateNorConfig.parse("{\"weapons\": [\"Bad Id\"]}", false));
    }

    @Test
    void malformedAndOutOfRangeSettingsAreRefused() {
        // Each variant breaks one rule of the default JSON: truncated, not an object, trailing
        // text, scale above 200, opacity below 20, an unknown corner, an empty name, a refused
        // category value, an empty slot relabelled as an item, an unknown active id, and a profile
        // left with 19 slots.
        String json = config.toJson(false);
        for (String bad : new String[] {"{", "[]", json + "}",
                json.replace("\"scale\":100", "\"scale\":300"),
                json.replace("\"opacity\":100", "\"opacity\":10"),
                json.replace("\"corner\":\"TOP_LEFT\"", "\"corner\":\"MIDDLE\""),
                json.replace("\"name\":\"Default\"", "\"name\":\"\""),
                json.replace("\"value\":\"swords\"", "\"value\":\"bows\""),
                json.replace("\"kind\":\"EMPTY\",", "\"kind\":\"ITEM\","),
                json.replace("\"activeProfile\":\"", "\"activeProfile\":\"x"),
                json.replace("{\"kind\":\"CATEGORY\",\"value\":\"swords\",\"fingerprint\":\"\",\"label\":\"\",\"cooldown\":\"INHERIT\",\"blocks\":\"INHERIT\"},", "")}) {
            // Strict, so a variant lacking a profiles key is refused rather than migrated.
            assertThrows(IOException.class, () -> QuateNorConfig.parse(bad, true), bad);
        }
    }

    @Test
    void blockedReasonBranches() {
        // Cooldown on, block breaking off; progress 1 counts as ready and 0.5 does not.
        Rules strict = new Rules(true, false);
        // The first two calls show that a disabled mod or an unprotected item lets even a miss
        // through.
        assertNull(AttackProtection.blockedReason(false, strict, Target.MISS, 1));
        assertNull(AttackProtection.blockedReason(true, null, Target.MISS, 1));
        assertEquals(BlockReason.NO_ENTITY, AttackProtection.blockedReason(true, strict, Target.MISS, 1));
        assertEquals(BlockReason.BLOCKS_DISABLED, AttackProtection.blockedReason(true, strict, Target.BLOCK, 1));
        assertNull(AttackProtection.blockedReason(true, new Rules(true, true), Target.BLOCK, 1));
        assertEquals(BlockReason.COOLDOWN, AttackProtection.blockedReason(true, strict, Target.ENTITY, 0.5F));
        assertNull(AttackProtection.blockedReason(true, strict, Target.ENTITY, 1));
        assertNull(AttackProtection.blockedReason(true, new Rules(false, false), Target.ENTITY, 0.5F));
    }
}
