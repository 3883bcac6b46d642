#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar/<scope>: their classes go into
# target/classes (test scope: target/test-classes), and Debian's aapt makes R and the resource
# APK from src/main/res (first, so it wins) plus each AAR's res.
set -euo pipefail
cd "$(dirname "$0")"
res=(-S src/main/res)
pkgs=()
rm -rf target/aar-unpacked
for scope in compile provided runtime test; do
  [ -d "target/aar/$scope" ] || continue
  dest=target/classes
  [ "$scope" = test ] && dest=target/test-classes
  mkdir -p "$dest"
  for aar in "target/aar/$scope"/*.aar; do
    dir="target/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' '*/R.class' '*/R$*.class'; fi
    done
    [ "$scope" = test ] && continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
      # aapt 1 takes no <id name="x"/> in values
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$dir/res")
    fi
  done
done
mkdir -p target/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/aapt -F target/sunrise.ap_
