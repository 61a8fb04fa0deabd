/*
 * Runs LegacyHud.render each time class_371.method_9420 reaches its end, so the mod's lines come
 * after that method's own drawing; tickDelta is not passed on.
 */
package com.quatenor.legacy.mixin;

import com.quatenor.legacy.LegacyHud;

import net.minecraft.class_371;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_371.class)
public abstract class HudMixin {
    @Inject(method = "method_9420", at = @At("TAIL"))
    private void quatenor$render(float tickDelta, CallbackInfo ci) {
        LegacyHud.render();
    }
}
