// Stand-in for the host: Brigadier's sorted, duplicate-free list of completions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(Collection<Suggestion> suggestions) {
        // Sorts and drops repeated texts here; Brigadier's constructor keeps the list as given,
        // leaving that to create and merge.
        TreeMap<String, Suggestion> byText = new TreeMap<>(String.CASE_INSENSITIVE_ORDER.thenComparing(text -> text));
        for (Suggestion suggestion : suggestions) {
            byText.putIfAbsent(suggestion.getText(), suggestion);
        }
        this.list = List.copyOf(byText.values());
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    // One list holding every completion of the given ones.
    public static Suggestions merge(Collection<Suggestions> all) {
        List<Suggestion> merged = new ArrayList<>();
        for (Suggestions suggestions : all) {
            merged.addAll(suggestions.list);
        }
        return new Suggestions(merged);
    }

    public List<Suggestion> getList() {
        return list;
    }
}
