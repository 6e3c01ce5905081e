#!/bin/bash
# Maven puts no AAR on a class path: this unzips the AARs that the build copied into target/aars
# and target/test-aars, puts their classes in target/classes and target/test-classes, and links
# the app's resources with every library's in one run of Debian's aapt (R classes and resources.ap_).
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=()
pkgs=()
unpack() {
    local d=$T/aar/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    [ "$2" = $T/classes ] || return 0
    if [ -d "$d/res" ]; then
        # aapt v1 reads no <id name="x"/>, only <item type="id" name="x"/>.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)[^/>]*\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$d/res")
    fi
    local pkg
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview.R is checked in (src/main/java/androidx/cardview/R.java).
    if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
