/*
 * Runnable that makes the quick pay fragment's view pager and line image fully opaque, with alpha
 * 1.0, reaching the fragment through the stored listener.
 */
package presentation.bill.quickpay;

public final class QuickPayFadeRunnable implements Runnable {

    public final QuickPayFragmentListener listener;

    public QuickPayFadeRunnable(QuickPayFragmentListener listener){
        this.listener = listener;
    }

    @Override
    public final void run() {
        QuickPayFragment.getViewpagerQuickpay(listener.fragment).setAlpha(1.0f);
        QuickPayFragment.getIvLines(listener.fragment).setAlpha(1.0f);
    }
}
