// Stand-in for Minecraft 1.8.9's pickaxe item.
package net.minecraft;

public class class_1078 extends class_1069 {
    public class_1078(String name) { super(name, 1561); }
}
