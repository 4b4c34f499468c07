#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources: unpacks the AARs and the apklib that
# maven-dependency-plugin copied to target/libs, puts the AARs' classes into target/classes,
# and makes R and the resource package (for Robolectric) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
target="$PWD/target"
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"

for lib in "$target"/libs/*.aar "$target"/libs/*.apklib; do
    name=$(basename "${lib%.*}")
    mkdir -p "$target/aar/$name"
    (cd "$target/aar/$name" && jar xf "$lib")
done

# androidx.test:monitor is for the tests only: surefire adds its classes.jar itself.
for jar in "$target"/aar/*/classes.jar; do
    case "$jar" in */monitor/*) continue ;; esac
    (cd "$target/classes" && jar xf "$jar")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$target/aar/appcompat-v7/res" -S "$target/aar/android-numberpicker/res" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages com.valtefen.app.health:android.support.v7.appcompat:net.simonvt.numberpicker \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
