#!/bin/bash
# Links every source under src/main/java into target/staged-src except the staging list (pom property
# staging.excluded: paths relative to src/main/java), so that kotlinc and javac compile the rest.
# usage: stage.sh <basedir> <builddir> "<excluded paths>"
set -euo pipefail
BASE=$1; BUILD=$2; EXCLUDED=" $(echo ${3:-}) "
SRC=$BASE/src/main/java; OUT=$BUILD/staged-src
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort | while read -r f; do
  case "$EXCLUDED" in *" $f "*) continue ;; esac
  mkdir -p "$OUT/$(dirname "$f")"
  ln -s "$SRC/$f" "$OUT/$f"
done
echo "stage: $(find "$OUT" -type l | wc -l) sources linked, $(echo $EXCLUDED | wc -w) staged out"
