/*
 * Lifecycle hooks that TaskWorker drives: start when it runs, then cancel and release when it is
 * released.
 */
package app.autotest;

public interface TaskCallback {
	void start();
	void release();
	void cancel();
}
