"""Links the app's res/ with the AARs' res/ (unpacked by libs/pom.xml) through Debian's aapt v1:
R.java for the app and for each AAR package, and the resources.ap_ that Robolectric loads."""
import os, subprocess, sys

base, framework, gen, apk = sys.argv[1:5]
libs = os.path.join(base, "libs", "target")
res_dirs = [l.strip() for l in open(os.path.join(libs, "aar-res.txt")) if l.strip()]
packages = open(os.path.join(libs, "aar-packages.txt")).read().strip()
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-I", framework, "-J", gen, "--extra-packages", packages, "-F", apk]
sys.exit(subprocess.call(cmd))
