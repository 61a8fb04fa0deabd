// Stand-in for Minecraft 1.8.9's hit result under the crosshair.
package net.minecraft;

public class class_234 {
    public enum Type { MISS, BLOCK, ENTITY }

    public final Type field_595;

    public class_234(Type type) { field_595 = type; }
}
