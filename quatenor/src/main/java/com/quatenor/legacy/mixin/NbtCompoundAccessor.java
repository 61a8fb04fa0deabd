/*
 * Generated getter for field_899 of class_322, a map from String keys to class_605 values, named
 * quatenor$data.
 */
package com.quatenor.legacy.mixin;

import java.util.Map;

import net.minecraft.class_322;
import net.minecraft.class_605;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_322.class)
public interface NbtCompoundAccessor {
    @Accessor("field_899")
    Map<String, class_605> quatenor$data();
}
