#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency to BUILD_DIR/aar/<groupId>.<artifactId>.aar. It
#  1. unpacks each AAR to BUILD_DIR/aars/<groupId>.<artifactId>/;
#  2. copies each AAR's classes.jar (and libs/*.jar) contents into BUILD_DIR/classes, so the
#     library classes are on the compile and test class paths;
#  3. merges the app's res/ dirs with every AAR's res/ in one aapt run, writing R.java for the
#     manifest's package and for every library package (library code reads its own R) into
#     BUILD_DIR/generated-sources/r, and the resource APK BUILD_DIR/resources.ap_ that
#     Robolectric loads (named in com/android/tools/test_config.properties).
#
# Usage: android-res.sh BUILD_DIR JAR_TOOL FRAMEWORK_RES_APK MANIFEST [-S resdir]... [-A assetsdir]... [-P package]...
#   -S: app resource dirs, highest priority first (they all win over the AARs' res/); missing dirs are skipped
#   -A: asset dirs packed into the APK (Robolectric 4.18.1 reads assets from the APK only)
#   -P: extra packages to generate R for (e.g. a source library module's package)
set -euo pipefail

out=$1
jar_tool=$2
framework=$3
manifest=$4
shift 4

res_args=()
asset_args=()
pkgs=()
while [ $# -gt 0 ]; do
  case $1 in
    -S) [ -d "$2" ] && res_args+=(-S "$2"); shift 2 ;;
    -A) [ -d "$2" ] && asset_args+=(-A "$2"); shift 2 ;;
    -P) pkgs+=("$2"); shift 2 ;;
    *) echo "android-res.sh: unknown argument $1" >&2; exit 2 ;;
  esac
done

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

aars="$out/aars"
classes="$out/classes"
gen="$out/generated-sources/r"
apk="$out/resources.ap_"

# unzip is much faster than one JVM per archive; the JDK's jar tool is the fallback
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }
else
  extract() { (cd "$2" && "$jar_tool" xf "$1"); }
fi

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(pkg_of "$manifest")

rm -rf "$aars" "$gen" "$apk"
mkdir -p "$aars" "$classes" "$gen"

shopt -s nullglob
for a in "$out"/aar/*.aar; do
  d="$aars/$(basename "$a" .aar)"
  mkdir -p "$d"
  extract "$a" "$d"
  # library classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    extract "$j" "$classes"
  done
  # library resources, after the app's own (first -S wins)
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # every library package gets an R, with or without res/ of its own: AGP compiles a
  # library's references to its dependencies' resources against the library's own R
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
rm -rf "$classes/META-INF"

extra_args=()
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx -e "$app_pkg" -e '' | sort -u | paste -sd: - || true)
[ -n "$extra" ] && extra_args+=(--extra-packages "$extra")

cmd=(aapt package -f -m --auto-add-overlay
  -M "$manifest"
  -I "$framework"
  "${res_args[@]}" "${asset_args[@]}"
  -J "$gen"
  "${extra_args[@]}"
  -F "$apk")
printf '%q ' "${cmd[@]}" > "$out/aapt-command.txt"
"${cmd[@]}"
