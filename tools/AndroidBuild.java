import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Android build steps for a plain Maven build; Maven runs this file as a JDK single-file program
 * (Ant: {@code <java sourcefile="tools/AndroidBuild.java" fork="true">}). Needs only JDK 11+ and aapt2.
 *
 * <pre>
 * aar   LIST CLASSES_OUT [RES_OUT]
 *       LIST is an output file of dependency:list with includeTypes=aar, outputAbsoluteArtifactFilename.
 *       Each AAR's classes.jar and libs/*.jar are unzipped into CLASSES_OUT (META-INF skipped), so
 *       javac and surefire see them: Maven never puts an AAR on a class path. With RES_OUT, each
 *       non-empty res/ goes to RES_OUT/NNN-group.artifact/res, NNN ordering dependencies before the
 *       libraries that use them (read from the POMs beside the AARs), and the packages of AARs with
 *       a non-empty R.txt go ':'-joined into RES_OUT/packages.txt.
 * ids   R_JAVA OUT
 *       Turns the committed R.java (decimal or hex ids) into an aapt2 --stable-ids file "pkg:type/name = 0x7f......".
 * aapt2 key=value ...   keys: aapt2, framework, manifest, res, assets, libres, ids, gen, apk, work, rpath
 *       aapt2 compile of the app's res and of every RES_OUT library res, then aapt2 link: libraries as
 *       overlays in dependency order, the app's resources as the last overlay (app wins), ids pinned
 *       by the stable-ids file (its R-field names mapped back to resource names such as
 *       "Theme.Bus" by a first link with --emit-ids), R.java for every library package into gen
 *       (the app's own R.java and Manifest.java that aapt2 writes are moved out of gen: the committed ones are compiled).
 * </pre>
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "aar": aar(args); break;
            case "ids": ids(args); break;
            case "aapt2": aapt2(args); break;
            default: throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    // ---------------------------------------------------------------- aar
    static void aar(String[] args) throws IOException {
        Map<String, Path> aars = readList(Paths.get(args[1]));
        Path classesOut = Paths.get(args[2]).toAbsolutePath().normalize();
        Path resOut = args.length > 3 ? Paths.get(args[3]).toAbsolutePath().normalize() : null;
        Files.createDirectories(classesOut);
        TreeSet<String> packages = new TreeSet<>();
        int entries = 0, n = 0;
        for (String key : resOut == null ? new ArrayList<>(aars.keySet()) : dependencyOrder(aars)) {
            Path aar = aars.get(key);
            String name = String.format("%03d-%s", n++, key.replace(':', '.'));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String en = e.getName();
                    if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                                copy(jar, classesOut, c.getName());
                                entries++;
                            }
                        }
                    } else if (resOut != null && en.startsWith("res/") && !e.isDirectory()) {
                        try (InputStream is = zip.getInputStream(e)) {
                            copy(is, resOut.resolve(name), en);
                        }
                    }
                }
                ZipEntry rtxt = zip.getEntry("R.txt");
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (resOut != null && rtxt != null && rtxt.getSize() != 0 && manifest != null) {
                    try (InputStream is = zip.getInputStream(manifest)) {
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                                .matcher(new String(is.readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
        }
        if (resOut != null) {
            Files.createDirectories(resOut);
            Files.write(resOut.resolve("packages.txt"), String.join(":", packages).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("AndroidBuild aar: " + aars.size() + " AARs, " + entries + " class-path entries -> "
                + classesOut + (resOut != null ? "; library R packages: " + packages : ""));
    }

    /** "group:artifact" -> AAR path, in list order, from a dependency:list output file
     *  (lines "group:artifact:aar:version:scope:/abs/path.aar"). */
    static Map<String, Path> readList(Path list) throws IOException {
        Map<String, Path> aars = new LinkedHashMap<>();
        if (!Files.exists(list)) return aars;
        Pattern p = Pattern.compile("^([^:\\s]+):([^:\\s]+):aar:.*?:([^:]+\\.aar)(\\s|$)");
        for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
            Matcher m = p.matcher(line.trim());
            if (m.find()) aars.put(m.group(1) + ":" + m.group(2), Paths.get(m.group(3)));
        }
        return aars;
    }

    static Path pomOf(Path aar) {
        return aar.resolveSibling(aar.getFileName().toString().replaceAll("\\.aar$", ".pom"));
    }

    /** Dependencies first (read from the POMs beside the AARs in the local repository): a library's
     *  resources must be overlaid by those of the libraries that use it, as Gradle's merger does. */
    static List<String> dependencyOrder(Map<String, Path> aars) throws IOException {
        Map<String, List<String>> deps = new HashMap<>();
        Pattern dep = Pattern.compile("(?s)<dependency>.*?<groupId>\\s*([^<\\s]+).*?<artifactId>\\s*([^<\\s]+).*?</dependency>");
        for (Map.Entry<String, Path> e : aars.entrySet()) {
            List<String> d = new ArrayList<>();
            Path pom = pomOf(e.getValue());
            if (Files.exists(pom)) {
                String xml = new String(Files.readAllBytes(pom), StandardCharsets.UTF_8)
                        .replaceAll("(?s)<!--.*?-->", "")
                        .replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "");
                Matcher m = dep.matcher(xml);
                while (m.find()) {
                    String k = m.group(1) + ":" + m.group(2);
                    if (aars.containsKey(k) && !k.equals(e.getKey())) d.add(k);
                }
            }
            deps.put(e.getKey(), d);
        }
        Set<String> done = new LinkedHashSet<>();
        for (String k : aars.keySet()) visit(k, deps, done, new LinkedHashSet<>());
        return new ArrayList<>(done);
    }

    static void visit(String k, Map<String, List<String>> deps, Set<String> done, Set<String> path) {
        if (done.contains(k) || !path.add(k)) return;
        for (String d : deps.get(k)) visit(d, deps, done, path);
        done.add(k);
    }

    // ---------------------------------------------------------------- ids
    static void ids(String[] args) throws IOException {
        String src = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        Matcher pkg = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(src);
        if (!pkg.find()) throw new IOException("no package in " + args[1]);
        Matcher m = Pattern.compile("class\\s+(\\w+)\\s*\\{|int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(src);
        List<String> lines = new ArrayList<>();
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) { type = m.group(1); continue; }
            if (type == null || type.equals("R") || type.equals("styleable")) continue;
            String v = m.group(3).toLowerCase();
            int id = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
            lines.add(pkg.group(1) + ":" + type + "/" + m.group(2) + " = " + String.format("0x%08x", id));
        }
        Path out = Paths.get(args[2]).toAbsolutePath();
        Files.createDirectories(out.getParent());
        Files.write(out, lines, StandardCharsets.UTF_8);
        System.out.println("AndroidBuild ids: " + lines.size() + " ids from " + args[1] + " -> " + out);
    }

    // ---------------------------------------------------------------- aapt2
    static void aapt2(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        String aapt2 = o.getOrDefault("aapt2", "aapt2");
        Path work = Paths.get(o.get("work"));
        Path gen = Paths.get(o.get("gen"));
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work.resolve("lib"));
        Files.createDirectories(gen);

        Path appZip = work.resolve("app-res.zip");
        run(aapt2, "compile", "--dir", o.get("res"), "-o", appZip.toString());

        List<String> link = new ArrayList<>(List.of(aapt2, "link",
                "-I", o.get("framework"), "--manifest", o.get("manifest"), "--auto-add-overlay"));
        if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) {
            link.addAll(List.of("-A", o.get("assets")));
        }
        Path libres = o.containsKey("libres") ? Paths.get(o.get("libres")) : null;
        if (libres != null && Files.isDirectory(libres)) {
            String packages = Files.exists(libres.resolve("packages.txt"))
                    ? new String(Files.readAllBytes(libres.resolve("packages.txt")), StandardCharsets.UTF_8).trim() : "";
            if (!packages.isEmpty()) link.addAll(List.of("--extra-packages", packages));
            List<Path> libs;
            try (Stream<Path> s = Files.list(libres)) {
                libs = s.filter(p -> Files.isDirectory(p.resolve("res"))).sorted().collect(Collectors.toList());
            }
            for (Path lib : libs) {
                Path zip = work.resolve("lib").resolve(lib.getFileName() + ".zip");
                run(aapt2, "compile", "--dir", lib.resolve("res").toString(), "-o", zip.toString());
                link.addAll(List.of("-R", zip.toString()));
            }
        }
        link.addAll(List.of("-R", appZip.toString()));

        if (o.containsKey("ids") && Files.exists(Paths.get(o.get("ids")))) {
            // R.java names a style "Theme.Bus" Theme_Bus: a first link (--emit-ids) gives the real
            // names, so that the stable-ids file names the resources as aapt2 knows them.
            Path names = work.resolve("emitted-ids.txt");
            List<String> probe = new ArrayList<>(link);
            probe.addAll(List.of("--emit-ids", names.toString(), "-o", work.resolve("probe.ap_").toString()));
            run(probe.toArray(new String[0]));
            Files.delete(work.resolve("probe.ap_"));
            Map<String, String> real = new HashMap<>();
            for (String line : Files.readAllLines(names, StandardCharsets.UTF_8)) {
                String name = line.split("=")[0].trim();
                real.put(mangle(name), name);
            }
            List<String> stable = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(o.get("ids")), StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                String[] kv = line.split("=");
                String name = kv[0].trim();
                stable.add(real.getOrDefault(mangle(name), name) + " = " + kv[1].trim());
            }
            Path stableIds = work.resolve("stable-ids.txt");
            Files.write(stableIds, stable, StandardCharsets.UTF_8);
            link.addAll(List.of("--stable-ids", stableIds.toString()));
        }
        link.addAll(List.of("--java", gen.toString(), "-o", o.get("apk")));
        run(link.toArray(new String[0]));

        if (o.containsKey("rpath")) {
            for (String name : List.of("R.java", "Manifest.java")) {
                Path appFile = gen.resolve(o.get("rpath")).resolve(name);
                if (Files.exists(appFile)) Files.move(appFile, work.resolve(name + ".aapt2"), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.out.println("AndroidBuild aapt2: " + o.get("apk"));
    }

    /** "pkg:type/Name.With.Dots" -> "pkg:type/Name_With_Dots", as aapt2 names R fields. */
    static String mangle(String resourceName) {
        int slash = resourceName.indexOf('/');
        return resourceName.substring(0, slash + 1) + resourceName.substring(slash + 1).replaceAll("[.:-]", "_");
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        System.out.println("+ " + String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IOException("exit " + rc + ": " + String.join(" ", cmd));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Collections.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    private static void copy(InputStream is, Path root, String entry) throws IOException {
        Path target = root.resolve(entry).normalize();
        if (!target.startsWith(root)) throw new IOException("bad zip entry " + entry);
        Files.createDirectories(target.getParent());
        Files.copy(is, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
