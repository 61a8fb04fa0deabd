/*
 * Passes every class_347 built by the constructor taking a class_1600 and a File to
 * LegacyClient.registerKeys once that constructor has finished.
 */
package com.quatenor.legacy.mixin;

import com.quatenor.legacy.LegacyClient;

import java.io.File;

import net.minecraft.class_1600;
import net.minecraft.class_347;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_347.class)
public abstract class OptionsMixin {
    @Inject(method = "<init>(Lnet/minecraft/class_1600;Ljava/io/File;)V", at = @At("TAIL"))
    private void quatenor$keys(class_1600 client, File gameDir, CallbackInfo ci) {
        // The cast through Object lets the mixin refer to itself as its target type.
        LegacyClient.registerKeys((class_347) (Object) this);
    }
}
