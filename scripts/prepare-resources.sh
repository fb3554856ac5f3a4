#!/bin/bash
# Run by Maven at generate-sources: $1 = build folder, $2 = keep-out list (paths under src/main/java).
# Copies the app sources less the keep-out list, unpacks the AARs onto the class path, runs aapt over
# the app's res/ and every AAR's res/ into R classes and a resource APK, and writes Robolectric's config.
set -e
T=${1:-target}
rm -rf $T/aars $T/src-main $T/aar-classes; mkdir -p $T/aars $T/aar-classes $T/classes $T/generated-sources/r
cp -r src/main/java $T/src-main
for f in $2; do rm -f "$T/src-main/$f"; done
pkgs=""; resargs=""
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar); d=$T/aars/$n; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/aar-classes
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes ; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -d $d/res ] && resargs="$resargs -S $d/res"
done
cp -r $T/aar-classes/. $T/classes/
python3 scripts/fix-aar-resources.py $T/aars
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages com.belvetix.repository:com.belvetix.base${pkgs} -F $T/resources.ap_
ROOT=$PWD
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=com.belvetix.exampass
EOP
