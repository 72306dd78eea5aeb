#!/bin/bash
# Run by exec-maven-plugin at generate-sources (cwd = project basedir).
# 1. unpack each AAR copied to target/aars; put its classes.jar (+ libs/*.jar) into target/classes
# 2. patch AAR res for aapt v1; 3. aapt -> target/generated-sources/r/**/R.java + target/resources.ap_
set -euo pipefail
for c in aapt /usr/share/android-framework-res/framework-res.apk /usr/share/java/jarjar.jar; do
  command -v "$c" >/dev/null || [ -f "$c" ] || { echo "missing $c: apt-get install -y aapt android-framework-res libjarjar-java" >&2; exit 1; }
done
T=target; A=$T/aar; mkdir -p $A $T/classes $T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$A/$n
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    cj="$d/classes.jar"
    # pre-AndroidX libraries (e.g. arouter-api 1.5.2): rewrite android.support refs to androidx (a mini Jetifier)
    if [ -f "$cj" ] && unzip -p "$cj" '*.class' | grep -ac 'android/support/' >/dev/null; then
      java -jar /usr/share/java/jarjar.jar process tools/jetify-rules.txt "$cj" "$d/classes-jetified.jar"; cj="$d/classes-jetified.jar"
    fi
    [ -f "$cj" ] && unzip -qo "$cj" -d $T/classes -x 'META-INF/*'
    # Kotlin finds a library's top-level functions (e.g. core-ktx's SharedPreferences.edit) through its module file
    [ -f "$cj" ] && { unzip -qo "$cj" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
    [ -d "$d/res" ] && bash tools/fixres.sh "$d/res"
    touch "$d/.done"
  fi
done
S=(); P=()
for d in $A/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the app's own module packages that import R from one resource table
P+=($(grep -v '^\s*\(#\|$\)' tools/r-packages.txt))
EXTRA=$(IFS=:; echo "${P[*]}")
AS=(); [ -d src/main/assets ] && AS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${AS[@]}" \
  -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_
# Robolectric (4.18.1 DefaultManifestFactory) reads these keys from the test class path
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
