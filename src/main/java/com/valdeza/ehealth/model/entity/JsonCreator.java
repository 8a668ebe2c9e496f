/*
 * write and createFromParcel work as a pair: write stores the whole object as one JSON string, and
 * createFromParcel reads exactly one string back into type. An entity's writeToParcel must
 * therefore write nothing besides that string.
 */
package com.valdeza.ehealth.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcel creator for entities that go into a Parcel as one Gson JSON string.
 */
public class JsonCreator<T> implements Parcelable.Creator<T> {

    private final Class<T> type;

    public JsonCreator(Class<T> type) {
        this.type = type;
    }

    public static void write(Parcel dest, Object o) {
        dest.writeString(new Gson().toJson(o));
    }

    @Override
    public T createFromParcel(Parcel source) {
        return new Gson().fromJson(source.readString(), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        // Array.newInstance is used because a generic T cannot create its own array directly.
        return (T[]) Array.newInstance(type, size);
    }
}
