/*
 * Declares a type with no members; implementing it needs nothing.
 */
package app.tasks.types;

public interface TaskSource {
}
