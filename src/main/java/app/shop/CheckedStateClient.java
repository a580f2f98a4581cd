/*
 * Declares only the nested provider callback; the outer interface has no methods.
 */
package app.shop;

/**
 * Something that acts on a checked state it reads from a provider.
 */
public interface CheckedStateClient {

    interface CheckedProvider {
        boolean isChecked();
    }
}
