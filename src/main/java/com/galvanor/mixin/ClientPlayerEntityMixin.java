package com.galvanor.mixin;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Пустой миксин для ClientPlayerEntity.
 */
@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {
}
