/*
 * Reads the R.java given first into a map from resource type to names and hex ids, then walks the
 * res folder to gather the names that values files and other resource files define, plus every
 * "@+id/" name in XML files. Ids that R.java knows and no values file defines get an id item. Then
 * each gathered name gets a public entry with its R.java id, and names that R.java lacks are
 * reported on stderr and skipped.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes res/values/public.xml so that every resource written in res/ keeps the id
 * that the committed R.java gives it. Ids that layouts declare with "@+id/" are declared in values
 * too, as aapt wants for a public id. Usage: java tools/GenPublic.java R.java resDir
 */
public class GenPublic {
    public static void main(String[] args) throws IOException {
        Map<String, Map<String, String>> ids = new TreeMap<>();
        // Holds the name of the last nested class seen, so each field is filed under the resource
        // type whose class contains it; fields before the first nested class are dropped.
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            Matcher m = cls.matcher(line);
            if (m.find()) { type = m.group(1); continue; }
            m = field.matcher(line);
            // Only int fields with a hex value count, so int[] arrays and decimal values, such as
            // styleable entries, are never recorded.
            if (m.find() && type != null) ids.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), m.group(2));
        }
        Path res = Path.of(args[1]);
        Path out = res.resolve("values/public.xml");
        Map<String, TreeSet<String>> defined = new TreeMap<>();
        TreeSet<String> layoutIds = new TreeSet<>();
        Pattern valueDef = Pattern.compile("<(string-array|integer-array|string|color|dimen|array|style|bool|integer|item)\\b([^>]*)>");
        Pattern nameAttr = Pattern.compile("name=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("type=\"([^\"]+)\"");
        Pattern idRef = Pattern.compile("@\\+id/(\\w+)");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Skipped so that the id items written by the last run don't count as declared,
                // which would leave them out of the new file.
                if (p.equals(out)) continue;
                // The folder name before the first hyphen is the resource type, so drawable-hdpi
                // and values-da count as drawable and values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                if (dir.equals("values")) {
                    String text = Files.readString(p, StandardCharsets.UTF_8);
                    Matcher m = valueDef.matcher(text);
                    while (m.find()) {
                        Matcher n = nameAttr.matcher(m.group(2));
                        if (!n.find()) continue;
                        String t = m.group(1);
                        if (t.equals("item")) {
                            Matcher ta = typeAttr.matcher(m.group(2));
                            if (!ta.find()) continue; // an item inside a style or array
                            t = ta.group(1);
                        }
                        // string-array and integer-array names sit in R.array, so all three tags
                        // are filed under array.
                        if (t.endsWith("array")) t = "array";
                        defined.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1));
                    }
                } else {
                    // The extension and any nine-patch .9 are cut off, so bg.9.png is filed as bg.
                    defined.computeIfAbsent(dir, k -> new TreeSet<>()).add(file.replaceAll("(\\.9)?\\.\\w+$", ""));
                    if (file.endsWith(".xml")) {
                        Matcher m = idRef.matcher(Files.readString(p, StandardCharsets.UTF_8));
                        while (m.find()) layoutIds.add(m.group(1));
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/GenPublic.java from R.java at each build. -->\n<resources>\n");
        Map<String, String> rIds = ids.getOrDefault("id", Map.of());
        for (String id : layoutIds) {
            if (rIds.containsKey(id) && !defined.getOrDefault("id", new TreeSet<>()).contains(id)) {
                sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
                defined.computeIfAbsent("id", k -> new TreeSet<>()).add(id);
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : defined.entrySet()) {
            Map<String, String> known = ids.getOrDefault(e.getKey(), Map.of());
            for (String name : e.getValue()) {
                // R.java writes dots in style names as underscores, so Theme.App is looked up as
                // Theme_App while the public entry keeps the dotted name.
                String id = known.get(name.replace('.', '_'));
                if (id == null) {
                    System.err.println("GenPublic: " + e.getKey() + "/" + name + " is not in R.java");
                    continue;
                }
                sb.append("    <public type=\"").append(e.getKey()).append("\" name=\"").append(name)
                        .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        // The text goes to a temp file in the same folder and is then moved over public.xml in one
        // step, so a run that fails while writing leaves the old file whole.
        Path tmp = Files.createTempFile(out.getParent(), ".public", ".tmp");
        Files.writeString(tmp, sb.toString(), StandardCharsets.UTF_8);
        Files.move(tmp, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }
}
