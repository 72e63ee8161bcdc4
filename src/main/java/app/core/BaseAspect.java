package app.core;

public abstract class BaseAspect {
}
