/*
 * Marker type with no methods; code that uses it casts to LooperScheduler to schedule work.
 */
package deferred.core;

public interface Scheduler {



}
