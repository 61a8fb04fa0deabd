// Stand-in for Minecraft 1.8.9's sword item.
package net.minecraft;

public class class_1101 extends class_1069 {
    public class_1101(String name) { super(name, 1561); }
}
