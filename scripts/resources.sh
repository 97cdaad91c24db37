#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources, after the aars are copied into
# target/aar-files): puts each aar's classes where javac and surefire see them, makes R for the app and
# every library package with Debian's aapt, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=$root/target
mkdir -p src/main/assets "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

rm -rf "$out/aars"
for file in "$out"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  mkdir -p "$out/aars/$name" && unzip -qo "$file" -d "$out/aars/$name"
done

res=()
pkgs=()
for aar in "$out"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$out/classes" && jar xf "$jar" && rm -rf META-INF)
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/app.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=learn.drums.beginners
PROPS
