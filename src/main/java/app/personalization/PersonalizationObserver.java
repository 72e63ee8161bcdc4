package app.personalization;

public interface PersonalizationObserver {
}
