// Stand-in for Minecraft's ClientPlayNetworkHandler (not the real class): the connection handed to disconnect listeners.
package net.minecraft;

public class class_634 {
}
