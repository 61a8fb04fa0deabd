// Stand-in for Minecraft 1.8.9's server entry.
package net.minecraft;

public class class_485 {
    public String field_1687;

    public class_485(String address) { field_1687 = address; }
}
