/*
 * Starts the running app, waits until the weex module is loaded into the plug-in framework, and
 * then uses the framework's module context directly. setUp registers a framework listener and a
 * module listener that append every event to a list. Each test reads the newest event from those
 * lists after installing, uninstalling or refusing a module archive. The archives are jar files
 * that writeArchive builds with nothing but a manifest. The services test registers its own
 * filtered listener and counts the events around register and unregister.
 */
package com.uc.base.aerie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.framework.aerie.ModuleManager;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6 of the services part: the plug-in framework that the app's start sets up (AerieBootstrap,
 * then ModuleInitHelper loading the weex module into it) installs a module archive from a file,
 * tells framework and module listeners, hands services between modules and uninstalls the module
 * again; an archive whose manifest lacks its version is refused and leaves nothing installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AerieModuleTest {
    /**
     * Started in setUp and stopped in tearDown, so every test runs against a fresh app and
     * framework.
     */
    private RunningApp mApp;
    private ModuleContext mContext;
    /**
     * The event lists are never cleared, so they may already hold events from the app's start; the
     * tests only read the last entry.
     */
    private final List<FrameworkEvent> mFrameworkEvents = new ArrayList<>();
    private final List<ModuleEvent> mModuleEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RunningApp.start();
        // the weex module is loaded into the start's framework before any page asks for it
        mApp.waitFor(() -> FeatureSwitch.weexInitialized);
        mContext = ModuleManager.get().moduleContext;
        assertNotNull(ModuleManager.get().findModule("starkwx"));
        mContext.addFrameworkListener(new FrameworkListener() {
            @Override
            public void frameworkEvent(FrameworkEvent event) {
                mFrameworkEvents.add(event);
            }
        });
        mContext.addModuleListener(new ModuleListener() {
            @Override
            public void moduleChanged(ModuleEvent event) {
                mModuleEvents.add(event);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        mApp.stop();
    }

    /**
     * Writes an archive holding a single manifest entry, encoded as UTF-8, into the app's cache
     * directory; a second call with the same name overwrites the earlier file.
     */
    private static File writeArchive(String name, String manifest) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        out.putNextEntry(new JarEntry("META-INF/MODULE.MF"));
        out.write(manifest.getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        return file;
    }

    @Test
    public void moduleIsInstalledFoundAndUninstalled() throws Exception {
        // The manifest names the module and gives the version, 1.0.2, that the asserts compare
        // against.
        File archive = writeArchive("demo.jar",
                "Manifest-Version: 2.0\nModule-Name: demo\nModule-Version: 1.0.2\nModule-Description: Demo\n");

        Module module = mContext.installModule(archive.getAbsolutePath());

        assertEquals("demo", module.getModuleName());
        assertEquals(new Version("1.0.2"), module.getVersion());
        assertEquals(Module.INSTALLED, module.getState());
        // getModule returns every installed module with this name, and there is exactly one of
        // them, the installed instance itself.
        assertEquals(1, mContext.getModule("demo").length);
        assertSame(module, mContext.getModule("demo")[0]);
        FrameworkEvent installed = mFrameworkEvents.get(mFrameworkEvents.size() - 1);
        // The event's source property is the archive path, and it carries no throwable because the
        // install succeeded.
        assertEquals(16, installed.mType);
        assertEquals(archive.getAbsolutePath(), installed.getProperty("source"));
        assertEquals(null, installed.mThrowable);
        assertEquals(1, mModuleEvents.get(mModuleEvents.size() - 1).mType);

        module.uninstall();

        // After uninstall the same Module object reports UNINSTALLED, and the name no longer
        // resolves to anything.
        assertEquals(Module.UNINSTALLED, module.getState());
        assertEquals(0, mContext.getModule("demo").length);
        assertEquals(16, mModuleEvents.get(mModuleEvents.size() - 1).mType);
    }

    @Test
    public void archiveWithoutVersionIsRefused() throws Exception {
        // The manifest has a name but no Module-Version, which is what the framework refuses.
        File archive = writeArchive("broken.jar", "Manifest-Version: 2.0\nModule-Name: broken\n");
        try {
            mContext.installModule(archive.getAbsolutePath());
            fail("installed a module without version");
        } catch (ModuleException e) {
            // The exception message names the archive file; the message is also passed as the
            // assert text, so a failure shows it.
            assertTrue(e.getMessage(), e.getMessage().contains("broken.jar"));
        }
        assertEquals(0, mContext.getModule("broken").length);
        // A refused install still raises a framework event with the same type as a successful one,
        // but this one carries the ModuleException.
        FrameworkEvent installed = mFrameworkEvents.get(mFrameworkEvents.size() - 1);
        assertEquals(16, installed.mType);
        assertTrue(installed.mThrowable instanceof ModuleException);
    }

    @Test
    public void servicesAreRegisteredFoundAndWithdrawn() {
        final List<ServiceEvent> events = new ArrayList<>();
        mContext.addServiceListener(new ServiceListener() {
            @Override
            public void serviceChanged(ServiceEvent event) {
                events.add(event);
            }
        }, "(kind=echo)");
        Object echo = new Object();
        HashMap properties = new HashMap();
        properties.put("kind", "echo");

        // The properties given here are what the filter above matches and what the reference below
        // reports.
        ServiceRegistration registration = mContext.registerService("com.example.Echo", echo, properties);

        ServiceReference reference = mContext.getServiceReference("com.example.Echo");
        assertNotNull(reference);
        assertEquals("echo", reference.getProperty("kind"));
        assertSame(echo, mContext.getService(reference));
        // Registering produced exactly one event for the filtered listener.
        assertEquals(1, events.size());

        registration.unregister();

        assertEquals(null, mContext.getServiceReference("com.example.Echo"));
        // Unregistering adds a second event, and after that the interface name resolves to no
        // reference.
        assertEquals(2, events.size());
    }
}
