#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. $1 = ${project.build.directory}, $2 = ${project.basedir}
# 1) unzip every AAR copied by maven-dependency-plugin into target/aar/{main,test}/<groupId.artifactId>/
# 2) explode classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
# 3) aapt package app res + all library res -> R.java (app + library packages) + resources.ap_
# 4) write com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
mkdir -p "$1"
T=$(cd "$1" && pwd)
B=$(cd "$2" && pwd)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -1)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

for scope in main test; do
  if [ $scope = main ]; then CLS="$T/classes"; else CLS="$T/test-classes"; fi
  mkdir -p "$CLS"
  rm -rf "$T/aar/$scope"
  for aar in "$T/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/$scope/$(basename "$aar" .aar)"
    extract "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$CLS"
    done
  done
  rm -rf "$CLS/META-INF"
done

RES_ARGS=(-S "$B/src/main/res")
PKGS=()
for d in "$T"/aar/main/*/; do
  # only AARs that ship resources get a -S and an R class (verified: library bytecode only
  # references R classes of packages that have res/: appcompat, design, compat, coordinatorlayout,
  # transition, cardview, recyclerview)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS="$B/src/main/assets"
[ -d "$ASSETS" ] || { ASSETS="$T/empty-assets"; mkdir -p "$ASSETS"; }
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$EXTRA" \
  -M "$B/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$T/resources.ap_"
set +x

CFG="$T/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
