#!/bin/bash
# Unpacks the AARs and compiles the resources with Debian's aapt (run by maven-antrun-plugin).
# In:  target/aar/{compile,test}/*.aar  (maven-dependency-plugin copy-dependencies)
# Out: AAR classes.jar contents -> target/classes (compile scope) or target/test-classes (test scope)
#      R.java of the app and of every library that has an R -> target/generated-sources/r
#      resource apk (resources.arsc, compiled xml, assets)  -> target/resources.ap_
set -euo pipefail
shopt -s nullglob
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  echo "aapt.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1
fi
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res) pkgs=()
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  dest=$T/classes; [[ $aar == */test/* ]] && dest=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$jar" -d $dest; done
  if [ $dest = $T/classes ]; then
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    # a library reads its own R class only if its R.txt is non-empty
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
