#!/usr/bin/env bash
# Lays out the parts in the build (build/parts.txt: folders or single files under src/main/java)
# as links under <target>/parts-src, the one source root that Kotlin and javac compile.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
root=$target/parts-src
rm -rf "$root"; mkdir -p "$root"
grep -v -e '^#' -e '^\s*$' "$base/build/parts.txt" | while read -r part; do
  part=${part%/}
  src=$base/src/main/java/$part
  [ -e "$src" ] || { echo "parts.txt: no such file or folder: $part" >&2; exit 1; }
  [ -e "$root/$part" ] && continue
  mkdir -p "$(dirname "$root/$part")"
  ln -s "$src" "$root/$part"
done
