// Stand-in for Minecraft 1.8.9's NBT int.
package net.minecraft;

public class class_451 extends class_605 {
    private final int value;

    public class_451(int value) { this.value = value; }

    public byte method_1645() { return 3; }

    public String toString() { return String.valueOf(value); }
}
