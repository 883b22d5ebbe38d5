/*
 * Gson adapter that reads a boolean field leniently: a JSON boolean is taken as it is, while any
 * other token is read as text, so 1, "1" and "true" give true and 0, "0" and "false" give false.
 */
package com.bribetix.common;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean given as true/false, as a number (0 is false, any other true) or as such a
 * string; writes a boolean.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.BOOLEAN) {
            return in.nextBoolean();
        }
        // nextString also accepts number tokens and returns their text, which lets 1 and "1" take
        // the same path.
        String text = in.nextString().trim();
        // Because && binds tighter than ||, "true" returns at once and "false" stops before
        // parseDouble; "2.5" gives true and "0.0" false.
        return text.equalsIgnoreCase("true") || !text.equalsIgnoreCase("false") && Double.parseDouble(text) != 0;
    }
}
