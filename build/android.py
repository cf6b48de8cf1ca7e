#!/usr/bin/env python3
"""Android steps of the Maven build (called by exec-maven-plugin in generate-sources).

1. Unpacks the AAR libraries that maven-dependency-plugin copied to target/aars: their classes.jar and libs/*.jar go into
   target/classes (androidx.test ones into target/test-classes), so that kotlinc, javac and surefire see them. As the
   Android build's Jetifier does, the support-library names that a library class uses become their androidx ones.
2. Runs Debian's aapt against Debian's framework-res.apk: R for the app and its former module packages, each library's R
   from its R.txt with the app's ids, and the resource APK that Robolectric reads (test_config.properties names it).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.ixtatix.platform"
MODULES = [APP + ".base.libcommon", APP + ".login", APP + ".olauser", APP + ".call"]
FRAMEWORK_API = 29
# The support-library classes that the libraries use, and their androidx names (as Jetifier maps them).
JETIFIER = [(b"android/support/v4/app/ActivityOptionsCompat", b"androidx/core/app/ActivityOptionsCompat"),
            (b"android/support/v4/app/ActivityCompat", b"androidx/core/app/ActivityCompat"),
            (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
            (b"android/support/annotation/", b"androidx/annotation/")]


def jetify(data):
    """A class file with the support-library names in its constant pool's UTF-8 entries replaced by androidx ones."""
    if b"android/support/" not in data:
        return data
    out, i, count = bytearray(data[:10]), 10, int.from_bytes(data[8:10], "big")
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    index = 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFIER:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + length
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def unpack_aars():
    """Also removes what an earlier build compiled, so that a file left out no longer satisfies its callers."""
    libs, kept = [], {"classes": set(), "test-classes": set()}
    aars = os.path.join(T, "aars")
    for dirpath, _, files in sorted(os.walk(aars)):
        for f in sorted(files):
            if not f.endswith(".aar"):
                continue
            out = os.path.join(T, "aar", f[:-4])
            test = "/androidx/test/" in dirpath + "/"
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(dirpath, f)) as z:
                    z.extractall(out)
            classes = "test-classes" if test else "classes"
            jars = [os.path.join(out, "classes.jar")]
            if os.path.isdir(os.path.join(out, "libs")):
                jars += [os.path.join(out, "libs", j) for j in sorted(os.listdir(os.path.join(out, "libs")))]
            for jar in jars:
                if jar.endswith(".jar") and os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.endswith((".class", ".kotlin_module")):
                                kept[classes].add(os.path.normpath(n))
                                target = os.path.join(T, classes, n)
                                if not os.path.exists(target):
                                    os.makedirs(os.path.dirname(target), exist_ok=True)
                                    with open(target, "wb") as out_file:
                                        out_file.write(jetify(z.read(n)) if n.endswith(".class") else z.read(n))
            if not test:
                libs.append(out)
    for classes, names in kept.items():
        for dirpath, _, files in os.walk(os.path.join(T, classes)):
            for f in files:
                path = os.path.join(dirpath, f)
                if os.path.relpath(path, os.path.join(T, classes)) not in names:
                    os.remove(path)
    return libs


def res_dirs(libs):
    """Library res folders, minus the folders for API levels above the framework's."""
    dirs = []
    for lib in libs:
        res = os.path.join(lib, "res")
        if not os.path.isdir(res):
            continue
        for d in os.listdir(res):
            m = re.search(r"-v(\d+)$", d)
            if m and int(m.group(1)) > FRAMEWORK_API:
                shutil.rmtree(os.path.join(res, d))
        for d in os.listdir(res):
            if d.startswith(("values", "layout")):
                for f in os.listdir(os.path.join(res, d)):
                    rewrite(os.path.join(res, d, f))
        dirs.append(res)
    return dirs


def rewrite(path):
    """What aapt v1 rejects in newer libraries: <id name> tags, android: attributes given a format, @id before @+id,
    percentages as dimensions (the material 3 shapes that use them go unused here)."""
    text = open(path, encoding="utf-8").read()
    new = re.sub(r"<id name=", "<item type=\"id\" name=", text)
    new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
    new = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", new)
    new = new.replace('"@id/', '"@+id/')
    new = re.sub(r"(<dimen name=\"[^\"]+\">)[0-9.]+%(</dimen>)", r"\g<1>0dp\2", new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def package_of(lib):
    manifest = os.path.join(lib, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m:
            return m.group(1)
    return None


def aapt(libs):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(T, "resources.ap_"),
           "--extra-packages", ":".join(MODULES), "-S", os.path.join(ROOT, "src", "main", "res")]
    if os.path.isdir(os.path.join(ROOT, "src", "main", "assets")):
        cmd += ["-A", os.path.join(ROOT, "src", "main", "assets")]
    for d in res_dirs(libs):
        cmd += ["-S", d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit("aapt failed")
    values = {}
    for line in open(os.path.join(symbols, "R.txt")):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        values[(typ, name)] = (kind, value)
    own = {os.path.relpath(os.path.dirname(os.path.join(dp, f)), os.path.join(ROOT, "src", "main", "java"))
           for dp, _, fs in os.walk(os.path.join(ROOT, "src", "main", "java")) for f in fs if f == "R.java"}
    done = {APP} | set(MODULES)
    for lib in libs:
        pkg, rtxt = package_of(lib), os.path.join(lib, "R.txt")
        if not pkg or pkg in done or pkg.replace(".", "/") in own or not os.path.exists(rtxt):
            continue
        done.add(pkg)
        write_r(gen, pkg, rtxt, values)
    props = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP)


def write_r(gen, pkg, rtxt, values):
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 3:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) in values:
            kind, value = values[(typ, name)]
            types.setdefault(typ, []).append("    public static final %s %s = %s;" % (
                kind, name, "new int[] " + value if kind == "int[]" else value))
    out = os.path.join(gen, *pkg.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ, fields in sorted(types.items()):
            f.write("  public static final class %s {\n%s\n  }\n" % (typ, "\n".join(fields)))
        f.write("}\n")


if __name__ == "__main__":
    libs = unpack_aars()
    aapt(libs)
