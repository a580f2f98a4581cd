/*
 * Reflective factory: create builds the given class through its no-argument constructor and casts
 * it to the caller's ViewHolderBase type.
 */
package app.shop;

/**
 * Makes view holders and view factories of a given class.
 */
final class ViewFactories {

    private ViewFactories() {
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewHolderBase> T create(Class<?> factoryClass) {
        try {
            return (T) factoryClass.newInstance();
        } catch (Exception e) {
            // Every reflection failure becomes an unchecked IllegalStateException that names the
            // class.
            throw new IllegalStateException("cannot create " + factoryClass, e);
        }
    }
}
