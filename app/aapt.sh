#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs (Debian's aapt): writes R for the app, for
# com.solranex.commonlib and for each AAR's package, and the resource apk that Robolectric reads.
set -e
root=$1 target=$2
aars=$root/support/target/aar
args=(-S "$root/src/main/res") pkgs=com.solranex.commonlib
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -A "$root/src/main/assets" --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
