#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt, as Maven's generate-sources phase calls it: unpacks
# the AARs that the dependency plugin copied into target/aars, puts their classes on the class path
# (test-only ones beside the tests), and runs aapt once over the app's res/ and every AAR's res/.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/assets $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for kind in main test; do
  for f in $t/aars/$kind/*.aar; do
    name=$(basename "$f" .aar)
    if [ $kind = test ] && [ -f $t/aars/main/$name.aar ]; then continue; fi
    d=$t/aar/$name
    unzip -q -o "$f" -d "$d"
    out=$t/classes
    [ $kind = main ] || out=$t/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
    done
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." $t/assets/; fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $t/assets \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
