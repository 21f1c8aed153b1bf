// Stand-in for Minecraft's Holder (not the real one): only a type for the profession predicates.
package net.minecraft.core;

public interface Holder<T> {
}
