#!/bin/sh
# Unpacks the AARs into target/classes and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=""; pkgs=""
for aar in "$t"/aar/*.aar; do
	d=${aar%.aar}
	rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
	[ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar")
	if [ -d "$d/res" ]; then
		res="$res -S $d/res"
		pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
	fi
done
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
	-S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "${pkgs#:}" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
	> "$t/test-classes/com/android/tools/test_config.properties"
