// Stand-in for Minecraft 1.8.9's axe item.
package net.minecraft;

public class class_1067 extends class_1069 {
    public class_1067(String name) { super(name, 1561); }
}
