// Stand-in for LWJGL 2's GL11, which needs the game's native window: keeps the matrix stack's scale.
package org.lwjgl.opengl;

import java.util.ArrayDeque;
import java.util.Deque;

public final class GL11 {
    private static final Deque<float[]> STACK = new ArrayDeque<>();
    public static float[] scale = {1, 1, 1};

    public static void glPushMatrix() { STACK.push(scale.clone()); }

    public static void glScalef(float x, float y, float z) { scale = new float[] {scale[0] * x, scale[1] * y, scale[2] * z}; }

    public static void glPopMatrix() { scale = STACK.pop(); }
}
