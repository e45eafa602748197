/*
 * A Parcelable exercise: title, subtitle, description text, a still image, an animation resource
 * and a repetition count. writeToParcel and the Parcel constructor must handle the fields in the
 * same order (subtitle, title, description, imageRes, animationRes, count), because they are read
 * back by position. Reordering one side alone would give each field another field's value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {
    /**
     * Parcel uses CREATOR to rebuild exercises, including those inside Workout's typed list.
     */
    public static final Creator<Exercise> CREATOR = new ExerciseCreator();
    String title, subtitle, description;
    int count, animationRes, imageRes;

    /**
     * Implements the raw Creator type; the Object-typed overrides forward to the typed fromParcel
     * and createArray.
     */
    static class ExerciseCreator implements Creator {
        public Exercise fromParcel(Parcel parcel) {
            return new Exercise(parcel);
        }

        public Exercise[] createArray(int size) {
            return new Exercise[size];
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

    protected Exercise(Parcel parcel) {
        subtitle = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        imageRes = parcel.readInt();
        animationRes = parcel.readInt();
        count = parcel.readInt();
    }

    /**
     * Arguments come in the order subtitle, title, description, imageRes, animationRes, count,
     * with subtitle before title.
     */
    public Exercise(String subtitle, String title, String description, int imageRes, int animationRes, int count) {
        setSubtitle(subtitle);
        setTitle(title);
        setDescription(description);
        setImageRes(imageRes);
        setAnimationRes(animationRes);
        setCount(count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(imageRes);
        dest.writeInt(animationRes);
        dest.writeInt(count);
    }
}
