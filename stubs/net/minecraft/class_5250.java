// Stand-in for Minecraft 1.21.1's MutableText (intermediary class_5250): a literal or a translation key with its
// arguments, a colour and appended siblings. Keys resolve through the en_us.json files of every namespace on the
// class path (assets/*/lang/en_us.json); an unknown key shows the key.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Only the last formatting is kept; in Minecraft each call merges into the style, so bold
        // and a colour can combine.
        this.formatting = formatting;
        return this;
    }

    /** The colour set by formatted, or null. */
    public class_124 formatting() {
        return formatting;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : translate());
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    private String translate() {
        String template = language().getOrDefault(key, key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(template, resolved);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            try {
                for (URL assets : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    // Only assets folders reached through file URLs are read, so language files
                    // inside jars are skipped and their keys show unresolved; where namespaces
                    // share a key, the one read last wins.
                    if (!"file".equals(assets.getProtocol())) {
                        continue;
                    }
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                                    .entrySet().forEach(entry -> loaded.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            language = loaded;
        }
        return language;
    }
}
