// Stand-in for Minecraft 1.8.9's identifier, printed namespace:path.
package net.minecraft;

public class class_1653 {
    private final String id;

    public class_1653(String id) { this.id = id; }

    public String toString() { return id; }
}
