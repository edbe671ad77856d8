/*
 * Finds by reflection which class a subtype supplies for a type parameter, such as the response
 * type of a ResponseCallback, searching direct supertypes first and then their ancestors.
 */
package com.autonavi.core.network.inter.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {

    /**
     * The class given as type argument {@code index} of {@code genericSuper} where {@code impl}
     * (or one of its superclasses or interfaces) extends or implements it; null when not found.
     */
    public static Class<?> getParameterizedType(Class<?> impl, Class<?> genericSuper, int index) {
        if (impl == null) {
            return null;
        }
        Type[] interfaces = impl.getGenericInterfaces();
        // The superclass goes first, then the interfaces, so a direct match on the superclass
        // wins.
        Type[] supers = new Type[interfaces.length + 1];
        supers[0] = impl.getGenericSuperclass();
        System.arraycopy(interfaces, 0, supers, 1, interfaces.length);
        for (Type type : supers) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                if (parameterized.getRawType() == genericSuper) {
                    // E.g. for class C implements ResponseCallback<BaseResponse>, index 0 gives
                    // BaseResponse; a List<String> argument gives List, and a type variable gives
                    // null.
                    Type argument = parameterized.getActualTypeArguments()[index];
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    return argument instanceof Class ? (Class<?>) argument : null;
                }
            }
        }
        // The second pass searches each supertype's raw class in turn, depth-first. The recursion
        // ends because Object and interfaces have a null superclass, which is neither
        // parameterized nor a Class.
        for (Type type : supers) {
            Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
            Class<?> found = raw instanceof Class ? getParameterizedType((Class<?>) raw, genericSuper, index) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
