// Stand-in for Minecraft 1.8.9's text renderer: 6 units a character, and each string drawn is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_370 {
    public record Text(String text, float x, float y, int color) {}

    public final List<Text> drawn = new ArrayList<>();

    public int method_954(String text) { return text.length() * 6; }

    public int method_956(String text, float x, float y, int color) {
        drawn.add(new Text(text, x, y, color));
        return (int) x + method_954(text);
    }
}
