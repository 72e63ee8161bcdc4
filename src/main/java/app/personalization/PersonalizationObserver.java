/*
 * Declares a callback that appends debug information to a supplied builder.
 */
package app.personalization;

public interface PersonalizationObserver {
    void appendDebugInfo(StringBuilder sb);
}
