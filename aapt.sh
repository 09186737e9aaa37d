#!/bin/sh
# Run by Maven (generate-sources) from the project dir. target/aars.txt holds the ':'-separated
# .aar files Maven resolved (dependency:build-classpath). Puts every AAR's classes on the class path
# (target/classes), compiles the app's and every AAR's res/ into target/resources.ap_, writes R.java
# for the app and each library package, and tells Robolectric where the resources are.
set -e
T=$PWD/target; rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
S="-S src/main/res"; P=""; i=0; [ -d src/main/assets ] && S="$S -A src/main/assets"
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  i=$((i+1)); d=$T/aar/$i
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S \
  -J "$T/generated-sources/r" --extra-packages "${P#:}" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" com.lanrilin.met \
  > "$T/test-classes/com/android/tools/test_config.properties"
