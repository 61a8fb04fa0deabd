/*
 * Generated getter exposing field_3773 of class_1600, typed class_485, as quatenor$server.
 */
package com.quatenor.legacy.mixin;

import net.minecraft.class_1600;
import net.minecraft.class_485;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1600.class)
public interface MinecraftAccessor {
    @Accessor("field_3773")
    class_485 quatenor$server();
}
