#!/usr/bin/env bash
# Lays out the parts in the build (build/parts.txt: folders or single files under src/main/java;
# a line "-path" keeps a file or folder inside a listed folder out) as links under
# <target>/parts-src, the one source root that Kotlin and javac compile.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
src=$base/src/main/java
root=$target/parts-src
rm -rf "$root"; mkdir -p "$root"
lines=$(grep -v -e '^#' -e '^\s*$' "$base/build/parts.txt")
excluded=$(printf '%s\n' "$lines" | sed -n 's/^-//p')
printf '%s\n' "$lines" | grep -v '^-' | while read -r part; do
  part=${part%/}
  [ -e "$src/$part" ] || { echo "parts.txt: no such file or folder: $part" >&2; exit 1; }
  (cd "$src" && find "$part" -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r file; do
    skip=
    for ex in $excluded; do
      case "$file" in "${ex%/}"|"${ex%/}"/*) skip=1 ;; esac
    done
    [ -n "$skip" ] || [ -e "$root/$file" ] && continue
    mkdir -p "$(dirname "$root/$file")"
    ln -s "$src/$file" "$root/$file"
  done
done
