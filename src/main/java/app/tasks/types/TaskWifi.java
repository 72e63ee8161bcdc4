package app.tasks.types;

public interface TaskWifi {
}
