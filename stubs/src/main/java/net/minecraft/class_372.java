// Stand-in for Minecraft 1.8.9's drawing helper: text goes through the text renderer, fills draw nothing.
package net.minecraft;

public class class_372 {
    public static void method_988(int left, int top, int right, int bottom, int color) {}

    public void method_990(class_370 renderer, String text, int centerX, int y, int color) { renderer.method_956(text, centerX - renderer.method_954(text) / 2, y, color); }

    public void method_993(class_370 renderer, String text, int x, int y, int color) { renderer.method_956(text, x, y, color); }
}
