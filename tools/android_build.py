#!/usr/bin/env python3
"""Android build steps Maven has no plugin for (run by exec-maven-plugin).

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (merging META-INF/services).
2. Rewrites each AAR's res/ into a form Debian's aapt (v1) reads, then links the app's res/ with
   them against framework-res.apk (API 29) into target/resources.ap_ and the app's R.java.
3. Writes an R.java for each library package with its own R.txt symbols and the app's ids.
4. Writes com/android/tools/test_config.properties for Robolectric.

usage: android_build.py <project dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1])
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "de.mimerix.begaconnect"
MAX_API = 29
# android: attributes that API 29's framework-res does not have
NEW_ATTRS = {"lStar", "fontVariationSettings", "ttcIndex", "requestLegacyExternalStorage", "dialogCornerRadius",
             "fontProviderSystemFontFamily", "autofillInlineSuggestionChip", "autofillInlineSuggestionTitle",
             "autofillInlineSuggestionSubtitle", "autofillInlineSuggestionStartIconStyle",
             "autofillInlineSuggestionEndIconStyle", "textLocale", "windowLayoutInDisplayCutoutMode",
             "preferMinimalPostProcessing", "enforceNavigationBarContrast", "enforceStatusBarContrast",
             "isLightTheme", "shortcutDisabledMessage", "windowSplashScreenBackground",
             "windowSplashScreenAnimatedIcon", "windowSplashScreenAnimationDuration",
             "windowSplashScreenBrandingImage", "windowSplashScreenIconBackgroundColor",
             "allowClickWhenDisabled", "removeSystemFont", "colorError"}


def extract_classes(aars):
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    services = {}
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    tmp = os.path.join(T, "aar-jar.tmp")
                    with open(tmp, "wb") as f:
                        f.write(z.read(name))
                    with zipfile.ZipFile(tmp) as j:
                        for e in j.namelist():
                            if e.endswith("/") or (e.startswith("META-INF/") and not e.startswith("META-INF/services/")
                                                   and not e.endswith(".kotlin_module")):
                                continue
                            if e.startswith("META-INF/services/"):
                                services.setdefault(e, []).append(j.read(e).decode())
                                continue
                            out = os.path.join(classes, e)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, "wb") as f:
                                f.write(j.read(e))
                    os.remove(tmp)
    for e, parts in services.items():
        out = os.path.join(classes, e)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as f:
            f.write("\n".join(p.strip() for p in parts) + "\n")


def api_of(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


MACROS = {}


def collect_macros(res):
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", open(f, encoding="utf-8").read(), re.S):
            MACROS[name] = value.strip()


def inline_macros(text):
    for _ in range(5):
        if "@macro/" not in text:
            break
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: MACROS.get(m.group(1), m.group(0)), text)
    return text


def fix_values(text):
    # aapt2's <macro name="x">@y</macro> is inlined where it is used
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr\s+format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"<attr \1", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">(-?[\d.]+%p?)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def drop_new_attrs(text):
    for a in NEW_ATTRS:
        text = re.sub(r"<item name=\"android:%s\">[^<]*</item>" % a, "", text)
        text = re.sub(r"<attr name=\"android:%s\"\s*/>" % a, "", text)
        text = re.sub(r"\s+android:%s=\"[^\"]*\"" % a, "", text)
    return text


def copy_res(src, dst, navigation_items):
    """Copies one res/ folder into dst, rewritten for aapt v1."""
    for folder in sorted(os.listdir(src)):
        path = os.path.join(src, folder)
        if not os.path.isdir(path) or api_of(folder) > MAX_API:
            continue
        kind = folder.split("-")[0]
        out_folder = folder
        if kind == "navigation":
            out_folder = "xml" + folder[len("navigation"):]
        os.makedirs(os.path.join(dst, out_folder), exist_ok=True)
        for name in os.listdir(path):
            f = os.path.join(path, name)
            out = os.path.join(dst, out_folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(f, out)
                continue
            text = open(f, encoding="utf-8").read()
            text = inline_macros(drop_new_attrs(text))
            if kind == "values":
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            if kind == "navigation":
                navigation_items.append(name[:-4])
            with open(out, "w", encoding="utf-8") as o:
                o.write(text)


def read_symbols(path):
    out = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) >= 3:
            out.append((parts[0], parts[1], parts[2]))
    return out


def write_library_r(package, lib_symbols, app_table):
    lines = ["package %s;" % package, "", "public final class R {"]
    by_type = {}
    for key in dict.fromkeys((rtype, name) for (_, rtype, name) in lib_symbols):
        (rtype, name) = key
        # A styleable entry of an android: attribute API 29 lacks (dropped above) reads the
        # library's own attribute of that name, which is never set either.
        fallback = (rtype, name.replace("_android_", "_"))
        if key not in app_table and rtype == "styleable" and fallback in app_table:
            key = fallback
        if key in app_table:
            by_type.setdefault(rtype, []).append((app_table[key][0], name, app_table[key][1]))
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for (jtype, name, value) in by_type[rtype]:
            if jtype == "int[]":
                lines.append("    public static int[] %s = new int[] %s;" % (name, value))
            else:
                lines.append("    public static int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(T, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    shutil.rmtree(os.path.join(T, "sources"), ignore_errors=True)
    aars = sorted(glob.glob(os.path.join(T, "aar-files", "**", "*.aar"), recursive=True))
    extract_classes(aars)
    lib_res_root = os.path.join(T, "aar-res")
    shutil.rmtree(lib_res_root, ignore_errors=True)
    libs = []
    navigation_items = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            names = z.namelist()
            symbols = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
            if not any(n.startswith("res/") for n in names) and not symbols.strip():
                continue
            unpacked = os.path.join(lib_res_root, name + "-raw")
            z.extractall(unpacked, [n for n in names if n.startswith("res/")])
        with open(os.path.join(lib_res_root, name + ".R.txt"), "w") as f:
            f.write(symbols)
        libs.append((package, os.path.join(unpacked, "res"), os.path.join(lib_res_root, name + ".R.txt")))
        collect_macros(os.path.join(unpacked, "res"))
    for i, (package, raw, symbols) in enumerate(libs):
        res = raw[:-len("-raw/res")]
        os.makedirs(res, exist_ok=True)
        if os.path.isdir(raw):
            copy_res(raw, res, navigation_items)
        libs[i] = (package, res, symbols)
    app_res = os.path.join(T, "app-res")
    shutil.rmtree(app_res, ignore_errors=True)
    os.makedirs(app_res)
    copy_res(os.path.join(BASE, "src", "main", "res"), app_res, navigation_items)
    if navigation_items:
        os.makedirs(os.path.join(app_res, "values"), exist_ok=True)
        with open(os.path.join(app_res, "values", "navigation_items.xml"), "w") as f:
            f.write("<resources>\n" + "".join(
                '  <item type="navigation" name="%s">@xml/%s</item>\n' % (n, n) for n in navigation_items)
                + "</resources>\n")
    r_dir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(T, "resources.ap_"), "-J", r_dir, "--output-text-symbols", T,
           "-S", app_res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for (_, res, _) in libs:
        cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    app_table = {}
    for line in open(os.path.join(T, "R.txt")):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4:
            app_table[(parts[1], parts[2])] = (parts[0], parts[3])
    merged = {}
    for (package, _, symbols) in libs:
        merged.setdefault(package, []).extend(read_symbols(symbols))
    for package, symbols in merged.items():
        if package != APP_PACKAGE:
            write_library_r(package, symbols, app_table)
    config = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
