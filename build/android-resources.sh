#!/usr/bin/env bash
# Links the app's resources with the AARs' resources (Debian's aapt, against Debian's
# framework-res.apk), makes R for the app and each AAR package, puts the AARs' classes on the class
# path (target/classes; test-only AARs in target/test-classes) and writes the resource
# configuration that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack_classes() {
    unzip -qo "$1/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
}

res_args=()
packages=()
for file in "$T"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$T/aars/$name"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    unpack_classes "$aar" "$T/classes"
    package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    # The old support library is there for Glide 3's class references alone: its classes, no resources.
    case "$package" in android.support.*|android.arch.*) continue ;; esac
    if [ -d "$aar/res" ]; then
        cp -r "$aar/res" "$T/aar-res/$name"
        # aapt1 reads <item type="id" name="..."/> but not the <id name="..."/> form.
        find "$T/aar-res/$name" -name '*.xml' -path '*values*' \
            -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$T/aar-res/$name")
    fi
    # androidx.core's R is kept in src/main/java with its values.
    if [ -n "$package" ] && [ "$package" != androidx.core ]; then
        packages+=("$package")
    fi
done
for file in "$T"/test-aars/*.aar; do
    name=$(basename "$file" .aar)
    if [ ! -f "$T/aars/$name.aar" ]; then
        rm -rf "$T/test-aars/$name" && unzip -qo "$file" -d "$T/test-aars/$name"
        unpack_classes "$T/test-aars/$name" "$T/test-classes"
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.beldalia.android.cloudlogistics
PROPS
