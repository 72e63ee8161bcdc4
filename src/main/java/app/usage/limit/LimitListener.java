/*
 * Callback told when a limit crosses its warning percentage or its full amount.
 */
package app.usage.limit;

public interface LimitListener {

  public void onLimitWarning(Limit limit);
  public void onLimitReached(Limit limit);
}
