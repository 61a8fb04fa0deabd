package com.quatenor.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A named set of 20 weapon slots with its own cooldown and block-breaking rules, which the slots'
 * overrides inherit.
 */
public final class QuateNorProfile {
    private String id = UUID.randomUUID().toString();
    private String name;
    private boolean cooldown = true;
    private boolean blocks = true;
    private List<WeaponSelection> slots = defaultSlots();

    QuateNorProfile(String name, QuateNorProfile copy) {
        this.name = checkName(name);
        if (copy != null) {
            cooldown = copy.cooldown;
            blocks = copy.blocks;
            slots = new ArrayList<>(copy.slots);
        }
    }

    /**
     * The default weapons: the swords category as Weapon 1.
     */
    static List<WeaponSelection> defaultSlots() {
        List<WeaponSelection> result = new ArrayList<>(Collections.nCopies(20, WeaponSelection.empty()));
        result.set(0, WeaponSelection.category("swords"));
        return result;
    }

    /**
     * Names are trimmed and hold 1 to 48 characters, the cap of the name prompt.
     */
    static String checkName(String name) {
        if (name == null || name.isBlank()) throw new IllegalArgumentException("Enter a profile name");
        if (name.trim().length() > 48) throw new IllegalArgumentException("Profile names hold at most 48 characters");
        return name.trim();
    }

    /**
     * Refuses what a settings file may hold but this class never makes.
     */
    void check() {
        checkName(name);
        if (id == null || slots == null || slots.size() != 20 || slots.contains(null)) {
            throw new IllegalArgumentException("Invalid profile");
        }
        Set<String> keys = new HashSet<>();
        for (WeaponSelection slot : slots) {
            if (!slot.isEmpty() && !keys.add(slot.key())) throw new IllegalArgumentException("Duplicate weapon " + slot.key());
        }
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public void rename(String value) {
        name = checkName(value);
    }

    public List<WeaponSelection> slots() {
        return slots;
    }

    public void setSlot(int slot, WeaponSelection selection) {
        slots.set(slot, selection);
    }

    public boolean cooldown() {
        return cooldown;
    }

    public void setCooldown(boolean value) {
        cooldown = value;
    }

    public boolean blocks() {
        return blocks;
    }

    public void setBlocks(boolean value) {
        blocks = value;
    }
}
