/*
 * Declares a memberless type that holds one nested memberless interface, Option.
 */
package app.tasks.types;

public interface TaskOptions {
	interface Option {
	}
}
