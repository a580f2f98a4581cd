package app.shop;

/**
 * The owner of a settings value (ActivationGiftOperation.ValueState).
 */
public interface ConfigSource {
}
