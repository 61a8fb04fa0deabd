// Stand-in for Minecraft 1.8.9's item and its registry, which holds the five diamond tools and a few other items.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1069 {
    public static final Registry field_6973 = new Registry();
    public final String name;
    public final int maxDamage;

    static {
        // Only these seven items are registered, where Minecraft's registry holds every item, so
        // any other path gives null here.
        field_6973.register("diamond_sword", new class_1101("Diamond Sword"));
        field_6973.register("diamond_axe", new class_1067("Diamond Axe"));
        field_6973.register("diamond_pickaxe", new class_1078("Diamond Pickaxe"));
        field_6973.register("diamond_shovel", new class_1090("Diamond Shovel"));
        field_6973.register("diamond_hoe", new class_1068("Diamond Hoe"));
        field_6973.register("bow", new class_1069("Bow", 384));
        field_6973.register("wool", new class_1069("Wool", 0));
    }

    public class_1069(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    public static final class Registry implements Iterable<class_1069> {
        private final Map<String, class_1069> items = new LinkedHashMap<>();

        void register(String path, class_1069 item) { items.put(path, item); }

        public class_1069 get(String path) { return items.get(path); }

        public Object method_10555(class_1069 item) {
            for (Map.Entry<String, class_1069> entry : items.entrySet()) if (entry.getValue() == item) return new class_1653("minecraft:" + entry.getKey());
            return null;
        }

        public Iterator<class_1069> iterator() { return items.values().iterator(); }
    }
}
