/*
 * Builds a class_4185 subclass through a fluent Builder whose default size is 150 by 20 at
 * position 0,0, and lets callers move it or attach a PortTooltip later. Each method_25394 call
 * runs the inherited behavior first. It then passes the tooltip's text and the mouse coordinates
 * to the current client's field_1755 if method_25367 returns true.
 */
package com.quatenor.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

public class PortButton extends class_4185 {
    private PortTooltip tooltip;

    /**
     * Private, so instances come only from Builder.build, which also copies the tooltip in.
     */
    private PortButton(int x, int y, int width, int height, class_2561 text, class_4185.class_4241 press) {
        super(x, y, width, height, text, press);
    }

    public static Builder builder(class_2561 text, class_4185.class_4241 press) {
        return new Builder(text, press);
    }

    public void setX(int value) {
        this.field_22760 = value;
    }

    public void setY(int value) {
        this.field_22761 = value;
    }

    public void setTooltip(PortTooltip value) {
        this.tooltip = value;
    }

    @Override
    public void method_25394(class_4587 pose, int mouseX, int mouseY, float delta) {
        super.method_25394(pose, mouseX, mouseY, delta);

        class_310 client = class_310.method_1551();
        // With these null checks, a button with no tooltip or a client with no field_1755 set
        // skips the call instead of failing.
        if (this.method_25367() && this.tooltip != null && client.field_1755 != null) {
            client.field_1755.method_25424(pose, this.tooltip.text(), mouseX, mouseY);
        }
    }

    public static final class Builder {
        private final class_2561 text;
        private final class_4185.class_4241 press;
        private int x;
        private int y;
        /**
         * These defaults hold until bounds is called, which replaces all four values at once.
         */
        private int width = 150;
        private int height = 20;
        private PortTooltip tooltip;

        Builder(class_2561 text, class_4185.class_4241 press) {
            this.text = text;
            this.press = press;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder tooltip(PortTooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public PortButton build() {
            PortButton button = new PortButton(this.x, this.y, this.width, this.height, this.text, this.press);
            button.tooltip = this.tooltip;
            return button;
        }
    }
}
