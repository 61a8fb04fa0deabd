// Stand-in for Minecraft 1.8.9's hoe item.
package net.minecraft;

public class class_1068 extends class_1069 {
    public class_1068(String name) { super(name, 1561); }
}
