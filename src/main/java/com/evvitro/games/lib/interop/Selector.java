/*
 * Calls methods by name through reflection. A Selector holds a method name and a parameter-type
 * list. compileWith resolves it once against a class, respondsOn tests whether an object has such
 * a method, and performOn invokes it. All Selectors share one static map keyed by class simple
 * name plus method name, and a failed lookup is stored there as null.
 */
package com.evvitro.games.lib.interop;

import com.evvitro.games.engine.debug.D;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Selector {
    public static Map<String, Method> cache = new HashMap<String, Method>();
    public String def;
    public Class[] paramDef;
    public Method compiledMethod = null;
    public Class compiledClass = null;

    /**
     * Passing no types yields an empty array, which means a no-argument method. Only an explicit
     * null array enables taking the first public method with the name.
     */
    public Selector(String def, Class... paramDef) {
        this.def = def;
        this.paramDef = paramDef;
    }

    public Selector compileWith(Class cls) {
        try {
            if (paramDef != null) {
                compiledMethod = cls.getMethod(def, paramDef);
            } else {
                if (paramDef == null) {
                    // Among overloads, the choice depends on getMethods order, which Java leaves
                    // unspecified.
                    for (Method m : cls.getMethods()) {
                        if (m.getName().equals(def)) {
                            compiledMethod = m;
                            break;
                        }
                    }
                } else {
                    compiledMethod = cls.getMethod(def);
                }
            }
        } catch (Exception e) {
            // On failure, null is still cached under this class, and performOn later treats that
            // entry as not found.
            compiledMethod = null;
            D.e(e);
        }
        compiledClass = cls;
        cache.put(compiledClass.getSimpleName() + def, compiledMethod);
        return this;
    }

    public boolean respondsOn(Object obj) {
        return respondsOn(obj, paramDef);
    }

    public boolean respondsOn(Object obj, Class... args) {
        Method invokingMethod = null;
        // A cached null is not taken as an answer; the lookup is retried. Whatever is found
        // overwrites the entry performOn reads, even when args differ from paramDef.
        if (cache.containsKey(obj.getClass().getSimpleName() + def)) {
            invokingMethod = cache.get(obj.getClass().getSimpleName() + def);
        }
        if (invokingMethod == null) {
            try {
                if (args != null && args.length != 0) {
                    invokingMethod = obj.getClass().getMethod(def, args);
                } else if (args != null && args.length == 0) {
                    invokingMethod = obj.getClass().getMethod(def);
                } else {
                    for (Method m : obj.getClass().getMethods()) {
                        if (m.getName().equals(def)) {
                            invokingMethod = m;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        cache.put(obj.getClass().getSimpleName() + def, invokingMethod);
        return invokingMethod != null;
    }

    public Object performOn(Object obj, Object... args) {
        Method invokingMethod = null;
        // The compiled method is used only when the object's class is compiledClass or a subclass.
        // Otherwise the cache, then a fresh lookup, supply it.
        if (compiledClass != null && compiledClass.isAssignableFrom(obj.getClass())) {
            invokingMethod = compiledMethod;
        }
        try {
            String cacheKey = obj.getClass().getSimpleName() + def;
            if (invokingMethod == null) {
                if (cache.containsKey(cacheKey)) {
                    invokingMethod = cache.get(cacheKey);
                } else {
                    if (paramDef == null) {
                        for (Method m : obj.getClass().getMethods()) {
                            if (m.getName().equals(def)) {
                                invokingMethod = m;
                                break;
                            }
                        }
                    } else {
                        invokingMethod = obj.getClass().getMethod(def, paramDef);
                    }
                }
            }
            // Caching null here means a class lacking the method fails on later calls without
            // another lookup.
            cache.put(cacheKey, invokingMethod);
            if (invokingMethod != null) {
                return invokingMethod.invoke(obj, args);
            }
            throw new Exception("Method not found");
        } catch (Exception e) {
            D.error("Selector Exception: %s", compiledClass);
            D.error("Selector Exception: %s", compiledMethod);
            D.error("Selector Exception: %s", obj);
            D.error("Selector Exception: %s", args);
            D.error(e);
            return null;
        }
    }
}
