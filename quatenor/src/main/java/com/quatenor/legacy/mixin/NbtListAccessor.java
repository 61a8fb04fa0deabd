/*
 * Generated getter for field_1636 of class_474, a list of class_605 elements, named
 * quatenor$value.
 */
package com.quatenor.legacy.mixin;

import java.util.List;

import net.minecraft.class_474;
import net.minecraft.class_605;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_474.class)
public interface NbtListAccessor {
    @Accessor("field_1636")
    List<class_605> quatenor$value();
}
