// Stand-in for the EveryPay SDK's Reflect helper: calls a one-String setter by its name.
package com.everypay.sdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflect {

    private Reflect() {
    }

    /**
     * Calls target.methodName(value). A missing setter is a programming error and throws.
     */
    public static void setString(Object target, String methodName, String value) {
        try {
            Method method = target.getClass().getMethod(methodName, String.class);
            method.invoke(target, value);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot call " + methodName + "(String) on " + target.getClass().getName(), e);
        }
    }
}
