#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path (main AARs into
# target/classes, test-only AARs into target/test-classes), links the app's resources with Debian's aapt
# (generating R for the app, com.common.module and each AAR's package) and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=com.common.module
rm -rf "$t/assets" && mkdir -p "$t/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/assets/"

for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  dest=$t/test-classes
  [ -f "$t/aars/main/$name.aar" ] && dest=$t/classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ -f "$t/aars/main/$name.aar" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages=$packages:$pkg
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/assets/"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$t/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$packages"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.sg.zalvalix
PROPS
# A class path for compiling single files by hand (javac -cp "$(cat target/classpath.txt)").
echo "$(cat "$t/dependency-classpath.txt"):$t/classes" > "$t/classpath.txt"
