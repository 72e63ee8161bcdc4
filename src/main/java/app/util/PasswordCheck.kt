package app.util

/** How strong a new IDM password is, from none typed to good. */
enum class PasswordCheck {
    NO_PASSWORD, TOO_EASY, EASY, MEDIUM, GOOD
}
