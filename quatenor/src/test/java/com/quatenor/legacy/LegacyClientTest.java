/*
 * Drives the mod end to end through class_1600 with the mixins applied: keys sent with
 * class_327.method_838 followed by one method_2954 call, buttons clicked on the open screen
 * field_3816, and HUD text read from field_3814.drawn. Each test deletes the game directory and
 * builds a fresh class_1600, so settings, options.txt and set-aside copies never carry over.
 * Assertions read the live settings through LegacyClient.config(), the settings file, and the
 * attacks and mined counters of class_1600.
 */
package com.quatenor.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.quatenor.config.HudSettings;
import com.quatenor.config.QuateNorConfig;
import com.quatenor.config.QuateNorConfig.Option;
import com.quatenor.config.WeaponSelection;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1069;
import net.minecraft.class_1071;
import net.minecraft.class_1600;
import net.minecraft.class_1734;
import net.minecraft.class_234;
import net.minecraft.class_322;
import net.minecraft.class_327;
import net.minecraft.class_356;
import net.minecraft.class_370;
import net.minecraft.class_383;
import net.minecraft.class_388;
import net.minecraft.class_474;
import net.minecraft.class_485;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** Each feature of the mod, used through the stand-in game with the mixins applied. */
class LegacyClientTest {
    private static final Path DIR = FabricLoader.getInstance().getGameDir();
    private static final Path FILE = DIR.resolve("config/quatenor.json");
    /**
     * Mixed case with the default port, which the recorded server key drops.
     */
    private static final class_485 SERVER = new class_485("Play.Example.org:25565");
    private class_1600 client;

    @BeforeEach
    void start() throws IOException {
        // Deletes the tree deepest first: reverse path order puts each child before its parent, so
        // directories are empty when removed.
        if (Files.exists(DIR)) try (Stream<Path> files = Files.walk(DIR)) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        client = new class_1600(DIR.toFile());
        client.height = 2000;
        client.join(null);
        for (int i = 0; i < 60; i++) client.method_2954();
    }

    private static QuateNorConfig config() { return LegacyClient.config(); }

    private void press(int code) {
        class_327.method_838(code);
        client.method_2954();
    }

    private void hold(class_1071 stack) { client.field_10310.mainHand = stack; }

    private void aim(class_234.Type type) { client.field_3822 = new class_234(type); }

    /**
     * Clears the recorded text, then calls method_9420, whose end HudMixin extends with
     * LegacyHud.render, and returns the lines in drawing order.
     */
    private List<String> hud() {
        client.field_3814.drawn.clear();
        client.field_3820.method_9420(0);
        return client.field_3814.drawn.stream().map(text -> text.text()).toList();
    }

    /**
     * A prefix match on field_1053 lets labels be given without their current value; the first
     * matching button is clicked at its own x and y, and a miss fails with every label on the
     * screen.
     */
    private void click(String label) {
        class_388 screen = client.field_3816;
        for (class_356 button : screen.field_1232) {
            if (button.field_1053.startsWith(label)) {
                screen.method_1026(button.x, button.y, 0);
                return;
            }
        }
        fail("No button " + label + " on " + screen.field_1232.stream().map(button -> button.field_1053).toList());
    }

    /**
     * A carriage return is sent with KEY_RETURN so prompts submit; other characters carry
     * KEY_NONE.
     */
    private void type(String text) { for (char typed : text.toCharArray()) client.field_3816.keyPressed(typed, typed == '\r' ? Keyboard.KEY_RETURN : Keyboard.KEY_NONE); }

    /**
     * Counts files in the settings folder by name prefix, to find copies set aside on start or
     * import.
     */
    private long files(String prefix) throws IOException {
        try (Stream<Path> files = Files.list(FILE.getParent())) {
            return files.filter(path -> path.getFileName().toString().startsWith(prefix)).count();
        }
    }

    /**
     * Builds a stack with a display Name, a Lore list holding one empty compound and a RepairCost,
     * so tests can vary name, damage and RepairCost independently.
     */
    private static class_1071 named(class_1069 item, int damage, String name, int repairCost) {
        class_322 display = new class_322();
        display.method_815("Name", name);
        class_474 lore = new class_474();
        lore.method_7351(new class_322());
        display.method_814("Lore", lore);
        class_322 nbt = new class_322();
        nbt.method_814("display", display);
        nbt.method_811("RepairCost", repairCost);
        return new class_1071(item, damage, nbt);
    }

    @Test
    void startSavesMovesAsideAndMigrates() throws IOException {
        // Starting with no file saves the defaults in pretty form.
        assertEquals(config().toJson(true), Files.readString(FILE));
        Files.writeString(FILE, "{not json");
        // A new class_1600 reloads; unreadable text is kept as one quatenor.broken- copy and
        // replaced by loadable defaults.
        client = new class_1600(DIR.toFile());
        assertEquals(1, files("quatenor.broken-"));
        assertEquals(1, QuateNorConfig.load(FILE).profiles().size());
        String old = "{\"enabled\": false, \"weapons\": [\"minecraft:bow\"]}";
        Files.writeString(FILE, old);
        // The old format is migrated on start, its original kept as a quatenor.before-1.2- copy
        // and the migrated settings written back.
        client = new class_1600(DIR.toFile());
        assertEquals(1, files("quatenor.before-1.2-"));
        assertFalse(config().enabled());
        assertEquals("minecraft:bow", QuateNorConfig.load(FILE).selection(0).value());
    }

    @Test
    void keysJoinTheOptionsWithTheirNames() throws IOException {
        // The attack key comes first, then the five mod keys in their array order.
        assertEquals(List.of(client.field_3823.keyAttack, LegacyClient.keys[0], LegacyClient.keys[1], LegacyClient.keys[2],
                LegacyClient.keys[3], LegacyClient.keys[4]), List.of(client.field_3823.field_945));
        Properties lang = new Properties();
        try (InputStream in = LegacyClient.class.getResourceAsStream("/assets/quatenor/lang/en_US.lang")) { lang.load(in); }
        // Each key's translation key resolves in the bundled en_US.lang to its entry in KEY_NAMES,
        // and the shared category resolves to QuateNor.
        for (int i = 0; i < 5; i++) assertEquals(LegacyClient.KEY_NAMES[i], lang.getProperty(LegacyClient.keys[i].name));
        assertEquals("QuateNor", lang.getProperty(LegacyClient.keys[0].category));
    }

    @Test
    void keysInAWorld() {
        press(Keyboard.KEY_SEMICOLON);
        assertInstanceOf(LegacyScreen.class, client.field_3816);
        // The apostrophe key is the toggle; while the screen opened by the semicolon key is up, it
        // has no effect.
        press(Keyboard.KEY_APOSTROPHE);
        assertTrue(config().enabled(), "keys are dropped while a screen is open");
        client.method_2928(null);
        press(Keyboard.KEY_APOSTROPHE);
        assertFalse(config().enabled());
        assertTrue(hud().contains("QuateNor: OFF"));
        // Binds keys[2] to keys[4] to codes 30, 31 and 32 (28 + i).
        for (int i = 2; i < 5; i++) LegacyClient.keys[i].method_6617(28 + i);
        class_327.method_840();
        hold(null);
        // With nothing held, adding fails with a hint; then the bow is added and a second press
        // reports the duplicate.
        press(30);
        assertTrue(hud().contains("Hold an item in a world first"));
        hold(new class_1071(class_1734.BOW));
        press(30);
        assertTrue(hud().contains("Added Bow"));
        press(30);
        assertTrue(hud().contains("Already selected"));
        // Swords in slot 0, the bow in slot 1 and items in slots 2 to 19 leave no room for the
        // wool.
        for (int i = 2; i < 20; i++) config().setSelection(i, WeaponSelection.item("minecraft:item_" + i));
        hold(new class_1071(class_1734.WOOL));
        press(30);
        assertTrue(hud().contains("All 20 slots are occupied"));
        // Code 31 turns the status line off and code 32 cycles from Default to PvP.
        press(31);
        assertFalse(config().showStatus());
        config().addProfile("PvP", false);
        press(32);
        assertEquals("PvP", config().activeProfile().name());
        assertTrue(hud().contains("Profile: PvP"));
    }

    @Test
    void attackProtection() {
        // The counters trace the rules: a miss with the sword is cancelled, the presses at an
        // entity and at a block go through (attacks 2), and holding the key for one call mines
        // once (mined 1).
        hold(new class_1071(class_1734.field_7140));
        aim(class_234.Type.MISS);
        press(-100);
        assertEquals(0, client.attacks);
        assertTrue(hud().contains("No entity in reach"));
        aim(class_234.Type.ENTITY);
        press(-100);
        aim(class_234.Type.BLOCK);
        press(-100);
        class_327.setKeyPressed(-100, true);
        client.method_2954();
        assertEquals(2, client.attacks);
        assertEquals(1, client.mined);
        // With block breaking off, neither the held key nor a press at the block changes the
        // counters.
        config().setOption(Option.BLOCKS, false);
        client.method_2954();
        press(-100);
        assertEquals(2, client.attacks);
        assertEquals(1, client.mined);
        assertTrue(hud().contains("Block breaking disabled"));
        // The bow is unprotected and a disabled mod protects nothing, so these steps raise both
        // counters to 4.
        hold(new class_1071(class_1734.BOW));
        client.method_2954();
        press(-100);
        config().setEnabled(false);
        hold(new class_1071(class_1734.field_7140));
        press(-100);
        class_327.setKeyPressed(-100, false);
        assertEquals(4, client.attacks);
        assertEquals(4, client.mined);
    }

    @Test
    void hudLinesCornerSizeAndVisibility() {
        hold(new class_1071(class_1734.field_7140));
        assertEquals(List.of("QuateNor: ON | Default", "Protected: Diamond Sword"), hud());
        // With BLOCKED_HINTS off, the cancelled miss adds no hint line.
        config().setOption(Option.BLOCKED_HINTS, false);
        aim(class_234.Type.MISS);
        press(-100);
        hold(new class_1071(class_1734.BOW));
        assertEquals(List.of("QuateNor: ON | Default", "Unprotected: Bow"), hud());
        config().hud().setCorner(HudSettings.Corner.BOTTOM_RIGHT);
        config().hud().setScale(200);
        config().hud().setOpacity(20);
        hud();
        class_370.Text last = client.field_3814.drawn.get(1);
        assertEquals(427 / 2 - 6 - 6 * "Unprotected: Bow".length(), last.x());
        assertEquals(1000 / 2 - 6 - 14, last.y());
        // Opacity 20 gives 51 in the colour's top byte, which is 255 × 20 / 100.
        assertEquals(51, last.color() >>> 24);
        // A 48-character name is cut with an ellipsis so the status line stays within the width
        // the next assertion checks.
        config().activeProfile().rename("x".repeat(48));
        assertTrue(hud().get(0).endsWith("..."));
        assertTrue(6 * hud().get(0).length() <= 427 / 2 - 16);
        // Setting field_948 to true and opening a class_383 screen each leave the HUD empty.
        client.field_3823.field_948 = true;
        assertEquals(List.of(), hud());
        client.field_3823.field_948 = false;
        client.method_2928(new class_383(null));
        assertEquals(List.of(), hud());
    }

    @Test
    void serverProfiles() {
        String pvp = config().addProfile("PvP", false).id();
        // Joining SERVER and one method_2954 call record the normalized key.
        client.join(SERVER);
        client.method_2954();
        assertEquals("play.example.org", config().currentServer());
        config().activateProfile(pvp);
        config().rememberServer();
        // Leaving clears the current server after the next call.
        client.leave();
        client.method_2954();
        assertNull(config().currentServer());
        // Cycling away from PvP and then rejoining shows AUTO_SERVER, on by default, restoring the
        // remembered profile.
        config().cycleProfile();
        client.join(SERVER);
        client.method_2954();
        assertEquals("PvP", config().activeProfile().name());
    }

    @Test
    void generalTab() throws IOException {
        press(Keyboard.KEY_SEMICOLON);
        // Each toggle label shows its current value, so clicking "QuateNor: ON" turns the mod off.
        click("QuateNor: ON");
        assertFalse(config().enabled());
        click("Allow block breaking: ON");
        assertFalse(config().option(Option.BLOCKS));
        // Clicking a key button and pressing code 30 binds it and writes it to options.txt;
        // clicking again and pressing Escape sets the code to 0.
        click("Add held item: Unbound");
        client.field_3816.keyPressed('a', 30);
        assertEquals(30, LegacyClient.keys[2].method_6623());
        assertTrue(Files.readString(DIR.resolve("options.txt")).contains("key_key.quatenor.add_held:30"));
        click("Add held item: A");
        client.field_3816.keyPressed((char) 27, Keyboard.KEY_ESCAPE);
        assertEquals(0, LegacyClient.keys[2].method_6623());
        // The settings file already holds the toggle's change.
        assertTrue(Files.readString(FILE).contains("\"enabled\": false"));
    }

    @Test
    void weaponsTab() {
        class_1071 named = named(class_1734.field_7140, 0, "Blade", 0);
        hold(named);
        press(Keyboard.KEY_SEMICOLON);
        click("Weapons");
        // The held Blade fills slot 1 as an item and slot 2 as an exact item, both accepted
        // because their keys differ.
        click("Add held item type");
        click("Add exact held item");
        assertEquals(WeaponSelection.exact("minecraft:diamond_sword", LegacyMatcher.fingerprint(named).orElseThrow(), "Blade"), config().selection(2));
        click("Weapon 4:");
        click("Select item/category");
        // In Weapon 4's picker, all swords and the Diamond Sword are both refused as taken,
        // leaving slot 3 empty.
        type("sword");
        click("All swords");
        assertTrue(config().selection(3).isEmpty(), "already in Weapon 1");
        click("Diamond Sword");
        assertTrue(config().selection(3).isEmpty(), "already in Weapon 2");
        // Five backspaces remove "sword" before "axe" is searched.
        for (int i = 0; i < 5; i++) client.field_3816.keyPressed('\b', Keyboard.KEY_BACK);
        type("axe");
        client.field_3816.method_1025(0, 0, 0);
        assertEquals(List.of(class_1734.field_7143, class_1734.field_7142, class_1734.field_7143, class_1734.field_7142),
                client.itemRenderer.drawn.stream().map(class_1071::method_3421).toList());
        click("Diamond Axe");
        assertEquals(WeaponSelection.item("minecraft:diamond_axe"), config().selection(3));
        // Clicking the block-breaking button moves INHERIT to ON.
        click("Block breaking: INHERIT");
        assertEquals(WeaponSelection.Override.ON, config().selection(3).blocks());
        // Capturing the Blade is refused because slot 2 holds it; a differently named sword then
        // becomes an exact slot that keeps its ON rule until the rules are reset.
        click("Capture exact held item");
        assertFalse(config().setSelection(5, config().selection(2)));
        hold(named(class_1734.field_7140, 0, "Other", 0));
        click("Capture exact held item");
        assertEquals(WeaponSelection.Kind.EXACT, config().selection(3).kind());
        assertEquals(WeaponSelection.Override.ON, config().selection(3).blocks());
        click("Reset weapon rules");
        assertEquals(WeaponSelection.Override.INHERIT, config().selection(3).blocks());
        click("Clear slot");
        assertTrue(config().selection(3).isEmpty());
        click("Done");
        // Restoring defaults empties slot 1; Clear all weapons asks first, Cancel keeping slot 0
        // and Confirm emptying all 20.
        click("Restore default weapons");
        assertTrue(config().selection(1).isEmpty());
        click("Clear all weapons");
        click("Cancel");
        assertFalse(config().selection(0).isEmpty());
        click("Clear all weapons");
        click("Confirm");
        assertTrue(config().activeProfile().slots().stream().allMatch(WeaponSelection::isEmpty));
    }

    @Test
    void profilesTab() throws IOException {
        client.join(SERVER);
        client.method_2954();
        press(Keyboard.KEY_SEMICOLON);
        click("Profiles");
        click("Create profile");
        // The name clash with Default keeps the prompt open; Escape leaves it.
        type("default\r");
        assertEquals("Prompt", client.field_3816.getClass().getSimpleName(), "a taken name keeps the prompt open");
        client.field_3816.keyPressed((char) 27, Keyboard.KEY_ESCAPE);
        click("Create profile");
        // Profiles created from this tab become active, unlike those from addProfile.
        type("Bows\r");
        assertEquals("Bows", config().activeProfile().name());
        click("Remember this profile for play.example.org");
        // The preset is added only once, giving Default, Bows and PvP.
        click("Add PvP preset");
        click("Add PvP preset");
        assertEquals(3, config().profiles().size());
        // The Modpack preset becomes active with axes in slot 1; its duplicate prompt starts from
        // the current name, so typing " 2" gives Modpack 2 with the same slots.
        click("Add Modpack preset");
        assertEquals(WeaponSelection.category("axes"), config().selection(1));
        click("Duplicate current profile");
        type(" 2\r");
        assertEquals("Modpack 2", config().activeProfile().name());
        assertEquals(WeaponSelection.category("axes"), config().selection(1));
        click("Rename Bows");
        // The rename pastes Arrows from the clipboard with Ctrl+V before Enter.
        class_388.method_1036("Arrows");
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, true);
        client.field_3816.keyPressed('v', Keyboard.KEY_V);
        Keyboard.setKeyDown(Keyboard.KEY_LCONTROL, false);
        type("\r");
        // Deleting Arrows, the profile tied to the server, leaves four profiles in creation order.
        click("Delete Arrows");
        click("Confirm");
        assertEquals(List.of("Default", "PvP", "Modpack", "Modpack 2"), config().profiles().stream().map(p -> p.name()).toList());
        click("Use PvP");
        // The PvP preset has block breaking off.
        assertFalse(config().option(Option.BLOCKS));
        click("Automatic server profiles: ON");
        assertFalse(config().option(Option.AUTO_SERVER));
        click("Export settings to clipboard");
        String exported = class_388.method_1038();
        QuateNorConfig before = config();
        // Importing text that fails to parse keeps the same config object; valid text needs
        // Confirm, then replaces the object, matches the export exactly and leaves one
        // quatenor.before-import- copy.
        class_388.method_1036("{\"profiles\": 3");
        click("Import settings from clipboard");
        assertSame(before, config());
        class_388.method_1036(exported);
        click("Import settings from clipboard");
        click("Confirm");
        assertNotEquals(before, config());
        assertEquals(exported, config().toJson(true));
        assertEquals(1, files("quatenor.before-import-"));
    }

    @Test
    void hudTab() {
        press(Keyboard.KEY_SEMICOLON);
        click("HUD");
        click("Show status: ON");
        click("Show protected item: ON");
        click("Show blocked attacks: ON");
        click("Corner: TOP_LEFT");
        click("Size: 100%");
        click("Opacity: 100%");
        HudSettings hud = config().hud();
        // After one click each, the three toggles are off, the corner is TOP_RIGHT, the size 125
        // and the opacity 20.
        assertEquals(List.of(false, false, false, HudSettings.Corner.TOP_RIGHT, 125, 20), List.of(config().showStatus(),
                config().option(Option.PROTECTED_ITEM), config().showBlockedAttacks(), hud.corner(), hud.scale(), hud.opacity()));
        click("Reset HUD position/size/opacity");
        assertEquals(List.of(HudSettings.Corner.TOP_LEFT, 100, 100), List.of(hud.corner(), hud.scale(), hud.opacity()));
    }

    @Test
    void vanillaOptionsScreen() {
        class_383 options = new class_383(null);
        client.method_2928(options);
        // The class_383 screen gains a QuateNor toggle and a settings button; Escape from the
        // settings returns to the same class_383 instance, and Done closes it.
        click("QuateNor: ON");
        assertFalse(config().enabled());
        click("QuateNor: OFF");
        assertTrue(config().enabled());
        click("QuateNor settings");
        assertInstanceOf(LegacyScreen.class, client.field_3816);
        client.field_3816.keyPressed((char) 27, Keyboard.KEY_ESCAPE);
        assertSame(options, client.field_3816);
        click("Done");
        assertNull(client.field_3816);
    }

    @Test
    void exactItems() {
        class_1071 blade = named(class_1734.field_7140, 0, "Blade", 0);
        // The exact Blade still matches at damage 300 with RepairCost 7, but not once it is
        // renamed to Blade 2.
        assertTrue(config().setSelection(0, LegacyMatcher.exact(blade).orElseThrow()));
        hold(named(class_1734.field_7140, 300, "Blade", 7));
        assertEquals("Protected: Blade", hud().get(1));
        hold(named(class_1734.field_7140, 0, "Blade 2", 0));
        assertEquals("Unprotected: Blade 2", hud().get(1));
        // Damage alone also changes the fingerprint of a stack without NBT.
        assertNotEquals(LegacyMatcher.fingerprint(new class_1071(class_1734.WOOL, 1, null)),
                LegacyMatcher.fingerprint(new class_1071(class_1734.WOOL, 2, null)));
    }
}
