#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into target/classes,
# and compiles src/main/res with theirs through Debian's aapt: R for every R package that the
# code imports, and an apk of the resources that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=${2:-$target/aars}
unpacked=$target/aar
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$target/classes" "$gen"
res_args=()
aar_packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Classes, and the .kotlin_module files through which Kotlin finds top-level functions.
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
      unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
    fi
    # Debian's aapt (Android 10) reads neither <id> tags nor a format on android: attributes.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name=("[^"]*")( *)\/>/<item type="id" name=\1\/>/g' \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
      # nor an @id/ that the layout declares further down.
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  # The library reads its own R at run time: one more R package, the one its manifest names.
  if [ -s "$dir/R.txt" ]; then
    aar_packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# R packages that the sources import, less those whose R.java the first commit holds.
packages=$( (grep -v '^#' "$base/build/r-packages.txt"; printf '%s\n' "${aar_packages[@]}") | sort -u | paste -sd: -)
framework=/usr/share/android-framework-res/framework-res.apk
pins=$target/pins/res/values
rm -rf "$gen" "$target/pins"; mkdir -p "$gen" "$pins" "$target/symbols"
link() {
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$target/pins/res" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" --extra-packages "$packages" "$@"
}
# First pass: which resources are defined; then the R.java ids of the first commit are pinned
# (public.xml) for those, and the second pass writes R and the apk.
link --output-text-symbols "$target/symbols"
python3 "$base/build/pins.py" "$base" "$target/symbols/R.txt" "$pins/public.xml"
rm -rf "$gen"; mkdir -p "$gen"
link -F "$target/resources.ap_"
# Debian's aapt has no navigation type: graphs stand under res/xml, and each R gets a navigation
# class that gives them their xml ids.
graphs=$(grep -l '^<navigation' "$base"/src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//' | paste -sd'|' -)
[ -n "$graphs" ] && find "$gen" -name R.java -exec perl -0pi -e 'my ($x) = /public static final class xml \{(.*?)\n    \}/s; my $n = join "", map { "        $_\n" } (($x // "") =~ /^\s*(public static (?:final )?int (?:'"$graphs"')=0x[0-9a-f]+;)$/mg); s/\n}\s*$/\n    public static final class navigation {\n$n    }\n}\n/ if $n' {} +
# Robolectric finds the manifest and the compiled resources through this file.
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.bytedance.edu.pony
PROPS
