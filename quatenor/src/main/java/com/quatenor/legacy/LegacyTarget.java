/*
 * Maps a target name to AttackProtection.Target: TILE or BLOCK become BLOCK, ENTITY stays ENTITY,
 * and anything else becomes MISS.
 */
package com.quatenor.legacy;

import com.quatenor.config.AttackProtection;

public final class LegacyTarget {
    private LegacyTarget() {}
    public static AttackProtection.Target fromName(String name) { return switch (name) { case "TILE", "BLOCK" -> AttackProtection.Target.BLOCK; case "ENTITY" -> AttackProtection.Target.ENTITY; default -> AttackProtection.Target.MISS; }; }
}
