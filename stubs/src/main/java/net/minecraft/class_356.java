// Stand-in for Minecraft 1.8.9's button.
package net.minecraft;

/**
 * No visible flag or draw method, unlike Minecraft's button.
 */
public class class_356 extends class_372 {
    public int field_1054, x, y, width, height;
    public boolean field_1055 = true;
    public String field_1053;

    public class_356(int id, int x, int y, int width, int height, String message) {
        field_1054 = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        field_1053 = message;
    }
}
