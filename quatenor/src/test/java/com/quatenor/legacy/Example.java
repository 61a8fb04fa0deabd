package com.quatenor.legacy;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1071;
import net.minecraft.class_1600;
import net.minecraft.class_1734;
import net.minecraft.class_234;
import net.minecraft.class_327;

import org.lwjgl.input.Keyboard;

/**
 * Starts the stand-in game with QuateNor through the stand-in loader (see README) and plays a
 * few features: a sword swung at nothing, the toggle key (') and the HUD.
 */
public final class Example {
    public static void main(String[] args) throws IOException {
        // Each run starts from the default settings.
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("quatenor.json"));
        class_1600 client = new class_1600(FabricLoader.getInstance().getGameDir().toFile());
        client.join(null);
        client.field_10310.mainHand = new class_1071(class_1734.field_7140);
        client.field_3822 = new class_234(class_234.Type.MISS);
        class_327.method_838(-100);
        client.method_2954();
        System.out.println("Diamond Sword swung at nothing: " + (client.attacks == 0 ? "cancelled" : "went through"));
        hud(client);
        class_327.method_838(Keyboard.KEY_APOSTROPHE);
        client.method_2954();
        class_327.method_838(-100);
        client.method_2954();
        System.out.println("After the Toggle QuateNor key, the swing " + (client.attacks == 0 ? "is cancelled" : "went through"));
        hud(client);
    }

    private static void hud(class_1600 client) {
        client.field_3814.drawn.clear();
        client.field_3820.method_9420(0);
        client.field_3814.drawn.forEach(line -> System.out.println("  HUD | " + line.text()));
    }
}
