package com.quatenor.legacy.mixin;

import com.quatenor.legacy.LegacyClient;
import com.quatenor.legacy.LegacyScreen;

import net.minecraft.class_356;
import net.minecraft.class_383;
import net.minecraft.class_388;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_383.class)
public abstract class SettingsMixin extends class_388 {
    // Adds the QuateNor settings and toggle buttons to the bottom-left corner of the screen
    @Inject(method = "method_1044", at = @At("TAIL"))
    private void quatenor$settings(CallbackInfo ci) {
        // Ids 12001 and 12002 must match the checks in quatenor$click. Offsets of 48 and 24 from
        // field_1231 leave a 4-unit gap between the two 20-high buttons.
        this.field_1232.add(new class_356(12001, 4, this.field_1231 - 48, 100, 20, "QuateNor settings"));
        this.field_1232.add(new class_356(12002, 4, this.field_1231 - 24, 100, 20, "QuateNor: " + (LegacyClient.config().enabled() ? "ON" : "OFF")));
    }

    // Handles clicks on the added buttons before the vanilla handler sees them
    @Inject(method = "method_1027", at = @At("HEAD"), cancellable = true)
    private void quatenor$click(class_356 button, CallbackInfo ci) {
        if (button.field_1054 == 12001) {
            this.field_1229.method_2928(new LegacyScreen(this));
            // Cancelling keeps the vanilla handler from also acting on this id.
            ci.cancel();
        }
        if (button.field_1054 == 12002) {
            LegacyClient.config().setEnabled(!LegacyClient.config().enabled());
            LegacyClient.save();
            // The label is set only at creation, so it is rebuilt here in the same format after
            // each toggle.
            button.field_1053 = "QuateNor: " + (LegacyClient.config().enabled() ? "ON" : "OFF");
            ci.cancel();
        }
    }
}
