// Stand-in for Forge's net.minecraftforge.fml.ModLoader.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

/**
 * Finds the mod's classes on the classpath, constructs the @Mod class, registers the
 * @Mod.EventBusSubscriber classes, fills the registries and posts the setup events.
 */
public class ModLoader {
    private static EventBus modBus = new EventBus();
    private static FMLJavaModLoadingContext context;
    private static boolean client = true;
    private static boolean loaded;

    /** Loads every mod under the package; client = a game with a client (and its integrated server). */
    public static synchronized void loadMods(String basePackage, boolean client) {
        if (loaded) {
            reset();
        }
        loaded = true;
        ModLoader.client = client;
        context = new FMLJavaModLoadingContext();

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        // Forge finds mods from mods.toml metadata and its own scan data, not by scanning a Java
        // package on the classpath.
        for (String name : scan(basePackage, loader)) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (cls.isAnnotationPresent(Mod.class)) {
                modClasses.add(cls);
            }
            if (cls.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                subscribers.add(cls);
            }
        }
        if (modClasses.isEmpty()) {
            throw new IllegalStateException("No @Mod class found under " + basePackage);
        }

        for (Class<?> cls : modClasses) {
            construct(cls);
        }
        Dist dist = dist();
        for (Class<?> cls : subscribers) {
            // The modid element is read nowhere here, while Forge uses it to tie the subscriber to
            // one mod.
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(cls);
        }

        bootstrapVanilla();
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        // Posted once, on this thread, to every listener; Forge dispatches setup events to each
        // mod in parallel on worker threads.
        modBus.post(new FMLCommonSetupEvent());
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterGuiOverlaysEvent());
        }
        MinecraftForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
    }

    /**
     * Forgets the loaded mods: clears both buses, the mods' registry entries (vanilla ones stay) and the
     * client's renderer, screen and overlay registrations.
     */
    public static synchronized void reset() {
        Minecraft.clearClientRegistrations();
        ((EventBus) MinecraftForge.EVENT_BUS).reset();
        modBus = new EventBus();
        context = null;
        loaded = false;
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            ((ForgeRegistry<?>) registry).removeModEntries();
        }
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** CLIENT when the game runs with a client, else DEDICATED_SERVER. */
    public static Dist dist() {
        return client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
    }

    /** Fills the registries with the vanilla blocks and items first, as the game's bootstrap does. */
    private static void bootstrapVanilla() {
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
    }

    private static Object construct(Class<?> cls) {
        try {
            Constructor<?> ctor;
            Object[] args;
            try {
                ctor = cls.getDeclaredConstructor(FMLJavaModLoadingContext.class);
                args = new Object[] {context};
            } catch (NoSuchMethodException e) {
                ctor = cls.getDeclaredConstructor();
                args = new Object[0];
            }
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException("Failed to construct mod " + cls.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + cls.getName(), e);
        }
    }

    /**
     * Names of the classes under the package: from the class loader's resources (directories and jars; this
     * also covers launchers whose java.class.path is only a launcher jar) and the java.class.path entries.
     */
    private static Set<String> scan(String basePackage, ClassLoader loader) {
        String prefix = basePackage.replace('.', '/');
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(prefix);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    Path root = dir;
                    for (String ignored : prefix.split("/")) {
                        root = root.getParent();
                    }
                    scanDirectory(root, prefix, names);
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        scanJar(jar, prefix, names);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            Path path = Paths.get(entry);
            try {
                if (Files.isDirectory(path)) {
                    scanDirectory(path, prefix, names);
                } else if (entry.endsWith(".jar") && Files.isRegularFile(path)) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        scanJar(jar, prefix, names);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return names;
    }

    private static void scanDirectory(Path root, String prefix, Set<String> names) throws IOException {
        Path dir = root.resolve(prefix);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String relative = root.relativize(p).toString().replace(File.separatorChar, '/');
                addClassName(relative, names);
            });
        }
    }

    private static void scanJar(JarFile jar, String prefix, Set<String> names) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            String entry = entries.nextElement().getName();
            if (entry.startsWith(prefix + "/") && entry.endsWith(".class")) {
                addClassName(entry, names);
            }
        }
    }

    private static void addClassName(String path, Set<String> names) {
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        if (!name.endsWith("module-info") && !name.endsWith("package-info")) {
            names.add(name);
        }
    }
}
