/*
 * Declares a type with no members; implementing it requires no code.
 */
package app.tasks.types;

public interface TaskScheduler {
}
