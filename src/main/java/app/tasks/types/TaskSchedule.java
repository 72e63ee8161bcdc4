package app.tasks.types;

public interface TaskSchedule {
}
