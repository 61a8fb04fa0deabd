/*
 * Holds a single class_2561 text, and create simply calls the record constructor.
 */
package com.quatenor.client.gui;

import net.minecraft.class_2561;

public record PortTooltip(class_2561 text) {
    public static PortTooltip create(class_2561 text) {
        return new PortTooltip(text);
    }
}
