// Stand-in for Legacy Fabric Loader's launcher: applies the mixin configs that the fabric.mod.json files name, with
// the real Mixin library, to the game and mod classes it loads, and starts a main class inside that class loader.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class MixinLoader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private static final ClassLoader PARENT = MixinLoader.class.getClassLoader();
    private static ClassLoader loader;
    private IConsumer<MixinEnvironment.Phase> phases;
    private IMixinTransformerFactory factory;

    /** Runs args[0]'s main with the rest of args, as the game's launch does, in the class loader with the mixins applied. */
    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(loader());
        Method main = Class.forName(args[0], true, loader()).getMethod("main", String[].class);
        main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    /** The class loader of the game and the mods; the mixins are set up the first time it is asked for. */
    public static synchronized ClassLoader loader() {
        if (loader != null) return loader;
        MixinBootstrap.init();
        // The side is always client here, whereas Fabric Loader sets it from the environment it
        // was launched in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.mods(PARENT)) {
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        MixinLoader service = (MixinLoader) MixinService.getService();
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.factory.createTransformer();
        return loader = new ClassLoader(PARENT) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only classes under these two package prefixes are read from the parent and run
                // through the mixin transformer; every other class goes to the parent unchanged,
                // whereas Fabric Loader's own class loader transforms all game and mod classes.
                if (!name.startsWith("net.minecraft.") && !name.startsWith("com.quatenor.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    byte[] bytes = transformer.transformClassBytes(name, name, read(name));
                    return defineClass(name, bytes, 0, bytes.length);
                }
            }
        };
    }

    private static byte[] read(String name) throws ClassNotFoundException {
        try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public String getName() { return "QuateNor stand-in loader"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return PARENT.getResourceAsStream(name); }
    protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
        super.offer(internal);
    }

    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, loader()); }
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, PARENT); }
    public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true); }
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

    /**
     * runTransformers is ignored and the node is always built from the parent loader's plain class
     * file, whereas Fabric Loader's service can hand over bytes its own transformers have already
     * changed.
     */
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
        ClassNode node = new ClassNode();
        new ClassReader(read(name.replace('/', '.'))).accept(node, readerFlags);
        return node;
    }

    /** Mixin's global properties. */
    public static final class Properties implements IGlobalPropertyService {
        private static final Map<String, Object> VALUES = new HashMap<>();

        private record Key(String name) implements IPropertyKey {}

        public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) VALUES.get(((Key) key).name()); }
        public void setProperty(IPropertyKey key, Object value) { VALUES.put(((Key) key).name(), value); }
        @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) VALUES.getOrDefault(((Key) key).name(), defaultValue); }
        public String getPropertyString(IPropertyKey key, String defaultValue) { Object value = getProperty(key); return value == null ? defaultValue : value.toString(); }
    }
}
