#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources): links every source file of
# src/main/java and stubs/ into target/src-build, leaving out the paths that pom.xml's
# build.excludes names (relative to src/main/java or stubs/). target/src-build is the one
# source root of kotlinc and javac.
set -euo pipefail
BASEDIR=$(cd "${1:?basedir}" && pwd)
EXCLUDES=" $(echo ${2:-}) "
OUT="$BASEDIR/target/src-build"
rm -rf "$OUT" && mkdir -p "$OUT"
n=0
for root in "$BASEDIR/src/main/java" "$BASEDIR/stubs"; do
  [ -d "$root" ] || continue
  while IFS= read -r -d '' f; do
    rel=${f#"$root"/}
    case "$EXCLUDES" in *" $rel "*) continue ;; esac
    mkdir -p "$OUT/$(dirname "$rel")"
    ln -s "$f" "$OUT/$rel"
    n=$((n + 1))
  done < <(find "$root" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
done
echo "stage-sources: $n files -> $OUT"
