#!/usr/bin/env bash
# Unpacks each AAR (name-version.aar) that build/android-libs copied: classes.jar, res/ and the manifest into <out>/<name>.
set -euo pipefail
files="$1" out="$2"
for aar in "$files"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/${name%-*}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" -x 'jni/*' 'libs/*' 'assets/*' 'proguard.txt' 'R.txt' 'public.txt' 'lint.jar' 'annotations.zip'
done
# Debian's aapt (Android 10) predates the <id name=".."/> form of the newer AARs' values
grep -rlZ '<id name=' "$out"/*/res/values*/ 2>/dev/null | xargs -0 -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
