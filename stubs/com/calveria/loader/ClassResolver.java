/*
 * Stand-in for the app's hidden class resolver, which turns encoded numbers into a class at run
 * time. It decodes nothing: every call fails plainly.
 */
package com.calveria.loader;

public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int id, char key, int length) {
        throw new UnsupportedOperationException("ClassResolver is a stand-in: hidden class names are not decoded");
    }
}
