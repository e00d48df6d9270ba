#!/bin/sh
# Makes R for the app and its libraries, and the resource package Robolectric reads, with Debian's
# aapt; then puts each AAR's classes where javac and surefire see them. Run by Maven (pom.xml).
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes
# Each AAR is unpacked once into a folder of its own.
for kind in aar test-aar; do
    for f in $T/$kind-files/*.aar; do
        d=$T/${kind}s/$(basename "$f" .aar)
        [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
    done
done
RES="-S src/main/res"
PKGS=""
for d in $T/aars/*/; do
    # aapt 1 cannot read three things the AARs ship; their unpacked copies are rewritten.
    if [ -d "$d/res" ]; then
        # The framework resources are Android 10's: folders for API 30 and later name attributes
        # they lack.
        rm -rf "$d"/res/*-v3[0-9]*
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
            -e 's|<attr format="[^"]*" name="android:\([^"]*\)"/>|<attr name="android:\1"/>|g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
        RES="$RES -S $d/res"
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$p" ] && [ -s "$d/R.txt" ]; then PKGS="$PKGS:$p"; fi
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES $ASSETS \
    --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
for d in $T/aars/*/; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
done
for d in $T/test-aars/*/; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/test-classes; done
done
exit 0
