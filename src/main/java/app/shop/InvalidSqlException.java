/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package app.shop;

/**
 * Thrown by the SQL statement builders when a statement cannot be built.
 */
public class InvalidSqlException extends RuntimeException {

    public InvalidSqlException(String message) {
        super(message);
    }
}
