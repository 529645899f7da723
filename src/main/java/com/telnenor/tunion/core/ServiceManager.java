/*
 * Maps SDK service interfaces to implementation classes through ServiceBinding annotations on this
 * class's own fields, and creates the implementations by reflection with their no-argument
 * constructors. getService goes through findCachedService, which keeps one instance per interface
 * name in serviceCache, while resolveService stores the interface-to-class name in
 * serviceNameToImpl and builds a new instance on every call. One process-wide instance comes from
 * getInstance; clear empties both maps and drops it, so later lookups start from empty caches and
 * create fresh services.
 */
package com.telnenor.tunion.core;

import android.content.Context;

import com.telnenor.tunion.core.annotation.ServiceBinding;
import com.telnenor.tunion.core.login.LoginManager;
import com.telnenor.tunion.core.trade.TradeServiceImpl;
import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static final String TAG = "FusionServiceManager";
    private static volatile ServiceManager instance = null;
    /**
     * Interface name to implementation class name; resolveService fills it through
     * registerMapping.
     */
    private Map serviceNameToImpl;
    private Map serviceCache;
    // Annotated fields bind a service interface to its implementation class; found by reflection.
    @ServiceBinding(service = ITUnionLoginService.class, impl = LoginManager.class)
    private String loginServiceName;
    @ServiceBinding(service = ITUnionTradeService.class, impl = TradeServiceImpl.class)
    private String tradeServiceName;
    @ServiceBinding(service = TUnionSDK.class, impl = TUnionSdkCore.class)
    private String sdkServiceName;
    private Context context;

    private ServiceManager()
    {
        serviceNameToImpl = new HashMap();
        serviceCache = new HashMap();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static ServiceManager getInstance()
    {
        if(instance == null)
            synchronized(ServiceManager.class)
            {
                if(instance == null)
                    instance = new ServiceManager();
            }
        return instance;
    }

    public void clear()
    {
        if(serviceNameToImpl != null)
            serviceNameToImpl.clear();
        if(serviceCache != null)
            serviceCache.clear();
        // Callers still holding the old reference keep an emptied manager, while the next
        // getInstance builds a new one.
        instance = null;
    }

    private void registerMapping(String intf, String clazz)
    {
        serviceNameToImpl.put(intf, clazz);
    }

    private void registerServiceClass(Class key, Class value)
    {
        serviceNameToImpl.put(key.getName(), value.getName());
    }

    public Object getService(Class intf)
    {
        return findCachedService(intf.getName());
    }

    /**
     * Returns the cached instance for the interface name, or scans the annotated fields for a
     * binding whose service class name matches, creates its impl and caches it if it is a
     * BaseService. Example: the ITUnionTradeService name matches the tradeServiceName binding, so
     * a TradeServiceImpl is created once and the same object is returned on later calls.
     */
    private BaseService findCachedService(String intf)
    {
        // Locks on String.class, so lookups for all interface names run one at a time.
        synchronized(intf.getClass())
        {
            BaseService baseservice = (BaseService)serviceCache.get(intf);
            if(null == baseservice) {
                Field af[] = ServiceManager.class.getDeclaredFields();
                int len = af.length;
                for(int i = 0; i < len;i++)
                {
                    ServiceBinding sb = af[i].getAnnotation(ServiceBinding.class);
                    if(sb != null)
                        sb.service();
                    if(sb == null || !sb.service().getName().equals(intf))
                        continue;
                    String impl = sb.impl().getName();
                    try
                    {
                        // The three caught reflection failures leave baseservice null; exceptions
                        // thrown by the constructor itself are not caught here.
                        Object o = Class.forName(impl).newInstance();
                        if(o instanceof BaseService) {
                            baseservice = (BaseService)o; 
                            serviceCache.put(sb.service().getName(), baseservice);
                        }
                    }
                    catch(InstantiationException instantiationexception) { }
                    catch(IllegalAccessException illegalaccessexception) { }
                    catch(ClassNotFoundException classnotfoundexception) { }
                    // Stops at the first matching binding even when creation failed; then null is
                    // returned, nothing is cached, and the next call tries again.
                    break;
                }
            }
            return baseservice;
        }
    }

    /**
     * Never caches instances, so each call returns a new object. The first call for a name scans
     * the bindings and records the class name; later calls go straight to instantiateService with
     * the stored name. Returns null when no binding matches or creation fails.
     */
    public BaseService resolveService(String intf)
    {
        BaseService baseservice = null;
        String impl = (String)serviceNameToImpl.get(intf);
        if(impl == null)
        {
            Field af[] = ServiceManager.class.getDeclaredFields();
            int len = af.length;
            for(int i = 0; i < len; i++)
            {
                ServiceBinding sb = 
                    af[i].getAnnotation(ServiceBinding.class);
                if(sb == null)
                    continue;
                Class sclz = sb.service();
                if(sb == null || !sclz.getName().equals(intf))
                    continue;
                impl = sb.impl().getName();
                baseservice = instantiateService(impl);
                try
                {
                    Object o = Class.forName(impl).newInstance();
                    if(o instanceof BaseService)
                    {
                        baseservice = (BaseService)o; 
                        // The mapping is stored only when the created object is a BaseService, so
                        // a failing class is rescanned on every later call.
                        registerMapping(sb.service().getName(), sb.impl().getName());
                    }
                }
                catch(InstantiationException instantiationexception) { }
                catch(IllegalAccessException illegalaccessexception) { }
                catch(ClassNotFoundException classnotfoundexception) { }
                break;
            }
        } else
        {
            baseservice = instantiateService(impl);
        }
        return baseservice;
    }

    /**
     * Returns null instead of throwing when the class is missing, cannot be created or accessed,
     * or is not a BaseService.
     */
    private BaseService instantiateService(String impl)
    {
        try
        {
            Object o = Class.forName(impl).newInstance();
            if(o instanceof BaseService)
                return (BaseService)o;
        }
        catch(InstantiationException instantiationexception) { }
        catch(IllegalAccessException illegalaccessexception) { }
        catch(ClassNotFoundException classnotfoundexception) { }
        return null;
    }

}
