package app.workout;

/**
 * One row of the excer or tips table, filled field by field by WorkoutDatabase.
 */
public class Exercise {
    String id;
    String name;
    String image;
    String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The name of the exercise's clip in res/raw, which is the row's image value.
     */
    public String getVideoName() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
