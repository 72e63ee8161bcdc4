/*
 * Keeps the app language in the session repository in step with the language saved in local
 * preferences. On construction it reads the saved language, treating absent preferences or a
 * missing value as empty, and pushes it into the session only when it is non-empty and differs.
 * Afterwards setAppLanguage writes to both stores, while getAppLanguage reads only the session.
 */
package app.domain.usecase;

import app.data.repository.LocalPreferencesRepositoryImpl;
import app.data.repository.SessionRepositoryImpl;
import app.domain.repository.SessionRepository;
import app.chatbot.domain.Trackable;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LanguageUseCase {
    public final SessionRepository sessionRepository;
    /**
     * May be null; every use below checks for null first.
     */
    public final Trackable preferences;

    public LanguageUseCase(SessionRepository sessionRepository, Trackable preferences) {
        Intrinsics.checkNotNullParameter(sessionRepository, "sessionRepository");
        this.sessionRepository = sessionRepository;
        this.preferences = preferences;
        Trackable trackable = this.preferences;
        // Null when there are no preferences or nothing is stored; both cases become "" just
        // below.
        String retrieveSelectedLanguage = trackable != null ? ((LocalPreferencesRepositoryImpl) trackable).retrieveSelectedLanguage() : null;
        if (retrieveSelectedLanguage == null) {
            retrieveSelectedLanguage = "";
        }
        // Example: stored "fr" with session "en" sets the session to "fr"; stored "" leaves the
        // session untouched.
        String appLanguage = ((SessionRepositoryImpl) this.sessionRepository).getAppLanguage();
        // Copy the stored language into the session when it is set and differs
        if ((retrieveSelectedLanguage.length() > 0) && !Intrinsics.areEqual((Object) retrieveSelectedLanguage, (Object) appLanguage)) {
            ((SessionRepositoryImpl) this.sessionRepository).setAppLanguage(retrieveSelectedLanguage);
        }
    }

    /**
     * Writes preferences first, when present, then the session, so the next construction sees the
     * same value in both.
     */
    public void setAppLanguage(@NotNull String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        Trackable trackable = this.preferences;
        if (trackable != null) {
            ((LocalPreferencesRepositoryImpl) trackable).storeLanguage(language);
        }
        ((SessionRepositoryImpl) this.sessionRepository).setAppLanguage(language);
    }

    /**
     * Reads the session only, which the constructor has already aligned with preferences.
     */
    public String getAppLanguage() {
        return ((SessionRepositoryImpl) this.sessionRepository).getAppLanguage();
    }
}
