// Stand-in for the host: the shared inclusive-bounds check of Brigadier's number arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

abstract class BoundedArgumentType<T extends Comparable<T>> implements ArgumentType<T> {
    private final String kind;
    private final T minimum;
    private final T maximum;

    protected BoundedArgumentType(String kind, T minimum, T maximum) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    protected abstract T read(StringReader reader) throws CommandSyntaxException;

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        T value = read(reader);
        // compareTo ranks -0.0 below 0.0, so a minimum of 0 rejects "-0" here; Brigadier's plain <
        // check accepts it.
        if (value.compareTo(minimum) < 0 || value.compareTo(maximum) > 0) {
            reader.setCursor(start);
            String bound = value.compareTo(minimum) < 0 ? "less than " + minimum : "more than " + maximum;
            throw reader.error(kind + " must not be " + bound + ", found " + value);
        }
        return value;
    }
}
