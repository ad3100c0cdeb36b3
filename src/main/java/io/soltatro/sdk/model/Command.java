/*
 * Wraps one command string for a Binder call. The single writeString in writeToParcel is matched
 * by the single readString in CREATOR, so adding a field means changing both in the same order.
 */
package io.soltatro.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A Command: its text is the command given. */
public class Command implements Parcelable {

    private final String text;

    public Command(String text) { this.text = text; }

    public String getText() { return text; }

    public static final Creator<Command> CREATOR = new Creator<Command>() {
        public Command createFromParcel(Parcel in) { return new Command(in.readString()); }

        public Command[] newArray(int size) { return new Command[size]; }
    };

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(text); }
}
