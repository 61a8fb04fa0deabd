// Stand-in for Minecraft 1.8.9's game options: the key bindings, saved as key codes in options.txt, and the hidden-HUD flag.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class class_347 {
    public class_327 keyAttack = new class_327("key.attack", -100, "key.categories.gameplay");
    /**
     * Holds only the attack binding, whereas Minecraft's array holds every key binding.
     */
    public class_327[] field_945 = {keyAttack};
    public boolean field_948;
    private final File file;

    public class_347(class_1600 client, File gameDir) {
        file = new File(gameDir, "options.txt");
        method_865();
    }

    public void method_865() {
        try {
            if (file.exists()) for (String line : Files.readAllLines(file.toPath())) for (class_327 key : field_945) {
                if (line.startsWith("key_" + key.name + ":")) key.method_6617(Integer.parseInt(line.substring(key.name.length() + 5)));
            }
        } catch (IOException | NumberFormatException e) {
            System.err.println("Failed to load options: " + e);
        }
        class_327.method_840();
    }

    public void method_873() {
        List<String> lines = new ArrayList<>();
        // Writes only key lines, unlike Minecraft, which saves every option.
        for (class_327 key : field_945) lines.add("key_" + key.name + ":" + key.method_6623());
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
