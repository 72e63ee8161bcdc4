/*
 * User-only personalization mode; it adds no fields to debug output.
 */
package app.personalization;

public class UserOnlyMode extends PersonalizationMode {

    public UserOnlyMode() {
        this.type = ModeType.USER_ONLY;
    }

    @Override
    public final void appendTo(StringBuilder sb) {}
}
