"""Unpacks the AARs that libs/pom.xml copied: their classes (and the plain jars) into one folder that
becomes androidx-bundle.jar, their res/ into folders that aapt v1 can read, and lists those folders and
the AARs' manifest packages for the app's aapt step."""
import os, re, shutil, sys, zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes-all")
unpacked = os.path.join(target, "aar-x")
for d in (classes, unpacked):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def extract_jar(data_or_path):
    with zipfile.ZipFile(data_or_path) as jar:
        for name in jar.namelist():
            # keeps META-INF/*.kotlin_module, which Kotlin needs to see the AARs' top-level functions
            if name.endswith("/") or (name.startswith("META-INF/") and not name.endswith(".kotlin_module")):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(name))


def fix_values(text):
    # aapt v1 reads <item type="id"> only, no format on android: attrs in a styleable, and each attr once.
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen, lines = set(), []
        for attr in re.findall(r"<attr[^>]*/>|<attr[^>]*>.*?</attr>", m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                attr = re.sub(r'\s+format="[^"]*"', "", attr)
            lines.append(attr)
        return m.group(1) + "\n".join(lines) + m.group(3)

    return re.sub(r"(<declare-styleable[^>/]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)


res_dirs, packages = [], []
import io
for aar in sorted(os.listdir(os.path.join(target, "aar"))):
    folder = os.path.join(unpacked, aar[:-4])
    with zipfile.ZipFile(os.path.join(target, "aar", aar)) as z:
        z.extractall(folder)
    jar = os.path.join(folder, "classes.jar")
    if os.path.exists(jar):
        extract_jar(jar)
    libdir = os.path.join(folder, "libs")
    if os.path.isdir(libdir):
        for j in os.listdir(libdir):
            extract_jar(os.path.join(libdir, j))
    manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    res = os.path.join(folder, "res")
    if os.path.isdir(res) and os.listdir(res):
        for root, _, files in os.walk(res):
            for name in files:
                if os.path.basename(root).startswith("values") and name.endswith(".xml"):
                    path = os.path.join(root, name)
                    text = open(path, encoding="utf-8").read()
                    open(path, "w", encoding="utf-8").write(fix_values(text))
        res_dirs.append(res)

for jar in sorted(os.listdir(os.path.join(target, "jar"))):
    extract_jar(os.path.join(target, "jar", jar))

with open(os.path.join(target, "aar-res.txt"), "w") as f:
    f.write("\n".join(res_dirs) + "\n")
with open(os.path.join(target, "aar-packages.txt"), "w") as f:
    f.write(":".join(sorted(set(packages))) + "\n")
