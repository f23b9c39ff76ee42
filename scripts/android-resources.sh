#!/usr/bin/env bash
# Unpacks the resolved AARs (classes onto Maven's class paths, res for aapt) and makes R with aapt.
# Called by exec-maven-plugin in generate-sources; $1 = project base dir.
set -euo pipefail
base=${1:-.}
cd "$base"
target=target
list=$target/aars.txt
rm -rf $target/generated-sources/r
mkdir -p $target/aars $target/classes $target/test-classes $target/generated-sources/r $target/android
res_dirs=()
packages=()
while IFS= read -r line; do
  line=$(echo "$line" | sed 's/^ *//')
  case "$line" in *:aar:*) ;; *) continue;; esac
  path=${line##*:}
  path=/${path#/}
  IFS=: read -r group artifact _ _ scope _ <<<"$line"
  dir=$target/aars/$group/$artifact
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$path" -d "$dir"
    touch "$dir/.done"
  fi
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || [ $? -eq 11 ]
  done
  [ "$scope" = test ] && continue
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); has_res=true; fi
  if $has_res || [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
  fi
done < "$list"
# Library R classes that the code names but that no AAR brings.
packages+=(com.teldatro.framework com.dd.processbutton)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
  --extra-packages "$extra" \
  --output-text-symbols $target/android -F $target/android/resources.ap_
