// Stand-in for Legacy Fabric Loader's launch in tests: every JUnit session runs in the class loader with the mixins applied.
package net.fabricmc.loader.impl;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public final class TestSessions implements LauncherSessionListener {
    public void launcherSessionOpened(LauncherSession session) { Thread.currentThread().setContextClassLoader(MixinLoader.loader()); }
}
