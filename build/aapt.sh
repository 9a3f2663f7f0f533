#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each one that dependency:copy-dependencies left in
# target/aar, puts its classes in target/classes, makes R for the app and every library with Debian's
# aapt, and writes Robolectric's test_config.properties for those binary resources.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] || continue
  # aapt v1 can't read some newer AAR XML
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" \( -path '*/layout*' -o -path '*/xml*' \) -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/r" -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -S src/main/res "${res[@]}"
javac -nowarn --release 17 -d "$t/classes" $(find "$t/r" -name '*.java')
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.pelnemex.sfour\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
