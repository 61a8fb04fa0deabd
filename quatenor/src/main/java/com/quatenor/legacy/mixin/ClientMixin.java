/*
 * Hooks three class_1600 methods and hands each to LegacyClient: a call after method_2954 ends,
 * and checks at the start that cancel method_6644, or a breaking call of method_6638, when
 * LegacyClient says so.
 */
package com.quatenor.legacy.mixin;

import com.quatenor.legacy.LegacyClient;

import net.minecraft.class_1600;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1600.class)
public abstract class ClientMixin {
    @Inject(method = "method_2954", at = @At("TAIL"))
    private void quatenor$tick(CallbackInfo ci) {
        LegacyClient.tick();
    }

    /**
     * Cancelling at HEAD skips the whole body of method_6644 for that call.
     */
    @Inject(method = "method_6644", at = @At("HEAD"), cancellable = true)
    private void quatenor$attack(CallbackInfo ci) {
        if (LegacyClient.blockAttack()) ci.cancel();
    }

    // Only an actual breaking tick is checked, so looking at a block does not raise the notice.
    @Inject(method = "method_6638", at = @At("HEAD"), cancellable = true)
    private void quatenor$mine(boolean breaking, CallbackInfo ci) {
        if (breaking && LegacyClient.blockMining()) ci.cancel();
    }
}
