#!/usr/bin/env bash
# Resources for the build, run by build/app's maven-antrun-plugin from the project's root:
# R for qa.vodafone.myvodafone and for each AAR's package, from src/main/res and the AARs' res/ (Debian's aapt),
# the resource apk, and the test config through which Robolectric finds the manifest, resources and assets.
# Arguments: framework-res.apk, the folder of unpacked AARs (build/android-libs), the app module's target folder.
set -euo pipefail
framework_res="$1" aars="$2" target="$3"
res=(-S src/main/res)
packages=()
for aar in "$aars"/*/; do
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# the app's assets, with Debian's DejaVu Sans standing in for the Vodafone fonts that the first commit lacks
assets_dir="$target/assets"
rm -rf "$assets_dir" && mkdir -p "$assets_dir/fontAssets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets_dir/"
[ -e "$assets_dir/fontAssets/vdf_regular.ttf" ] || cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$assets_dir/fontAssets/vdf_regular.ttf"
[ -e "$assets_dir/fontAssets/vdf_bold.ttf" ] || cp /usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf "$assets_dir/fontAssets/vdf_bold.ttf"
assets=(-A "$assets_dir")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
generated="$target/generated-sources"
rm -rf "$generated/r" "$generated/r-libs"
mkdir -p "$generated/r-libs/qa/vodafone" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework_res" -J "$generated/r-libs" --extra-packages "$extra" -F "$target/resources.ap_"
# the app's R in r/ (Kotlin and javac), the libraries' R in r-libs/ (javac only)
mkdir -p "$generated/r/qa/vodafone"
mv "$generated/r-libs/qa/vodafone/myvodafone" "$generated/r/qa/vodafone/"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets_dir
android_custom_package=qa.vodafone.myvodafone
CONFIG
