// Stand-in for the host: the mod's English lang file and %s-style argument filling.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    public static final String RESOURCE = "/assets/lootspots/lang/en_us.json";

    private static Map<String, String> table;

    public static synchronized String get(String key) {
        if (table == null) {
            table = load();
        }
        return table.getOrDefault(key, key);
    }

    public static String format(String key, Object... args) {
        String pattern = get(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                i++;
                continue;
            }
            if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i += 2;
                continue;
            }
            if (pattern.charAt(i + 1) == 's') {
                out.append(argText(args, next++, "%s"));
                i += 2;
                continue;
            }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) {
                j++;
            }
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                int index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                out.append(argText(args, index, pattern.substring(i, j + 2)));
                i = j + 2;
                continue;
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String argText(Object[] args, int index, String token) {
        if (index < 0 || index >= args.length) {
            // An index outside the arguments leaves the placeholder text as written, while
            // Minecraft's translatable text fails the format and shows the whole pattern unfilled.
            return token;
        }
        Object arg = args[index];
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = Language.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return map;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return map;
    }
}
