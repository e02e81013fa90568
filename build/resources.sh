#!/usr/bin/env bash
# Run by Maven after it copies the AndroidX AARs to target/aar: unpacks each AAR's classes into
# target/classes, then has Debian's aapt make R (target/android/gen) and the resource package
# that Robolectric loads (target/catpet1.ap_, named in src/test/resources/com/android/tools).
set -euo pipefail
out=target/android
rm -rf "$out"
mkdir -p "$out/gen" target/classes
res=()
packages=()
for aar in target/aar/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="…"/> form.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --custom-package com.kazuyakamioka.catpet1 \
    -I /usr/share/android-framework-res/framework-res.apk -F target/catpet1.ap_ -J "$out/gen"
