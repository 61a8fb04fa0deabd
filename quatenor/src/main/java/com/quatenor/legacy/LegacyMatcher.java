/*
 * Connects held class_1071 stacks to the configuration. It derives an ID string, a category set
 * chosen from the item's class, and a SHA-256 fingerprint of the stack's NBT and metadata. resolve
 * feeds these to the config's rule lookup, computing the fingerprint only when the active profile
 * has an EXACT slot for that ID. exact builds an EXACT WeaponSelection from the same fingerprint.
 * nbt walks compounds, lists and other elements recursively into JSON with sorted keys, so
 * identical data always yields the same digest.
 */
package com.quatenor.legacy;

import com.quatenor.config.QuateNorConfig;
import com.quatenor.config.WeaponSelection;
import com.quatenor.legacy.mixin.NbtCompoundAccessor;
import com.quatenor.legacy.mixin.NbtListAccessor;
import com.quatenor.libs.gson.JsonArray;
import com.quatenor.libs.gson.JsonElement;
import com.quatenor.libs.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_1067;
import net.minecraft.class_1068;
import net.minecraft.class_1069;
import net.minecraft.class_1071;
import net.minecraft.class_1078;
import net.minecraft.class_1090;
import net.minecraft.class_1101;
import net.minecraft.class_322;
import net.minecraft.class_474;
import net.minecraft.class_605;

public final class LegacyMatcher {
    private LegacyMatcher() {}

    public static String id(class_1071 stack) {
        return class_1069.field_6973.method_10555(stack.method_3421()).toString();
    }

    /**
     * Only five of the seven names in WeaponSelection.CATEGORIES can come from here, and an item
     * of none of these classes gets an empty set.
     */
    public static Set<String> categories(class_1071 stack) {
        HashSet<String> result = new HashSet<>();
        class_1069 item = stack.method_3421();
        if (item instanceof class_1101) result.add("swords");
        if (item instanceof class_1067) result.add("axes");
        if (item instanceof class_1078) result.add("pickaxes");
        if (item instanceof class_1090) result.add("shovels");
        if (item instanceof class_1068) result.add("hoes");
        return result;
    }

    public static QuateNorConfig.Rules resolve(class_1071 stack) {
        if (stack == null) return null;
        // Hashing is skipped unless an EXACT slot shares this ID. A failed or skipped fingerprint
        // becomes "", which can never equal the 64-hex value an EXACT slot must hold.
        boolean exact = LegacyClient.config().activeProfile().slots().stream().anyMatch(
                slot -> slot.kind() == WeaponSelection.Kind.EXACT
                        && slot.value().equals(id(stack)));
        return LegacyClient.config().resolve(
                id(stack),
                categories(stack),
                exact ? fingerprint(stack).orElse("") : "");
    }

    public static Optional<WeaponSelection> exact(class_1071 stack) {
        // Control characters are replaced and the name is cut to 128 characters so the label
        // passes the WeaponSelection constructor; a 200-character name keeps its first 128.
        String name = stack.method_4623().replaceAll("[\\p{Cntrl}]", " ");
        return fingerprint(stack).map(value -> WeaponSelection.exact(
                id(stack),
                value,
                name.substring(0, Math.min(128, name.length()))));
    }

    public static Optional<String> fingerprint(class_1071 stack) {
        try {
            JsonObject object = new JsonObject();
            if (stack.method_3446() != null) {
                JsonObject compound = new JsonObject();
                Map<String, class_605> values =
                        ((NbtCompoundAccessor) stack.method_3446()).quatenor$data();
                // Keys are sorted so the signature does not depend on map order
                for (String key : new TreeSet<>(values.keySet())) {
                    // Dropping these two keys makes stacks that differ only in Damage or
                    // RepairCost produce the same fingerprint.
                    if (!key.equals("Damage") && !key.equals("RepairCost")) {
                        compound.add(key, nbt(values.get(key)));
                    }
                }
                // An empty compound is left out, so a stack whose only NBT keys are the excluded
                // ones hashes the same as one with no NBT.
                if (compound.size() > 0) object.add("nbt", compound);
            }
            // Metadata only counts for items without durability
            if (stack.method_3441() <= 0) object.addProperty("metadata", stack.method_3439());
            // HexFormat.of() writes lowercase digits, giving the 64 characters in [a-f0-9] that
            // WeaponSelection requires of EXACT slots.
            return Optional.of(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(object.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (RuntimeException | NoSuchAlgorithmException e) {
            // A runtime failure while reading or serializing the NBT yields no fingerprint instead
            // of propagating.
            return Optional.empty();
        }
    }

    /**
     * Each node records its method_1645 type next to its value. Lists keep their order, compounds
     * are sorted by key, and other elements contribute their toString text to the hash.
     */
    private static JsonElement nbt(class_605 element) {
        JsonObject result = new JsonObject();
        result.addProperty("type", element.method_1645());
        if (element instanceof class_322 compound) {
            Map<String, class_605> values = ((NbtCompoundAccessor) compound).quatenor$data();
            JsonObject object = new JsonObject();
            for (String key : new TreeSet<>(values.keySet())) {
                object.add(key, nbt(values.get(key)));
            }
            result.add("value", object);
        } else if (element instanceof class_474 list) {
            JsonArray array = new JsonArray();
            for (class_605 entry : ((NbtListAccessor) list).quatenor$value()) {
                array.add(nbt(entry));
            }
            result.add("value", array);
        } else {
            result.addProperty("value", element.toString());
        }
        return result;
    }
}
