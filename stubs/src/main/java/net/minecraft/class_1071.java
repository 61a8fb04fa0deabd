// Stand-in for Minecraft 1.8.9's item stack: an item, its damage or metadata, and NBT whose display name it shows.
package net.minecraft;

public class class_1071 {
    private final class_1069 item;
    private final class_322 nbt;
    public int damage;

    public class_1071(class_1069 item) { this(item, 0, null); }

    public class_1071(class_1069 item, int damage, class_322 nbt) {
        this.item = item;
        this.damage = damage;
        this.nbt = nbt;
    }

    public class_1069 method_3421() { return item; }

    public class_322 method_3446() { return nbt; }

    public int method_3441() { return item.maxDamage; }

    public int method_3439() { return damage; }

    public String method_4623() {
        if (nbt != null && nbt.get("display") instanceof class_322 display && display.get("Name") instanceof class_579 name) return name.value;
        return item.name;
    }
}
