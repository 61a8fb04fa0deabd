// Stand-in for Minecraft 1.8.9's shovel item.
package net.minecraft;

public class class_1090 extends class_1069 {
    public class_1090(String name) { super(name, 1561); }
}
