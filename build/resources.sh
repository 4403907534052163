#!/bin/bash
# Android resources with Debian's aapt2: compiles the app's res/ and the res/ of every AAR that
# Maven copied to target/aar, links them into target/app.apk (with the assets) for Robolectric, and
# generates R for the app and for each library package. Each AAR's classes go to target/classes.
set -euo pipefail
T=target
rm -rf $T/res $T/generated-sources/r
mkdir -p $T/res $T/generated-sources/r $T/classes
libs=()
pkgs=()
for aar in $T/aar/*.aar; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar)
  unzip -qo "$aar" -d $T/res/$n
  unzip -qo $T/res/$n/classes.jar -d $T/classes
  for jar in $T/res/$n/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  rm -rf $T/classes/META-INF
  if [ -d $T/res/$n/res ] && [ -n "$(ls -A $T/res/$n/res)" ]; then
    aapt2 compile --dir $T/res/$n/res -o $T/res/$n.zip
    libs+=(-R $T/res/$n.zip)
    pkgs+=("$(grep -o 'package="[^"]*"' $T/res/$n/AndroidManifest.xml | cut -d'"' -f2)")
  fi
done
aapt2 compile --dir src/main/res -o $T/res/app.zip
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  "${libs[@]}" -R $T/res/app.zip --auto-add-overlay --stable-ids src/main/stable-ids.txt \
  -A src/main/assets --java $T/generated-sources/r \
  --custom-package com.lanbevel.battery_level_lwp.android "${extra[@]}" -o $T/app.apk
