// Stand-in for Minecraft 1.8.9's client player, with the stack in its main hand.
package net.minecraft;

public class class_518 {
    public class_1071 mainHand;

    public class_1071 method_3179() { return mainHand; }
}
