#!/bin/bash
# Run by exec-maven-plugin at generate-sources (cwd = project basedir).
# Assembles target/src: src/main/java minus the files listed in tools/left-out.txt (first-commit
# files that do not compile yet), plus every stubs/<service>/ tree (stand-ins for outside code).
set -euo pipefail
T=target/src
# the app's own classes are compiled afresh each time, so a file left out leaves no stale class
rm -rf target/classes/cn target/classes/com/ixveno target/classes/com/mopub target/classes/com/norvavio
# the app's route tables; arouter-api's own tables (arouterapi, group "arouter") come from its AAR
[ -d target/classes/com/alibaba/android/arouter/routes ] && find target/classes/com/alibaba/android/arouter/routes \
  -name 'ARouter$$*' ! -name 'ARouter$$*$$arouterapi*' ! -name 'ARouter$$Group$$arouter*' -delete
rm -rf "$T"; mkdir -p "$T"
cp -rs "$PWD/src/main/java/." "$T/"
for s in stubs/*/; do [ -d "$s" ] && cp -rs "$PWD/$s." "$T/"; done
{ grep -v '^\s*\(#\|$\)' tools/left-out.txt || true; } | sed 's|^src/main/java/||' | (cd "$T" && xargs -r rm -f --)
