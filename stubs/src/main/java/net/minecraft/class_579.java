// Stand-in for Minecraft 1.8.9's NBT string.
package net.minecraft;

public class class_579 extends class_605 {
    public final String value;

    /**
     * Accepts null, unlike Minecraft's, which throws.
     */
    public class_579(String value) { this.value = value; }

    public byte method_1645() { return 8; }

    public String toString() { return "\"" + value.replace("\"", "\\\"") + "\""; }
}
