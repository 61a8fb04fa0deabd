// Stand-in for Minecraft 1.8.9's scaled window size, at a GUI scale of 2.
package net.minecraft;

public class class_389 {
    private final int width, height;

    public class_389(class_1600 client) {
        width = client.width / 2;
        height = client.height / 2;
    }

    public int method_1045() { return width; }

    public int method_1046() { return height; }
}
