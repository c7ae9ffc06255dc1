/*
 * Finds the view model class that a generic subclass declares. It scans the type arguments of the
 * instance's direct generic superclass and returns the first one assignable to AndroidViewModel.
 * It returns null when there is no such argument, when the superclass is not parameterized, or
 * when the match is AndroidViewModel itself.
 */
package com.meldavel.library.ui_v2.generic;

import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeResolver {

    public static <T> Class<T> resolveTypeArgument(Object instance) {

        Class<T> ret = findMatchingTypeArgument(instance.getClass(), AndroidViewModel.class);

        if (ret != null && ret != AndroidViewModel.class) {
            return ret;
        }
        return null;
    }

    private static <T> Class<T> findMatchingTypeArgument(Class<?> target, Class<?> testClass) {

        Type superClass = target.getGenericSuperclass();

        if (superClass == null || !(superClass instanceof ParameterizedType)) {
            return null;
        }

        Type[] typeArgs = ((ParameterizedType) superClass).getActualTypeArguments();

        int length = typeArgs.length;

        for (int i = 0; i < length; i++) {

            // Each type argument is treated as a plain Class and tested in declaration order.
            Class<T> typeArg = (Class<T>) typeArgs[i];

            if (testClass.isAssignableFrom(typeArg)) {
                return typeArg;
            }
        }

        return null;
    }
}
