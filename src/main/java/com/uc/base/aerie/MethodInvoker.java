/*
 * Invokes a method by exact name and parameter types, searching the target's class and then each
 * superclass. Every method it resolves is made accessible, so private ones can be called, and
 * cached in a shared map that is always read and written while synchronized on the map.
 * invokeMethod checks and normalizes its inputs, and findMethod builds the cache key and does the
 * lookup.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Runtime invocation utilities.
 *
 */
public final class MethodInvoker
{
    /**
     * Resolved methods, keyed by class name, method name and parameter types.
     */
    private static HashMap methodCache = new HashMap();

    /**
     * Use reflection to invoke the specified method, searching the class
     * hierarchy of the target for it.
     */
    public static Object invokeMethod ( Object tar , String methodName , Object[] args , Class[] parameterTypes ) throws IllegalAccessException , NoSuchMethodException , InvocationTargetException
    {
        if( tar == null || TextUtils.isEmpty( methodName ) )
        {
            throw new IllegalArgumentException( "Object and method could not be null!" );
        }

        // Null args and parameterTypes become empty arrays, which selects a no-argument method.
        if( args == null )
        {
            args = new Object[]
            {
            };
        }

        if( parameterTypes == null )
        {
            parameterTypes = new Class[]
            {
            };
        }

        Class tarClass = null;

        // A Class is searched directly, and Method.invoke ignores the receiver for static methods,
        // so static methods are reached this way; methods of java.lang.Class itself cannot be.
        if( tar instanceof Class )
        {
            tarClass = ( Class ) tar;
        }
        else
        {
            tarClass = tar.getClass();
        }

        Method invokeMethod = findMethod( tarClass , methodName , parameterTypes );

        if( invokeMethod == null )
        {
            throw new NoSuchMethodException( methodName );
        }

        return invokeMethod.invoke( tar , args );
    }

    private static Method findMethod ( Class clz , String sub , Class ... paras )
    {
        // The cache key joins class name, method name and parameter type names, for example
        // "a.B?name=run&parameter0=int", so overloads get separate entries.
        StringBuilder key = new StringBuilder( clz.getName() );

        key.append( "?name=" ).append( sub );

        for( int i = 0; paras != null && i < paras.length; i++ )
        {
            key.append( "&parameter" ).append( i );
            key.append( "=" ).append( paras[ i ].getName() );
        }

        Method method = null;
        String keyString = key.toString();
        synchronized( methodCache )
        {
            method = ( Method ) methodCache.get( keyString );
        }

        // Only successful lookups are cached, so a missing method repeats the full walk on every
        // call.
        if( method == null )
        {
            Class currentCls = clz;

            do
            {
                try
                {
                    // Parameter types must match exactly, with no widening or boxing, and only
                    // superclasses are searched, not interfaces.
                    method = currentCls.getDeclaredMethod( sub , paras );
                    method.setAccessible( true );

                    synchronized( methodCache )
                    {
                        methodCache.put( keyString , method );
                    }

                    return method;
                }
                catch( NoSuchMethodException e )
                {
                    currentCls = currentCls.getSuperclass();
                }
            } while( currentCls != null );
        }

        // method is either the cached entry or null when no class in the chain declares it.
        return method;
    }
}
