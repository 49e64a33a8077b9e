// Stand-in for the host: Brigadier's command tree, running and completing command lines against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null);

    // Adds the literal's tree under the root, merging it into an already registered literal of that name.
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node kept under the root after any merge, whereas Brigadier's register
        // returns the node just built from the builder, which is not the kept one when the name
        // was already registered.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseChildren(root, reader, new LinkedHashMap<>());
        if (parse.error() != null) {
            throw parse.error();
        }
        if (parse.node().getCommand() == null) {
            reader.setCursor(input.length());
            throw reader.error("Unknown or incomplete command");
        }
        return parse.node().getCommand().run(new CommandContext<>(source, parse.arguments()));
    }

    // Completions for the last word of the input, after the complete words before it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Takes the raw input and parses it again, whereas Brigadier's method takes results that
        // are already parsed.
        int start = input.lastIndexOf(' ') + 1;
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        if (start > 0) {
            Parse<S> parse = parseChildren(root, new StringReader(input.substring(0, start - 1)), arguments);
            if (parse.error() != null) {
                return Suggestions.empty();
            }
            node = parse.node();
            arguments = parse.arguments();
        }
        CommandContext<S> context = new CommandContext<>(source, arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
                // an argument that cannot suggest here offers nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.add(future.join());
            }
            return Suggestions.merge(all);
        });
    }

    // Matches the rest of the input against the children of node, literals before arguments, backtracking
    // on failure; when every way fails, the error that got furthest into the input is kept.
    private Parse<S> parseChildren(CommandNode<S> node, StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        // Every child is tried, literals first, and a literal that fails further on falls back to
        // the arguments; Brigadier tries only the literal whose word matches, and tries arguments
        // only when no literal matches.
        children.sort(Comparator.comparing((CommandNode<S> child) -> child instanceof ArgumentCommandNode));
        Parse<S> best = null;
        for (CommandNode<S> child : children) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            Parse<S> attempt;
            try {
                if (!child.parse(reader, childArguments)) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
                if (!reader.canRead()) {
                    return new Parse<>(child, childArguments, null, 0);
                }
                reader.skip();
                attempt = parseChildren(child, reader, childArguments);
                if (attempt.error() == null) {
                    return attempt;
                }
            } catch (CommandSyntaxException e) {
                attempt = new Parse<>(null, null, e, reader.getCursor());
            }
            if (best == null || attempt.errorAt() > best.errorAt()) {
                best = attempt;
            }
        }
        if (best != null) {
            return best;
        }
        reader.setCursor(start);
        CommandSyntaxException error = node == root
                ? new CommandSyntaxException("Unknown command: " + reader.getRemaining().split(" ", 2)[0])
                : reader.error("Incorrect argument for command");
        return new Parse<>(null, null, error, start);
    }

    // The outcome of matching input: the node reached with its arguments, or the error met.
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error,
            int errorAt) {
    }
}
