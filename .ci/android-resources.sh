#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and runs Debian's aapt:
# R for the app and for each AAR package that reads its own R, and the resource apk Robolectric loads.
# Called by the pom (generate-sources) with: target dir, framework-res.apk.
set -euo pipefail
target=$1
framework=$2
unpack=$target/aars
rm -rf "$unpack" "$target/generated-sources/r"
mkdir -p "$unpack" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/empty-sourcepath"

main_aars=$(tr ':' '\n' < "$target/aars-main.txt" | sed '/^$/d' | sort -u)
test_aars=$(tr ':' '\n' < "$target/aars-test.txt" | sed '/^$/d' | sort -u)

res_args=()
packages=()
n=0
for aar in $test_aars; do
  n=$((n + 1))
  dir=$unpack/$n
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if grep -qxF "$aar" <<<"$main_aars"; then out=$target/classes; else out=$target/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
  done
  if grep -qxF "$aar" <<<"$main_aars"; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
