// Stand-in for Minecraft 1.8.9's item list: the five diamond tools and the other registered items.
package net.minecraft;

public class class_1734 {
    public static final class_1069 field_7140 = class_1069.field_6973.get("diamond_sword");
    public static final class_1069 field_7143 = class_1069.field_6973.get("diamond_axe");
    public static final class_1069 field_7142 = class_1069.field_6973.get("diamond_pickaxe");
    public static final class_1069 field_7141 = class_1069.field_6973.get("diamond_shovel");
    public static final class_1069 field_6986 = class_1069.field_6973.get("diamond_hoe");
    public static final class_1069 BOW = class_1069.field_6973.get("bow");
    public static final class_1069 WOOL = class_1069.field_6973.get("wool");
}
