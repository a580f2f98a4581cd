/*
 * Resolves the class through the loader that loaded PayloadLoader itself; an unknown name throws
 * ClassNotFoundException to the caller.
 */
package app.shop;

/**
 * Loads a class by name with the app's own class loader.
 */
public final class PayloadLoader {

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return PayloadLoader.class.getClassLoader().loadClass(name);
    }
}
