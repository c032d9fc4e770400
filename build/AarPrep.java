import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Plain-Maven stand-in for the Android Gradle plugin's AAR and resource handling. Run as a
 * single-file Java program (java build/AarPrep.java KEY=VALUE ...) from exec-maven-plugin after
 * maven-dependency-plugin copied every AAR of the build into aars=DIR.
 *
 *  1. Unzips each AAR's classes.jar and libs/*.jar into classes=DIR (target/classes), so
 *     javac and surefire see them with no extra class path plumbing; and, with classesJar=FILE,
 *     into one jar for kotlinc (kotlinc does not see nested Java classes that lie in its own
 *     output directory, e.g. RecyclerView$LayoutManager, so it gets them from this jar).
 *  2. Copies each AAR's res/ into aarRes=DIR/NAME, rewriting the few aapt2-only idioms that
 *     Debian's aapt (v1) rejects.
 *  3. Runs aapt once over the app's res and all library res (app first = highest precedence):
 *     writes the app's R.java into gen=DIR, the resource apk into apk=FILE and R.txt.
 *  4. Writes an R.java for every library package, holding the symbols of that library's R.txt
 *     with the final ids from the app's R.txt (what the Gradle plugin does).
 *  5. Writes testConfig=FILE (com/android/tools/test_config.properties) so Robolectric finds the
 *     manifest, the resource apk and the package when not run by Gradle.
 *  6. Lists the sources under sources=DIR,DIR (less notSources= folders and the files or folders
 *     named in outOfBuild=FILE) for kotlinc and javac into sourceLists=DIR. A library class that
 *     one of these sources defines again is not unpacked: the project's copy is the one built.
 */
public class AarPrep {
    static final Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (int k = 0; k < args.length; k++) {
            String a = args[k];
            if (a.equals("-classpath")) { opt.put("compileClasspath", args[++k]); continue; } // from exec's <classpath/>
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aars = Paths.get(req("aars"));
        Path classes = Paths.get(req("classes"));
        Path classesJar = opt.containsKey("classesJar") ? Paths.get(opt.get("classesJar")) : null;
        Path aarRes = Paths.get(req("aarRes"));
        Path gen = Paths.get(req("gen"));
        Path apk = Paths.get(req("apk"));
        Path manifest = Paths.get(req("manifest")).toAbsolutePath();
        Path appRes = Paths.get(req("res"));
        String pkg = req("package");
        String aapt = opt.getOrDefault("aapt", "aapt");
        String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
        List<String> first = Arrays.asList(opt.getOrDefault("priority", "").split(","));

        Set<String> ownClasses = listSources();

        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        // Resource precedence among libraries: names in priority= first, the rest by name.
        aarFiles.sort(Comparator.comparingInt((Path p) -> rank(first, p)).thenComparing(Path::toString));

        deleteTree(aarRes);
        Files.createDirectories(classes);
        ZipOutputStream jarOut = null;
        Set<String> jarNames = new HashSet<>();
        if (classesJar != null) {
            Files.createDirectories(classesJar.getParent());
            jarOut = new ZipOutputStream(Files.newOutputStream(classesJar));
        }
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> "type name" lines
        Map<String, String> libJavaType = new HashMap<>();     // "type name" -> int or int[]
        List<String> resDirs = new ArrayList<>();
        resDirs.add(appRes.toString());
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(z.getInputStream(e), classes, jarOut, jarNames, ownClasses);
                    } else if (n.startsWith("res/")) {
                        Path out = aarRes.resolve(name).resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        if (n.endsWith(".xml")) {
                            Files.writeString(out, sanitize(n, read(z, e)));
                        } else {
                            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out); }
                        }
                        hasRes = true;
                    } else if (n.equals("R.txt")) {
                        String rtxt = read(z, e);
                        Set<String> syms = libSymbols.computeIfAbsent(manifestPackage(z), k -> new TreeSet<>());
                        for (String line : rtxt.split("\n")) {
                            String[] f = line.trim().split(" ");
                            if (f.length >= 3) { syms.add(f[1] + " " + f[2]); libJavaType.put(f[1] + " " + f[2], f[0]); }
                        }
                    }
                }
            }
            if (hasRes) resDirs.add(aarRes.resolve(name).toString());
        }
        if (jarOut != null) jarOut.close();
        libSymbols.remove(pkg);
        libSymbols.values().removeIf(Set::isEmpty);

        // aapt v1: the FIRST -S takes precedence; later ones are overlays (--auto-add-overlay).
        Path symDir = gen.getParent().resolve(gen.getFileName() + "-symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symDir);
        Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework));
        for (String d : resDirs) if (Files.isDirectory(Paths.get(d))) { cmd.add("-S"); cmd.add(d); }
        Path assets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symDir.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }

        // Final ids, from the app's R.txt.
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(symDir.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], f[0] + "\u0000" + f[3]);
        }
        int missing = 0;
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String sym : lib.getValue()) {
                String v = finalIds.get(sym);
                String[] ts = sym.split(" ");
                if (v == null) {
                    // Resources of an older version of a dependency (e.g. appcompat 1.2 drawables
                    // that material 1.4.0 was built against): keep the field, with id 0.
                    missing++;
                    v = "int[]".equals(libJavaType.get(sym)) ? "int[]\u0000{ }" : "int\u00000";
                }
                String[] jv = v.split("\u0000");
                String decl = jv[0].equals("int[]")
                        ? "    public static final int[] " + ts[1] + " = " + jv[1] + ";\n"
                        : "    public static final int " + ts[1] + " = " + jv[1] + ";\n";
                byType.computeIfAbsent(ts[0], k -> new StringBuilder()).append(decl);
            }
            StringBuilder src = new StringBuilder("// Generated by build/AarPrep.java from R.txt; do not edit.\npackage ")
                    .append(lib.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
            for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
                        .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
            }
            src.append("}\n");
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src);
        }
        // The app's R under its application id too: the code imports both.
        String appR = Files.readString(gen.resolve(pkg.replace('.', '/')).resolve("R.java"));
        for (String extra : opt.getOrDefault("extraPackages", "").split(",")) {
            if (extra.isEmpty()) continue;
            Path out = gen.resolve(extra.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, appR.replaceFirst("package " + Pattern.quote(pkg) + ";", "package " + extra + ";"));
        }
        if (missing > 0) System.err.println("AarPrep: " + missing + " library R.txt symbols have no resource; given id 0");

        // kotlinc argument file: the merged AAR jar ahead of the Maven compile class path.
        String kotlincArgs = opt.get("kotlincArgs");
        if (kotlincArgs != null && classesJar != null) {
            String cp = classesJar.toAbsolutePath() + File.pathSeparator + opt.getOrDefault("compileClasspath", "");
            Files.writeString(Paths.get(kotlincArgs), "-classpath\n\"" + cp.replace("\\", "/") + "\"\n");
        }
        String lists = opt.get("sourceLists");
        if (lists != null) {
            List<String> java = new ArrayList<>(javaSources);
            try (Stream<Path> g = Files.walk(gen)) {
                g.filter(q -> q.toString().endsWith(".java")).forEach(q -> java.add(q.toString()));
            }
            Files.writeString(Paths.get(lists, "javac.txt"), quoted(java));
            String cp = classes.toAbsolutePath() + File.pathSeparator + opt.getOrDefault("compileClasspath", "");
            Files.writeString(Paths.get(lists, "javac-classpath.txt"), "-classpath\n\"" + cp.replace("\\", "/") + "\"\n");
        }

        String testConfig = opt.get("testConfig");
        if (testConfig != null) {
            Path tc = Paths.get(testConfig);
            Files.createDirectories(tc.getParent());
            Properties props = new Properties();
            props.setProperty("android_merged_manifest", manifest.toString());
            props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
            props.setProperty("android_custom_package", pkg);
            if (Files.isDirectory(assets)) props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
            try (Writer w = Files.newBufferedWriter(tc)) { props.store(w, "written by build/AarPrep.java"); }
        }
        System.out.println("AarPrep: " + aarFiles.size() + " AARs, " + (resDirs.size() - 1) + " with res, "
                + libSymbols.size() + " library R classes");
    }

    static final List<String> javaSources = new ArrayList<>();

    /** Writes sourceLists/kotlinc.txt; returns the class-file stems (a/b/C) that they define. */
    static Set<String> listSources() throws IOException {
        Set<String> own = new HashSet<>();
        String lists = opt.get("sourceLists");
        if (lists == null) return own;
        Set<String> out = new HashSet<>();
        Path outFile = Paths.get(opt.getOrDefault("outOfBuild", "build/out-of-build.txt"));
        if (Files.exists(outFile)) {
            for (String l : Files.readAllLines(outFile)) {
                l = l.trim();
                if (!l.isEmpty() && !l.startsWith("#")) out.add(l.replaceAll("/+$", ""));
            }
        }
        Set<String> not = new HashSet<>(Arrays.asList(opt.getOrDefault("notSources", "").split(",")));
        List<String> all = new ArrayList<>();
        Pattern pkgLine = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
        for (String root : req("sources").split(",")) {
            if (!Files.isDirectory(Paths.get(root))) continue;
            try (Stream<Path> w = Files.walk(Paths.get(root))) {
                for (Path f : w.sorted().collect(Collectors.toList())) {
                    String rel = f.toString().replace('\\', '/');
                    if (!(rel.endsWith(".java") || rel.endsWith(".kt")) || excluded(rel, out) || excluded(rel, not)) continue;
                    all.add(rel);
                    if (rel.endsWith(".java")) javaSources.add(rel);
                    Matcher m = pkgLine.matcher(Files.readString(f));
                    String name = f.getFileName().toString().replaceAll("\\.(java|kt)$", "");
                    own.add((m.find() ? m.group(1).replace('.', '/') + "/" : "") + name);
                }
            }
        }
        Files.createDirectories(Paths.get(lists));
        Files.writeString(Paths.get(lists, "kotlinc.txt"), quoted(all));
        System.out.println("AarPrep: " + all.size() + " sources in the build, " + out.size() + " entries out of it");
        return own;
    }

    static boolean excluded(String rel, Set<String> names) {
        for (String p = rel; p.contains("/"); p = p.substring(0, p.lastIndexOf('/'))) if (names.contains(p)) return true;
        return false;
    }

    static String quoted(List<String> files) {
        StringBuilder b = new StringBuilder();
        for (String f : files) b.append('"').append(f.replace("\\", "/")).append("\"\n");
        return b.toString();
    }

    static int rank(List<String> first, Path p) {
        String n = p.getFileName().toString();
        for (int i = 0; i < first.size(); i++) if (!first.get(i).isEmpty() && n.startsWith(first.get(i))) return i;
        return first.size();
    }

    static String manifestPackage(ZipFile z) throws IOException {
        ZipEntry e = z.getEntry("AndroidManifest.xml");
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(z, e));
        return m.find() ? m.group(1) : "unknown";
    }

    /** Rewrites what aapt2 accepts and aapt v1 rejects. */
    static String sanitize(String path, String xml) {
        if (path.startsWith("res/values")) {
            // <id name="x"/> is aapt2 shorthand for <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // A format on a framework attr inside declare-styleable redefines it for aapt v1.
            xml = xml.replaceAll("(<attr\\b[^>]*?name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*?name=\"android:)", "$1$2");
            // aapt2 tolerates the same attr twice in one declare-styleable; aapt v1 does not.
            Matcher m = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                Set<String> seen = new HashSet<>();
                Matcher a = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?/>").matcher(m.group(2));
                StringBuilder body = new StringBuilder();
                while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group(0) : ""));
                a.appendTail(body);
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
            }
            m.appendTail(sb);
            xml = sb.toString();
        } else {
            // aapt2 resolves forward @id/ references inside a file; aapt v1 needs @+id/.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static String read(ZipFile z, ZipEntry e) throws IOException {
        try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** Extracts into dest and, if jarOut is given, also copies into one merged jar. */
    static void unzipJar(InputStream raw, Path dest, ZipOutputStream jarOut, Set<String> jarNames, Set<String> own) throws IOException {
        ZipInputStream zin = new ZipInputStream(raw);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Keep META-INF/*.kotlin_module (kotlinc needs them for top-level functions such as
            // androidx.core.view.isVisible); drop the jar manifest and signatures.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            if (n.endsWith(".class") && own.contains(n.replaceAll("(\\$.*)?\\.class$", ""))) continue;
            Path out = dest.resolve(n).normalize();
            if (!out.startsWith(dest.normalize())) continue;
            Files.createDirectories(out.getParent());
            byte[] bytes = zin.readAllBytes();
            Files.write(out, bytes);
            if (jarOut != null && jarNames.add(n)) {
                jarOut.putNextEntry(new ZipEntry(n));
                jarOut.write(bytes);
                jarOut.closeEntry();
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing " + k + "=");
        return v;
    }
}
