#!/bin/sh
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to target/aars,
# puts their classes into target/classes, and has Debian's aapt make R for the app and for every
# library with resources, plus target/resources.ap_ and the test config that Robolectric reads.
set -e
cd "$(dirname "$0")"
top=$(pwd)
res=""
packages=""
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
    done
    if [ -n "$(ls "$dir"/res 2>/dev/null)" ]; then
        # Three forms that aapt v1 rejects, rewritten in the unpacked copies.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

rm -rf target/generated-sources/r
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f --auto-add-overlay --no-version-vectors -m -J target/generated-sources/r \
    -F target/resources.ap_ -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -S src/main/res $res --extra-packages "${packages#:}"

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.renvemex.renvemex
EOF
