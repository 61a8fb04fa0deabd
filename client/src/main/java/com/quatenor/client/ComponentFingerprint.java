/*
 * Converts a tag tree into nested JSON, each node an object holding its type id and value,
 * recursing through compounds and lists.
 */
package com.quatenor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

final class ComponentFingerprint {
    static JsonElement nbt(class_2520 tag) {
        JsonObject result = new JsonObject();
        result.addProperty("type", tag.method_10711());
        if (tag instanceof class_2487 compound) {
            JsonObject value = new JsonObject();
            // Keys are copied into a TreeSet so they come out sorted, making output independent of
            // the compound's iteration order.
            for (String key : new TreeSet<>(compound.method_10541())) {
                value.add(key, nbt(compound.method_10580(key)));
            }
            result.add("value", value);
        } else if (tag instanceof class_2499 list) {
            JsonArray value = new JsonArray();
            // List entries keep their iteration order; only compound keys are sorted.
            for (class_2520 entry : list) {
                value.add(nbt(entry));
            }
            result.add("value", value);
        } else {
            // Any other tag uses its string form as the value.
            result.addProperty("value", tag.toString());
        }
        return result;
    }
}
