// Stand-in for the host: Brigadier's long argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType extends BoundedArgumentType<Long> {
    private LongArgumentType(long minimum, long maximum) {
        super("Long", minimum, maximum);
    }

    public static LongArgumentType longArg(long min) {
        return new LongArgumentType(min, Long.MAX_VALUE);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    protected Long read(StringReader reader) throws CommandSyntaxException {
        return reader.readLong();
    }
}
