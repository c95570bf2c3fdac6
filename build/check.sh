#!/usr/bin/env bash
# Quick compile of a part, outside Maven, for work on it; run from src/main/java:
#   bash ../../../build/check.sh NAME DIR...
# Compiles stubs/, R, the parts in the build and the given folders or files with Kotlin 1.7.21 as
# the pom does, then javac on the Java files; output under /tmp/check-NAME, errors in /tmp/check-NAME/errors.txt.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
name=$1; shift
out=/tmp/check-$name
mkdir -p "$out"
repo=${M2:-$HOME/.m2/repository}
kt=$repo/org/jetbrains/kotlin
kc=$repo/org/jetbrains/annotations/13.0/annotations-13.0.jar:$kt/kotlin-compiler-embeddable/1.7.21/kotlin-compiler-embeddable-1.7.21.jar:$kt/kotlin-stdlib/1.7.21/kotlin-stdlib-1.7.21.jar:$kt/kotlin-script-runtime/1.7.21/kotlin-script-runtime-1.7.21.jar:$kt/kotlin-reflect/1.7.21/kotlin-reflect-1.7.21.jar:$repo/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$kt/kotlin-daemon-embeddable/1.7.21/kotlin-daemon-embeddable-1.7.21.jar
# The class path and the AARs again whenever pom.xml changed.
if [ ! -f "$out/cp.txt" ] || [ "$base/pom.xml" -nt "$out/cp.txt" ]; then
  (cd "$base" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" -Dmdep.includeScope=compile \
    && mvn -q -B dependency:copy@copy-aars dependency:copy@copy-compiler-plugins -Daars="$out/aars") > "$out/mvn.txt" 2>&1 \
    || { cat "$out/mvn.txt"; rm -f "$out/cp.txt"; exit 1; }
fi
cp=$(cat "$out/cp.txt")
bash "$base/build/resources.sh" "$out" "$out/aars" > "$out/aapt.txt" 2>&1 || { cat "$out/aapt.txt"; exit 1; }
rm -rf "$out/kt" "$out/java"; mkdir -p "$out/kt" "$out/java"
# The parts already in the build (build/parts.txt), and the given folders or files beside them,
# linked under one root laid out by package, as in the Maven build.
bash "$base/build/parts.sh" "$out"
for part in "$@"; do
  part=${part%/}
  (find "$part" -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r file; do
    [ -e "$out/parts-src/$file" ] && continue
    mkdir -p "$(dirname "$out/parts-src/$file")"
    ln -s "$(pwd)/$file" "$out/parts-src/$file"
  done
done
java -Xmx4g -Xss8m -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 1.8 \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$base/target/compiler-plugins/kotlin-android-extensions.jar" \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
  -P plugin:org.jetbrains.kotlin.android:package=com.bytedance.edu.pony \
  -P plugin:org.jetbrains.kotlin.android:experimental=true \
  -cp "$cp:$out/classes" -d "$out/kt" \
  "$base/stubs" "$out/generated-sources/r" "$out/parts-src" > "$out/errors.txt" 2>&1
krc=$?
if [ $krc -eq 0 ]; then
  find -L "$base/stubs" "$out/generated-sources/r" "$out/parts-src" -name '*.java' > "$out/java-files.txt"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -cp "$cp:$out/classes:$out/kt" -d "$out/java" @"$out/java-files.txt" > "$out/errors.txt" 2>&1
  krc=$?
fi
sed -i "s|$out/parts-src/||g" "$out/errors.txt"
grep -c "error:" "$out/errors.txt" | sed 's/^/errors: /'
exit $krc
