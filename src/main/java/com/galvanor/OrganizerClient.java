package com.galvanor;

import com.galvanor.config.ModConfig;
import com.galvanor.overlay.SortOverlay;
import com.galvanor.sort.SortExecutor;
import com.galvanor.template.TemplateManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_490;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Инициализация мода на клиенте.
 * Здесь регистрируются горячие клавиши, HUD-рендер и обработчики.
 */
public class OrganizerClient implements ClientModInitializer {

	public static final String MOD_ID = "organizer";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Горячие клавиши — доступны для регистрации в настройках управления
	private static class_304 saveLayoutKey;
	private static class_304 sortInventoryKey;

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing Organizer mod");

		// Инициализация менеджеров (singleton)
		ModConfig.getInstance();
		TemplateManager.getInstance();

		// --- Регистрация горячих клавиш ---
		saveLayoutKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.organizer.save_layout",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_K, // Горячая клавиша сохранения шаблона
				"category.organizer.main"));

		sortInventoryKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.organizer.sort",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_L, // Горячая клавиша сортировки
				"category.organizer.main"));

		// Состояние клавиш на прошлом тике (срабатывание только по нажатию, а не удержанию)
		final boolean[] lastSaveDown = { false };
		// Single-element arrays let the tick lambda update state between ticks. The other branches
		// reset them to false, so a key already held when the inventory opens fires once on its
		// first tick there.
		final boolean[] lastSortDown = { false };

		// --- Клиентский тик — обработка горячих клавиш ---
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Without a player, nothing below runs: no hotkeys, no sort tick, no overlay drag.
			if (client.field_1724 == null)
				return;

			long windowHandle = client.method_22683().method_4490();

			// Если открыт любой экран, который не является инвентарем игрока,
			// блокируем обработку горячих клавиш
			// и очищаем очередь нажатий, чтобы они не сработали после закрытия экрана.
			if (client.field_1755 != null && !(client.field_1755 instanceof class_490)) {
				while (saveLayoutKey.method_1436()) {
				}
				while (sortInventoryKey.method_1436()) {
				}
				lastSaveDown[0] = false;
				lastSortDown[0] = false;
			} 
			// В инвентаре опрашиваем состояние клавиш напрямую
			else if (client.field_1755 instanceof class_490) {
				// The bound key is polled directly instead of through the press queue. The
				// previous-tick flags turn this into one trigger per press.
				boolean actualSaveDown = class_3675.method_15987(windowHandle,
						class_3675.method_15981(saveLayoutKey.method_1428()).method_1444());
				boolean actualSortDown = class_3675.method_15987(windowHandle,
						class_3675.method_15981(sortInventoryKey.method_1428()).method_1444());

				// Детектим "фронт" нажатия (сейчас нажата, на прошлом тике не была)
				if (actualSaveDown && !lastSaveDown[0]) {
					TemplateManager.getInstance().saveTemplate(client.field_1724.method_31548());
				}
				if (actualSortDown && !lastSortDown[0]) {
					SortExecutor.getInstance().tryStartSorting();
				}

				lastSaveDown[0] = actualSaveDown;
				lastSortDown[0] = actualSortDown;
			} else {
				// Мир. Проверяем штатно
				if (saveLayoutKey.method_1436()) {
					TemplateManager.getInstance().saveTemplate(client.field_1724.method_31548());
				}
				if (sortInventoryKey.method_1436()) {
					SortExecutor.getInstance().tryStartSorting();
				}
				lastSaveDown[0] = false;
				lastSortDown[0] = false;
			}

			// A dead player's sort ends without a message, so the next one plans afresh.
			if (client.field_1724.method_29504())
				SortExecutor.getInstance().onPlayerDeath();

			// Обновляем исполнитель сортировки
			SortExecutor.getInstance().tick();

			// --- Обработка перетаскивания оверлея ---
			ModConfig config = ModConfig.getInstance();
			// Dragging is driven from the tick rather than screen mouse events, so it works with
			// or without a screen open. It runs only while a sort is active, since the overlay is
			// drawn only then.
			if (config.overlayEnabled && SortExecutor.getInstance().isSortingActive()) {
				// The raw cursor position is divided by the GUI scale to match the units the
				// overlay is drawn and hit-tested in. For example, 640 px at scale 2 gives 320.
				double scaleFactor = client.method_22683().method_4495();
				double mx = client.field_1729.method_1603() / scaleFactor;
				double my = client.field_1729.method_1604() / scaleFactor;
				// Прямой опрос GLFW
				boolean pressed = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS;

				SortOverlay overlay = SortOverlay.getInstance();

				// While the button is held off the overlay, the hit test repeats every tick.
				// Sliding onto the overlay with the button down therefore starts a drag.
				if (pressed && !overlay.isDragging()) {
					overlay.onMousePressed(mx, my, 0);
				} else if (!pressed && overlay.isDragging()) {
					overlay.onMouseReleased();
				} else if (pressed && overlay.isDragging()) {
					overlay.onMouseDragged(mx, my);
				}
			}

			// The player's own action holds the sort: a button held down (not to drag the overlay)
			// or the hand swinging (attack, use, mining).
			if (SortExecutor.getInstance().isSortingActive() && (client.field_1724.field_6252
					|| !SortOverlay.getInstance().isDragging() && (GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_1) == GLFW.GLFW_PRESS
							|| GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_2) == GLFW.GLFW_PRESS)))
				SortExecutor.getInstance().onPlayerAction();
		});

		// --- HUD-рендер ---
		HudRenderCallback.EVENT.register((context, tickDelta) -> {
			// render checks by itself whether anything should be drawn.
			SortOverlay.getInstance().render(context);
		});

		// --- Очистка при отключении от сервера ---
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			// The executor is a singleton that outlives the connection, so it is told about the
			// disconnect here.
			SortExecutor.getInstance().onDisconnect();
		});

		LOGGER.info("Organizer mod initialized");
	}

	/**
	 * Возвращает зарегистрированную клавишу сохранения шаблона.
	 */
	public static class_304 getSaveLayoutKey() {
		// Null until onInitializeClient has run.
		return saveLayoutKey;
	}

	/**
	 * Возвращает зарегистрированную клавишу сортировки.
	 */
	public static class_304 getSortInventoryKey() {
		return sortInventoryKey;
	}
}
