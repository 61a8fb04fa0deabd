// Stand-in for LWJGL 2's Keyboard, which needs the game's native window: key names, and the keys the input holds down.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public final class Keyboard {
    public static final int KEY_NONE = 0, KEY_ESCAPE = 1, KEY_BACK = 14, KEY_RETURN = 28, KEY_LCONTROL = 29, KEY_SEMICOLON = 39,
            KEY_APOSTROPHE = 40, KEY_V = 47, KEY_RCONTROL = 157;
    private static final String[] NAMES = new String[256];
    private static final Set<Integer> DOWN = new HashSet<>();

    static {
        name(1, "ESCAPE 1 2 3 4 5 6 7 8 9 0 MINUS EQUALS BACK TAB Q W E R T Y U I O P LBRACKET RBRACKET RETURN LCONTROL "
                + "A S D F G H J K L SEMICOLON APOSTROPHE GRAVE LSHIFT BACKSLASH Z X C V B N M COMMA PERIOD SLASH RSHIFT");
        name(57, "SPACE CAPITAL F1 F2 F3 F4 F5 F6 F7 F8 F9 F10");
        name(87, "F11 F12");
    }

    private static void name(int first, String names) {
        for (String name : names.split(" ")) NAMES[first++] = name;
    }

    public static String getKeyName(int key) { return NAMES[key]; }

    public static boolean isKeyDown(int key) { return DOWN.contains(key); }

    /** The input's key down and up events. */
    public static void setKeyDown(int key, boolean down) { if (down) DOWN.add(key); else DOWN.remove(key); }
}
