#!/bin/sh
# Run by exec-maven-plugin in generate-sources, from the project's base directory,
# after maven-dependency-plugin has copied every AAR of the build into target/aars.
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes: Maven never puts
#     an AAR on a class path, but target/classes is on the compile and the test class path;
#  2. runs aapt (v1) once over src/main/res plus every AAR's res/: R.java for the app and
#     for every AAR package that has an R (--extra-packages), and the compiled resources
#     target/resources.ap_;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at them
#     (binary resources mode).
# $1: the build folder (Maven's project.build.directory), target by default.
set -eu
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=${1:-target}
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

RES="" PKGS=""
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
# consumed: the next build copies afresh, so no stale AAR survives a version change
rm -rf $T/aars
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi

# the app's own res comes first, so it overrides the libraries' resources
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
  ${PKGS:+--extra-packages "${PKGS#:}"}

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
EOF
