// Stand-in for Minecraft 1.8.9's NBT element.
package net.minecraft;

public abstract class class_605 {
    public abstract byte method_1645();
}
