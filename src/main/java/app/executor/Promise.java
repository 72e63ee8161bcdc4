/*
 * Declares a generic type with no members; implementing it requires no code.
 */
package app.executor;

public interface Promise<T> {
}
