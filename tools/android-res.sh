#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs to target/aar/{main,classes-only,test}.
#  1. unzip every AAR; put its classes.jar (+ libs/*.jar) contents into target/classes (test-only AARs: target/test-classes)
#  2. aapt (v1): R.java for the app + one R per library package (--extra-packages), and target/resources.ap_
#  3. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD
T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

explode() { # $1 = aar dir, $2 = class output dir
  for a in $T/aar/$1/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/x/$1/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
explode main $T/classes
explode classes-only $T/classes
explode test $T/test-classes

# aapt1 does not know aapt2's short <id name="x"/> form (lifecycle, savedstate): rewrite it
find $T/aar/x/main -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +

# resources: app first, then every library res dir as overlay; R for each library package
RES=(-S $B/src/main/res)
PKGS=()
for d in $T/aar/x/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
if [ -d $B/src/main/assets ]; then ASSETS=(-A $B/src/main/assets); fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $B/src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.zalnotec.sevenminuteworkout
PROPS
