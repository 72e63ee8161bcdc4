/*
 * Callback contract for a stepped flow: page changes, step picks, finishing and cancelling.
 */
package app.common.steps;

public interface StepListener {
    void onPageChanged(int position);
    void onStepSelected(int id);
    void onFinished();
    void onCancelled();
}
