/*
 * Wraps one string so a reply can cross a Binder call. writeToParcel writes only the text and
 * CREATOR rebuilds an Answer from that one string, so the two must stay in step.
 */
package io.soltatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An Answer: its text is the plug-in's reply. */
public class Answer implements Parcelable {

    private final String text;

    public Answer(String text) { this.text = text; }

    public String getText() { return text; }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        public Answer createFromParcel(Parcel in) { return new Answer(in.readString()); }

        public Answer[] newArray(int size) { return new Answer[size]; }
    };

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(text); }
}
