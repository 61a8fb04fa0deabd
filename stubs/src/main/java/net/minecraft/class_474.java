// Stand-in for Minecraft 1.8.9's NBT list.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_474 extends class_605 {
    private final List<class_605> field_1636 = new ArrayList<>();

    public byte method_1645() { return 9; }

    /**
     * Accepts any tag type, unlike Minecraft's list.
     */
    public void method_7351(class_605 value) { field_1636.add(value); }
}
