#!/bin/sh
# Run by Maven (generate-sources) after the AARs are copied into target/aar: unpacks each one, puts
# its classes on the class paths (target/classes), then compiles the resources with Debian's aapt
# and writes R for the app and for every AAR package that has resources.
set -e
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res="" pkgs=""
for file in "$out"/aar/*.aar; do
    aar="${file%.aar}/"
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes"; fi
    done
    if [ -d "$aar"res ] && [ -n "$(ls "$aar"res)" ]; then
        # aapt v1 wants <item type="id" name="…"/> where newer AARs write <id name="…"/>.
        sed -i 's/<id name="\([^"]*\)"/<item type="id" name="\1"/' "$aar"res/values/*.xml
        res="$res -S ${aar}res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "${pkgs#:}"
