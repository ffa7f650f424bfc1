import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven at generate-sources (see pom.xml): puts the classes of the AAR
 * dependencies on the class path, links the app's and the AARs' resources with Debian's aapt
 * (aapt1, API 29's framework-res) into R.java and target/resources.ap_, and writes Robolectric's
 * test_config.properties.
 */
public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target, classes;
    static final Set<String> frameworkAttrs = new HashSet<>();
    static final Set<String> rPackages = new TreeSet<>();
    static final Pattern R_REF = Pattern.compile("([a-z][A-Za-z0-9_]*(?:/[A-Za-z][A-Za-z0-9_]*)+)/R\\$[a-z]+");

    public static void main(String[] args) throws Exception {
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
        target = base.resolve("target");
        classes = target.resolve("classes");
        Files.createDirectories(classes);
        Path written = target.resolve("aar-written.txt");
        if (Files.exists(written)) {
            for (String f : Files.readAllLines(written)) Files.deleteIfExists(classes.resolve(f));
        }
        readFrameworkAttrs();
        List<String> out = new ArrayList<>();
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        Path resCopy = target.resolve("aar-res");
        deleteTree(resCopy);
        List<Path> aars;
        try (Stream<Path> s = Files.walk(target.resolve("aar-files"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            extractJar(in, out, services);
                        }
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path dest = resCopy.resolve(name).resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            byte[] data = in.readAllBytes();
                            if (n.endsWith(".xml")) data = rewriteXml(data, n.startsWith("res/values"));
                            if (data != null) Files.write(dest, data);
                        }
                    }
                }
            }
            if (Files.isDirectory(resCopy.resolve(name).resolve("res"))) resDirs.add(resCopy.resolve(name).resolve("res"));
        }
        for (Map.Entry<String, ByteArrayOutputStream> s : services.entrySet()) {
            Path dest = classes.resolve(s.getKey());
            Files.createDirectories(dest.getParent());
            Files.write(dest, s.getValue().toByteArray());
            out.add(s.getKey());
        }
        Files.write(written, out);
        for (String dir : new String[] {"src/main/java", "stubs"}) {
            Path d = base.resolve(dir);
            if (!Files.isDirectory(d)) continue;
            Pattern src = Pattern.compile("([a-z][A-Za-z0-9_]*(?:\\.[A-Za-z][A-Za-z0-9_]*)+)\\.R[.;]");
            try (Stream<Path> s = Files.walk(d)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Matcher m = src.matcher(Files.readString(p));
                    while (m.find()) rPackages.add(m.group(1));
                }
            }
        }
        rPackages.remove("tv.branerex");
        rPackages.remove("android");
        rPackages.remove("com.android.internal");
        aapt(resDirs);
        writeTestConfig();
    }

    static void extractJar(InputStream in, List<String> out, Map<String, ByteArrayOutputStream> services) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            byte[] data = zin.readAllBytes();
            if (n.startsWith("META-INF/services/")) {
                ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
                b.write(data);
                b.write('\n');
                continue;
            }
            if (n.endsWith(".class")) {
                Matcher m = R_REF.matcher(new String(data, StandardCharsets.ISO_8859_1));
                while (m.find()) rPackages.add(m.group(1).replace('/', '.'));
            }
            Path dest = classes.resolve(n);
            Files.createDirectories(dest.getParent());
            Files.write(dest, data);
            out.add(n);
        }
    }

    static void readFrameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern a = Pattern.compile("android:attr/([A-Za-z0-9_]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = a.matcher(line);
                while (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        p.waitFor();
    }

    /** Rewrites a library's resource XML so that aapt1 with API 29's framework accepts it; null drops the file. */
    static byte[] rewriteXml(byte[] data, boolean values) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        Element root = doc.getDocumentElement();
        if (values) {
            for (Element e : children(root)) {
                String tag = e.getTagName();
                if (tag.equals("macro") || tag.equals("overlayable") || tag.startsWith("staging-public-group")) {
                    root.removeChild(e);
                } else if (tag.equals("id")) {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                } else if (tag.equals("declare-styleable")) {
                    Set<String> seen = new HashSet<>();
                    for (Element attr : children(e)) {
                        String name = attr.getAttribute("name");
                        if (!seen.add(name)) {
                            e.removeChild(attr);
                        } else if (name.startsWith("android:")) {
                            attr.removeAttribute("format");
                            removeChildren(attr);
                            if (!frameworkAttrs.contains(name.substring(8))) {
                                attr.setAttribute("name", "android_" + name.substring(8));
                                attr.setAttribute("format", "float");
                            }
                        }
                    }
                } else if (tag.equals("style")) {
                    for (Element item : children(e)) {
                        if (unknownFrameworkAttr(item.getAttribute("name"))) e.removeChild(item);
                    }
                }
            }
        } else {
            dropUnknownAttributes(root);
        }
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString().getBytes(StandardCharsets.UTF_8);
    }

    static boolean unknownFrameworkAttr(String name) {
        return name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8));
    }

    static void dropUnknownAttributes(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            String n = attrs.item(i).getNodeName();
            if (unknownFrameworkAttr(n)) e.removeAttribute(n);
        }
        for (Element c : children(e)) dropUnknownAttributes(c);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) l.add((Element) n);
        }
        return l;
    }

    static void removeChildren(Element e) {
        while (e.getFirstChild() != null) e.removeChild(e.getFirstChild());
    }

    static void aapt(List<Path> resDirs) throws Exception {
        Path r = target.resolve("generated-sources/r");
        deleteTree(r);
        Files.createDirectories(r);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        cmd.addAll(List.of("-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (!rPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", rPackages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        StringBuilder b = new StringBuilder();
        b.append("android_merged_manifest=").append(base.resolve("src/main/AndroidManifest.xml")).append('\n');
        b.append("android_resource_apk=").append(target.resolve("resources.ap_")).append('\n');
        b.append("android_custom_package=tv.branerex\n");
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            b.append("android_merged_assets=").append(base.resolve("src/main/assets")).append('\n');
        }
        Files.writeString(dir.resolve("test_config.properties"), b.toString());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
