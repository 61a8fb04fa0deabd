// Stand-in for Minecraft 1.8.9's key binding: counts presses by key code and keeps a held state.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_327 {
    private static final List<class_327> ALL = new ArrayList<>();
    /**
     * Keeps every binding for a code, so a press counts on each binding that shares that code,
     * whereas Minecraft 1.8.9 maps a code to only the last binding registered for it.
     */
    private static final Map<Integer, List<class_327>> BY_CODE = new HashMap<>();
    public final String name, category;
    private int code;
    public int field_909;
    public boolean pressed;

    public class_327(String name, int code, String category) {
        this.name = name;
        this.code = code;
        this.category = category;
        ALL.add(this);
        BY_CODE.computeIfAbsent(code, c -> new ArrayList<>()).add(this);
    }

    public static void method_838(int code) { for (class_327 key : BY_CODE.getOrDefault(code, List.of())) key.field_909++; }

    /** The input's key down and up events. */
    public static void setKeyPressed(int code, boolean down) { for (class_327 key : BY_CODE.getOrDefault(code, List.of())) key.pressed = down; }

    public static void method_840() {
        BY_CODE.clear();
        for (class_327 key : ALL) BY_CODE.computeIfAbsent(key.code, c -> new ArrayList<>()).add(key);
    }

    public boolean method_841() {
        if (field_909 == 0) return false;
        field_909--;
        return true;
    }

    public int method_6623() { return code; }

    public void method_6617(int code) { this.code = code; }
}
