/*
 * Carries one audio item's id across processes as a Parcelable. writeToParcel writes only the id
 * string and CREATOR rebuilds an item from that one string, so both sides must keep the same
 * single-field order.
 */
package com.mivorio.dev605364.app573046;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item of the media playback service.
 */
public class AudioItem implements Parcelable {
    final String id;

    public AudioItem(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    /**
     * Reads back in the order writeToParcel wrote: one string.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
