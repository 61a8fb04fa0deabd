// Stand-in for Minecraft 1.8.9's NBT compound.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_322 extends class_605 {
    private final Map<String, class_605> field_899 = new HashMap<>();

    public byte method_1645() { return 10; }

    public void method_814(String key, class_605 value) { field_899.put(key, value); }

    public void method_815(String key, String value) { method_814(key, new class_579(value)); }

    public void method_811(String key, int value) { method_814(key, new class_451(value)); }

    public class_605 get(String key) { return field_899.get(key); }
}
