/*
 * Calls a named public method reflectively on a new instance of the ACCS invoker class and returns
 * its result, or null if lookup, construction or the call throws.
 */
package com.uc.base.push.huawei;

import java.lang.reflect.Method;

public final class AccsReflector {

    @SuppressWarnings("rawtypes")
    static Object invoke(String methodName, Class[] parameterTypes, Object[] parameterValus) {
    	Object result = null; 
        try {
        	Class<?> target = Class.forName("com.uc.base.push.accs.AccsInvoker");
			Object instance = target.newInstance();
			Method method = target.getMethod(methodName, parameterTypes);
			method.setAccessible(true);
			result = method.invoke(instance, parameterValus);
        } catch (Exception e) {

        }
        
        return result;
    }

}
