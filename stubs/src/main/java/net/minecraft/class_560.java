// Stand-in for Minecraft 1.8.9's item renderer: each item drawn is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_560 {
    public final List<class_1071> drawn = new ArrayList<>();

    public void method_10249(class_1071 stack, int x, int y) { drawn.add(stack); }
}
