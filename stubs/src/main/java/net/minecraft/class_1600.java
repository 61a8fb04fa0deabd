// Stand-in for Minecraft 1.8.9's client (intermediary names): one current instance, its options, screen, player,
// hit result and HUD, and a tick that turns attack-key input into attacks and block breaking.
package net.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_1600 {
    private static class_1600 instance;
    public int width = 854, height = 480;
    public class_518 field_10310;
    public class_388 field_3816;
    public class_234 field_3822;
    public class_347 field_3823;
    public class_370 field_3814 = new class_370();
    public class_560 itemRenderer = new class_560();
    public class_371 field_3820 = new class_371();
    private class_485 field_3773;
    /** What the attack key did: attacks made and ticks of block breaking, for a run to read. */
    public int attacks, mined;

    /** Starts the game; as Legacy Fabric Loader does, the mods' client entry points run once the options exist. */
    public class_1600(File gameDir) {
        instance = this;
        field_3823 = new class_347(this, gameDir);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static class_1600 method_2965() { return instance; }

    /** Enters a world: singleplayer when server is null. */
    public void join(class_485 server) { field_10310 = new class_518(); field_3773 = server; }
    public void leave() { field_10310 = null; field_3773 = null; }

    public void method_2928(class_388 screen) {
        field_3816 = screen;
        if (screen != null) { class_389 window = new class_389(this); screen.method_1028(this, window.method_1045(), window.method_1046()); }
    }

    public void method_2954() {
        class_327 attack = field_3823.keyAttack;
        while (attack.method_841()) if (field_3816 == null) method_6644();
        method_6638(field_3816 == null && attack.pressed);
    }

    private void method_6644() { attacks++; }

    private void method_6638(boolean breaking) { if (breaking) mined++; }
}
