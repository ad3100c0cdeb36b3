/*
 * Lets a question's text travel through a Parcel. CREATOR reads back exactly the one string that
 * writeToParcel wrote, so a Question arrives with the same text it was sent with.
 */
package io.soltatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A Question: its text is what the user asked. */
public class Question implements Parcelable {

    private final String text;

    public Question(String text) { this.text = text; }

    public String getText() { return text; }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        public Question createFromParcel(Parcel in) { return new Question(in.readString()); }

        public Question[] newArray(int size) { return new Question[size]; }
    };

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(text); }
}
