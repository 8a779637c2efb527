#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in the initialize phase):
# 1. unpacks every AAR that Maven copied to target/aar-files: its res and manifest to target/aar/<name>/,
#    its classes.jar (and libs/*.jar) into target/classes, so that javac, kotlinc and the tests see them;
# 2. links src/main/res and src/main/assets with every AAR's res against Debian's framework-res.apk, writing
#    target/app.ap_ and R for the app's package, its twin the code reads ids through, and each AAR's package.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
target=target
args=(-S src/main/res)
packages=com.shdubai.wxhfds
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$file" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$file" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -n "$jar" -x 'META-INF/*' -d "$target/classes"
    done
  fi
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$packages"
