// Stand-in for Minecraft 1.8.9's screen: keeps its buttons, hands clicks and keys to them, and holds the clipboard.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class class_388 extends class_372 {
    /**
     * A static string stands in for the system clipboard Minecraft's screen uses.
     */
    private static String clipboard = "";
    public class_1600 field_1229;
    public int field_1230, field_1231;
    public List<class_356> field_1232 = new ArrayList<>();
    public class_370 field_1234;
    public class_560 field_7770;

    public void method_1028(class_1600 client, int width, int height) {
        field_1229 = client;
        field_1234 = client.field_3814;
        field_7770 = client.itemRenderer;
        field_1230 = width;
        field_1231 = height;
        field_1232.clear();
        method_1044();
    }

    public void method_1044() {}

    public void method_1025(int mouseX, int mouseY, float delta) {
        // Draws only each label, with no button texture or hover state, unlike Minecraft.
        for (class_356 button : field_1232) method_990(field_1234, button.field_1053, button.x + button.width / 2, button.y + 6, 0xFFFFFF);
    }

    public void method_1043() {}

    public void method_1026(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton == 0) for (class_356 button : field_1232) {
            if (button.field_1055 && mouseX >= button.x && mouseY >= button.y && mouseX < button.x + button.width && mouseY < button.y + button.height) {
                method_1027(button);
                return;
            }
        }
    }

    protected void method_1027(class_356 button) {}

    /** The keyboard input's key event for this screen. */
    public void keyPressed(char typed, int code) { method_1024(typed, code); }

    protected void method_1024(char typed, int code) { if (code == Keyboard.KEY_ESCAPE) field_1229.method_2928(null); }

    public static void method_1036(String text) { clipboard = text; }

    public static String method_1038() { return clipboard; }
}
