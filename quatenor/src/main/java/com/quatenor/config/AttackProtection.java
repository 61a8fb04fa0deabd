package com.quatenor.config;

public final class AttackProtection {
    private AttackProtection() {}

    public enum Target {
        BLOCK,
        ENTITY,
        MISS
    }

    public enum BlockReason {
        NO_ENTITY,
        COOLDOWN,
        BLOCKS_DISABLED
    }

    /**
     * Null when the attack may go ahead: protection is off, the item is unprotected (null rules),
     * or the target is allowed.
     */
    public static BlockReason blockedReason(
            boolean enabled,
            QuateNorConfig.Rules rules,
            Target target,
            float cooldownProgress) {
        if (!enabled || rules == null) return null;
        return switch (target) {
            case MISS -> BlockReason.NO_ENTITY;
            case BLOCK -> rules.blocks() ? null : BlockReason.BLOCKS_DISABLED;
            case ENTITY -> rules.cooldown() && cooldownProgress < 1.0F ? BlockReason.COOLDOWN : null;
        };
    }
}
