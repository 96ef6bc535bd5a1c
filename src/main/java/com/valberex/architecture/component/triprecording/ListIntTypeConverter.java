/*
 * Serialises integer lists, used for the socs and times columns, to JSON text and reads them back
 * as an ArrayList of Integer.
 */
package com.valberex.architecture.component.triprecording;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListIntTypeConverter extends ComoTypeConverter {
    @TypeConverter
    public static List<Integer> toCMBTCharacteristic(String json) {
        // The TypeToken carries the Integer element type past erasure, so Gson knows to build
        // Integer elements.
        Type deserialiseType = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        return gson().fromJson(json, deserialiseType);
    }

    @TypeConverter
    public static String toCMBTCharacteristicJsonString(List<Integer> speeds) {
        return gson().toJson(speeds);
    }
}
