import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step for an Android app built with Maven only (no Gradle, no Android SDK), run as
 *   java build/AarPrep.java <basedir> <appPackage>
 * from exec-maven-plugin in generate-sources. It
 *  1. explodes target/aar/{main,test}/*.aar (put there by maven-dependency-plugin:copy, artifactItems in the pom),
 *  2. unzips each AAR's classes.jar and libs/*.jar, and each plain .jar in those folders, into target/classes
 *     (main) or target/test-classes (test) - the only way to get AAR classes onto Maven's class paths,
 *  3. copies each AAR's res/ to target/aar/res/NN-name/, dropping what aapt v1 (API 29) cannot link:
 *     dirs with a -vNN qualifier NN > 29, and any reference to an android: resource that
 *     framework-res.apk (API 29) does not make public (attribute, style item, declare-styleable attr, value),
 *  4. links everything with Debian's aapt v1 into target/resources.ap_ and generates library R classes
 *     into target/generated-sources/aapt (the app's own R.java is discarded, the hand-written one is kept
 *     and checked against aapt's ids),
 *  5. re-adds declare-styleable children the filter had to drop (android:lStar) to the generated R classes,
 *  6. writes target/test-classes/com/android/tools/test_config.properties for Robolectric, with a manifest that
 *     also carries the <activity> entries of test-only AARs (ui-test-manifest's ComponentActivity).
 * If src/main/res/values/public.xml is absent, one is generated from the hand-written R.java.
 * Skips all work when its inputs (AAR set, res, manifest, R.java, this file) are unchanged.
 */
public class AarPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final int MAX_API = 29; // API level of /usr/share/android-framework-res/framework-res.apk
  // false: keep values-v30+/drawable-v31+... dirs and only strip what aapt v1 cannot resolve (default);
  // true (-Daar.dropNewDirs=true): drop every dir with a -vNN qualifier above MAX_API as a whole.
  static final boolean DROP_NEW_DIRS = Boolean.getBoolean("aar.dropNewDirs");
  static String AAPT = System.getProperty("aapt", "/usr/bin/aapt");
  static String FRAMEWORK = System.getProperty("framework", "/usr/share/android-framework-res/framework-res.apk");
  static Path base, target;
  static Set<String> fw = new HashSet<>(); // "attr/lStar", "style/Theme.Material", ... public in framework-res
  static int removed = 0;
  static List<String> removedLog = new ArrayList<>();
  static Set<String> strippedStyleableAttrs = new TreeSet<>(); // e.g. ColorStateListItem_android_lStar

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    base = Paths.get(args[0]).toAbsolutePath();
    String appPackage = args[1];
    target = base.resolve("target");
    Path aarDir = target.resolve("aar");
    List<Path> mainAars = list(aarDir.resolve("main")), testAars = list(aarDir.resolve("test"));
    mainAars.removeIf(f -> !(f.toString().endsWith(".aar") || f.toString().endsWith(".jar")));
    testAars.removeIf(f -> !(f.toString().endsWith(".aar") || f.toString().endsWith(".jar")));
    testAars.removeIf(t -> mainAars.stream().anyMatch(m -> m.getFileName().equals(t.getFileName())));

    // Up-to-date check: same AAR set, same app res/manifest, same script => nothing to do.
    String fp = fingerprint(mainAars, testAars, appPackage);
    Path fpFile = aarDir.resolve("fingerprint.txt");
    if (Files.exists(fpFile) && Files.readString(fpFile).equals(fp) && Files.exists(target.resolve("resources.ap_"))
        && Files.exists(target.resolve("classes/androidx"))
        && Files.exists(target.resolve("test-classes/com/android/tools/test_config.properties"))) {
      System.out.println("[AarPrep] up to date");
      return;
    }
    loadFramework();
    Path exploded = aarDir.resolve("x"), resOut = aarDir.resolve("res"), gen = target.resolve("generated-sources/aapt");
    deleteTree(exploded); deleteTree(resOut); deleteTree(gen);
    Files.createDirectories(gen);
    List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    List<Path> testManifests = new ArrayList<>();
    int n = 0;
    for (Path aar : concat(mainAars, testAars)) {
      boolean test = testAars.contains(aar);
      String name = aar.getFileName().toString().replaceFirst("\\.(aar|jar)$", "");
      Path classesOut = target.resolve(test ? "test-classes" : "classes");
      if (aar.toString().endsWith(".jar")) { unzip(aar, classesOut, AarPrep::keepClassEntry); continue; }
      Path x = exploded.resolve(name);
      unzip(aar, x, e -> true);
      List<Path> jars = new ArrayList<>();
      if (Files.exists(x.resolve("classes.jar"))) jars.add(x.resolve("classes.jar"));
      jars.addAll(list(x.resolve("libs"), ".jar"));
      for (Path j : jars)
        unzip(j, classesOut, AarPrep::keepClassEntry);
      Path res = x.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        Path out = resOut.resolve(String.format("%03d-%s", n++, name));
        filterRes(res, out);
        resDirs.add(out.toString());
      }
      if (Files.isDirectory(x.resolve("assets"))) assetDirs.add(x.resolve("assets").toString());
      if (test && Files.exists(x.resolve("AndroidManifest.xml"))) testManifests.add(x.resolve("AndroidManifest.xml"));
      Path rtxt = x.resolve("R.txt");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
        String pkg = manifestPackage(x.resolve("AndroidManifest.xml"));
        if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
      }
    }
    // App manifest: aapt v1 also rejects unknown android: attributes there (e.g. android:dataExtractionRules, API 31).
    Path aaptDir = target.resolve("aapt");
    Files.createDirectories(aaptDir);
    // Robolectric (binary mode) reads the manifest compiled into resources.ap_, so that one gets the test activities.
    Path mergedManifest = testManifest(testManifests, aaptDir);
    Path manifest = aaptDir.resolve("AndroidManifest.xml");
    Document md = parse(mergedManifest);
    filterXml(md.getDocumentElement(), "AndroidManifest.xml");
    write(md, manifest);
    // App res is also filtered (same rule) so that e.g. values-v31 splash attributes do not break linking.
    Path appRes = aaptDir.resolve("app-res");
    deleteTree(appRes);
    filterRes(base.resolve("src/main/res"), appRes);
    Path handR = base.resolve("src/main/java").resolve(appPackage.replace('.', '/')).resolve("R.java");
    if (!Files.exists(base.resolve("src/main/res/values/public.xml")) && Files.exists(handR)) {
      List<String> all = new ArrayList<>(List.of(appRes.toString()));
      all.addAll(resDirs);
      generatePublicXml(handR, all, appRes.resolve("values"));
    }

    // Merged assets: app assets + AAR assets.
    Path assets = target.resolve("merged-assets");
    deleteTree(assets); Files.createDirectories(assets);
    if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
    for (String a : assetDirs) copyTree(Paths.get(a), assets);

    List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", FRAMEWORK, "-A", assets.toString(),
        "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
        "--output-text-symbols", aaptDir.toString(), "-S", appRes.toString()));
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    Files.write(aaptDir.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0) { System.err.println(out); throw new RuntimeException("aapt failed, rc=" + rc + " (command in target/aapt/aapt-command.txt)"); }

    // Keep the hand-written app R: move aapt's one aside and compare ids.
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    if (Files.exists(appR)) {
      Files.move(appR, aaptDir.resolve("R.java.generated"), StandardCopyOption.REPLACE_EXISTING);
      if (Files.exists(handR)) checkIds(handR, aaptDir.resolve("R.java.generated"));
    }
    Files.writeString(aaptDir.resolve("removed-by-filter.txt"), String.join("\n", removedLog) + "\n");
    patchStyleables(gen, exploded);
    checkLibrarySymbols(gen, exploded);

    Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
    props.setProperty("android_merged_manifest", mergedManifest.toString());
    props.setProperty("android_merged_assets", assets.toString());
    props.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by build/AarPrep.java"); }
    Files.writeString(fpFile, fp);
    System.out.printf("[AarPrep] %d AARs/jars (%d test-only), %d res dirs, %d R packages, %d android: refs filtered, %.1fs%n",
        mainAars.size() + testAars.size(), testAars.size(), resDirs.size(), packages.size(), removed,
        (System.currentTimeMillis() - t0) / 1000.0);
  }

  // ---------- resource filtering ----------
  static final Pattern VERSION_Q = Pattern.compile("-v(\\d+)(?=$|-)");
  static final Pattern REF = Pattern.compile("^[@?]\\+?android:(?:([a-zA-Z0-9_]+)/)?([A-Za-z0-9_.]+)$");

  static void filterRes(Path res, Path out) throws Exception {
    if (!Files.isDirectory(res)) return;
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
      for (Path d : dirs) {
        if (!Files.isDirectory(d)) continue;
        Matcher m = VERSION_Q.matcher(d.getFileName().toString());
        if (DROP_NEW_DIRS && m.find() && Integer.parseInt(m.group(1)) > MAX_API) { removedLog.add("dir " + d); continue; }
        Path od = out.resolve(d.getFileName().toString());
        Files.createDirectories(od);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
          for (Path f : files) {
            Path of = od.resolve(f.getFileName().toString());
            if (f.toString().endsWith(".xml")) {
              Document doc = parse(f);
              int before = removed;
              filterXml(doc.getDocumentElement(), f.toString());
              if (removed != before) write(doc, of); else Files.copy(f, of);
            } else Files.copy(f, of);
          }
        }
      }
    }
  }

  /** Removes every use of an android: resource that the API-29 framework does not have. */
  static void filterXml(Element e, String file) {
    // attributes: android:foo="..." with unknown foo, or any attribute whose value references an unknown android: resource
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      boolean bad = ANDROID_NS.equals(a.getNamespaceURI()) && !fw.contains("attr/" + a.getLocalName());
      if (!bad) bad = unknownRef(a.getValue().trim(), "attr");
      if (bad) { e.removeAttributeNode(a); note(file, "@" + a.getName() + "=" + a.getValue()); }
    }
    List<Element> kids = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) kids.add((Element) c);
    for (Element k : kids) {
      String tag = k.getTagName(), name = k.getAttribute("name");
      // aapt2-only syntax that aapt v1 rejects: <id name="x"/> (v1 wants <item type="id" name="x"/>) ...
      if (tag.equals("id") && e.getTagName().equals("resources")) {
        Element item = k.getOwnerDocument().createElement("item");
        item.setAttribute("type", "id"); item.setAttribute("name", name);
        e.replaceChild(item, k); note(file, "rewrote <id name=" + name + "> to <item type=\"id\">"); continue;
      }
      // ... and <attr name="android:x" format="..."/> inside a declare-styleable ("already defined" in v1)
      if (tag.equals("attr") && name.startsWith("android:") && k.hasAttribute("format")) {
        k.removeAttribute("format"); note(file, "dropped format of <attr name=" + name + ">");
      }
      boolean bad = false;
      // <item name="android:foo"> in a style, <attr name="android:foo"/> in a declare-styleable
      if ((tag.equals("item") || tag.equals("attr")) && name.startsWith("android:") && !fw.contains("attr/" + name.substring(8))) bad = true;
      // element whose whole text is an unknown android: reference, e.g. <item name="x">?android:attr/new</item>
      if (!bad && k.getChildNodes().getLength() == 1 && k.getFirstChild() instanceof Text)
        bad = unknownRef(k.getTextContent().trim(), tag.equals("item") || tag.equals("attr") ? "attr" : tag);
      if (bad) {
        e.removeChild(k); note(file, "<" + tag + " name=" + name + ">");
        if (tag.equals("attr") && e.getTagName().equals("declare-styleable"))
          strippedStyleableAttrs.add(e.getAttribute("name").replace('.', '_') + "_" + name.replace(':', '_'));
        continue;
      }
      filterXml(k, file);
    }
  }

  static boolean unknownRef(String v, String defaultType) {
    Matcher m = REF.matcher(v);
    if (!m.matches()) return false;
    String type = m.group(1) != null ? m.group(1) : (v.startsWith("?") ? "attr" : defaultType);
    if (v.startsWith("@+")) return false;
    return !fw.contains(type + "/" + m.group(2).replace('.', '_')) && !fw.contains(type + "/" + m.group(2));
  }

  static void note(String file, String what) { removed++; removedLog.add(file + ": " + what); }

  static void loadFramework() throws Exception {
    Process p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z0-9_-]+)/(\\S+): flags=0x([0-9a-f]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) {
        Matcher m = spec.matcher(l);
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) {
          fw.add(m.group(1) + "/" + m.group(2));
          fw.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        }
      }
    }
    p.waitFor();
    if (fw.size() < 1000) throw new RuntimeException("could not read " + FRAMEWORK + " with " + AAPT);
  }



  /**
   * No manifest merger: Robolectric gets the app manifest plus the <activity> entries of test-only AARs
   * (ui-test-manifest's androidx.activity.ComponentActivity for createComposeRule(), androidx.test.core's
   * InstrumentationActivityInvoker activities). Library components of main AARs are NOT merged.
   */
  static Path testManifest(List<Path> testManifests, Path aaptDir) throws Exception {
    Document app = parse(base.resolve("src/main/AndroidManifest.xml"));
    Element application = (Element) app.getElementsByTagName("application").item(0);
    for (Path m : testManifests) {
      Document lib = parse(m);
      String pkg = lib.getDocumentElement().getAttribute("package");
      NodeList acts = lib.getElementsByTagName("activity");
      for (int i = 0; i < acts.getLength(); i++) {
        Element a = (Element) app.importNode(acts.item(i), true);
        String name = a.getAttributeNS(ANDROID_NS, "name");
        if (name.startsWith(".")) a.setAttributeNS(ANDROID_NS, "android:name", pkg + name);
        application.appendChild(a);
      }
    }
    Path out = aaptDir.resolve("AndroidManifest-test.xml");
    write(app, out);
    return out;
  }


  /**
   * No res/values/public.xml: derive one from the hand-written R (field name -> resource name by matching the
   * names found in all res dirs, '.' and '_' being the same in R), plus a values entry for every pinned id
   * (aapt v1 does not count an @+id as a definition for <public>).
   */
  static void generatePublicXml(Path handR, List<String> resDirs, Path valuesOut) throws Exception {
    Map<String, String> names = new HashMap<>(); // "style/Theme_TmsApp" -> "Theme.TmsApp"
    for (String dir : resDirs) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(Paths.get(dir))) {
        for (Path d : ds) {
          String type = d.getFileName().toString().split("-")[0];
          try (DirectoryStream<Path> files = Files.newDirectoryStream(d)) {
            for (Path f : files) {
              String fn = f.getFileName().toString();
              if (!type.equals("values")) {
                String n = fn.replaceFirst("(\\.9)?\\.[^.]+$", "");
                names.putIfAbsent(type + "/" + n.replace('.', '_'), n);
              } else if (fn.endsWith(".xml")) {
                NodeList kids = parse(f).getDocumentElement().getChildNodes();
                for (int i = 0; i < kids.getLength(); i++) {
                  if (!(kids.item(i) instanceof Element)) continue;
                  Element e = (Element) kids.item(i);
                  String n = e.getAttribute("name"), t = e.getTagName();
                  if (n.isEmpty() || t.equals("declare-styleable") || t.equals("public")) continue;
                  if (t.equals("item")) t = e.getAttribute("type");
                  else if (t.endsWith("-array")) t = "array";
                  names.putIfAbsent(t + "/" + n.replace('.', '_'), n);
                }
              }
            }
          }
        }
      }
    }
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by AarPrep from R.java -->\n<resources>\n");
    StringBuilder idDecl = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    List<String> unknown = new ArrayList<>();
    for (var e : new TreeMap<>(ids(handR)).entrySet()) {
      String[] tf = e.getKey().split("\\.", 2);
      if (tf[0].equals("styleable")) continue;
      String name = names.get(tf[0] + "/" + tf[1]);
      if (name == null && tf[0].equals("id")) name = tf[1];
      if (name == null) { unknown.add(e.getKey()); continue; }
      if (tf[0].equals("id")) idDecl.append("  <item type=\"id\" name=\"").append(name).append("\" />\n");
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", tf[0], name, e.getValue()));
    }
    // Only the resources that exist are pinned: R.java also names resources the app no longer ships.
    if (!unknown.isEmpty()) System.out.println("[AarPrep] not pinned (no res dir defines them): " + unknown);
    Files.createDirectories(valuesOut);
    Files.writeString(valuesOut.resolve("public.xml"), pub.append("</resources>\n"));
    Files.writeString(valuesOut.resolve("ids-public.xml"), idDecl.append("</resources>\n"));
    System.out.println("[AarPrep] generated public.xml from " + handR.getFileName());
  }

  // ---------- library R classes ----------
  static final Pattern RTXT_ARRAY = Pattern.compile("^int\\[\\] styleable (\\w+) \\{ *(.*?) *\\}$");
  static final Pattern RTXT_INT = Pattern.compile("^int (\\w+) (\\w+) (\\S+)$");

  /**
   * A declare-styleable child that the filter removed (android:lStar in ColorStateListItem, API 31) is still
   * referenced by the AAR's compiled code (R.styleable.ColorStateListItem_android_lStar). Put it back into every
   * generated R: insert the framework attr id (taken from the AAR's R.txt) into the sorted int[] and renumber.
   */
  static void patchStyleables(Path gen, Path exploded) throws IOException {
    if (strippedStyleableAttrs.isEmpty()) return;
    Map<String, Long> ids = new HashMap<>(); // S_android_x -> framework attr id, from the AARs' R.txt
    for (Path rtxt : rTxts(exploded)) {
      Map<String, List<Long>> arrays = new HashMap<>();
      List<String> lines = Files.readAllLines(rtxt);
      for (String l : lines) {
        Matcher m = RTXT_ARRAY.matcher(l.trim());
        if (m.matches()) {
          List<Long> v = new ArrayList<>();
          for (String x : m.group(2).split(",")) if (!x.isBlank()) v.add(Long.decode(x.trim()));
          arrays.put(m.group(1), v);
        }
      }
      for (String l : lines) {
        Matcher m = RTXT_INT.matcher(l.trim());
        if (!m.matches() || !m.group(1).equals("styleable") || !strippedStyleableAttrs.contains(m.group(2))) continue;
        String field = m.group(2);
        for (var a : arrays.entrySet())
          if (field.startsWith(a.getKey() + "_android_")) {
            int idx = Integer.parseInt(m.group(3));
            if (idx < a.getValue().size()) ids.put(field, a.getValue().get(idx));
          }
      }
    }
    List<Path> rs;
    try (Stream<Path> w = Files.walk(gen)) { rs = w.filter(f -> f.endsWith("R.java")).collect(Collectors.toList()); }
    for (Path r : rs) {
      String src = Files.readString(r);
      for (String field : strippedStyleableAttrs) {
        Long id = ids.get(field);
        if (id == null) { System.out.println("[AarPrep] WARNING no framework id for " + field); continue; }
        String styleable = field.substring(0, field.indexOf("_android_"));
        src = insertStyleableChild(src, styleable, field, id);
      }
      Files.writeString(r, src);
    }
    System.out.println("[AarPrep] re-added to styleables: " + ids.keySet());
  }

  static String insertStyleableChild(String src, String styleable, String field, long id) {
    Matcher arr = Pattern.compile("(public static final int\\[\\] " + styleable + " = \\{)([^}]*)(\\};)").matcher(src);
    if (!arr.find() || src.contains(" int " + field + " ")) return src;
    List<Long> values = new ArrayList<>();
    for (String x : arr.group(2).split(",")) if (!x.isBlank()) values.add(Long.decode(x.trim()));
    int pos = 0;
    while (pos < values.size() && values.get(pos) < id) pos++;
    values.add(pos, id);
    String newArray = arr.group(1) + "\n            " + values.stream().map(v -> String.format("0x%08x", v))
        .collect(Collectors.joining(", ")) + "\n        " + arr.group(3);
    src = src.substring(0, arr.start()) + newArray + src.substring(arr.end());
    // renumber S_child fields whose index >= pos, then add the new one
    Matcher f = Pattern.compile("(public static final int " + styleable + "_(\\w+) = )(\\d+);").matcher(src);
    StringBuilder sb = new StringBuilder();
    while (f.find()) {
      int idx = Integer.parseInt(f.group(3));
      f.appendReplacement(sb, Matcher.quoteReplacement(f.group(1) + (idx >= pos ? idx + 1 : idx) + ";"));
    }
    f.appendTail(sb);
    src = sb.toString();
    int insertAt = src.indexOf(arr.group(3), src.indexOf("int[] " + styleable + " = {")) + arr.group(3).length();
    return src.substring(0, insertAt) + "\n        public static final int " + field + " = " + pos + ";" + src.substring(insertAt);
  }

  /** Every symbol an AAR's R.txt names must exist in the generated R of its package (else NoSuchFieldError at run time). */
  static void checkLibrarySymbols(Path gen, Path exploded) throws Exception {
    for (Path rtxt : rTxts(exploded)) {
      String pkg = manifestPackage(rtxt.resolveSibling("AndroidManifest.xml"));
      Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      if (!Files.exists(r)) continue;
      Map<String, Long> have = ids(r);
      Set<String> haveArrays = new HashSet<>();
      Matcher am = Pattern.compile("int\\[\\] (\\w+) =").matcher(Files.readString(r));
      while (am.find()) haveArrays.add("styleable." + am.group(1));
      List<String> missing = new ArrayList<>();
      for (String l : Files.readAllLines(rtxt)) {
        String[] p = l.trim().split(" ");
        if (p.length < 3) continue;
        String key = p[1] + "." + p[2];
        if (!have.containsKey(key) && !haveArrays.contains(key)) missing.add(key);
      }
      if (!missing.isEmpty())
        System.out.println("[AarPrep] note: " + pkg + ".R lacks " + missing + " (listed in its R.txt; harmless unless its code reads them)");
    }
  }

  static List<Path> rTxts(Path exploded) throws IOException {
    try (Stream<Path> s = Files.list(exploded)) {
      return s.map(d -> d.resolve("R.txt")).filter(Files::exists).sorted().collect(Collectors.toList());
    }
  }

  // ---------- checks ----------
  static final Pattern CLS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
  static final Pattern FIELD = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");

  static Map<String, Long> ids(Path java) throws IOException {
    Map<String, Long> m = new HashMap<>();
    String cls = "";
    for (String line : Files.readAllLines(java)) {
      Matcher c = CLS.matcher(line);
      if (c.find()) cls = c.group(1);
      Matcher f = FIELD.matcher(line);
      while (f.find()) m.put(cls + "." + f.group(1), Long.decode(f.group(2)) & 0xffffffffL);
    }
    return m;
  }

  static void checkIds(Path hand, Path gen) throws IOException {
    Map<String, Long> h = ids(hand), g = ids(gen);
    List<String> bad = new ArrayList<>();
    for (var e : h.entrySet()) {
      if (e.getKey().startsWith("styleable.")) continue;
      Long v = g.get(e.getKey());
      if (v == null) continue; // not shipped (see generatePublicXml)
      if (!v.equals(e.getValue())) bad.add(String.format("%s hand-written 0x%08x, table 0x%08x", e.getKey(), e.getValue(), v));
    }
    if (!bad.isEmpty()) throw new RuntimeException("hand-written R does not match the resource table (add them to res/values/public.xml):\n  " + String.join("\n  ", bad));
    System.out.println("[AarPrep] hand-written R: the shipped ones of " + h.size() + " ids match the resource table");
  }

  // ---------- helpers ----------
  static String fingerprint(List<Path> main, List<Path> test, String appPackage) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (Path p : concat(main, test)) sb.append(p.getFileName()).append(Files.size(p)).append('\n');
    for (String s : List.of("src/main/res", "src/main/AndroidManifest.xml", "src/main/assets", "build/AarPrep.java",
        "src/main/java/" + appPackage.replace('.', '/') + "/R.java")) {
      Path p = base.resolve(s);
      if (!Files.exists(p)) continue;
      try (Stream<Path> w = Files.walk(p)) {
        for (Path f : w.sorted().collect(Collectors.toList()))
          sb.append(base.relativize(f)).append(Files.getLastModifiedTime(f).toMillis()).append(Files.size(f)).append('\n');
      }
    }
    return sb.toString();
  }

  static String manifestPackage(Path manifest) throws Exception {
    if (!Files.exists(manifest)) return null;
    String p = parse(manifest).getDocumentElement().getAttribute("package");
    return p.isEmpty() ? null : p;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path f) throws Exception {
    Files.createDirectories(f.getParent());
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    t.transform(new DOMSource(d), new StreamResult(f.toFile()));
  }

  static boolean hasFiles(Path d) throws IOException {
    try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
  }

  static List<Path> list(Path dir, String... suffix) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> suffix.length == 0 || p.toString().endsWith(suffix[0])).sorted().collect(Collectors.toList());
    }
  }

  static <T> List<T> concat(List<T> a, List<T> b) { List<T> l = new ArrayList<>(a); l.addAll(b); return l; }

  interface Filter { boolean keep(String entry); }

  static boolean keepClassEntry(String e) {
    return !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class") && !e.matches("META-INF/[^/]+\\.(SF|RSA|DSA)");
  }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !f.keep(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        if (e.getName().startsWith("META-INF/services/") && Files.exists(out)) // merge service files
          Files.write(out, ("\n" + new String(in.readAllBytes())).getBytes(), StandardOpenOption.APPEND);
        else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path o = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(o);
        else Files.copy(p, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
