#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes,
# and runs aapt over the app's and the AARs' resources: R.java into target/generated-sources/r,
# the resource table into target/resources.ap_, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
rm -rf "$base/aar-x" "$base/generated-sources/r"
mkdir -p "$base/aar-x" "$base/classes" "$base/generated-sources/r" "$base/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$base"/aar/*.aar; do
  dir=$base/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$base/classes"
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$base/generated-sources/r" -F "$base/resources.ap_" --extra-packages "$extra"
# The app keeps its own com.vellaria.cleaner.Manifest.
rm -f "$base/generated-sources/r/com/vellaria/cleaner/Manifest.java"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$base/resources.ap_
android_custom_package=com.vellaria.cleaner
PROPS
