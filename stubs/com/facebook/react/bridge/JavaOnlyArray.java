/* Stand-in for React Native (com.facebook.react): only the members the app calls; there is no JavaScript engine, so a bundle is never run. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An array of JS values held in Java. */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> backing = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.backing.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int size() {
        return backing.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) backing.get(index);
    }

    @Override
    public String getString(int index) {
        return (String) backing.get(index);
    }

    @Override
    public String toString() {
        return backing.toString();
    }
}
