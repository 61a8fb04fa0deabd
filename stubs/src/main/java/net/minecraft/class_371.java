// Stand-in for Minecraft 1.8.9's in-game HUD; the game's own overlay is not drawn.
package net.minecraft;

public class class_371 {
    public void method_9420(float tickDelta) {}
}
