/*
 * Wraps Java reflection behind handles whose failures are routed to a caller-supplied Scope. A
 * ClassHandle resolves a class from a Class or a name and creates FieldHandle, MethodHandle and
 * ConstructorInvoker objects. Each of these looks up its member once among the declared members of
 * that exact class and makes it accessible. Lookup failures go to Scope.handleHackError, and
 * failures while reading, writing or invoking go to Scope.handleAccessError; a true return
 * swallows the error, otherwise it is thrown. A swallowed lookup leaves the member null, so later
 * use fails again and reaches the access handler.
 */
package com.uc.base.aerie;

import android.text.TextUtils;

import com.uc.base.aerie.Reflect.ReflectErrors.ReflectException;
import com.uc.base.aerie.Reflect.ReflectErrors.ReflectNotFoundException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class Reflect {
    static Scope handler;

    public static ClassHandle forClass(Class clz, Scope scope) {
        return new ClassHandle(clz, scope);
    }

    public static ClassHandle forName(String clzName, Scope handler) throws ReflectErrors.ReflectNotFoundException {
        return new ClassHandle(clzName, handler);
    }

    /**
     * Holds one declared method of the wrapped class; inherited methods are not found, because
     * getDeclaredMethod searches only that class.
     */
    public static final class MethodHandle {
        protected final ClassHandle classWrapper;
        protected final Method method;

        public MethodHandle(ClassHandle clzWrapper, String methodName, Class[] paramTypes, int modifier)
                throws ReflectErrors.ReflectNotFoundException {
            this.classWrapper = clzWrapper;
            Method temp = null;
            // An unresolved class, whose lookup error was already swallowed, yields a null method
            // without reporting again.
            if (clzWrapper == null || clzWrapper.clazz == null) {
                method = null;
                return;
            }
            try {
                temp = clzWrapper.clazz.getDeclaredMethod(methodName, paramTypes);
                temp.setAccessible(true);
            } catch (NoSuchMethodException e) {
                ReflectNotFoundException ex = new ReflectNotFoundException(e);
                ex.clazz = clzWrapper.clazz;
                ex.methodName = methodName;
                clzWrapper.handleError(ex);
            } finally {
                method = temp;
            }
            // A positive modifier mask requires all of its bits. With Modifier.STATIC (8), a
            // public static method has modifiers 9, and 9 & 8 == 8 passes, while a public instance
            // method (1) fails. If the handler swallows a mismatch, the method is kept anyway.
            if (modifier > 0) {
                if (null != temp && (temp.getModifiers() & modifier) != modifier) {
                    ReflectNotFoundException ex = new ReflectNotFoundException(method + " does not match modifiers: " + modifier);
                    ex.clazz = clzWrapper.clazz;
                    ex.methodName = methodName;
                    clzWrapper.handleError(ex);
                }
            }
        }

        /**
         * Returns the method's result. If the scope swallows an error, null is returned instead,
         * which looks the same as a method that returned null.
         */
        public final Object invoke(Object receiver, Object... args) throws ReflectErrors.ReflectException {
            Object result = null;
            // Any exception, including a NullPointerException from a method left null by a
            // swallowed lookup, is wrapped together with the member and arguments and offered to
            // the scope.
            try {
                result = method.invoke(receiver, args);
            } catch (Exception e) {
                ReflectException ex = new ReflectException(e);
                ex.accessible = method;
                ex.args = args;
                if (null == classWrapper.handler || !classWrapper.handler.handleAccessError(ex)) {
                    throw ex;
                }
            }
            return result;
        }
    }

    /**
     * Holds one declared field of the wrapped class, found and checked like MethodHandle; a
     * modifiers value of 0 skips the modifier check.
     */
    public static final class FieldHandle {
        final Field field;
        private final ClassHandle classWrapper;

        public FieldHandle(ClassHandle clzWrapper, String fieldName, int modifiers) throws ReflectErrors.ReflectNotFoundException {
            this.classWrapper = clzWrapper;
            Field temp = null;
            if (clzWrapper.clazz == null) {
                field = null;
                return;
            }
            try {
                temp = clzWrapper.clazz.getDeclaredField(fieldName);
                temp.setAccessible(true);
            } catch (NoSuchFieldException e) {
                ReflectNotFoundException ex = new ReflectNotFoundException(e);
                ex.clazz = clzWrapper.clazz;
                ex.fieldName = fieldName;
                clzWrapper.handleError(ex);
            } finally {
                field = temp;
            }
            if (modifiers > 0) {
                if (null != temp && (temp.getModifiers() & modifiers) != modifiers) {
                    ReflectNotFoundException ex = new ReflectNotFoundException(field + " does not match modifiers: " + modifiers);
                    ex.clazz = clzWrapper.clazz;
                    ex.fieldName = fieldName;
                    clzWrapper.handleError(ex);
                }
            }
        }

        /**
         * Reports through the lookup handler when the field's type cannot be assigned to clz. For
         * example, a String field fails for Integer but passes for Object. The handle is returned
         * either way for chaining.
         */
        public final FieldHandle expectType(Class clz) throws ReflectErrors.ReflectNotFoundException {
            if (field != null && !clz.isAssignableFrom(field.getType())) {
                classWrapper.handleError(new ReflectNotFoundException(new ClassCastException(field + " is not of type " + clz)));
            }
            return this;
        }

        /**
         * Applies the same check and reporting as expectType.
         */
        public final FieldHandle requireType(Class clz) throws ReflectErrors.ReflectNotFoundException {
            if (field != null && !clz.isAssignableFrom(field.getType())) {
                classWrapper.handleError(new ReflectNotFoundException(new ClassCastException(field + " is not of type " + clz)));
            }
            return this;
        }

        /**
         * The type is loaded with Class.forName. If it is missing and the handler swallows that,
         * null is returned rather than this handle.
         */
        public final FieldHandle expectTypeNamed(String typeName) throws ReflectNotFoundException {
            FieldHandle ret = null;
            try {
                ret = requireType(Class.forName(typeName));
            } catch (ClassNotFoundException ex) {
                classWrapper.handleError(new ReflectNotFoundException(ex));
            }
            return ret;
        }

        public final Object get(Object receiver) throws ReflectErrors.ReflectException {
            Object ret = null;
            try {
                ret = field.get(receiver);
            } catch (Exception e) {
                ReflectException ex = new ReflectException(e);
                ex.accessible = field;
                // For reads the receiver is recorded as the argument, while set below records the
                // value instead.
                ex.args = new Object[]{receiver};
                if (null == classWrapper.handler || !classWrapper.handler.handleAccessError(ex)) {
                    throw ex;
                }
            }
            return ret;
        }

        public final void set(Object receiver, Object value) throws ReflectErrors.ReflectException {
            try {
                field.set(receiver, value);
            } catch (Exception e) {
                ReflectException ex = new ReflectException(e);
                ex.accessible = field;
                ex.args = new Object[]{value};
                if (null == classWrapper.handler || !classWrapper.handler.handleAccessError(ex)) {
                    throw ex;
                }
            }
        }
    }

    /**
     * Holds one declared constructor matching the parameter types. Any lookup exception, not only
     * a missing constructor, goes to the handler under the name "<init>".
     */
    public static final class ConstructorInvoker {
        private final ClassHandle classWrapper;
        private final Constructor constructor;

        public ConstructorInvoker(ClassHandle clzWrapper, Class[] params) throws ReflectErrors.ReflectNotFoundException {
            this.classWrapper = clzWrapper;
            Constructor temp = null;
            if (clzWrapper.clazz == null) {
                constructor = null;
                return;
            }
            try {
                temp = clzWrapper.clazz.getDeclaredConstructor(params);
                temp.setAccessible(true);
            } catch (Exception e) {
                ReflectNotFoundException ex = new ReflectNotFoundException(e);
                ex.clazz = clzWrapper.clazz;
                ex.methodName = "<init>";
                clzWrapper.handleError(ex);
            } finally {
                constructor = temp;
            }
        }

        /**
         * On a swallowed error, null is returned in place of a new instance.
         */
        public final Object newInstance(Object... args) throws ReflectErrors.ReflectException {
            Object result = null;
            try {
                result = constructor.newInstance(args);
            } catch (Exception e) {
                ReflectException ex = new ReflectException(e);
                ex.accessible = constructor;
                ex.args = args;
                if (null == classWrapper.handler || !classWrapper.handler.handleAccessError(ex)) {
                    throw ex;
                }
            }
            return result;
        }

    }

    /**
     * Pairs a class with the scope that all handles created from it use for error handling. clazz
     * is null when a name lookup fails and the error is swallowed, or when null is passed in.
     */
    public static final class ClassHandle {
        @SuppressWarnings("rawtypes")
        final Class clazz;
        private final Scope handler;

        @SuppressWarnings("rawtypes")
        public ClassHandle(Class clazz, Scope scope) {
            this.clazz = clazz;
            this.handler = scope;
        }

        public ClassHandle(String clzName, Scope scope) throws ReflectErrors.ReflectNotFoundException {
            // The scope must be assigned before the lookup because handleError below reads it;
            // clazz is then set in finally on both paths.
            this.handler = scope;
            Class temp = null;
            try {
                temp = Class.forName(clzName);
            } catch (ClassNotFoundException ex) {
                handleError(new ReflectNotFoundException(ex));
            } finally {
                this.clazz = temp;
            }
        }

        public final FieldHandle getStaticField(String fieldName) throws ReflectErrors.ReflectNotFoundException {
            return new FieldHandle(this, fieldName, Modifier.STATIC);
        }

        public final FieldHandle getField(String fieldName) throws ReflectErrors.ReflectNotFoundException {
            return new FieldHandle(this, fieldName, 0);
        }

        public final MethodHandle getStaticMethod(String methodName, Class... params) throws ReflectErrors.ReflectNotFoundException {
            return new MethodHandle(this, methodName, params, Modifier.STATIC);
        }

        public final MethodHandle getMethod(String methodName, Class... paramTypes) throws ReflectErrors.ReflectNotFoundException {
            return new MethodHandle(this, methodName, paramTypes, 0);
        }

        public final ConstructorInvoker getConstructor(Class... params) throws ReflectErrors.ReflectNotFoundException {
            return new ConstructorInvoker(this, params);
        }

        /**
         * A missing scope makes every lookup failure fatal; with a scope, only a true return from
         * handleHackError lets construction continue.
         */
        final void handleError(ReflectErrors.ReflectNotFoundException ex) throws ReflectErrors.ReflectNotFoundException {
            if (null == this.handler || !this.handler.handleHackError(ex)) {
                throw ex;
            }
        }

    }

    /**
     * Returning true from either method swallows the reported error; false lets it be thrown.
     */
    public interface Scope {
        boolean handleHackError(ReflectErrors.ReflectNotFoundException ex);
        boolean handleAccessError(ReflectErrors.ReflectException ex);
    }

    public abstract static class ReflectErrors {
        /**
         * Raised when using a found member fails; accessible and args identify the member and the
         * values passed.
         */
        public static class ReflectException extends Exception {
            AccessibleObject accessible;
            Object[] args;

            public ReflectException(Exception e) {
                super(e);
            }

            @Override
            public String toString() {
                return "Access object: " + accessible + " with exception " + getCause();
            }
        }

        /**
         * Raised when a class, field, method, constructor or type check cannot be satisfied;
         * fieldName, methodName and clazz are filled in where known.
         */
        public static class ReflectNotFoundException extends Exception {
            String fieldName;
            String methodName;
            @SuppressWarnings("rawtypes")
            Class clazz;

            public ReflectNotFoundException(String throwMessage) {
                super(throwMessage);
            }

            public ReflectNotFoundException(Throwable cause) {
                super(cause);
            }

            @Override
            public String toString() {
                // A field name takes precedence over a method name. With neither set, as for
                // type-check failures, the text starts with "Assert exception".
                StringBuilder sb = new StringBuilder();

                if (!TextUtils.isEmpty(fieldName)) {
                    sb.append("Hack field: ").append(fieldName)
                            .append(" of Class: ").append(clazz == null ? "null" : clazz.getName())
                            .append(" throws exception: ").append(getCause())
                            .append(" with message: ").append(getMessage());
                    return sb.toString();
                }

                if (!TextUtils.isEmpty(methodName)) {
                    sb.append("Hack method: ").append(methodName)
                            .append(" of Class: ").append(clazz == null ? "null" : clazz.getName())
                            .append(" throws exception: ").append(getCause())
                            .append(" with message: ").append(getMessage());
                    return sb.toString();
                }

                sb.append("Assert exception: ").append(getCause())
                        .append(" with message: ").append(getMessage());
                return sb.toString();
            }
        }
    }

}
