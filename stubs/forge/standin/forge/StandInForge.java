// Stand-in host: a plain Forge loader and server start (not Forge): finds the mod from mods.toml and its annotations.
package standin.forge;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInForge {
    public final String modId;
    public final Object mod;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final SimpleEventBus modBus = new SimpleEventBus();
    public final SimpleEventBus forgeBus = new SimpleEventBus();
    public final MinecraftServer server;

    /** Loads the mod and starts a server on the world folder; each call starts afresh with new buses. */
    public static StandInForge start(Path worldDir) throws Exception {
        return new StandInForge(worldDir);
    }

    private StandInForge(Path worldDir) throws Exception {
        MinecraftForge.EVENT_BUS = forgeBus;
        URL modsToml = StandInForge.class.getClassLoader().getResource("META-INF/mods.toml");
        Config toml;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        }
        // Only the first mods entry is read, so a mods.toml listing several mods loads just one,
        // where FML loads each.
        modId = toml.<List<Config>>get("mods").get(0).get("modId");

        // The mod's classes: those in the folder holding mods.toml, found by their annotations.
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> walk = Files.walk(root)) {
            classFiles = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        Class<?> modClass = null;
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            Class<?> type;
            try {
                type = Class.forName(name.substring(0, name.length() - 6), false, StandInForge.class.getClassLoader());
            } catch (LinkageError | ClassNotFoundException e) {
                continue;
            }
            Mod main = type.getAnnotation(Mod.class);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (main != null && main.value().equals(modId)) {
                modClass = type;
            }
            if (subscriber != null && subscriber.modid().equals(modId)) {
                subscribers.add(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
        }

        ForgeMod.registerAttributes(modBus);
        ModLoadingContext context = new ModLoadingContext(modId, modBus);
        ModLoadingContext.setCurrent(context);
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } finally {
            ModLoadingContext.setCurrent(null);
        }
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber.Bus bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus();
            (bus == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(subscriber);
        }
        // Fires one RegisterEvent for each of the four registries in ForgeRegistries.all(), not
        // for every registry as Forge does.
        ForgeRegistries.all().forEach(registry -> modBus.post(new RegisterEvent(registry)));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);

        server = new MinecraftServer();
        // Only SERVER configs are read; COMMON and CLIENT configs the mod registers are never
        // loaded here, unlike Forge.
        for (ModConfig config : context.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) {
                loadConfig(config, worldDir.resolve("serverconfig").resolve(config.getFileName()));
            }
        }
        forgeBus.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    /** Like Forge: a missing file is written with the defaults; missing or invalid entries are corrected and saved. */
    private static void loadConfig(ModConfig config, Path file) throws Exception {
        CommentedConfig values = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values = new TomlParser().parse(reader);
            }
        }
        if (config.getSpec().correct(values) || !Files.exists(file)) {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new TomlWriter().write(values, writer);
            }
        }
        config.getSpec().setConfig(values);
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    public ServerPlayer newPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        player.m_6034_(x, y, z);
        return player;
    }

    public void login(ServerPlayer player) {
        server.m_6846_().placeNewPlayer(player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }
}
