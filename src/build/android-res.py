#!/usr/bin/env python3
"""Android resource step of the Maven build (no Android Gradle plugin here).

Unpacks the aar dependencies that maven-dependency-plugin copied, puts their classes on the
class path, merges the manifests, compiles all resources with Debian's aapt (v1) into R classes
and the resource package Robolectric reads (test_config.properties).

Usage: android-res.py BASEDIR BUILD_DIR PACKAGE FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

basedir, build, package, framework = sys.argv[1:5]
aar_files, android = os.path.join(build, "aar-files"), os.path.join(build, "android")
classes, test_classes = os.path.join(build, "classes"), os.path.join(build, "test-classes")
r_out = os.path.join(build, "generated-sources", "r")
# Libraries whose R ships with the sources, with fixed ids (src/main/java/androidx/cardview/R.java).
shipped_r = {"androidx.cardview"}


def unpack(aar, into, classes_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(into, name)
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return dest


libs = [unpack(a, os.path.join(build, "aar"), classes) for a in sorted(glob.glob(os.path.join(aar_files, "main", "*.aar")))]
for a in sorted(glob.glob(os.path.join(aar_files, "test", "*.aar"))):
    unpack(a, os.path.join(build, "aar-test"), test_classes)
shutil.rmtree(aar_files, ignore_errors=True)


def lib_package(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml")).read())
    return m.group(1)


# aapt v1 fixes: <id> tags in values, android: attrs re-declared with a format in styleables.
for f in glob.glob(os.path.join(build, "aar", "*", "res", "values*", "*.xml")):
    text = open(f, encoding="utf-8").read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                   lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), fixed)
    if fixed != text:
        open(f, "w", encoding="utf-8").write(fixed)

res_dirs = [os.path.join(basedir, "src", "main", "res")]
res_dirs += sorted((os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))),
                   key=lambda d: "material" not in d)

# Forward @id/ references (material, app layouts): declare every @+id once.
ids_res = os.path.join(android, "ids-res", "values")
os.makedirs(ids_res, exist_ok=True)
ids = set()
for d in res_dirs:
    for f in glob.glob(os.path.join(d, "*", "*.xml")):
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(f, encoding="utf-8").read()))
with open(os.path.join(ids_res, "ids.xml"), "w") as out:
    out.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")

# The shipped cardview R keeps its ids: pin them with public.xml.
public_res = os.path.join(android, "public-res", "values")
os.makedirs(public_res, exist_ok=True)
with open(os.path.join(public_res, "public.xml"), "w") as out:
    out.write("<resources>\n")
    cardview_r = open(os.path.join(basedir, "src/main/java/androidx/cardview/R.java")).read()
    for kind, body in re.findall(r"class (\w+) \{(.*?)\}", cardview_r, re.S):
        if kind in ("color", "dimen", "style"):
            for name, value in re.findall(r"int (\w+) = (\d+);", body):
                out.write(f'<public type="{kind}" name="{name.replace("_", ".") if kind == "style" else name}" id="{int(value):#010x}"/>\n')
    out.write("</resources>\n")
res_dirs += [os.path.join(android, "ids-res"), os.path.join(android, "public-res")]

# Manifest: the app's plus the <application> children of each library (a plain merge).
manifest = open(os.path.join(basedir, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
extra = ""
for lib in libs:
    m = re.search(r"<application[^>]*?>(.*)</application>", open(os.path.join(lib, "AndroidManifest.xml")).read(), re.S)
    if m:
        extra += m.group(1).replace("${applicationId}", package)
manifest = manifest.replace("</application>", extra + "</application>")
os.makedirs(android, exist_ok=True)
manifest_out = os.path.join(android, "AndroidManifest.xml")
open(manifest_out, "w", encoding="utf-8").write(manifest)

shutil.rmtree(r_out, ignore_errors=True)
os.makedirs(r_out)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest_out, "-I", framework]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(basedir, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", r_out, "--custom-package", package, "--output-text-symbols", android,
        "-F", os.path.join(android, "resources.ap_")]
subprocess.run(cmd, check=True)

# Library R classes: each library's own symbols, with the values of the final R.txt.
final = {}
for line in open(os.path.join(android, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    final[(rtype, name)] = (kind, value)
for lib in libs:
    r_txt = os.path.join(lib, "R.txt")
    pkg = lib_package(lib)
    if pkg in shipped_r or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
        continue
    types = {}
    for line in open(r_txt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            types.setdefault(parts[1], []).append(parts[2])
    path = os.path.join(r_out, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as out:
        out.write(f"package {pkg};\n\npublic final class R {{\n")
        for rtype in sorted(types):
            out.write(f"  public static final class {rtype} {{\n")
            for name in types[rtype]:
                kind, value = final[(rtype, name)]
                out.write(f"    public static final {kind} {name} = {value};\n")
            out.write("  }\n")
        out.write("}\n")

tools = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(tools, exist_ok=True)
with open(os.path.join(tools, "test_config.properties"), "w") as out:
    out.write(f"android_resource_apk={os.path.abspath(os.path.join(android, 'resources.ap_'))}\n"
              f"android_merged_manifest={os.path.abspath(manifest_out)}\n"
              f"android_custom_package={package}\n")
