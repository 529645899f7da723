/*
 * Rewrites arguments of intercepted calls so that any reference to a loaded module's package name
 * becomes the host application's own package name. On construction it subscribes to module events
 * and keeps a set of module package names, refreshed on events of type 2. rewriteArgs consults
 * that set for strings, intents, intent arrays, notifications and component names. Calls are
 * filtered either by hookAll or by method names registered through addHookedMethod. Both sets are
 * guarded by this object's monitor, and arguments are changed in place in the caller's array or
 * objects.
 */
package com.uc.base.aerie;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.uc.base.aerie.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class PermissionGuard implements ModuleListener {
    private static final Logger LOG = LoggerFactory.newLogger("PackageNameProcessor");
    private ModuleContext moduleContext;
    private String packageName;
    private Context context;
    /**
     * Holds names of modules other than the host. Entries are only ever added, never removed, and
     * never null or empty, so contains(null) for an intent without a package is always false.
     */
    private HashSet packageNames = new HashSet();
    private HashSet hookedMethodNames = new HashSet();
    /**
     * When true, every method passed to rewriteArgs is processed and hookedMethodNames is ignored.
     */
    private boolean hookAll;

    public PermissionGuard(Context context, ModuleContext moduleContext, boolean hookAll) {
        this.context = context;
        this.hookAll = hookAll;
        this.packageName = context.getPackageName();
        this.moduleContext = moduleContext;
        moduleContext.addModuleListener(this);

        loadPackageNames();
    }

    @Override
    public final void moduleChanged(ModuleEvent event) {
        switch (event.mType) {
            case 2:
                loadPackageNames();
                break;
        }
    }

    public final void addHookedMethod(String method) {
        synchronized (this) {
            hookedMethodNames.add(method);
        }
    }

    private void loadPackageNames() {
        // The module list is fetched outside the lock; only the merge into packageNames is
        // synchronized.
        Module[] modules = moduleContext.getModules();

        synchronized (this) {
            int size = modules.length;
            for (int i = 0; i < size; ++i) {
                // Every returned module must be a ModuleImpl, otherwise this cast throws
                // ClassCastException.
                ModuleImpl module = (ModuleImpl) modules[i];
                // The host's own package and empty names are skipped, so the host is never
                // rewritten to itself.
                if (!TextUtils.equals(packageName, module.getPackageName()) && !TextUtils.isEmpty(module.getPackageName())) {
                    packageNames.add(module.getPackageName());
                }
            }
        }
    }

    public final void rewriteArgs(Method method, Object[] args) {
        synchronized (this) {
            // Without hookAll, methods whose names were never registered pass through untouched.
            if (!hookAll && !hookedMethodNames.contains(method.getName())) {
                return;
            }

            for (int idx = 0; args != null && idx < args.length; ++idx) {

                Object arg = args[idx];
                if (null == arg) {
                    continue;
                }

                // The do-while(false) acts as a breakable block: the first matching argument type
                // handles the value, and break skips the remaining checks.
                do {
                    // Example: with module package "com.mod" in the set and host "com.host", a
                    // String argument "com.mod" is replaced by "com.host" in args.
                    if (arg instanceof String && packageNames.contains((String) arg)) {
                        logReplacement(method.getName(), arg, packageName);
                        args[idx] = packageName;
                        break;
                    }

                    if (arg instanceof Intent) {
                        rewriteIntent((Intent) arg, method);
                        break;
                    }

                    if (arg instanceof Intent[]) {
                        Intent[] intents = (Intent[]) arg;
                        for (Intent intent : intents) {
                            rewriteIntent(intent, method);
                        }
                        break;
                    }

                    if (arg instanceof Notification) {
                        Notification notif = (Notification) (arg);
                        // From API 23, the icons are read through the fields mSmallIcon and
                        // mLargeIcon. When an icon's resource package is a module package, its
                        // mString1 field is set to the host package. Any reflection failure is
                        // ignored and leaves the notification unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                Object smallIcon = FieldAccessor.getFieldValueByName(notif, "mSmallIcon");
                                if (smallIcon != null) {
                                    Object packageName = MethodInvoker.invokeMethod(smallIcon, "getResPackage", null, null);
                                    if (packageName != null && packageNames.contains((String) packageName)) {
                                        FieldAccessor.setFieldValue(smallIcon, "mString1", this.packageName);
                                    }
                                }
                                Object largeIcon = FieldAccessor.getFieldValueByName(notif, "mLargeIcon");
                                if (largeIcon != null) {
                                    Object packageName = MethodInvoker.invokeMethod(largeIcon, "getResPackage", null, null);
                                    if (packageName != null && packageNames.contains((String) packageName)) {
                                        FieldAccessor.setFieldValue(largeIcon, "mString1", this.packageName);
                                    }
                                }
                            } catch (IllegalAccessException e) {
                            } catch (NoSuchFieldException e) {
                            } catch (NoSuchMethodException e) {
                            } catch (InvocationTargetException e) {
                            }
                        }

                        // The content view is pointed at the host whatever its current package.
                        // From API 21 this uses the host's ApplicationInfo in mApplication; before
                        // that it uses mPackage.
                        if (notif.contentView != null) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ApplicationInfo info = context.getApplicationInfo();
                                    FieldAccessor.setFieldValue(notif.contentView, "mApplication", info);
                                } else {
                                    FieldAccessor.setFieldValue(notif.contentView, "mPackage", packageName);
                                }
                            } catch (NoSuchFieldException e) {
                            } catch (IllegalAccessException e) {
                            }
                        }
                        break;
                    }

                    if (arg instanceof ComponentName) {
                        ComponentName component = (ComponentName) arg;
                        if (packageNames.contains(component.getPackageName())) {
                            // A new ComponentName with the same class name and the host package
                            // replaces the argument, leaving the original object unmodified.
                            ComponentName newCp = new ComponentName(packageName, component.getClassName());
                            logReplacement(method.getName(), arg, newCp);
                            args[idx] = newCp;
                            break;
                        }
                    }
                } while (false);
            }
        }
    }

    /**
     * Edits the intent itself, redirecting to the host its explicit package and component, the
     * package of a nested shortcut intent, and the package of a shortcut icon resource. A null
     * intent, such as a null slot in an Intent array, is skipped.
     */
    private void rewriteIntent(Intent intent, Method method) {
        if (intent != null) {
            if (packageNames.contains(intent.getPackage())) {
                intent.setPackage(packageName);
            }

            ComponentName componentName = intent.getComponent();
            if (componentName != null && packageNames.contains(componentName.getPackageName())) {
                ComponentName newCp = new ComponentName(packageName, componentName.getClassName());
                logReplacement(method.getName(), intent, newCp);
                intent.setComponent(newCp);
            }

            Intent innerIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if ( innerIntent != null && packageNames.contains(innerIntent.getPackage()) ) {
                innerIntent.setPackage(packageName);
            }

            Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (iconResource != null) {
                // The icon resource package is overwritten whenever the extra is present, not only
                // when it names a module.
                iconResource.packageName = packageName;
            }
        }
    }

    /**
     * Debug output takes the form "method: name[old]=>[new]", with each side rendered by describe.
     */
    private static void logReplacement(String methodName, Object arg, Object newArg) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("method: ").append(methodName).append("[").append(describe(arg)).append("]=>[").append(describe(newArg)).append("]");
        LOG.d(stringBuffer.toString());
    }

    /**
     * A ComponentName with package "p" and class "p.A" renders as "cp<p/p.A>". An intent renders
     * as "intent<", then its component's own toString, then "cp<package/class>>", with "null"
     * parts when it has no component. Other types use toString.
     */
    private static String describe(Object arg) {
        String ret;
        if (arg == null) {
            ret = "null";
        } else if (arg instanceof String) {
            ret = (String) arg;
        } else if (arg instanceof ComponentName) {
            ret = new StringBuffer("cp<").append(((ComponentName) arg).getPackageName()).append("/")
                    .append(((ComponentName) arg).getClassName()).append(">").toString();
        } else if (arg instanceof Intent) {
            Intent intent = ((Intent) arg);
            ret = new StringBuffer("intent<").append(intent.getComponent()).append("cp<")
                    .append(intent.getComponent() == null ? "null" : intent.getComponent().getPackageName()).append("/")
                    .append(intent.getComponent() == null ? "null" : intent.getComponent().getClassName()).append(">")
                    .append(">").toString();
        } else {
            ret = arg.toString();
        }
        return ret;
    }

}
