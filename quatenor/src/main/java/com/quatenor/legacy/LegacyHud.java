/*
 * Draws a text overlay stacked in a configured screen corner, listing mod status, held-item
 * protection, the last blocked action and a short message. blocked and message set shared static
 * state and start countdowns of 30 and 60 ticks, which tick decrements. render builds the lines
 * from the config and those counters, then draws them scaled, shortened and faded according to the
 * HUD settings.
 */
package com.quatenor.legacy;

import com.quatenor.config.AttackProtection;
import com.quatenor.config.HudSettings;
import com.quatenor.config.QuateNorConfig;

import java.util.ArrayList;

import net.minecraft.class_1071;
import net.minecraft.class_1600;
import net.minecraft.class_372;
import net.minecraft.class_389;

import org.lwjgl.opengl.GL11;

public final class LegacyHud extends class_372 {
    /**
     * Countdowns in ticks, where zero means the matching line is hidden.
     */
    private static int blockedTicks;
    private static int messageTicks;
    private static String message;
    private static AttackProtection.BlockReason reason;

    public static void blocked(AttackProtection.BlockReason value) {
        // When showBlockedAttacks is off, the reason is dropped entirely, so nothing appears later
        // even if the option is turned on.
        if (LegacyClient.config().showBlockedAttacks()) {
            reason = value;
            blockedTicks = 30;
        }
    }

    public static void message(String value) {
        message = value;
        messageTicks = 60;
    }

    public static void tick() {
        if (blockedTicks > 0) blockedTicks--;
        if (messageTicks > 0) messageTicks--;
    }

    public static void render() {
        class_1600 client = class_1600.method_2965();
        // Nothing is drawn without a world, while field_3816 is non-null, or when
        // field_3823.field_948 is set.
        if (client.field_10310 == null || client.field_3816 != null || client.field_3823.field_948) return;
        QuateNorConfig config = LegacyClient.config();
        ArrayList<String> lines = new ArrayList<>();
        if (config.showStatus()) {
            lines.add("QuateNor: "
                    + (config.enabled() ? "ON" : "OFF")
                    + " | "
                    + config.activeProfile().name());
        }
        if (config.option(QuateNorConfig.Option.PROTECTED_ITEM)) {
            class_1071 held = LegacyClient.held();
            // A null hand resolves to null, so an empty hand always reads "Unprotected: Empty
            // hand".
            lines.add((config.enabled() && LegacyMatcher.resolve(held) != null
                    ? "Protected: "
                    : "Unprotected: ")
                    + (held == null ? "Empty hand" : held.method_4623()));
        }
        if (config.enabled()
                && config.showBlockedAttacks()
                && blockedTicks > 0
                && reason != null) {
            // Every reason other than BLOCKS_DISABLED is shown as "No entity in reach".
            lines.add(reason == AttackProtection.BlockReason.BLOCKS_DISABLED
                    ? "Block breaking disabled"
                    : "No entity in reach");
        }
        if (messageTicks > 0 && message != null) lines.add(message);
        if (lines.isEmpty()) return;

        class_389 window = new class_389(client);
        // Scale is a percentage, and width and height are divided by it to get coordinates inside
        // the scaled matrix. At 150 percent, a window 480 units wide gives a width of 320.
        float scale = config.hud().scale() / 100.0F;
        int width = (int) (window.method_1045() / scale);
        int height = (int) (window.method_1046() / scale);
        boolean right = config.hud().corner() == HudSettings.Corner.TOP_RIGHT
                || config.hud().corner() == HudSettings.Corner.BOTTOM_RIGHT;
        boolean bottom = config.hud().corner() == HudSettings.Corner.BOTTOM_LEFT
                || config.hud().corner() == HudSettings.Corner.BOTTOM_RIGHT;
        // Each line takes 14 units, so three lines on a height of 240 start at 240 - 6 - 42 = 192.
        int y = bottom ? height - 6 - lines.size() * 14 : 6;
        // Opacity is a percentage mapped to 0 to 255 with a floor of 4: 100 gives 255, and 0 gives
        // 4.
        int alpha = Math.max(4, config.hud().opacity() * 255 / 100);

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        for (String line : lines) {
            // Shorten lines that do not fit and mark them with an ellipsis
            if (client.field_3814.method_954(line) > width - 16) {
                // Characters are removed until the line plus "..." fits; if even "..." alone is
                // too wide, the line ends up as just "...".
                while (!line.isEmpty()
                        && client.field_3814.method_954(line + "...") > width - 16) {
                    line = line.substring(0, line.length() - 1);
                }
                line += "...";
            }
            // Right alignment uses the width of the already shortened line.
            int x = right ? width - 6 - client.field_3814.method_954(line) : 6;
            // The background is padded by 2 units and uses 176/255 of the text alpha. At full
            // opacity that is 176, giving the color 0xB0303030.
            method_988(x - 2, y - 2, x + client.field_3814.method_954(line) + 2, y + 11,
                    (alpha * 176 / 255) << 24 | 0x303030);
            client.field_3814.method_956(line, x, y, (alpha << 24) | 0xFFFFFF);
            y += 14;
        }
        // Restores the matrix so the scale does not leak into later drawing.
        GL11.glPopMatrix();
    }
}
