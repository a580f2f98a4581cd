package app.shop;

/**
 * Makes view factories of a given class.
 */
final class ViewFactories {

    private ViewFactories() {
    }

    static ViewFactory create(Class<?> factoryClass) {
        try {
            return (ViewFactory) factoryClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + factoryClass, e);
        }
    }
}
