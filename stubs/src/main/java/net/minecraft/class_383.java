// Stand-in for Minecraft 1.8.9's options screen, with its Done button.
package net.minecraft;

public class class_383 extends class_388 {
    private final class_388 parent;

    public class_383(class_388 parent) { this.parent = parent; }

    public void method_1044() { field_1232.add(new class_356(200, field_1230 / 2 - 100, field_1231 / 6 + 168, 200, 20, "Done")); }

    protected void method_1027(class_356 button) { if (button.field_1054 == 200) field_1229.method_2928(parent); }
}
