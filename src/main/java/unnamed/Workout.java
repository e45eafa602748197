/*
 * A Parcelable workout day: a named list of exercises with a position and a done value. The list
 * is written as a typed list and rebuilt with Exercise.CREATOR. The Parcel constructor then reads
 * name, position and done in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Workout implements Parcelable {
    public static final Creator<Workout> CREATOR = new WorkoutCreator();
    List<Exercise> exercises;
    String name;
    /**
     * A value of 1 marks the workout done; DayViewHolder shows its check only for 1.
     */
    int done;
    int position;

    static class WorkoutCreator implements Creator {
        public Workout fromParcel(Parcel parcel) {
            return new Workout(parcel);
        }

        public Workout[] createArray(int size) {
            return new Workout[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    }

    protected Workout(Parcel parcel) {
        exercises = parcel.createTypedArrayList(Exercise.CREATOR);
        name = parcel.readString();
        position = parcel.readInt();
        done = parcel.readInt();
    }

    public Workout(List<Exercise> exercises, String name, int position, int done) {
        // The given list is kept as is, so getExercises returns that same list.
        this.exercises = exercises;
        this.name = name;
        this.position = position;
        this.done = done;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public String getName() {
        return name;
    }

    public int getDone() {
        return done;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeInt(done);
    }
}
