/*
 * Represents one configured weapon slot as an immutable record. A slot is empty, an item ID, a
 * named category, or an exact item pinned by a 64-character hex fingerprint, and each slot carries
 * its own cooldown and block overrides. The compact constructor rejects any field combination that
 * breaks its kind's rules, so the factories and withRules only produce values that pass those
 * checks. matches tests a held item's ID, categories and fingerprint against the slot, priority
 * ranks the kinds as EXACT, ITEM, CATEGORY, then EMPTY, and key gives a string identity.
 */
package com.quatenor.config;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public record WeaponSelection(
        Kind kind,
        String value,
        String fingerprint,
        String label,
        Override cooldown,
        Override blocks) {

    public enum Kind {
        EMPTY,
        ITEM,
        CATEGORY,
        EXACT
    }

    /**
     * Three-state rule. INHERIT defers to the value passed in, so ON.resolve(false) is true and
     * INHERIT.resolve(false) is false.
     */
    public enum Override {
        INHERIT,
        ON,
        OFF;

        public boolean resolve(boolean inherited) {
            return this == INHERIT ? inherited : this == ON;
        }

        /**
         * Cycles INHERIT, ON, OFF and back to INHERIT by wrapping the ordinal, so reordering the
         * constants changes the cycle.
         */
        public Override next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /**
     * A CATEGORY slot's value must be one of these exact lowercase strings, and the constructor
     * enforces this.
     */
    public static final Set<String> CATEGORIES = Set.of(
            "swords",
            "spears",
            "axes",
            "maces",
            "pickaxes",
            "shovels",
            "hoes");

    /**
     * Lowercase namespace and path separated by a colon: "minecraft:iron_sword" passes, while
     * "Minecraft:Sword" or a bare "sword" fails.
     */
    private static final Pattern ID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9/._-]+");

    public WeaponSelection {
        if (kind == null
                || value == null
                || fingerprint == null
                || label == null
                || cooldown == null
                || blocks == null) {
            throw new IllegalArgumentException("Incomplete weapon selection");
        }
        // LegacyMatcher.exact truncates names to 128 characters and strips control characters so
        // captured labels pass this check.
        if (label.length() > 128 || label.chars().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("Invalid item label");
        }
        if (kind == Kind.CATEGORY && !CATEGORIES.contains(value)) {
            throw new IllegalArgumentException("Unknown weapon category");
        }
        // "minecraft:air" fits the pattern, so it is refused explicitly.
        if ((kind == Kind.ITEM || kind == Kind.EXACT)
                && (!ID.matcher(value).matches() || value.equals("minecraft:air"))) {
            throw new IllegalArgumentException("Invalid item ID");
        }
        if (kind == Kind.EXACT && !fingerprint.matches("[a-f0-9]{64}")) {
            throw new IllegalArgumentException("Invalid exact-item signature");
        }
        // Only EXACT slots may carry a fingerprint; every other kind must hold the empty string.
        if (kind != Kind.EXACT && !fingerprint.isEmpty()) {
            throw new IllegalArgumentException("Unexpected exact-item signature");
        }
        // The overrides are not checked here, so withRules can give an EMPTY slot ON or OFF
        // values.
        if (kind == Kind.EMPTY && (!value.isEmpty() || !label.isEmpty())) {
            throw new IllegalArgumentException("Invalid empty slot");
        }
    }

    public static WeaponSelection empty() {
        return new WeaponSelection(Kind.EMPTY, "", "", "", Override.INHERIT, Override.INHERIT);
    }

    /**
     * An empty ID yields an empty slot instead of failing the ID check in the constructor.
     */
    public static WeaponSelection item(String id) {
        return id.isEmpty()
                ? empty()
                : new WeaponSelection(Kind.ITEM, id, "", "", Override.INHERIT, Override.INHERIT);
    }

    public static WeaponSelection category(String category) {
        return new WeaponSelection(Kind.CATEGORY, category, "", "", Override.INHERIT, Override.INHERIT);
    }

    public static WeaponSelection exact(String id, String fingerprint, String label) {
        return new WeaponSelection(Kind.EXACT, id, fingerprint, label, Override.INHERIT, Override.INHERIT);
    }

    public WeaponSelection withRules(Override newCooldown, Override newBlocks) {
        return new WeaponSelection(kind, value, fingerprint, label, newCooldown, newBlocks);
    }

    public boolean isEmpty() {
        return kind == Kind.EMPTY;
    }

    /**
     * For example, an ITEM slot for "minecraft:stone_sword" gives "item:minecraft:stone_sword",
     * and an EXACT slot appends ":" plus its fingerprint. Locale.ROOT keeps the kind prefix
     * lowercase under any default locale.
     */
    public String key() {
        return kind == Kind.EMPTY
                ? ""
                : kind.name().toLowerCase(Locale.ROOT)
                        + ":"
                        + value
                        + (kind == Kind.EXACT ? ":" + fingerprint : "");
    }

    /**
     * itemCategories is consulted only by CATEGORY slots, and itemFingerprint only by EXACT slots,
     * which also need the ID to match.
     */
    public boolean matches(
            String itemId,
            Set<String> itemCategories,
            String itemFingerprint) {
        return switch (kind) {
            case EMPTY -> false;
            case ITEM -> value.equals(itemId);
            case CATEGORY -> itemCategories.contains(value);
            case EXACT -> value.equals(itemId) && fingerprint.equals(itemFingerprint);
        };
    }

    public int priority() {
        return switch (kind) {
            case EMPTY -> 0;
            case CATEGORY -> 1;
            case ITEM -> 2;
            case EXACT -> 3;
        };
    }
}
