#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and apklibs that copy-dependencies
# put in target/aar (AAR classes into target/classes, apklib sources into
# target/generated-sources/apklib, res kept for aapt), then has Debian's aapt make R for the app,
# its two module packages and every library with resources, and the resource package that
# Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aars" "$T/generated-sources/r" "$T/generated-sources/apklib"
res_args=()
packages="com.cylalix.eschoolbag.teachercontroller:com.cylalix.eschoolbag.mobclass"
for aar in "$T"/aar/*.aar "$T"/aar/*.apklib; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar"); name=${name%.*}
    dir="$T/aars/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        touch "$dir"
    fi
    if [ -d "$dir/src" ]; then
        # an apklib: Java sources (its bundled old support jar is left out)
        cp -r "$dir/src/." "$T/generated-sources/apklib/"
        # android-all holds the platform's hidden members too: rename the private method of
        # ViewPagerIndicator that clashes with LinearLayout's hidden hasDividerBeforeChildAt
        find "$T/generated-sources/apklib" -name IcsLinearLayout.java \
            -exec sed -i 's/hasDividerBeforeChildAt/icsHasDividerBeforeChildAt/g' {} +
    else
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # exit 11: nothing left once META-INF is left out (an empty classes.jar)
        [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]; }
      done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$packages"
