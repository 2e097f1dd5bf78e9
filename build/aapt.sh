#!/usr/bin/env bash
# Unpacks the AARs (and the pull-to-refresh apklib) that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes, and links every resource with aapt into
# target/resources.ap_ and the R classes in target/generated-sources/r. Robolectric reads the
# result through target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/unpacked"

res_args=()
packages="ucux.frame:ucux.live:ucux.res:ucux.lib"
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$t/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

for apklib in "$t"/aar/*.apklib; do
    [ -e "$apklib" ] || continue
    dir="$t/apklib"
    if [ ! -d "$dir/src" ]; then
        mkdir -p "$dir"
        unzip -qo "$apklib" -d "$dir"
    fi
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$t/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
EOF
