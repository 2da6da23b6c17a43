package app.core;

/**
 * Base marker for the contracts of app.contract; declares no methods.
 */
public interface Contract {
}
