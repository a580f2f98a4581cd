/*
 * Callback chained after a PendingTask; its single method returns the next outcome.
 */
package app.shop;

/**
 * Work that runs when a PendingTask has finished and gives the next task's outcome.
 */
public interface TaskContinuation {

    Object then(PendingTask task);
}
