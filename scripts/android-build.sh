#!/usr/bin/env bash
# Android build step for Maven (run by exec-maven-plugin in generate-sources):
# 1. unzips the classes of each AAR into target/classes (test-only AARs into target/test-classes);
# 2. merges src/main/res with every AAR's res/ through Debian's aapt (v1), generating R for the app and
#    each library package, and packs the resource apk that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
stamp=$T/android-build.stamp
if [ -f $stamp ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] && [ -d $T/classes/androidx ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml scripts -newer $stamp | head -1)" ]; then
  exit 0 # nothing changed since the last run
fi

unpack_classes() { # $1 aar folder, $2 class output
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2"
    done
    rm -f "$2/module-info.class"
  done
  return 0
}
unpack_classes $T/aars/main $T/classes
unpack_classes $T/aars/test $T/test-classes

# Resources: the app's first, then each main AAR's, on fresh copies rewritten into forms aapt v1 reads.
work=$T/res-work
rm -rf "$work" && mkdir -p "$work" $T/generated-sources/r $T/android-res
cp -r src/main/res "$work/app"
args=(-S "$work/app")
packages=()
for aar in $T/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  cp -r "$dir/res" "$work/$name"
  rm -rf "$work/$name"/values-v31
  args+=(-S "$work/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for d in "$work"/*/navigation; do # aapt v1 knows no navigation type: graphs go to xml/
  [ -d "$d" ] && mkdir -p "$d/../xml" && mv "$d"/* "$d/../xml/" && rmdir "$d"
done
find "$work" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
  -e 's#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g'
find "$work" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g' -e 's#@navigation/#@xml/#g'
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --output-text-symbols $T/android-res -F $T/android-res/app-res.apk

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android-res/app-res.apk
android_custom_package=com.telsavia.huebermedia
PROPS
touch $stamp
