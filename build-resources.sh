#!/bin/bash
# Run by Maven (generate-sources) after copy-dependencies put the AARs in target/aar/<scope>.
# Unpacks each AAR, puts its classes on the class path (test-scope ones on the test class path
# only), makes R with aapt and the resource apk, and tells Robolectric where they are.
set -e
cd target
res= packages=
for aar in aar/*/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  case $aar in
    aar/test/*) unzip -qo "$dir/classes.jar" -d test-classes ;;
    *) unzip -qo "$dir/classes.jar" -d classes
       [ -d "$dir/res" ] && res="$res -S $dir/res"
       packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")" ;;
  esac
done
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk --extra-packages "${packages#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$(realpath ../src/main/AndroidManifest.xml)" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
