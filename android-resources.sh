#!/bin/bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied into target/aar, puts their classes where javac and surefire see them, and runs aapt over
# src/main/res and the AARs' res into R classes (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "../$name.aar")
    # androidx.test:monitor is needed by Robolectric alone: it goes to the test classes
    out=$T/classes; [ "$name" = monitor ] && out=$T/test-classes
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd $out && jar xf "$OLDPWD/$j")
    done
    rm -rf $out/META-INF
    touch "$dir/.unpacked"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ "$name" != monitor ] && packages+=("$pkg")
done
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
for d in $T/aar/*/res; do [ -d "$d" ] && res+=(-S "$d"); done
# R classes for every library, and for the packages the code imports R from
extra=$(printf '%s:' "${packages[@]}" res com.prisario.adv)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${extra%:}"
