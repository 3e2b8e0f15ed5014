#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs Debian's aapt over the app's and the AARs'
# resources: R for the app and for each AAR's package, and target/resources.ap_ for Robolectric.
# Called by the pom in generate-sources, from the project's root; $1 is framework-res.apk.
set -e
framework=$1
target=target
res=(-S src/main/res)
packages=()
unpack() { # aar folder, classes folder
    local aar=$1 dir=$target/aars/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in $target/aars/*.aar; do unpack "$aar" $target/classes; done
for aar in $target/test-aars/*.aar; do unpack "$aar" $target/test-classes; done
mkdir -p $target/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $target/generated-sources/r -F $target/resources.ap_
mkdir -p $target/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > $target/test-classes/com/android/tools/test_config.properties
