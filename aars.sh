#!/usr/bin/env bash
# Build step that the pom runs (antrun, generate-sources): unpacks the aar dependencies that
# maven-dependency-plugin copied to target/aars (test-aars), puts their classes into target/classes
# (test-classes), and makes R (app and each library with resources) and target/resources.ap_ with
# Debian's aapt.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
# Test libraries (Robolectric's androidx.test): their classes only, for the tests.
for aar in $(find $t/test-aars -name '*.aar'); do
  unzip -p "$aar" classes.jar > $t/aar/test.jar && unzip -qo $t/aar/test.jar -d $t/test-classes
done
res=() packages=()
for aar in $(find $t/aars -name '*.aar' | sort); do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  # refresh-layout-kernel still names android.support: the pom rewrites and unpacks it.
  if [[ $d != */refresh-layout-kernel-* ]]; then
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Forms of aapt2 that aapt can't read.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
      -e 's#(<attr name="android:[^"]*"[^>]*) format="[^"]*"#\1#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
