/*
 * Builds a tabbed, paged settings menu over the config returned by LegacyClient.config().
 * method_1044 clears the queued rows and the id-to-action map, adds four tab buttons, and lets the
 * selected tab's builder queue labelled Row entries. It then turns only the current page's rows
 * into class_356 buttons, and method_1027 runs whichever action is mapped to the pressed button's
 * id. Most row actions go through change, which edits the config, saves it and rebuilds so labels
 * read the new values. The nested Child subclasses are passed to field_1229.method_2928 and hand
 * the stored parent back the same way when they finish or on Escape.
 */
package com.quatenor.legacy;

import com.quatenor.config.HudSettings;
import com.quatenor.config.QuateNorConfig;
import com.quatenor.config.QuateNorProfile;
import com.quatenor.config.WeaponSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1069;
import net.minecraft.class_1071;
import net.minecraft.class_1734;
import net.minecraft.class_327;
import net.minecraft.class_356;
import net.minecraft.class_388;

import org.lwjgl.input.Keyboard;

public class LegacyScreen extends class_388 {
    private final class_388 parent;
    /**
     * Filled by the current tab's builder on every rebuild; only one page's slice of it becomes
     * buttons.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Button id to action: tabs use 0–3, paging and Done use 10–12, and rows use 100 plus their
     * index in rows, so ids never collide across pages.
     */
    private final Map<Integer, Runnable> actions = new HashMap<>();
    private final String[] tabs = {"General", "Weapons", "Profiles", "HUD"};
    /**
     * page is zero-based and gets clamped in method_1044 when the row count shrinks.
     */
    private int tab, page;
    /**
     * Drawn under the tabs when non-empty; a successful change resets it to empty.
     */
    private String feedback = "";

    public LegacyScreen(class_388 parent) { this.parent = parent; }
    private QuateNorConfig config() { return LegacyClient.config(); }

    /**
     * Every Row is created by row, which passes a null icon.
     */
    private record Row(String label, Runnable action, class_1071 icon) {}

    private void row(String label, Runnable action) { rows.add(new Row(label, action, null)); }
    /**
     * The edit runs before the save, so a failed save still leaves the edit in memory, with only
     * the message to show it; rebuild refreshes labels that read config values at build time.
     */
    private void change(Runnable action) { action.run(); feedback = LegacyClient.save() ? "" : "Could not save settings"; rebuild(); }
    /**
     * method_1044 only appends to field_1232, so without this clear every rebuild would stack a
     * second set of buttons.
     */
    private void rebuild() { field_1232.clear(); method_1044(); }

    public void method_1044() {
        rows.clear();
        actions.clear();
        // Centres a panel at most 420 wide with at least a 4 pixel margin: field_1230 = 500 gives
        // left 40 and w 420, while field_1230 = 300 gives left 4 and w 292.
        int left = Math.max(4, (field_1230 - 420) / 2);
        int w = Math.min(420, field_1230 - 8);
        for (int i = 0; i < 4; i++) {
            int selected = i;
            // selected is a per-iteration copy for the lambda; switching tab resets page to 0 so
            // the new tab starts on its first page.
            add(i, left + i * (w / 4), 28, w / 4 - 2, tabs[i], () -> { tab = selected; page = 0; rebuild(); });
        }
        switch (tab) {
            case 0 -> general();
            case 1 -> weapons();
            case 2 -> profiles();
            case 3 -> hud();
        }
        // Rows sit 24 pixels apart between y 62 and the paging buttons: field_1231 = 240 gives
        // (240 - 116) / 24 = 5 rows per page, and never fewer than 1.
        int capacity = Math.max(1, (field_1231 - 116) / 24);
        // Ceiling division: 21 rows at 5 per page give 5 pages, and zero rows still count as one
        // page.
        int pages = Math.max(1, (rows.size() + capacity - 1) / capacity);
        // Pulls page back in range when rows disappeared, for example after a profile was deleted
        // on the last page.
        page = Math.min(page, pages - 1);
        for (int i = page * capacity; i < Math.min(rows.size(), (page + 1) * capacity); i++) {
            Row row = rows.get(i);
            // i % capacity is the slot on the page, while the id keeps the absolute index so it
            // stays unique.
            add(100 + i, left, 62 + i % capacity * 24, w, row.label(), row.action());
        }
        // The lambdas capture pages as computed in this build; every rebuild recomputes it.
        add(10, left, field_1231 - 48, w / 2 - 2, "Previous (" + (page + 1) + "/" + pages + ")", () -> { if (page > 0) { page--; rebuild(); } });
        add(11, left + w / 2, field_1231 - 48, w / 2, "Next", () -> { if (page + 1 < pages) { page++; rebuild(); } });
        add(12, left, field_1231 - 24, w, "Done", () -> field_1229.method_2928(parent));
    }

    private void add(int id, int x, int y, int width, String label, Runnable action) {
        field_1232.add(new class_356(id, x, y, width, 20, label));
        actions.put(id, action);
    }

    /**
     * Acts only when button.field_1055 is true and the id has an entry in actions; other ids are
     * ignored.
     */
    protected void method_1027(class_356 button) { if (button.field_1055 && actions.containsKey(button.field_1054)) actions.get(button.field_1054).run(); }
    @Override protected void method_1024(char typed, int code) { if (code == Keyboard.KEY_ESCAPE) field_1229.method_2928(parent); else super.method_1024(typed, code); }

    @Override public void method_1025(int mouseX, int mouseY, float delta) {
        method_1043();
        // The header names the active profile; feedback is drawn after the superclass call so it
        // lands over the buttons.
        method_990(field_1234, "QuateNor 1.2 | " + config().activeProfile().name(), field_1230 / 2, 10, 0xFFFFFF);
        super.method_1025(mouseX, mouseY, delta);
        if (!feedback.isEmpty()) method_990(field_1234, feedback, field_1230 / 2, 50, 0xFFFF80);
    }

    /**
     * The label reads the option when the row is built, while the action flips whatever value it
     * reads at click time and then saves through change.
     */
    private void toggle(String name, QuateNorConfig.Option option) { row(name + ": " + (config().option(option) ? "ON" : "OFF"), () -> change(() -> config().setOption(option, !config().option(option)))); }

    private void general() {
        toggle("QuateNor", QuateNorConfig.Option.ENABLED);
        toggle("Allow block breaking", QuateNorConfig.Option.BLOCKS);
        // Skipped when LegacyClient.keys is null. KEY_NONE reads "Unbound", negative codes read as
        // mouse buttons offset by 101 (so -100 shows "Mouse 1"), and other codes use
        // Keyboard.getKeyName.
        if (LegacyClient.keys != null) for (int i = 0; i < LegacyClient.keys.length; i++) {
            int index = i;
            int code = LegacyClient.keys[i].method_6623();
            row(LegacyClient.KEY_NAMES[i] + ": " + (code == Keyboard.KEY_NONE ? "Unbound" : code < 0 ? "Mouse " + (code + 101) : Keyboard.getKeyName(code)), () -> field_1229.method_2928(new KeyCapture(this, index)));
        }
    }

    private void weapons() {
        // addHeld returns the message to show, so these rows set feedback themselves and rebuild
        // without going through change.
        row("Add held item type", () -> { feedback = LegacyClient.addHeld(false); rebuild(); });
        row("Add exact held item", () -> { feedback = LegacyClient.addHeld(true); rebuild(); });
        // Twenty fixed slots, zero-based internally and shown one-based; each row opens a Rules
        // screen for its slot.
        for (int i = 0; i < 20; i++) { int slot = i; row("Weapon " + (slot + 1) + ": " + label(config().selection(slot)), () -> field_1229.method_2928(new Rules(this, slot))); }
        row("Restore default weapons", () -> change(() -> config().resetItems()));
        // change only runs if the Confirmation's Confirm button is pressed.
        row("Clear all weapons", () -> confirm("Clear all 20 slots?", () -> change(() -> config().clearItems())));
    }

    /**
     * EXACT selections show label(), the other kinds show value().
     */
    private static String label(WeaponSelection selection) {
        return switch (selection.kind()) {
            case EMPTY -> "Select item/category";
            case CATEGORY -> "All " + selection.value();
            case ITEM -> selection.value();
            case EXACT -> "Exact: " + selection.label();
        };
    }

    private void prompt(String title, String initial, Consumer<String> action) { field_1229.method_2928(new Prompt(this, title, initial, action)); }
    private void confirm(String title, Runnable action) { field_1229.method_2928(new Confirmation(this, title, action)); }
    private void profiles() {
        toggle("Automatic server profiles", QuateNorConfig.Option.AUTO_SERVER);
        // The remember and forget rows appear only while currentServer() is non-null.
        if (config().currentServer() != null) {
            row("Remember this profile for " + config().currentServer(), () -> change(() -> config().rememberServer()));
            row("Forget server assignment", () -> change(() -> config().forgetServer()));
        }
        // If addProfile throws IllegalArgumentException, it escapes change before the save and
        // lands in Prompt.submit, which keeps the prompt open with the message.
        row("Create profile", () -> prompt("New profile", "", name -> change(() -> { QuateNorProfile p = config().addProfile(name, false); config().activateProfile(p.id()); })));
        row("Duplicate current profile", () -> prompt("Duplicate profile", config().activeProfile().name(), name -> change(() -> { QuateNorProfile p = config().addProfile(name, true); config().activateProfile(p.id()); })));
        // Each preset disables cooldown, allows block breaking except for PvP, and for Modpack
        // puts the axes category in slot 1; a rejected name is caught here and shown as feedback
        // without saving.
        for (String preset : List.of("Survival", "PvP", "Modpack")) row("Add " + preset + " preset", () -> {
            try { change(() -> { QuateNorProfile created = config().addProfile(preset, false); created.setCooldown(false); created.setBlocks(!preset.equals("PvP")); if (preset.equals("Modpack")) created.setSlot(1, WeaponSelection.category("axes")); config().activateProfile(created.id()); }); }
            catch (IllegalArgumentException e) { feedback = e.getMessage(); }
        });
        // The active profile is found by reference comparison and marked with "*"; delete rows are
        // offered only while more than one profile exists.
        for (QuateNorProfile profile : config().profiles()) {
            row((profile == config().activeProfile() ? "* " : "") + "Use " + profile.name(), () -> change(() -> config().activateProfile(profile.id())));
            row("Rename " + profile.name(), () -> prompt("Rename profile", profile.name(), name -> change(() -> profile.rename(name))));
            if (config().profiles().size() > 1) row("Delete " + profile.name(), () -> confirm("Delete " + profile.name() + "?", () -> change(() -> config().deleteProfile(profile.id()))));
        }
        // Export copies config().toJson(true) through method_1036 and neither saves nor rebuilds.
        row("Export settings to clipboard", () -> { method_1036(config().toJson(true)); feedback = "Copied settings"; });
        row("Import settings from clipboard", () -> {
            // The clipboard is parsed before anything is shown, so bad data only sets feedback;
            // after confirmation, an import failure is reported and the screen rebuilds either
            // way.
            try { QuateNorConfig replacement = QuateNorConfig.parse(method_1038(), true); confirm("Import " + replacement.profiles().size() + " profiles?", () -> { try { LegacyClient.importSettings(replacement); feedback = "Imported; previous settings backed up"; } catch (IOException ex) { feedback = "Import failed; previous settings kept"; } rebuild(); }); }
            catch (IOException e) { feedback = "Invalid settings in clipboard"; }
        });
    }

    private void hud() {
        toggle("Show status", QuateNorConfig.Option.STATUS);
        toggle("Show protected item", QuateNorConfig.Option.PROTECTED_ITEM);
        toggle("Show blocked attacks", QuateNorConfig.Option.BLOCKED_HINTS);
        HudSettings hud = config().hud();
        // Cycles the corner by ordinal through the first four Corner values, wrapping from index 3
        // back to 0.
        row("Corner: " + hud.corner(), () -> change(() -> hud.setCorner(HudSettings.Corner.values()[(hud.corner().ordinal() + 1) % 4])));
        // Steps of 25 up to 200, then wraps: 175 → 200 → 50 → 75.
        row("Size: " + hud.scale() + "%", () -> change(() -> hud.setScale(hud.scale() >= 200 ? 50 : Math.min(200, hud.scale() + 25))));
        // Steps of 20 up to 100, then wraps: 80 → 100 → 20 → 40.
        row("Opacity: " + hud.opacity() + "%", () -> change(() -> hud.setOpacity(hud.opacity() >= 100 ? 20 : Math.min(100, hud.opacity() + 20))));
        row("Reset HUD position/size/opacity", () -> change(() -> { hud.setCorner(HudSettings.Corner.TOP_LEFT); hud.setScale(100); hud.setOpacity(100); }));
    }

    /**
     * Shared base for the sub-screens: keeps the parent, passes it back on Escape and calls
     * method_1043 before the superclass draws.
     */
    private static class Child extends class_388 {
        protected final class_388 parent;
        Child(class_388 parent) { this.parent = parent; }
        @Override protected void method_1024(char typed, int code) { if (code == Keyboard.KEY_ESCAPE) field_1229.method_2928(parent); else super.method_1024(typed, code); }
        @Override public void method_1025(int x, int y, float delta) { method_1043(); super.method_1025(x, y, delta); }
    }

    private static class KeyCapture extends Child {
        private final int index;
        KeyCapture(class_388 parent, int index) { super(parent); this.index = index; }
        @Override public void method_1025(int x, int y, float delta) { super.method_1025(x, y, delta); method_990(field_1234, "Press a key for " + LegacyClient.KEY_NAMES[index] + " (Escape = unbind)", field_1230 / 2, field_1231 / 2, 0xFFFFFF); }
        /**
         * Overrides Child's Escape handling: every key ends the capture, Escape stores KEY_NONE
         * and any other code is stored as is, then class_327.method_840 and
         * field_1229.field_3823.method_873 run before the parent is passed back.
         */
        @Override protected void method_1024(char typed, int code) {
            LegacyClient.keys[index].method_6617(code == Keyboard.KEY_ESCAPE ? Keyboard.KEY_NONE : code);
            class_327.method_840();
            field_1229.field_3823.method_873();
            field_1229.method_2928(parent);
        }
    }
    private static class Confirmation extends Child {
        private final String title; private final Runnable accept;
        Confirmation(class_388 parent, String title, Runnable accept) { super(parent); this.title = title; this.accept = accept; }
        public void method_1044() { field_1232.add(new class_356(1, field_1230 / 2 - 102, field_1231 / 2, 100, 20, "Confirm")); field_1232.add(new class_356(2, field_1230 / 2 + 2, field_1231 / 2, 100, 20, "Cancel")); }
        /**
         * Any button other than id 1 acts as cancel; the parent is passed back in both cases,
         * after accept has run.
         */
        protected void method_1027(class_356 button) { if (button.field_1054 == 1) accept.run(); field_1229.method_2928(parent); }
        @Override public void method_1025(int x, int y, float delta) { super.method_1025(x, y, delta); method_990(field_1234, title, field_1230 / 2, field_1231 / 2 - 28, 0xFFFFFF); }
    }

    private static class Prompt extends Child {
        private final String title; private String value; private String error = ""; private final Consumer<String> accept;
        Prompt(class_388 parent, String title, String initial, Consumer<String> accept) { super(parent); this.title = title; this.value = initial; this.accept = accept; }
        public void method_1044() { field_1232.add(new class_356(1, field_1230 / 2 - 102, field_1231 / 2 + 20, 100, 20, "Save")); field_1232.add(new class_356(2, field_1230 / 2 + 2, field_1231 / 2 + 20, 100, 20, "Cancel")); }
        protected void method_1027(class_356 button) { if (button.field_1054 == 2) field_1229.method_2928(parent); else submit(); }
        /**
         * An IllegalArgumentException from accept keeps the prompt open and shows its message;
         * otherwise the parent is passed back.
         */
        private void submit() { try { accept.accept(value); field_1229.method_2928(parent); } catch (IllegalArgumentException e) { error = e.getMessage(); } }
        @Override protected void method_1024(char typed, int code) {
            if (code == Keyboard.KEY_ESCAPE) { field_1229.method_2928(parent); return; }
            if (code == Keyboard.KEY_RETURN) { submit(); return; }
            if (code == Keyboard.KEY_BACK) { if (!value.isEmpty()) value = value.substring(0, value.length() - 1); return; }
            // Ctrl+V replaces the whole value with at most the first 48 clipboard characters
            // rather than inserting them.
            if (code == Keyboard.KEY_V && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL))) { String clipboard = method_1038(); value = clipboard.substring(0, Math.min(48, clipboard.length())); return; }
            // Only non-control characters are appended, and only while the value is under 48
            // characters.
            if (!Character.isISOControl(typed) && value.length() < 48) value += typed;
        }
        @Override public void method_1025(int x, int y, float delta) { super.method_1025(x, y, delta); method_990(field_1234, title, field_1230 / 2, field_1231 / 2 - 40, 0xFFFFFF); method_990(field_1234, value + "_", field_1230 / 2, field_1231 / 2 - 12, 0xFFFFFF); method_990(field_1234, error, field_1230 / 2, field_1231 / 2 + 48, 0xFF8080); }
    }

    private static class Rules extends Child {
        private final int slot;
        Rules(class_388 parent, int slot) { super(parent); this.slot = slot; }
        public void method_1044() {
            field_1232.add(new class_356(1, field_1230 / 2 - 150, 60, 300, 20, "Select item/category"));
            field_1232.add(new class_356(2, field_1230 / 2 - 150, 84, 300, 20, "Capture exact held item"));
            field_1232.add(new class_356(3, field_1230 / 2 - 150, 108, 300, 20, "Block breaking: " + LegacyClient.config().selection(slot).blocks()));
            field_1232.add(new class_356(4, field_1230 / 2 - 150, 132, 300, 20, "Reset weapon rules"));
            field_1232.add(new class_356(5, field_1230 / 2 - 150, 156, 300, 20, "Clear slot"));
            field_1232.add(new class_356(6, field_1230 / 2 - 150, field_1231 - 28, 300, 20, "Done"));
        }
        protected void method_1027(class_356 button) {
            QuateNorConfig config = LegacyClient.config();
            WeaponSelection old = config.selection(slot);
            if (button.field_1054 == 1) { field_1229.method_2928(new Picker(this, slot)); return; }
            if (button.field_1054 == 6) { field_1229.method_2928(parent); return; }
            // Does nothing when there is no held item or LegacyMatcher.exact finds no match;
            // otherwise the slot's existing cooldown and blocks rules carry over.
            if (button.field_1054 == 2) { class_1071 held = LegacyClient.held(); if (held != null) LegacyMatcher.exact(held).ifPresent(s -> config.setSelection(slot, s.withRules(old.cooldown(), old.blocks()))); }
            if (button.field_1054 == 3) config.setSelection(slot, old.withRules(old.cooldown(), old.blocks().next()));
            // Resets both rule overrides to INHERIT but keeps the selected item.
            if (button.field_1054 == 4) config.setSelection(slot, old.withRules(WeaponSelection.Override.INHERIT, WeaponSelection.Override.INHERIT));
            if (button.field_1054 == 5) config.setSelection(slot, WeaponSelection.empty());
            LegacyClient.save();
            // Rebuilding the buttons refreshes the "Block breaking" label after the change.
            field_1232.clear(); method_1044();
        }
        @Override public void method_1025(int x, int y, float delta) { super.method_1025(x, y, delta); method_990(field_1234, "Weapon " + (slot + 1) + ": " + LegacyScreen.label(LegacyClient.config().selection(slot)), field_1230 / 2, 30, 0xFFFFFF); }
    }

    private static class Picker extends Child {
        private record Choice(WeaponSelection selection, String name, class_1071 icon) {}
        private final List<Choice> catalog = new ArrayList<>();
        private List<Choice> visible = List.of();
        private final int slot; private String query = ""; private String error = ""; private int page; private int capacity;
        Picker(class_388 parent, int slot) { super(parent); this.slot = slot;
            // One item choice per entry of class_1069.field_6973, named by the stack's
            // method_4623, then sorted case-insensitively.
            for (class_1069 item : class_1069.field_6973) { class_1071 stack = new class_1071(item); catalog.add(new Choice(WeaponSelection.item(LegacyMatcher.id(stack)), stack.method_4623(), stack)); }
            catalog.sort(Comparator.comparing(c -> c.name().toLowerCase(Locale.ROOT)));
            class_1069[] icons = {class_1734.field_7140, class_1734.field_7143, class_1734.field_7142, class_1734.field_7141, class_1734.field_6986};
            String[] groups = {"swords", "axes", "pickaxes", "shovels", "hoes"};
            // Inserting at index 0 from the last group down leaves the five categories at the top,
            // in the order swords, axes, pickaxes, shovels, hoes.
            for (int i = groups.length - 1; i >= 0; i--) catalog.add(0, new Choice(WeaponSelection.category(groups[i]), "All " + groups[i], new class_1071(icons[i])));
        }
        public void method_1044() {
            field_1232.clear();
            // Same row pitch as the main menu: field_1231 = 240 gives (240 - 118) / 24 = 5 entries
            // per page.
            capacity = Math.max(1, (field_1231 - 118) / 24);
            String needle = query.toLowerCase(Locale.ROOT);
            // Matches on the display name or the selection key; an empty query keeps the whole
            // catalog.
            visible = catalog.stream().filter(c -> c.name().toLowerCase(Locale.ROOT).contains(needle) || c.selection().key().contains(needle)).toList();
            int pages = Math.max(1, (visible.size() + capacity - 1) / capacity);
            page = Math.min(page, pages - 1);
            // Button ids are 100 plus the index into visible; the buttons start 24 pixels right of
            // the icon column.
            for (int i = page * capacity; i < Math.min(visible.size(), (page + 1) * capacity); i++) field_1232.add(new class_356(100 + i, field_1230 / 2 - 126, 58 + i % capacity * 24, 276, 20, visible.get(i).name()));
            field_1232.add(new class_356(1, field_1230 / 2 - 150, field_1231 - 48, 148, 20, "Previous")); field_1232.add(new class_356(2, field_1230 / 2 + 2, field_1231 - 48, 148, 20, "Next")); field_1232.add(new class_356(3, field_1230 / 2 - 150, field_1231 - 24, 300, 20, "Cancel"));
        }
        /**
         * Previous stops at page 0 and Next only advances while more entries follow. Any other id
         * is an entry: if setSelection returns false or the save fails, an error is shown and the
         * picker stays open.
         */
        protected void method_1027(class_356 button) { if (button.field_1054 == 1) { page = Math.max(0, page - 1); method_1044(); } else if (button.field_1054 == 2) { if ((page + 1) * capacity < visible.size()) page++; method_1044(); } else if (button.field_1054 == 3) field_1229.method_2928(parent); else {
            QuateNorConfig config = LegacyClient.config(); WeaponSelection choice = visible.get(button.field_1054 - 100).selection(); WeaponSelection old = config.selection(slot);
            if (!config.setSelection(slot, choice.withRules(old.cooldown(), old.blocks()))) error = "Already selected in another slot";
            else if (!LegacyClient.save()) error = "Could not save settings"; else field_1229.method_2928(parent);
        }}
        /**
         * Every edit to the query, capped at 128 characters, refilters the list and goes back to
         * page 0.
         */
        @Override protected void method_1024(char typed, int code) { if (code == Keyboard.KEY_ESCAPE) field_1229.method_2928(parent); else { if (code == Keyboard.KEY_BACK) { if (!query.isEmpty()) query = query.substring(0, query.length() - 1); } else if (!Character.isISOControl(typed) && query.length() < 128) query += typed; page = 0; method_1044(); } }
        @Override public void method_1025(int mouseX, int mouseY, float delta) {
            super.method_1025(mouseX, mouseY, delta); method_990(field_1234, "Select item/category | Weapon " + (slot + 1), field_1230 / 2, 10, 0xFFFFFF);
            method_988(field_1230 / 2 - 150, 28, field_1230 / 2 + 150, 48, 0xFF202020); method_993(field_1234, "Search: " + query + "_", field_1230 / 2 - 146, 34, 0xFFFFFF);
            // Icons are drawn beside each visible entry, 2 pixels below its button's top edge.
            for (int i = page * capacity; i < Math.min(visible.size(), (page + 1) * capacity); i++) field_7770.method_10249(visible.get(i).icon(), field_1230 / 2 - 148, 60 + i % capacity * 24);
            if (!error.isEmpty()) method_990(field_1234, error, field_1230 / 2, field_1231 - 62, 0xFF8080);
        }
    }
}
