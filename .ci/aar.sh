#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs, puts their classes on the class path, makes R.java
# with Debian's aapt for the app and every AAR package, packs the resources for Robolectric and
# tells Robolectric where they are.
# Arguments: aar-dir unpack-dir classes-dir r-dir framework-res.apk target-dir
set -euo pipefail
aars=$1 unpacked=$2 classes=$3 rdir=$4 framework=$5 target=$6
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$unpacked" "$classes" "$rdir" "$target/assets"
res_args=() packages=(com.garvolor.advertising_applovin)
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # Debian's aapt is aapt1: it knows the <id> shorthand only as <item type="id">.
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        # aapt1 wants an id declared (@+id) before a layout refers to it.
        find "$dir" -path '*/res/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        # Framework attributes newer than Debian's framework-res become the library's own, under the
        # R field name the library's code reads (ColorStateListItem_android_lStar).
        find "$dir" -path '*/res/*' -name '*.xml' -exec sed -i -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' -e 's|android:lStar|android_lStar|g' {} +
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for lib in "$dir"/libs/*.jar; do
        [ -f "$lib" ] && unzip -qo "$lib" -d "$classes"
    done
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$package" ] && packages+=("$package")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -A "$target/assets" -I "$framework" -J "$rdir" -F "$target/resources.ap_" \
    --extra-packages "$extra"
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.garvolor.jigsawpuzzlescollectionhd
EOF
