#!/usr/bin/env python3
"""The resource step of the build, run by Maven in generate-sources.

Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes (Maven puts
no AAR on a class path), fixes the values that Debian's aapt (v1) does not take, and runs aapt over the
app's res and the AARs' res: R sources with final ids for the app and the library packages, and
target/resources.ap_ with com/android/tools/test_config.properties for Robolectric."""
import glob, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP = "com.calleto.androidcssrdp"
# library copies in the tree whose code reads its own R
OWN_LIBRARY_PACKAGES = ["com.yongchun.library", "com.sunfusheng.marqueeview"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar):
    out = os.path.join(T, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if not n.startswith("META-INF/"):
                            z.extract(n, os.path.join(T, "classes"))
        fix_values(os.path.join(out, "res"))
    return out


def fix_values(res):
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    res_dirs, packages, ids = [], list(OWN_LIBRARY_PACKAGES), set()
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        out = unpack(aar)
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            for line in open(rtxt, encoding="utf-8"):
                parts = line.split()
                if len(parts) >= 3 and parts[1] == "id":
                    ids.add(parts[2])
    values = os.path.join(T, "ids", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    gen = os.path.join(T, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs + [os.path.join(T, "ids")]:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--extra-packages", ":".join(p for p in dict.fromkeys(packages) if p != APP),
            "-F", os.path.join(T, "resources.ap_")]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit(result.returncode)
    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\nandroid_merged_assets=%s\n"
                % (os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(T, "resources.ap_"), APP, assets))


main()
