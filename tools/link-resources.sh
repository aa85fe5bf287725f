#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin) after it has copied the AARs to TARGET/aar: unpacks
# each AAR, puts its classes.jar on the class path (unzipped into TARGET/classes), and links the
# app's resources with the libraries' through Debian's aapt2, which writes R for the app and, with
# --extra-packages, for each library. Last it tells Robolectric where the manifest and the linked
# resources are.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-unpacked" "$target/flat" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/flat" "$target/classes" "$target/generated-sources/r"
overlays=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
        overlays+=(-R "$target/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o "$target/flat/app.zip"
aapt2 link -o "$target/resources.apk" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${overlays[@]}" -R "$target/flat/app.zip" \
    --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.welterex.connect
PROPERTIES
